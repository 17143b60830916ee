package oidc;

import app.mobile.util.ResourceUtils;
import app.mobile.util.ToastUtil;
import b1.mobile.mbo.login.OIDCLogin;
import b1.service.mobile.android.R;

import dataaccess.DataAccessListener;

/**
 * Passes the end of an OIDC sign-in that OidcManager ran on to the log-on screen, as the outcome
 * of an OIDCLogin: success (the tokens are kept) or failure.
 */
public class OidcCallback {

    private final DataAccessListener listener;

    public OidcCallback(DataAccessListener listener) {
        this.listener = listener;
    }

    public void onAuthorized() {
        OIDCLogin login = new OIDCLogin();
        listener.onPostDataAccess(login);
        listener.onDataAccessSuccess(login);
    }

    /**
     * The sign-in could not start: the screen only stops waiting (a failure of no OIDCLogin, which
     * would start the sign-in again).
     */
    public void onUnavailable(Throwable error) {
        ToastUtil.showToast(ResourceUtils.getStringById(R.string.OPERATION_FAILURE));
        listener.onDataAccessFailed(null, error);
    }

    public void onFailed(Throwable error) {
        OIDCLogin login = new OIDCLogin();
        listener.onPostDataAccess(login);
        listener.onDataAccessFailed(login, error);
    }
}
