/*
 * Checks whether any of four navigation apps is installed and opens a route to a point in one of
 * them. Each open method builds that app's URI from the position, formatted by coordinate, and the
 * address, passed through label. It then hands the URI to open, which sends a view intent only to
 * that app's package. Installation is checked by asking the package manager for the package's
 * info.
 */
package app.mobile.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Finds the navigation apps installed on the device and hands a destination to one of them.
 * Each app is known by its package name and opened through its own URI scheme, with the
 * destination as latitude/longitude and the address as its label.
 */
public abstract class MapAppUtils {

    public static final String GOOGLE_MAP_PACKAGE = "com.google.android.apps.maps";
    public static final String AMAP_PACKAGE = "com.autonavi.minimap";
    public static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    public static final String TENCENT_MAP_PACKAGE = "com.tencent.map";

    /**
     * Checks Google, Amap, Baidu, then Tencent, and stops at the first one found.
     */
    public static boolean hasMapApp(Context context) {
        return isGoogleMapInstalled(context) || isAmapInstalled(context)
                || isBaiduMapInstalled(context) || isTencentMapInstalled(context);
    }

    public static boolean isGoogleMapInstalled(Context context) {
        return isInstalled(context, GOOGLE_MAP_PACKAGE);
    }

    public static boolean isAmapInstalled(Context context) {
        return isInstalled(context, AMAP_PACKAGE);
    }

    public static boolean isBaiduMapInstalled(Context context) {
        return isInstalled(context, BAIDU_MAP_PACKAGE);
    }

    public static boolean isTencentMapInstalled(Context context) {
        return isInstalled(context, TENCENT_MAP_PACKAGE);
    }

    /** Turn-by-turn navigation to the position. */
    public static void openGoogleMap(Context context, LatLng position, String address) {
        // A position of (39.9, 116.4) gives "google.navigation:q=39.900000,116.400000".
        open(context, GOOGLE_MAP_PACKAGE, "google.navigation:q=" + coordinates(position, ","));
    }

    /** Route planning to the position; dev=1 says the position is WGS-84 and must be shifted. */
    public static void openAmap(Context context, LatLng position, String address) {
        open(context, AMAP_PACKAGE, "amapuri://route/plan/?dlat=" + coordinate(position.latitude)
                + "&dlon=" + coordinate(position.longitude) + "&dname=" + Uri.encode(label(address)) + "&dev=1&t=0");
    }

    public static void openBaiduMap(Context context, LatLng position, String address) {
        // The destination "latlng:…|name:…" is encoded as one value, so its '|', ',' and any
        // characters of the address reach Baidu escaped; src carries this app's package name.
        open(context, BAIDU_MAP_PACKAGE, "baidumap://map/direction?destination="
                + Uri.encode("latlng:" + coordinates(position, ",") + "|name:" + label(address))
                + "&coord_type=wgs84&mode=driving&src=" + Uri.encode(context.getPackageName()));
    }

    public static void openTencentMap(Context context, LatLng position, String address) {
        open(context, TENCENT_MAP_PACKAGE, "qqmap://map/routeplan?type=drive&to=" + Uri.encode(label(address))
                + "&tocoord=" + coordinates(position, ",") + "&referer=" + Uri.encode(context.getPackageName()));
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks for the basic info only; the call is made just for whether it throws.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void open(Context context, String packageName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Only that app may take the intent, so no chooser is shown and other handlers of the
        // scheme are not used.
        intent.setPackage(packageName);
        // Needed because the context may be the application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure is only logged; the caller is not told that nothing opened.
            AppLogger.error(e, "no activity of %s for %s", packageName, uri);
        }
    }

    private static String coordinates(LatLng position, String separator) {
        return coordinate(position.latitude) + separator + coordinate(position.longitude);
    }

    // Always a '.' decimal separator, whatever the device's locale.
    private static String coordinate(double value) {
        // 39.9 gives "39.900000"; under a German locale plain formatting would give "39,900000".
        return String.format(Locale.US, "%.6f", value);
    }

    private static String label(String address) {
        // Concatenating a null address would put the text "null" into the URI.
        return address == null ? "" : address;
    }
}
