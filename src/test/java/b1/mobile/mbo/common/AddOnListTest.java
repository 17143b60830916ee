package b1.mobile.mbo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

/** J13: the settings screen's add-ons, read from the stand-in server after log-on. */
@RunWith(RobolectricTestRunner.class)
public class AddOnListTest {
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

    @Test
    public void addOnsAreListedWithTheirPagesOnTheServer() throws Exception {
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

        AddOnList addOns = new AddOnList();
        AtomicReference<Object> read = new AtomicReference<>();
        addOns.get(new DataAccessListener() {
            public void onPreDataAccess() { }
            public void onPostDataAccess() { }
            public void onPreDataAccess(BusinessObject o) { }
            public void onPostDataAccess(BusinessObject o) { }
            public void onDataAccessSuccess(BusinessObject o) { read.set(o); }
            public void onDataAccessFailed(BusinessObject o, Throwable e) { read.set(e); }
        });
        assertSame(addOns, await(read));
        assertEquals(2, addOns.size());
        assertEquals("Service report templates", addOns.get(0).description);
        assertEquals("127.0.0.1:" + server.port() + "/addons/fsreport/index.html", addOns.get(0).url);
        assertEquals("ROUTES", addOns.get(1).code);
    }
}
