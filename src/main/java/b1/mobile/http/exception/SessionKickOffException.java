package b1.mobile.http.exception;

import app.mobile.util.ResourceUtils;

import strings.StringRes;

public class SessionKickOffException extends Exception {
    /**
     * The message is always the connection-failed text, and no cause is kept.
     */
    public SessionKickOffException() {
        super(ResourceUtils.getStringById(StringRes.ERROR_CONNECTION_FAILED));
    }
}
