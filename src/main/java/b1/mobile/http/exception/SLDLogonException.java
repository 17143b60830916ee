package b1.mobile.http.exception;

import com.android.volley.VolleyError;

/** Logging on to the landscape (SLD) server failed; the message says why. */
public class SLDLogonException extends VolleyError {
    public SLDLogonException(String message) {
        super(message);
    }
}
