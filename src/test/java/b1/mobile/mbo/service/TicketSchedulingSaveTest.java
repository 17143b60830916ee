package b1.mobile.mbo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ticket read from the stand-in server, a scheduling's status and remark saved, and the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class TicketSchedulingSaveTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Reads the call with the given id and asserts that the listener got that same call, so a
     * failed read stops the test here.
     */
    private static ServiceCall read(long id) throws InterruptedException {
        ServiceCall call = new ServiceCall();
        call.serviceCallID = id;
        call.setIsSaveToSQLite(false);
        AtomicReference<Object> read = new AtomicReference<>();
        call.get(LoggedOn.to(read));
        assertEquals(call, LoggedOn.await(read));
        return call;
    }

    @Test
    public void closedSchedulingWithRemarkIsSavedOnTheServer() throws Exception {
        server = LoggedOn.start();

        ServiceCall call = read(1);
        Scheduling scheduling = new Scheduling();
        scheduling.lineNum = 0L;
        call.initScheduling(scheduling);
        assertEquals("Espresso machine leaks", scheduling.serviceCall.subject);
        assertFalse("a call just read from the server holds no offline edit", call.isOfflineEdited());
        scheduling.isClosed = Scheduling.YES;
        scheduling.remark = "Seal replaced, no more leak";
        // saveScheduling comes before update, so the closed state and remark are part of the call
        // that update sends.
        scheduling.saveScheduling();
        AtomicReference<Object> saved = new AtomicReference<>();
        call.update(LoggedOn.to(saved));
        Object result = LoggedOn.await(saved);
        // The result must be present and not a Throwable; its text becomes the assertion message
        // when it fails.
        assertTrue(String.valueOf(result), result != null && !(result instanceof Throwable));

        Scheduling again = new Scheduling();
        again.lineNum = 0L;
        read(1).initScheduling(again);
        assertTrue(again.isClosed());
        assertEquals("Seal replaced, no more leak", again.remark);
        // The expected display text is "0" followed by a space.
        assertEquals("a reloaded scheduling shows its actual duration", "0 ", again.actualDurationDisplay);
    }
}
