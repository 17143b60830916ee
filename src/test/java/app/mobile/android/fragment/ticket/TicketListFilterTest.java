/*
 * Holds two tests of ticket filtering. The first wires TicketListFilterHeader to an inflated
 * fragment_ticketlist layout, clicks High and confirm, filters tech1's two schedulings with it,
 * and checks the one left and the priority title. The second calls SchedulingFilter.filterByDate
 * in the Europe/Berlin zone around its spring clock change. It puts the previous default zone back
 * in a finally block so that later tests keep their zone.
 */
package app.mobile.android.fragment.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.service.SchedulingFilter;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.TicketList;
import b1.service.mobile.android.R;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** tech1's tickets from the stand-in server, filtered by the list's header to high priority. */
@RunWith(RobolectricTestRunner.class)
public class TicketListFilterTest {
    private StandInServer server;

    @After
    public void stop() {
        // The date test never starts a server, so server is still null after it.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void highPriorityLeavesTheEspressoMachine() throws Exception {
        server = LoggedOn.start();
        ArrayList<Scheduling> all = TicketList.getSchedulings(LoggedOn.ticketsFromToday());
        assertEquals(2, all.size());

        // The layout is inflated without a parent or a fragment; the activity only supplies an
        // inflater with its theme.
        View v = Robolectric.buildActivity(Activity.class).setup().get().getLayoutInflater().inflate(R.layout.fragment_ticketlist, null);
        TicketListFilterHeader header = new TicketListFilterHeader();
        // Each setup call returns the header, so the calls chain. The refresher does nothing
        // because the test reads filterSchedulings itself.
        header.setupFilterPanel(v.findViewById(R.id.filterDetailLayout), (LinearLayout) v.findViewById(R.id.filterHeaderLayout), (LinearLayout) v.findViewById(R.id.filterDetailLayout))
            .setupStatusViews((TextView) v.findViewById(R.id.statusTitle), (Button) v.findViewById(R.id.statusAll), (Button) v.findViewById(R.id.statusOpen), (Button) v.findViewById(R.id.statusClosed))
            .setupPriorityViews((TextView) v.findViewById(R.id.priorityTitle), (Button) v.findViewById(R.id.prioAll), (Button) v.findViewById(R.id.prioHigh), (Button) v.findViewById(R.id.prioMedium), (Button) v.findViewById(R.id.prioLow))
            .setupApplyButtons((Button) v.findViewById(R.id.reset), (Button) v.findViewById(R.id.confirm)).setListRefresher(() -> { });
        // The click order matters: choose High first, then confirm.
        v.findViewById(R.id.prioHigh).performClick();
        v.findViewById(R.id.confirm).performClick();

        // Filters the list that was loaded before the header existed.
        ArrayList<?> high = header.filterSchedulings(all);
        assertEquals(1, high.size());
        assertEquals("Espresso machine leaks", ((Scheduling) high.get(0)).serviceCall.subject);
        // The title shows the confirmed priority.
        assertEquals("Priority: High", ((TextView) v.findViewById(R.id.priorityTitle)).getText().toString());
    }

    @Test
    public void aTicketAfterTheSpringClockChangeIsListedOnItsOwnDay() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // clocks go forward on 29 March 2026
        try {
            Scheduling monday = new Scheduling();
            // GregorianCalendar uses the default zone set above, so this is 09:00 to 10:00 Berlin
            // time on the day after the change.
            monday.dtStartDate = new GregorianCalendar(2026, Calendar.MARCH, 30, 9, 0).getTime();
            monday.dtEndDate = new GregorianCalendar(2026, Calendar.MARCH, 30, 10, 0).getTime();
            ArrayList<Scheduling> list = new ArrayList<>();
            list.add(monday);
            // 29 March lasts only 23 hours here, so adding 24 hours to its midnight ends at 01:00
            // on 30 March. The ticket must match only its own day.
            assertTrue(SchedulingFilter.filterByDate(list, new GregorianCalendar(2026, Calendar.MARCH, 29).getTime()).isEmpty());
            assertEquals(1, SchedulingFilter.filterByDate(list, new GregorianCalendar(2026, Calendar.MARCH, 30).getTime()).size());
        } finally {
            // Restores the zone even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
