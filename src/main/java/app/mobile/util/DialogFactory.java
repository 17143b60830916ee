/*
 * Builds IOSDialog instances with a title, an optional header line and a message, leaving buttons
 * and display to the caller. The exception is showMessageDialog, which adds an OK button and shows
 * the dialog at once.
 */
package app.mobile.util;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.widget.IOSDialog;
import b1.service.mobile.android.R;

public abstract class DialogFactory {
    /**
     * The title always comes from the MESSAGE string resource; only the message text varies.
     */
    public static IOSDialog createMessageDialog(Context context, String text) {
        IOSDialog iosDialog = new IOSDialog(context);
        iosDialog.setTitleText(ResourceUtils.getStringById(R.string.MESSAGE));
        iosDialog.setMessageText(text);
        return iosDialog;
    }

    public static IOSDialog createDialog(Context context, String title, String text) {
        IOSDialog iosDialog = new IOSDialog(context);
        iosDialog.setTitleText(title);
        iosDialog.setMessageText(text);
        return iosDialog;
    }

    public static IOSDialog createDialogWithSubtitle(Context context, String title, String subTitle, String text) {
        IOSDialog iosDialog = new IOSDialog(context);
        iosDialog.setTitleText(title);
        iosDialog.setHeaderText(subTitle);
        iosDialog.setMessageText(text);
        return iosDialog;
    }

    /**
     * Pressing OK calls PermissionUtils.openAppSettings with this same activity, rather than only
     * closing the dialog.
     */
    public static void showMessageDialog(FragmentActivity activity, String text) {
        createMessageDialog(activity, text)
                .setPositiveButton(ResourceUtils.getStringById(R.string.COMMON_OK), new IOSDialog.OnClickAction() {
                    @Override
                    public void onClick() {
                        PermissionUtils.openAppSettings(activity);
                    }
                })
                .show();
    }
}
