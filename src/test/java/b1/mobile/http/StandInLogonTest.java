package b1.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.mobile.util.MobileServiceErrorCode;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.http.agent.HttpAgent;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.UserSession;
import b1.mobile.mbo.service.KnowledgeBaseSolutionList;
import com.android.volley.VolleyError;
import dataaccess.DataAccessListener;
import model.BusinessObject;
import standin.server.StandInServer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log-on (J1) and a business object's read through the app's HTTP layer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StandInLogonTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        server = StandInServer.start(0);
        UserSession.setServerUrl("http://127.0.0.1");
        UserSession.setSldUrl(String.valueOf(server.port()));
        UserSession.setCompanyId("SVC_NORTH");
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(AtomicReference<?> result) throws InterruptedException {
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private Object logon(String user, String password) throws InterruptedException {
        UserSession.setUserCode(user);
        UserSession.setUserName(password);
        AtomicReference<Object> result = new AtomicReference<>();
        new HttpAgent().logon(result::set, result::set);
        await(result);
        return result.get();
    }

    @Test
    public void logonSucceedsAndWrongPasswordOrLicenceFails() throws Exception {
        assertTrue(logon("tech1", "Service#1") instanceof String);
        assertEquals(server.baseUrl(), Connect.getInstance().b1a_Path);

        Object wrong = logon("tech1", "wrong");
        assertTrue(wrong instanceof ServerProcessException);
        assertEquals("Invalid user name or password", ((ServerProcessException) wrong).getErrorMessage());

        VolleyError unlicensed = (VolleyError) logon("nolic", "Service#3");
        String code = new JSONObject(new String(unlicensed.networkResponse.data, StandardCharsets.UTF_8)).getString("errorCode");
        assertEquals(MobileServiceErrorCode.INVALID_LISENCE_TYPE.getResId(), MobileServiceErrorCode.getResIdForCode(code));
    }

    @Test
    public void dataAccessObjectGetsSolutionsFromServer() throws Exception {
        logon("tech1", "Service#1");
        KnowledgeBaseSolutionList list = new KnowledgeBaseSolutionList();
        AtomicReference<Object> result = new AtomicReference<>();
        new DataAccessObject() { }.get(list, new DataAccessListener() {
            public void onPreDataAccess() { }
            public void onPostDataAccess() { }
            public void onPreDataAccess(BusinessObject o) { }
            public void onPostDataAccess(BusinessObject o) { }
            public void onDataAccessSuccess(BusinessObject o) { result.set(o); }
            public void onDataAccessFailed(BusinessObject o, Throwable e) { result.set(e); }
        });
        await(result);
        assertEquals(list, result.get());
        assertEquals(3, list.size());
    }
}
