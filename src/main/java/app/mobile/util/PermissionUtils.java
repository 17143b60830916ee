/*
 * Checks runtime permissions against the application context and opens the app's system settings
 * page, where the user can grant them. The calendar and location checks each need both permissions
 * of their pair.
 */
package app.mobile.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.MobileApp;

public abstract class PermissionUtils {

    public static boolean hasCameraPermission() {
        return hasPermission(Manifest.permission.CAMERA);
    }

    public static boolean hasCalendarPermission(){
        return hasPermission(Manifest.permission.READ_CALENDAR)
                && hasPermission(Manifest.permission.WRITE_CALENDAR);
    }

    public static boolean hasLocationPermission(){
        return hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                && hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * checkCallingOrSelfPermission on the application context checks the app's own grant when no
     * IPC call is in progress.
     */
    public static boolean hasPermission(String perm) {
        return (PackageManager.PERMISSION_GRANTED == MobileApp.getApplication().checkCallingOrSelfPermission(perm));
    }

    public static void openAppSettings(FragmentActivity activity){
        Intent myIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        myIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The new-task flag runs the settings screen in a separate task, and the request code
        // passed is 0.
        myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(myIntent, 0);
    }
}
