package app.mobile.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short messages on a screen. Callable from any thread: off the main thread the toast is posted
 * to it. A null context (a fragment already detached) shows nothing.
 */
public abstract class ToastUtil {

    public static void show(Context context, int stringId) {
        showToast(context, stringId);
    }

    public static void showToast(Context context, int stringId) {
        if (context != null) {
            showMessage(context, context.getString(stringId));
        }
    }

    public static void showMessage(final Context context, final String message) {
        showMessage(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(final Context context, final String message, final int duration) {
        if (context == null || message == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, duration).show();
                }
            });
        }
    }

    /**
     * Messages shown through the application context, for code that has no screen at hand.
     */
    public static void show(String message) {
        ToastUtil.showMessage(SystemServiceUtils.getContext(), message, Toast.LENGTH_LONG);
    }

    public static void showToast(String message) {
        ToastUtil.showMessage(SystemServiceUtils.getContext(), message, Toast.LENGTH_SHORT);
    }
}
