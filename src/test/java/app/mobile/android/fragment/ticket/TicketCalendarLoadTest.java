package app.mobile.android.fragment.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import b1.mobile.mbo.common.CalendarDate;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.TicketListForCalendar;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J4: the ticket calendar's month read from the stand-in server marks tech1's days and gives a day's tickets. */
@RunWith(RobolectricTestRunner.class)
public class TicketCalendarLoadTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void decemberMarksTheDaysWithTicketsAndListsADay() throws Exception {
        server = LoggedOn.start();
        TicketListForCalendar calendar = TicketListForCalendar.getInstance();
        calendar.technician = LoggedOn.basicData().technicianID;
        AtomicReference<Object> month = new AtomicReference<>();
        CalendarDate december = CalendarDate.fromDate(new GregorianCalendar(2026, 11, 1).getTime());
        calendar.getDayListWithTickets(december, datas -> month.set(datas == null ? "failed" : datas));

        HashMap<?, ?> days = (HashMap<?, ?>) LoggedOn.await(month);
        SortedSet<?> marked = (SortedSet<?>) days.get(december.getKey());
        assertTrue(String.valueOf(marked), marked.contains(17) && marked.contains(18));
        List<Scheduling> dec18 = calendar.getSchedulingListBelongDateAndDuration(new GregorianCalendar(2026, 11, 18).getTime(), 1);
        assertEquals(1, dec18.size());
        assertEquals("Dishwasher does not drain", dec18.get(0).serviceCall.subject);
    }
}
