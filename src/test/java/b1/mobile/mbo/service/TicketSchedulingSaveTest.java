package b1.mobile.mbo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import b1.mobile.http.agent.HttpAgent;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.UserSession;
import dataaccess.DataAccessListener;
import model.BusinessObject;
import standin.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6: a ticket read from the stand-in server, a scheduling's status and remark saved, and the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class TicketSchedulingSaveTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    private static Object await(AtomicReference<Object> result) throws InterruptedException {
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    private static DataAccessListener to(AtomicReference<Object> result) {
        return new DataAccessListener() {
            public void onPreDataAccess() { }
            public void onPostDataAccess() { }
            public void onPreDataAccess(BusinessObject o) { }
            public void onPostDataAccess(BusinessObject o) { }
            public void onDataAccessSuccess(BusinessObject o) { result.set(o); }
            public void onDataAccessFailed(BusinessObject o, Throwable e) { result.set(e); }
        };
    }

    private static ServiceCall read(long id) throws InterruptedException {
        ServiceCall call = new ServiceCall();
        call.serviceCallID = id;
        call.setIsSaveToSQLite(false);
        AtomicReference<Object> read = new AtomicReference<>();
        call.get(to(read));
        assertEquals(call, await(read));
        return call;
    }

    @Test
    public void closedSchedulingWithRemarkIsSavedOnTheServer() throws Exception {
        server = StandInServer.start(0);
        UserSession.setServerUrl("http://127.0.0.1");
        UserSession.setSldUrl(String.valueOf(server.port()));
        UserSession.setCompanyId("SVC_NORTH");
        UserSession.setUserCode("tech1");
        UserSession.setUserName("Service#1");
        AtomicReference<Object> logon = new AtomicReference<>();
        new HttpAgent().logon(logon::set, logon::set);
        assertTrue(await(logon) instanceof String);
        Connect.getInstance().b1a_Path = server.baseUrl();

        ServiceCall call = read(1);
        Scheduling scheduling = new Scheduling();
        scheduling.lineNum = 0L;
        call.initScheduling(scheduling);
        assertEquals("Espresso machine leaks", scheduling.serviceCall.subject);
        assertFalse("a call just read from the server holds no offline edit", call.isOfflineEdited());
        scheduling.isClosed = Scheduling.YES;
        scheduling.remark = "Seal replaced, no more leak";
        scheduling.saveScheduling();
        AtomicReference<Object> saved = new AtomicReference<>();
        call.update(to(saved));
        Object result = await(saved);
        assertTrue(String.valueOf(result), result != null && !(result instanceof Throwable));

        Scheduling again = new Scheduling();
        again.lineNum = 0L;
        read(1).initScheduling(again);
        assertTrue(again.isClosed());
        assertEquals("Seal replaced, no more leak", again.remark);
    }
}
