package app.mobile.util;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The attachment types the app can open, by file extension (case ignored), and the opening of
 * them in another app.
 */
public abstract class MimeUtil extends FileUtils {
    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static {
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("bmp", "image/bmp");
        TYPES.put("webp", "image/webp");
        TYPES.put("pdf", "application/pdf");
        TYPES.put("txt", "text/plain");
        TYPES.put("log", "text/plain");
        TYPES.put("csv", "text/csv");
        TYPES.put("xml", "text/xml");
        TYPES.put("htm", "text/html");
        TYPES.put("html", "text/html");
        TYPES.put("rtf", "application/rtf");
        TYPES.put("doc", "application/msword");
        TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        TYPES.put("xls", "application/vnd.ms-excel");
        TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        TYPES.put("ppt", "application/vnd.ms-powerpoint");
        TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        TYPES.put("zip", "application/zip");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("wav", "audio/x-wav");
        TYPES.put("mp4", "video/mp4");
    }

    /** "Report.PDF" gives "pdf"; a name without a dot gives "". */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }

    /** The MIME type of a file name or of a bare extension; null for an unknown type. */
    public static String getMimeType(String fileName) {
        if (fileName == null) {
            return null;
        }
        String extension = fileName.indexOf('.') < 0 ? fileName.toLowerCase(Locale.US) : getExtension(fileName);
        return TYPES.get(extension);
    }

    public static boolean isSupportedFile(File file) {
        return file != null && TYPES.containsKey(getExtension(file.getName()));
    }

    /** An extension such as "png" or "JPG" (no dot). */
    public static boolean isImageExtension(String extension) {
        String type = extension == null ? null : TYPES.get(extension.toLowerCase(Locale.US));
        return type != null && type.startsWith("image/");
    }

    /** Pictures, PDF and text: the types a viewer app shows directly. */
    public static boolean isViewableFile(String fileName) {
        String type = getMimeType(getExtension(fileName));
        return type != null && (type.startsWith("image/") || type.startsWith("text/") || type.equals("application/pdf"));
    }

    /**
     * Lets the user choose an app for the file; started from the application context as a new
     * task. Throws ActivityNotFoundException when no app takes it.
     */
    public static void openExternally(File file) {
        Context context = getContext();
        Intent view = FileIntentUtil.getOpenFileIntent(file, context);
        view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(view, file.getName());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
