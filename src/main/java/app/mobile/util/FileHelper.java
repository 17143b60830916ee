package app.mobile.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The user's files: attachments downloaded or made on this device and signatures, all kept by
 * name in one directory under the storage directory, so a signature saved offline also opens from
 * the attachment list.
 */
public abstract class FileHelper extends MimeUtil {
    private static final String ATTACHMENT_DIRECTORY = "attachments";

    public static File getAttachmentDirectory() {
        return ensureDirectory(new File(getStorageDirectory(), ATTACHMENT_DIRECTORY));
    }

    public static File getAttachmentFile(String fileName) {
        return new File(getAttachmentDirectory(), fileName);
    }

    /** A signature or another saved picture, by its file name. */
    public static File getFile(String fileName) {
        return getAttachmentFile(fileName);
    }

    /**
     * Writes the picture under the name; JPEG for a .jpg/.jpeg name, else PNG. Returns the file,
     * or null when the bitmap is null or writing failed (logged).
     */
    public static File saveBitmap(String fileName, Bitmap bitmap) {
        if (bitmap == null || fileName == null) {
            return null;
        }
        File file = getAttachmentFile(fileName);
        String extension = getExtension(fileName);
        Bitmap.CompressFormat format = extension.equals("jpg") || extension.equals("jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("bitmap compression failed");
            }
            out.flush();
            return file;
        } catch (IOException e) {
            AppLogger.error(e, "cannot save %s", file.getPath());
            return null;
        } finally {
            closeQuietly(out);
        }
    }

    /** Empties the temp directory and the app's cache directory. */
    public static void clearCache() {
        File cacheDir = getContext().getCacheDir();
        File[] children = cacheDir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }
}
