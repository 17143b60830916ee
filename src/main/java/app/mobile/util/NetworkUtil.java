package app.mobile.util;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import b1.mobile.mbo.login.UserSession;

/**
 * The device's network state, read from ConnectivityManager on every call (nothing is cached),
 * so a change of the connection is seen at once. "Online" means the active network is connected:
 * the app then talks to the server, otherwise it works on the local database.
 */
public abstract class NetworkUtil extends SystemServiceUtils {

    /** True when the device has a connected active network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(getContext());
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isOnline() {
        return isNetworkAvailable();
    }

    /** True when the connected active network is Wi-Fi. */
    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The log-on session's flag; false while it is unset. */
    public static boolean isServiceLayerEnabled() {
        return Boolean.TRUE.equals(UserSession.isServiceLayerEnabled());
    }

    /**
     * A network change is not announced to a screen that is gone or going: no activity, or one that
     * is finishing or destroyed.
     */
    public static boolean isNotifySuppressed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static SearchManager getSearchManager() {
        return (SearchManager) getSystemService(Context.SEARCH_SERVICE);
    }

    public static InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Null on a device without the fingerprint service. */
    @SuppressWarnings("deprecation")
    public static FingerprintManager getFingerprintManager(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }
}
