package app.mobile.util;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's directories and file deletion.
 * <ul>
 * <li>storage: the user's files (attachments, signatures), under the external files directory
 * while storage is mounted, else under the internal one; removed at log-out;</li>
 * <li>temp: camera captures and other scratch files, in the cache directory; removed when the
 * application ends;</li>
 * <li>files: the internal files directory (the copied screen descriptions).</li>
 * </ul>
 */
public abstract class FileUtils {
    protected static final String STORAGE_DIRECTORY = "storage";
    protected static final String TEMP_DIRECTORY = "temp";

    protected static Context getContext() {
        return SystemServiceUtils.getContext();
    }

    /** Created on demand. */
    public static File getStorageDirectory() {
        Context context = getContext();
        File base = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            base = context.getExternalFilesDir(null);
        }
        if (base == null) {
            base = context.getFilesDir();
        }
        return ensureDirectory(new File(base, STORAGE_DIRECTORY));
    }

    public static String getStoragePath() {
        return getStorageDirectory().getPath();
    }

    /** Created on demand. */
    public static File getTempDirectory() {
        return ensureDirectory(new File(getContext().getCacheDir(), TEMP_DIRECTORY));
    }

    public static String getFilesDirectory() {
        return getContext().getFilesDir().getPath();
    }

    protected static File ensureDirectory(File dir) {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            AppLogger.warn("cannot create directory %s", dir.getPath());
        }
        return dir;
    }

    /**
     * Deletes a file, or a directory with everything below it. A missing file is no error.
     * Returns whether nothing of it is left.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        if (!file.delete()) {
            AppLogger.warn("cannot delete %s", file.getPath());
            return false;
        }
        return true;
    }

    public static boolean deletePath(String path) {
        return path == null || delete(new File(path));
    }

    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                AppLogger.info(e.getMessage());
            }
        }
    }

    /**
     * The licence text: the raw resource "eula" read as UTF-8. Empty when it is missing or cannot
     * be read.
     */
    public static String getEulaText(Activity activity) {
        int id = activity.getResources().getIdentifier("eula", "raw", activity.getPackageName());
        if (id == 0) {
            AppLogger.warn("raw resource eula is missing");
            return "";
        }
        InputStream in = null;
        try {
            in = activity.getResources().openRawResource(id);
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            AppLogger.error(e, e.getMessage());
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
