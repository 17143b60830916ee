/*
 * Exception whose message is always the connection-failed string resource.
 */
package b1.mobile.http.exception;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class SessionKickOffException extends Exception {
    public SessionKickOffException() {
        super(ResourceUtils.getStringById(R.string.ERROR_CONNECTION_FAILED));
    }
}
