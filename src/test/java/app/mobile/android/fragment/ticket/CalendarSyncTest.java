/*
 * Checks that confirming the calendar sync dialog writes to the device calendar only the open
 * tickets that the ticket list shows, even with the calendar panel's store emptied. The test
 * grants the calendar permissions and registers CalendarProvider under the Events authority,
 * starts a logged-on server, loads the tickets from today and closes the second scheduling. It
 * then fills a TicketListFragment with those tickets, runs execute, syncs twice and reads the
 * Events table back ordered by start time.
 */
package app.mobile.android.fragment.ticket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.provider.CalendarContract.Events;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.util.CalendarSyncDialog;
import b1.mobile.mbo.service.TicketList;
import b1.mobile.mbo.service.TicketListForCalendar;
import b1.service.mobile.android.R;
import standin.device.CalendarProvider;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sync to Calendar adds the open tickets of the list, though the calendar panel never loaded a month. */
@RunWith(RobolectricTestRunner.class)
public class CalendarSyncTest {
    /**
     * Kept in a field so that stop() can shut the server down after the test.
     */
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void okAddsTheListsOpenTicketsOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Registered before any dialog runs, because the sync writes through the content resolver
        // to this authority and the final query reads from it.
        Robolectric.setupContentProvider(CalendarProvider.class, Events.CONTENT_URI.getAuthority());
        server = LoggedOn.start();
        TicketList tickets = LoggedOn.ticketsFromToday();
        // Index 1 of the two schedulings is closed, so the only open one left is "Espresso machine
        // leaks".
        TicketList.getSchedulings(tickets).get(1).isClosed = "tYES"; // the dishwasher's visit is closed
        TicketListForCalendar.getInstance().clear(); // the calendar panel never loaded a month

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().start().get();
        TicketListFragment list = new TicketListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.getView().findViewById(R.id.statusAll).performClick(); // the list shows open and closed tickets
        // Confirm applies the status chosen by the click above.
        list.getView().findViewById(R.id.confirm).performClick();
        list.ticketList.clear();
        list.ticketList.addAll(tickets);
        // Gives the list the same date range the tickets were loaded for.
        list.ticketList.setParam(tickets.getStartDateTime(), tickets.getEndDateTime(), null, new ArrayList<>());
        list.execute();
        assertEquals(7, list.getListAdapter().getCount()); // five days' headers and both tickets

        // Two rounds: the single row asserted below shows that the second sync does not add the
        // same event again.
        for (int sync = 0; sync < 2; sync++) {
            CalendarSyncDialog dialog = new CalendarSyncDialog(activity);
            dialog.show();
            dialog.findViewById(R.id.tv_positiveButton).performClick();
        }
        List<String> events = new ArrayList<>();
        // Column 0 is the title and column 1 the location, and ordering by DTSTART keeps the list
        // order fixed.
        try (Cursor c = activity.getContentResolver().query(Events.CONTENT_URI, new String[]{Events.TITLE, Events.EVENT_LOCATION}, null, null, Events.DTSTART)) {
            while (c.moveToNext()) {
                events.add(c.getString(0) + " @ " + c.getString(1));
            }
        }
        // Exactly one event: the closed ticket is left out, and the repeated sync adds no copy of
        // the open one.
        assertEquals(List.of("Service Call 1 Espresso machine leaks @ 12 Dock Rd, 02110 Boston, US"), events);
    }
}
