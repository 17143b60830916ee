/*
 * Starts a logged-on StandInServer, takes the first visit of service call 2, and asks
 * RelatedTicketsListFragment for the tickets related to it. Exactly one other scheduling line is
 * expected, identified by its remark. The @After method stops the server held in the field.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import static org.junit.Assert.assertEquals;

import b1.mobile.mbo.service.Scheduling;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The action menu's related tickets of a call read from the stand-in server are its other scheduling lines. */
@RunWith(RobolectricTestRunner.class)
public class RelatedTicketsTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theSecondVisitIsRelatedToTheFirst() throws Exception {
        server = LoggedOn.start();
        Scheduling first = LoggedOn.firstVisitOf(2L);

        // The visit's own ServiceCall and the visit itself are both passed; only one line comes
        // back.
        List<?> related = RelatedTicketsListFragment.getRelatedTickets(first.serviceCall, first);
        assertEquals(1, related.size());
        assertEquals("Second visit", ((Scheduling) related.get(0)).remark);
    }
}
