package app.mobile.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Intents to other apps: dialler, messages, e-mail, a file viewer, the app's system settings.
 * Files are shared through the FileProvider whose authority is the package name + ".FileProvider"
 * (as CameraCapture uses it), so the file must lie in one of that provider's paths.
 */
public abstract class FileIntentUtil {

    public static String getFileProviderAuthority(Context context) {
        return context.getPackageName() + ".FileProvider";
    }

    /** ACTION_VIEW of the file with its MIME type ("*\/*" when unknown), readable by the receiver. */
    public static Intent getOpenFileIntent(File file, Context context) {
        Uri uri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), file);
        String type = MimeUtil.getMimeType(file.getName());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type != null ? type : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The system screen of this app's settings (permissions). */
    public static Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    /** The dialler with the number filled in; the user starts the call (no CALL_PHONE needed). */
    public static Intent createDialIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone == null ? "" : phone.trim(), null));
    }

    public static Intent createCallIntent(String phone) {
        return createDialIntent(phone);
    }

    public static Intent createSmsIntent(String phone) {
        return new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone == null ? "" : phone.trim(), null));
    }

    /** A new mail to the address; null when there is no address. */
    public static Intent createEmailIntent(String address) {
        if (StringUtils.isNullOrEmpty(address) || address.trim().isEmpty()) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address.trim(), null));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address.trim()});
        return intent;
    }

    /**
     * Starts the intent from the activity. When no app takes it, this is logged and false returned.
     */
    public static boolean startActivity(Intent intent, Activity activity) {
        if (intent == null || activity == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            AppLogger.warn("no activity for %s", intent.toString());
            return false;
        }
    }

    public static boolean startIntent(Intent intent, Activity activity) {
        return startActivity(intent, activity);
    }

    public static boolean launch(Intent intent, Activity activity) {
        return startActivity(intent, activity);
    }
}
