/*
 * Wipes the app's local data in a fixed order: database contents through DaoManager, the
 * FileHelper cache, MimeUtil's storage path, internal files, external files when storage is
 * mounted, then both cache directories. Last, it kills background processes and asks the system to
 * clear all user data.
 */
package app.mobile.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;

import java.io.File;

import dao.DaoManager;

public class AppDataCleaner {
    private void killBackgroundProcessesAndClearData(Context context) {
        ActivityManager am = (ActivityManager) SystemServiceUtils.getSystemService("activity");
        am.killBackgroundProcesses(context.getPackageName());
        am.clearApplicationUserData();
    }

    public void clearAppData(Context context) {
        DaoManager.getInstance().clear();
        FileHelper.clearCache();
        MimeUtil.deletePath(MimeUtil.getStoragePath());
        MimeUtil.deletePath(context.getFilesDir().getPath());

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFileDir = context.getExternalFilesDir(null);
            if (externalFileDir != null) {
                MimeUtil.deletePath(externalFileDir.getPath());
            }
        }

        MimeUtil.deletePath(context.getCacheDir().getPath());
        // getExternalCacheDir returns null when shared storage is unavailable, so the check avoids
        // passing a null path on.
        File external = context.getExternalCacheDir();
        if (external != null) {
            MimeUtil.deletePath(external.getPath());
        }
        killBackgroundProcessesAndClearData(context);
    }
}
