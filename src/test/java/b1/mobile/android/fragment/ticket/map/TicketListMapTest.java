/*
 * Starts a logged-on StandInServer, reads the first visit of call 1, and opens
 * TicketListMapFragment on that one-ticket list with a title. The checks cover four things: the
 * title view, the ticket list's row count, the child fragment in R.id.map, and the drawing order
 * of the ticket panel against the sheet. Here the server is a local variable, stopped in finally
 * so it stops even when an assertion fails.
 */
package b1.mobile.android.fragment.ticket.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.SupportMapFragment;

import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The ticket map opens on a day's tickets read from the stand-in: its sheet lists them, its map fragment is in place and a ticket's panel lies over the sheet. */
@RunWith(RobolectricTestRunner.class)
public class TicketListMapTest {

    @Test
    public void ticketMapListsTheTicketsAndHoldsItsMap() throws Exception {
        StandInServer server = LoggedOn.start();
        try {
            ArrayList<Scheduling> tickets = new ArrayList<>();
            tickets.add(LoggedOn.firstVisitOf(1L));

            ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
            controller.get().setTheme(R.style.AppTheme);
            AppCompatActivity activity = controller.setup().get();
            // The ticket list and the title both come in through the constructor; the title is
            // expected back unchanged.
            TicketListMapFragment map = new TicketListMapFragment(tickets, "Today (01)");
            activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();

            assertEquals("Today (01)", ((TextView) map.getView().findViewById(R.id.tickets_title)).getText().toString());
            ListView list = map.getView().findViewById(R.id.ticket_list);
            // One ticket in gives one row in the list.
            assertEquals(1, list.getCount());
            // The map sits in the fragment's child fragment manager, so it is looked up there and
            // not in the activity's manager.
            assertTrue(map.getChildFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);

            // a ticket's panel, sized to the collapsed sheet, is drawn over it (after it)
            View panel = map.getView().findViewById(R.id.info_detail);
            ViewGroup screen = (ViewGroup) map.getView();
            // A ViewGroup draws its children in index order by default, so a higher index means
            // drawn later, on top. For example, info_list at index 1 and the panel's parent at
            // index 2 passes. indexOfChild returns -1 for a view that is not a direct child of the
            // root.
            assertTrue(screen.indexOfChild((View) panel.getParent()) > screen.indexOfChild(map.getView().findViewById(R.id.info_list)));
        } finally {
            server.stop();
        }
    }
}
