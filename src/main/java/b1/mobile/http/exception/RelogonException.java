package b1.mobile.http.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * The server no longer knows the session (it ended, or the user logged on elsewhere): the user must
 * log on again.
 */
public class RelogonException extends VolleyError {
    public RelogonException(NetworkResponse response) {
        super(response);
    }
}
