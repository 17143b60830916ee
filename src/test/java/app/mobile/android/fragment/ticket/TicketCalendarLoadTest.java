/*
 * Loads the current month of the ticket calendar for the logged-on technician through
 * TicketListForCalendar's callback, then checks the day marks and today's schedulings. The
 * callback stores either the month's data or the string "failed", and LoggedOn.await hands that
 * value back. A failed load therefore reaches the cast to HashMap as a String and stops the test
 * there.
 */
package app.mobile.android.fragment.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.mobile.util.DateUtils;
import b1.mobile.mbo.common.CalendarDate;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.TicketListForCalendar;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ticket calendar's month read from the stand-in server marks tech1's day today and gives its tickets. */
@RunWith(RobolectricTestRunner.class)
public class TicketCalendarLoadTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void thisMonthMarksTodayAndListsItsTicket() throws Exception {
        server = LoggedOn.start();
        TicketListForCalendar calendar = TicketListForCalendar.getInstance();
        // The technician is set before the load so that the month is read for tech1.
        calendar.technician = LoggedOn.basicData().technicianID;
        AtomicReference<Object> month = new AtomicReference<>();
        Date today = DateUtils.getStartOfToday().getTime();
        CalendarDate thisMonth = CalendarDate.fromDate(today);
        // A null result is stored as "failed" so that await gets a value on failure as well as on
        // success.
        calendar.getDayListWithTickets(thisMonth, datas -> month.set(datas == null ? "failed" : datas));

        HashMap<?, ?> days = (HashMap<?, ?>) LoggedOn.await(month);
        // Days are grouped under the month's key, and each value is a sorted set of marked days of
        // the month.
        SortedSet<?> marked = (SortedSet<?>) days.get(thisMonth.getKey());
        assertTrue(String.valueOf(marked), marked.contains(DateUtils.getDayOfMonth(today)));
        // A duration of 1 from today asks for the schedulings of today alone.
        List<Scheduling> ofToday = calendar.getSchedulingListBelongDateAndDuration(today, 1);
        assertEquals(1, ofToday.size());
        assertEquals("Espresso machine leaks", ofToday.get(0).serviceCall.subject);
    }
}
