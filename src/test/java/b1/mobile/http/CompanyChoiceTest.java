/*
 * Runs the company choice against a StandInServer on a free port. First it lists companies for an
 * impersonated user through HttpAgent.getCompanyList. Then it logs on through HttpAgent.logon,
 * first to an allowed company and then to one the server refuses. UserSession holds the server
 * address, port, user and company between calls, so each setter has to run before the request that
 * reads it. The logon helper changes only the company and reuses everything else.
 */
package b1.mobile.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.mobile.util.MobileServiceErrorCode;
import b1.mobile.http.agent.HttpAgent;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.UserSession;
import callback.ExecutionCallback;
import com.android.volley.VolleyError;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A user of several companies gets the server's list, logs on to one; another installation's company is refused. */
@RunWith(RobolectricTestRunner.class)
public class CompanyChoiceTest {

    /**
     * Success and failure write into the same reference, so callers tell them apart by type: a
     * String on success, a VolleyError when the request is refused.
     */
    private static Object logon(String company) throws InterruptedException {
        UserSession.setCompanyId(company);
        AtomicReference<Object> result = new AtomicReference<>();
        new HttpAgent().logon(result::set, result::set);
        return LoggedOn.await(result);
    }

    @Test
    public void tech2ChoosesSouthAndOldIsRefused() throws Exception {
        // Port 0 lets the system pick a free port, and port() returns the one it chose.
        StandInServer server = StandInServer.start(0);
        try {
            UserSession.setServerUrl("http://127.0.0.1");
            // The chosen port goes into the SLD URL setting as text.
            UserSession.setSldUrl(String.valueOf(server.port()));
            LoginInformation info = new LoginInformation();
            info.impersonatedUser = "tech2"; // as LogonFragment.chooseCompany asks
            AtomicReference<Object> listed = new AtomicReference<>();
            // The callback stores either the result string or the error in listed, so await
            // returns whichever arrives first. The pre- and post-execute hooks do nothing.
            new HttpAgent(new ExecutionCallback() {
                public void onPreExecute() { }
                public void onPostExecute() { }
                public void callSuccess(String result) { listed.set(result); }
                public void callFailed(Throwable error) { listed.set(error); }
            }).getCompanyList(info, UserSession.getActiveServerUrl(), UserSession.getActiveSldUrl());
            assertTrue(LoggedOn.await(listed) instanceof String);
            // Besides calling callSuccess, getCompanyList fills info.CompanyList: three companies,
            // with SVC_SOUTH second at index 1.
            assertEquals(3, info.CompanyList.size());
            assertEquals("SVC_SOUTH", info.CompanyList.get(1).company);

            UserSession.setUserCode("tech2");
            UserSession.setUserName("Service#2");
            assertTrue(logon("SVC_SOUTH") instanceof String);
            // After the successful log-on, the Connect singleton holds the chosen company's
            // database.
            assertEquals("SVC_SOUTH", Connect.getInstance().companyDB);

            VolleyError old = (VolleyError) logon("SVC_OLD");
            // The refused response's body is decoded as UTF-8 JSON and its errorCode is mapped to
            // a resource id. Comparing resource ids checks that the code maps to the
            // installation-number error without depending on the code's raw text.
            String code = new JSONObject(new String(old.networkResponse.data, StandardCharsets.UTF_8)).getString("errorCode");
            assertEquals(MobileServiceErrorCode.INVALID_INSTALLNO.getResId(), MobileServiceErrorCode.getResIdForCode(code));
        } finally {
            server.stop();
        }
    }
}
