package app.mobile.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * NetworkUtil's services, plus Wi-Fi.
 */
public abstract class SystemServices extends NetworkUtil {

    /**
     * The Wi-Fi connection's info while the device is connected through Wi-Fi; otherwise null.
     */
    @SuppressWarnings("deprecation")
    public static WifiInfo getWifiInfo(Context context) {
        if (context == null || !isWifiConnected()) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /** The app works against the server (not the local database) while the device is online. */
    public static boolean isOnlineMode() {
        return isOnline();
    }
}
