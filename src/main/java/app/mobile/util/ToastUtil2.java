package app.mobile.util;

import android.widget.Toast;

/**
 * Messages shown through the application context, for code that has no screen at hand.
 */
public abstract class ToastUtil2 {

    public static void show(String message) {
        ToastUtil.showMessage(SystemServiceUtils.getContext(), message, Toast.LENGTH_LONG);
    }

    public static void showToast(String message) {
        ToastUtil.showMessage(SystemServiceUtils.getContext(), message, Toast.LENGTH_SHORT);
    }
}
