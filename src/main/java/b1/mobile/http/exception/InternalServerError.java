package b1.mobile.http.exception;

import com.android.volley.NetworkResponse;
import com.android.volley.ServerError;

/** The server failed (HTTP 5xx) without saying why. */
public class InternalServerError extends ServerError {
    public InternalServerError() {
        super();
    }

    public InternalServerError(NetworkResponse response) {
        super(response);
    }
}
