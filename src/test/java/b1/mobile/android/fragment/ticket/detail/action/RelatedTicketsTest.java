package b1.mobile.android.fragment.ticket.detail.action;

import static org.junit.Assert.assertEquals;

import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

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
        ServiceCall call = new ServiceCall();
        call.serviceCallID = 2L;
        call.setIsSaveToSQLite(false);
        AtomicReference<Object> read = new AtomicReference<>();
        call.get(LoggedOn.to(read));
        assertEquals(call, LoggedOn.await(read));
        Scheduling first = new Scheduling();
        first.lineNum = 0L;
        call.initScheduling(first);

        List<?> related = RelatedTicketsListFragment.getRelatedTickets(call, first);
        assertEquals(1, related.size());
        assertEquals("Second visit", ((Scheduling) related.get(0)).remark);
    }
}
