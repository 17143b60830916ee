/*
 * Feeds a 401 response carrying error code -900003 into BaseRequest.parseNetworkError. It checks
 * that the error comes back as a RelogonException and that the same request object is kept as
 * ImageLoaderProvider's pendingRequest.
 */
package base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import b1.mobile.http.exception.RelogonException;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import network.ImageLoaderProvider;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Relogon: a request answered "session ended" waits in pendingRequest, which LoginDialogFragment sends again. */
@RunWith(RobolectricTestRunner.class)
public class RelogonPendingRequestTest {

    @Test
    public void endedSessionKeepsTheRequest() {
        BaseRequest request = new BaseRequest(Request.Method.GET, "http://127.0.0.1/x", null, null);
        byte[] body = "{\"errorCode\":\"-900003\"}".getBytes(StandardCharsets.UTF_8);
        // parseNetworkError is called directly with a built response, so no network or request
        // queue is involved.
        VolleyError error = request.parseNetworkError(new VolleyError(new NetworkResponse(401, body, false, 0, null)));
        assertTrue(error instanceof RelogonException);
        // assertSame checks that the identical request is held, not a copy of it.
        assertSame(request, ImageLoaderProvider.getInstance().pendingRequest);
    }
}
