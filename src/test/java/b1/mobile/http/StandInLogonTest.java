/*
 * Logs on three times against a StandInServer through UserSession and HttpAgent.logon: once with
 * the right password, once with a wrong one, and once as a user without a licence. Each attempt
 * resets the user code and the setUserName value, then polls for the callback result while idling
 * the main looper so callbacks posted there can run. The server address, port and company are set
 * once and shared by all three attempts.
 */
package b1.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.mobile.util.MobileServiceErrorCode;
import b1.mobile.http.agent.HttpAgent;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.UserSession;
import com.android.volley.VolleyError;
import standin.server.StandInServer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log-on as LogonFragment drives it (UserSession + HttpAgent.logon) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StandInLogonTest {

    /**
     * The password is passed in through UserSession.setUserName, the same way the log-on flow
     * stores it.
     */
    private static Object logon(String user, String password) throws InterruptedException {
        UserSession.setUserCode(user);
        UserSession.setUserName(password);
        AtomicReference<Object> result = new AtomicReference<>();
        new HttpAgent().logon(result::set, result::set);
        // Waits at most 300 rounds of 20 ms, about six seconds plus idling time. If nothing
        // arrives, null is returned and the caller's type checks fail.
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    @Test
    public void logonSucceedsAndWrongPasswordOrLicenceFails() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            UserSession.setServerUrl("http://127.0.0.1");
            // The server's port goes into the SLD URL setting as text.
            UserSession.setSldUrl(String.valueOf(server.port()));
            UserSession.setCompanyId("SVC_NORTH");

            assertTrue(logon("tech1", "Service#1") instanceof String);
            // After a successful log-on, Connect's b1a_Path equals the server's base URL and
            // sboUserCode holds the user.
            assertEquals(server.baseUrl(), Connect.getInstance().b1a_Path);
            assertEquals("tech1", Connect.getInstance().sboUserCode);

            // the message BaseActivity's error path shows
            Object wrong = logon("tech1", "wrong");
            // A wrong password comes back as a ServerProcessException that carries the message,
            // not as a VolleyError.
            assertEquals("Invalid user name or password", ((ServerProcessException) wrong).getErrorMessage());

            VolleyError unlicensed = (VolleyError) logon("nolic", "Service#3");
            String code = new JSONObject(new String(unlicensed.networkResponse.data, StandardCharsets.UTF_8)).getString("errorCode");
            // The licence failure arrives as a VolleyError whose body's errorCode maps to the
            // licence-type message.
            assertEquals(MobileServiceErrorCode.INVALID_LISENCE_TYPE.getResId(), MobileServiceErrorCode.getResIdForCode(code));
        } finally {
            server.stop();
        }
    }
}
