/*
 * Shared base for the app's activities: it owns a data-access listener that toggles the
 * subclass-supplied loading view and turns failed requests into toasts, alerts or a new logon, and
 * it keeps the back-navigation and exit rules. Subclasses supply the loading view, which may be
 * null, and decide what onLogonRequired does. Every dialog goes through showDialogFragment under
 * one tag, so a new dialog replaces the one shown. onCreate registers the activity with the
 * application and starts a connectivity receiver that onDestroy removes; each change goes to the
 * optional listener and is rebroadcast locally.
 */
package b1.mobile.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import auth.AuthProvider;

import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.login.LoginDialogFragment;
import b1.mobile.android.fragment.login.LoginTouchIDDialogFragment;
import b1.mobile.dao.DataWriteException;
import b1.mobile.dao.MethodForbiddenOnDemoException;
import b1.mobile.http.exception.InternalServerError;
import b1.mobile.http.exception.RelogonException;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.http.exception.ServerProcessException;
import b1.mobile.http.exception.SessionKickOffException;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.gdpr.GDPRCheck;
import app.mobile.mbo.gdpr.GdprManager;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.AppLogger;
import app.mobile.util.AppSettings;
import app.mobile.util.DialogUtils;
import app.mobile.util.MobileServiceErrorCode;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.RootDetector;
import app.mobile.util.StringUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import dataaccess.DataAccessListener;

import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import model.BusinessObject;

import org.json.JSONException;
import org.json.JSONObject;

import b1.service.mobile.android.R;

abstract public class BaseActivity extends AppCompatActivity {

    /**
     * listener for data access
     */
    final private DataAccessListener dataAccessListener = new DataAccessListener() {

        @Override
        public void onPreDataAccess() {
            showLoadingView();
        }

        @Override
        public void onPostDataAccess() {
            hideLoadingView();
        }

        @Override
        public void onPreDataAccess(BusinessObject object) {

        }

        @Override
        public void onPostDataAccess(BusinessObject object) {

        }

        @Override
        public void onDataAccessSuccess(BusinessObject object) {
            // A successful Connect needs no action here; a GDPRCheck result triggers the GDPR
            // check.
            if (object instanceof Connect) {
            } else if (object instanceof GDPRCheck) {
                GdprManager.checkGdpr();
            }
        }

        // Checks run in a fixed order and the first match wins: no connection, timeout, server
        // processing error, relogon, SLD logon, any error whose cause carries a message, and only
        // then the HTTP status code. For example, a 403 whose cause has a message shows that
        // message and never reaches the SAML handling below.
        protected void handleVolleyError(BusinessObject o, VolleyError volleyError) {
            if (NoConnectionError.class.isInstance(volleyError)) {
                // A NoConnectionError caused by an SSL peer or handshake failure gets the
                // certificate message instead of the generic connection message.
                if (volleyError.getCause() != null
                        && (volleyError.getCause() instanceof SSLPeerUnverifiedException || volleyError.getCause() instanceof SSLHandshakeException)) {
                    showErrorToast((ResourceUtils.getStringById(R.string.INVALID_CERTIFICATION)));
                } else {
                    showErrorToast(ResourceUtils.getStringById(R.string.ERROR_CONNECTION_FAILED));
                }
            } else if (TimeoutError.class.isInstance(volleyError)) {
                showErrorToast(ResourceUtils.getStringById(R.string.ERROR_CONNECTION_FAILED));
            } else if (volleyError instanceof ServerProcessException) {
                showAlert(ResourceUtils.getStringById(R.string.ERROR_PROCESSING_FAILED), ((ServerProcessException) volleyError).getErrorMessage(), null);
            } else if (RelogonException.class.isInstance(volleyError)) {
                handleRelogon(true);
            } else if (SLDLogonException.class.isInstance(volleyError)) {
                // The server's message is shown before the subclass handles the logon.
                Toast.makeText(BaseActivity.this, volleyError.getMessage(), Toast.LENGTH_LONG).show();
                onLogonRequired();
            } else if (volleyError.getCause() != null && !TextUtils.isEmpty(volleyError.getCause().getMessage())) {
                showAlert(ResourceUtils.getStringById(R.string.ERROR_PROCESSING_FAILED), volleyError.getCause().getMessage(), null);
            } else {
                // -1 means no status is known; it is taken from the network response or, without
                // one, set to 500 for InternalServerError. With neither, the connection-failed
                // toast is shown.
                int statusCode = -1;
                if (volleyError.networkResponse != null) {
                    statusCode = volleyError.networkResponse.statusCode;
                } else if (InternalServerError.class.isInstance(volleyError)) {
                    statusCode = 500;
                }

                if (statusCode != -1) {
                    Toast toast = null;
                    switch (statusCode) {
                        case 500:
                            showConnectionError(volleyError.getMessage());
                            return;
                        case 401:
                            // With OIDC a 401 skips body parsing and goes straight to relogon.
                            if (VersionController.isOidcEnabled()) {
                                handleRelogon(true);
                                return;
                            }
                            try {
                                String jsonErrorMessage;
                                // The body is read as JSON; for {"errorCode":"abc"} the alert
                                // shows the text mapped to abc, and the button starts a new logon
                                // only when that code counts as a logon failure.
                                jsonErrorMessage = new String(volleyError.networkResponse.data, "UTF-8");
                                try {
                                    final String errorCode = parseErrorCode(jsonErrorMessage);
                                    showAlert(ResourceUtils.getStringById(R.string.LOGIN_FAILED_TITLE), ResourceUtils.getStringById(MobileServiceErrorCode.getResIdForCode(errorCode)), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (MobileServiceErrorCode.isLogonFailed(errorCode)) {
                                                if (VersionController.isOidcEnabled()) {
                                                    AuthProvider provider = new AuthProvider();
                                                    provider.startLogin(BaseActivity.this);
                                                } else
                                                    onLogonRequired();
                                            }
                                        }
                                    });
                                    return;
                                } catch (JSONException e) {
                                    // Both malformed JSON and any other exception while reading
                                    // the body end in the internal-server-error toast.
                                    toast = Toast.makeText(BaseActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                toast = Toast.makeText(BaseActivity.this, R.string.INTERNAL_SERVER_ERROR, Toast.LENGTH_LONG);
                            }
                            if (null != toast) {
                                toast.show();
                            }
                            return;
                        case 404:
                            // Unlike the other handled codes this one breaks out of the switch
                            // instead of returning; nothing follows the switch, so the effect is
                            // the same.
                            showAlert(ResourceUtils.getStringById(R.string.ERROR_PROCESSING_FAILED), ResourceUtils.getStringById(R.string.ERROR_CONNECTION_FAILED), null);
                            break;
                        case 403:
                            try {
                                String jsonErrorMessage;
                                jsonErrorMessage = new String(volleyError.networkResponse.data, "UTF-8");
                                try {
                                    // A 403 body is read as a SAML error:
                                    // {"error":{"message":{"value":"text"}}} shows "text"; a
                                    // missing key gives the SAML toast, and any other exception,
                                    // such as a node that is not an object, gives the
                                    // processing-failed toast.
                                    String samlErrorMessage = parseErrorMessage(jsonErrorMessage);
                                    showSamlError(samlErrorMessage);
                                    return;
                                } catch (JSONException e) {
                                    toast = Toast.makeText(BaseActivity.this, R.string.SAML_ERROR, Toast.LENGTH_LONG);
                                }
                            } catch (Exception e) {
                                toast = Toast.makeText(BaseActivity.this, R.string.ERROR_PROCESSING_FAILED, Toast.LENGTH_LONG);
                            }
                            if (null != toast) {
                                toast.show();
                            }
                            return;
                        default:
                            // A write result with its own error title is shown as an alert under
                            // that title; otherwise the error message, or the
                            // internal-server-error text when it is empty, goes into a long toast.
                            if (o instanceof DataWriteResult) {
                                DataWriteResult result = (DataWriteResult) o;
                                if (!StringUtils.isNullOrEmpty(result.ErrorTitle)) {
                                    showAlert(result.ErrorTitle, volleyError.getMessage(), null);
                                    return;
                                }
                            }
                            String msg = TextUtils.isEmpty(volleyError.getMessage()) ? ResourceUtils.getStringById(R.string.INTERNAL_SERVER_ERROR) : volleyError.getMessage();
                            Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
                            break;
                    }
                } else {
                    showErrorToast(ResourceUtils.getStringById(R.string.ERROR_CONNECTION_FAILED));
                }
            }
        }

        @Override
        public void onDataAccessFailed(BusinessObject object, Throwable e) {
            // Volley errors go through the detailed handler above; the other cases are matched by
            // exception type, and anything unmatched ends in a generic internal-server-error
            // alert.
            if (VolleyError.class.isInstance(e)) {
                VolleyError volleyError = (VolleyError) e;
                handleVolleyError(object, volleyError);
            } else if (DataWriteException.class.isInstance(e)) {
                // The write result supplies both the alert title and the message; the button only
                // closes the dialog.
                DataWriteResult result = ((DataWriteException) e).getResult();
                showAlert(result.ErrorTitle, result.ErrorMessage, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
            } else if (MethodForbiddenOnDemoException.class.isInstance(e)) {
                Toast.makeText(BaseActivity.this, ResourceUtils.getStringById(R.string.DEMO_SERVER_LIMITATION), Toast.LENGTH_LONG).show();
            } else if (SessionKickOffException.class.isInstance(e)){
                // A kicked-off session ends the app once the alert is confirmed.
                showSessionExpired();
            } else if (ConnectException.class.isInstance(e) || UnknownHostException.class.isInstance(e)) { // unknown host
                // For a refused connection or an unknown host, the exception's own localized
                // message is shown.
                Toast.makeText(BaseActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            } else {
                showAlert(ResourceUtils.getStringById(android.R.string.dialog_alert_title), ResourceUtils.getStringById(R.string.INTERNAL_SERVER_ERROR),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
            }
        }
    };

    public DataAccessListener getDataAccessListener() {
        return dataAccessListener;
    }

    /**
     * A non-empty top-level errorCode wins, otherwise error.code is used:
     * {"errorCode":"","error":{"code":"abc"}} gives abc, and with neither key the result is the
     * empty string. Only malformed JSON throws.
     */
    protected String parseErrorCode(String jsonErrorMessage) throws JSONException {
        String errorCode;
        JSONObject obj = new JSONObject(jsonErrorMessage);
        errorCode = obj.optString("errorCode");
        if (!TextUtils.isEmpty(errorCode))
            return errorCode;

        JSONObject errorObj = obj.optJSONObject("error");
        if (null != errorObj) {
            errorCode = errorObj.optString("code");
            return errorCode;
        }

        return "";
    }

    /**
     * Unlike parseErrorCode this uses get, so any missing key throws JSONException; a value at
     * error or error.message that is not an object fails the cast instead.
     */
    protected String parseErrorMessage(String jsonErrorMessage) throws JSONException {
        JSONObject object = new JSONObject(jsonErrorMessage);

        JSONObject object_error = (JSONObject) object.get("error");

        JSONObject object_message = (JSONObject) object_error.get("message");

        String msg;
        msg = object_message.get("value").toString();
        return msg;
    }


    /**
     * return false to require a second back press before leaving when the back stack is empty
     */
    boolean canLeaveImmediately() {
        return true;
    }

    /**
     * listener for network state change
     */
    public interface NetworkStateListener {
        /**
         * will be called whenever network state changed
         */
        public void onNetWorkStateChange();
    }

    /**
     * get the loading progress bar
     */
    abstract protected View getLoadingView();

    /**
     * hide the loading progress bar
     */
    protected void hideLoadingView() {
        // getLoadingView is called again for each use, so a subclass that returns null makes this
        // a no-op.
        if (null != getLoadingView())
            getLoadingView().setVisibility(View.GONE);
    }

    /**
     * check whether the loading view is shown
     *
     * @return return true if it is shown
     */
    protected boolean isLoadingViewShown() {
        // View.isShown is true only when the view and all its ancestors are visible and it is
        // attached to a window.
        return null != getLoadingView() ? getLoadingView().isShown() : false;
    }

    /**
     * called when the user has to log on again
     */
    abstract public void onLogonRequired();


    public boolean isRootScreen() {
        return false;
    }

    /**
     * the listener of network state. onNetWorkStateChange called when network state changed
     */
    private NetworkStateListener networkStateListener = null;

    /**
     * back navigation is ignored while false
     */
    private boolean backEnabled = true;

    /**
     * broadcast receiver when network state changed
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The listener is called before the local broadcast; with no listener set, only the
            // broadcast is sent.
            if (networkStateListener != null)
                networkStateListener.onNetWorkStateChange();

            Intent it = new Intent("LOCAL_NETWORK_CHANGE");
            // The extra tells receivers whether the change was seen by a LogonActivity.
            it.putExtra("fromLoginAct", BaseActivity.this instanceof LogonActivity);
            // Sent through LocalBroadcastManager on the application context, so it stays inside
            // this app's process.
            LocalBroadcastManager.getInstance(MobileApp.getInstance().getApplication()).sendBroadcast(it);
        }

    };

    /**
     * hide the soft keybard
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // isActive without arguments reports whether any view is active in the input method;
        // hiding needs the focused view's window token.
        boolean isOpen = inputManager.isActive();

        View currentFocus = getCurrentFocus();
        // in case no focus and exception
        if (isOpen && currentFocus != null)
            inputManager.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * create login dialog.
     */
    protected LoginDialogFragment createLoginDialog() {
        LoginDialogFragment dlg;
        // The Touch ID variant is used only when Touch ID is switched on and the device has fingerprint hardware with enrolled fingerprints.
        FingerprintManager fingerprintManager = NetworkUtil.getFingerprintManager(this);
        if (AppSettings.getInstance().isTouchIdActive() && fingerprintManager != null
                && fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints()) {
            // Both variants receive this activity's data-access listener, so login results and
            // failures flow through the callbacks above.
            dlg = LoginTouchIDDialogFragment.newInstance(ResourceUtils.getStringById(R.string.LOGIN), getDataAccessListener());
        } else {
            dlg = LoginDialogFragment.newInstance(ResourceUtils.getStringById(R.string.LOGIN), getDataAccessListener());
        }
        return dlg;
    }

    /**
     * disable the back navigation.
     */
    public void disableBackNavigation() {
        // While disabled, onBackPressed returns at once, without even hiding the loading view.
        backEnabled = false;
    }

    /**
     * enable the back navigation.
     */
    public void enableBackNavigation() {
        backEnabled = true;
    }

    /**
     * checking back navigation exit state
     */
    private boolean exitPending = false;

    /**
     * the handler to handle the exit state twhen press back navigation
     */
    Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }

    };

    /**
     * show the loading view
     */
    protected void showLoadingView() {
        if (null != getLoadingView()) {
            // Being clickable, the loading view takes the touches that land on it while it is
            // visible.
            getLoadingView().setClickable(true);
            getLoadingView().setVisibility(View.VISIBLE);
        }
    }

    protected void showErrorToast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Example: errorMsg "timeout" gives the connection-failed text, a newline and "timeout"; an
     * empty or null message leaves the text alone.
     */
    protected void showConnectionError(String errorMsg) {
        StringBuilder message = new StringBuilder(getString(R.string.ERROR_CONNECTION_FAILED));
        if (!TextUtils.isEmpty(errorMsg)) {
            message.append("\n");
            message.append(errorMsg);
        }
        Toast.makeText(BaseActivity.this, message.toString(), Toast.LENGTH_LONG).show();
    }

    protected void showSamlError(String errorMsg) {
        String message = getString(R.string.ERROR_PROCESSING_FAILED);
        // The button's listener does nothing, so pressing it only dismisses the alert.
        showAlert(message, errorMsg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
    }

    public void showSessionExpired() {
        showAlert(ResourceUtils.getStringById(android.R.string.dialog_alert_title),
                ResourceUtils.getStringById(R.string.ERROR_CONNECTION_FAILED), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming finishes this activity and calls the application's
                        // onTerminate directly.
                        finish();
                        MobileApp.getInstance().getApplication().onTerminate();
                    }
                });
    }

    /**
     * isOtherLogon only matters with OIDC: true first shows a message on the current activity,
     * false calls onLogonRequired at once. Without OIDC a login dialog is shown regardless of the
     * flag.
     */
    public void handleRelogon(boolean isOtherLogon) {
        if (VersionController.isOidcEnabled()) {
            if (isOtherLogon) {
                DialogUtils.showMessageWithAction(MobileApp.getApplication().currentActivity, ResourceUtils.getStringById(R.string.LOGON_FROM_OTHER),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The setting is read again when the button is pressed, so it
                                // chooses between an OIDC login and onLogonRequired at that
                                // moment.
                                if (VersionController.isOidcEnabled()) {
                                    AuthProvider provider = new AuthProvider();
                                    provider.startLogin(BaseActivity.this);
                                } else
                                    onLogonRequired();
                            }
                        });
            } else {
                onLogonRequired();
            }
        } else {
            DialogFragment dialog = createLoginDialog();
            showDialogFragment(dialog);
        }
    }


    /**
     * Only one listener is kept; a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setNetworkStateListener(NetworkStateListener listener) {
        this.networkStateListener = listener;
    }


    public void showAlert(String title, String message, android.content.DialogInterface.OnClickListener listener) {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance(title, message, listener);
        showDialogFragment(dialog);
    }


    /**
     * Any fragment already tagged "dialog" is removed in the same transaction, so at most one such
     * dialog is shown at a time.
     */
    public void showDialogFragment(DialogFragment dialog) {

        String tag = "dialog";

        FragmentManager fm = getSupportFragmentManager();
        Fragment prev = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (prev != null) {
            ft.remove(prev);
        }
        try {
            // show commits the transaction and can throw, for example once the activity state is
            // saved; the exception is only logged and the dialog is not shown.
            dialog.show(ft, tag);
        } catch (Exception e) {
            AppLogger.error(e, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the OIDC request code are handled, and only a successful one completes
        // the login; other result codes are ignored.
        if (requestCode == AuthProvider.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                AuthProvider provider = new AuthProvider();
                provider.completeLogin(data);
            }
        }
    }

    @Override
    public void onBackPressed() {

        if (!this.backEnabled) {
            return;
        }

        if (this.isLoadingViewShown())
            this.hideLoadingView();

        // A second press while exitPending is set, within 2000 ms of the first, calls
        // onLogonRequired and terminates the application; the method then still runs the checks
        // below.
        if (exitPending) {
            onLogonRequired();
            MobileApp.getInstance().getApplication().onTerminate();
        }

        // Leaving is allowed when the subclass allows it or the fragment back stack has entries to
        // pop. Example: canLeaveImmediately false and an empty back stack, so the first press only
        // sets exitPending and schedules its reset.
        boolean canLeave = canLeaveImmediately() || getSupportFragmentManager().getBackStackEntryCount() != 0;
        if (!canLeave) {
            if (!exitPending) {
                exitPending = true;
                exitHandler.sendEmptyMessageDelayed(0, 2000);
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobileApp.getInstance().getApplication().registerActivity(this);

        RootDetector.showRootWarning(this);
        // Registered here and unregistered in onDestroy; the two calls must stay paired, since
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkReceiver);
    }

}
