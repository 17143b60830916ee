/*
 * Looks for signs of a rooted device and, when it finds any, shows a warning dialog whose
 * confirmation wipes app data through AppDataCleaner and finishes the activity. isDeviceRooted
 * reports root if any of three checks matches: test-keys in the build tags, a known superuser APK
 * in /system/app, or an executable su file at one of eight paths.
 */
package app.mobile.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.BaseActivity;

import java.io.File;

import b1.service.mobile.android.R;

public abstract class RootDetector {

    /**
     * The message comes from R.string.ROOT_ERROR under the title "warning". The listener captures
     * the application context rather than the activity for the data wipe.
     */
    public static void showRootWarning(final BaseActivity activity) {
        if (isDeviceRooted()) {
            String message = ResourceUtils.getStringById(R.string.ROOT_ERROR);
            MobileApp.getInstance();
            final Context context = MobileApp.getApplication().getApplicationContext();
            DialogUtils.showAlertDialog(
                    activity,
                    "warning",
                    message,
                    (dialog, which) -> onRootWarningConfirmed(context, activity, dialog, which),
                    false
            );
        }
    }

    private static void onRootWarningConfirmed(Context context, BaseActivity activity, DialogInterface dialog, int which) {
        new AppDataCleaner().clearAppData(context);
        activity.finish();
    }

    public static boolean isDeviceRooted() {
        // The checks short-circuit in order, so the file checks run only when the build tags lack
        // test-keys.
        return hasTestKeys() || hasSuperuserApk() || hasSuBinary();
    }

    private static boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasSuperuserApk() {
        File file = new File("/system/app/Superuser.apk");
        File file2 = new File("/system/app/SuperSU.apk");
        return file.exists() || file2.exists();
    }

    private static boolean hasSuBinary() {
        String[] locations = {
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
        };
        for (String location : locations) {
            if (isExecutable(new File(location))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isExecutable(File file) {
        // canExecute reflects this app's own permission, so an su file that exists but that the
        // app cannot execute is not counted.
        return file.exists() && file.canExecute();
    }
}
