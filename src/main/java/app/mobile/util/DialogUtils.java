/*
 * Shows alert dialog fragments on a BaseActivity by wrapping AlertDialogFragment.newInstance with
 * fixed titles, string-resource lookups and cancel rules. Each show helper ignores a null activity
 * instead of throwing, and the actual display is delegated to the activity's showDialogFragment.
 * The non-cancelable variants pair the shared empty listener with no negative button. The
 * cancelable variants pass the caller's listener and request a negative button. The resource-id
 * variants resolve their text through ResourceUtils and then forward to the string variants.
 */
package app.mobile.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.service.mobile.android.R;

public abstract class DialogUtils {

    /**
     * Shared no-op listener, for dialogs whose positive button needs no action of its own.
     */
    public static OnClickListener emptyClickListener = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, int id) {
        }
    };

    /**
     * One flag drives both the negative button and cancellation by back press or outside touch, so
     * a dialog without a negative button also cannot be cancelled that way. Returns null when no
     * activity is given; otherwise returns the fragment it has already handed to the activity.
     */
    public static DialogFragment showAlertDialog(final BaseActivity baseActivity, String title, String message, OnClickListener positiveListener,
                                                 boolean displayNegativeButton) {
        if (baseActivity != null) {
            DialogFragment dialogFragment = AlertDialogFragment.newInstance(title, message, positiveListener, displayNegativeButton);

            dialogFragment.setCancelable(displayNegativeButton);

            baseActivity.showDialogFragment(dialogFragment);

            return dialogFragment;
        } else {
            return null;
        }
    }

    public static void showMessageRes(BaseActivity baseActivity, int message) {
        DialogUtils.showMessage(baseActivity, ResourceUtils.getStringById(message));
    }

    public static void showMessageResWithAction(BaseActivity baseActivity, int message, OnClickListener positiveListener) {
        DialogUtils.showMessageWithAction(
                baseActivity,
                ResourceUtils.getStringById(message),
                positiveListener);
    }

    /**
     * Not cancelable: the user has to press the positive button, which runs only the empty
     * listener.
     */
    public static void showMessage(BaseActivity baseActivity, String message) {
        DialogUtils.showNonCancelableDialog(
                baseActivity,
                ResourceUtils.getStringById(R.string.MESSAGE),
                message
        );
    }

    /**
     * Cancelable, with the caller's listener on the positive button and a negative button
     * requested.
     */
    public static void showMessageWithAction(final BaseActivity baseActivity, String message, OnClickListener positiveListener) {
        DialogUtils.showCancelableDialog(
                baseActivity,
                ResourceUtils.getStringById(R.string.MESSAGE),
                message,
                positiveListener
        );
    }

    public static void showNonCancelableDialog(final BaseActivity baseActivity, String title, String message) {
        if (baseActivity != null) {
            DialogFragment dialogFragment = AlertDialogFragment.newInstance(title, message, DialogUtils.emptyClickListener, false);
            dialogFragment.setCancelable(false);
            baseActivity.showDialogFragment(dialogFragment);
        }
    }

    public static void showCancelableDialog(final BaseActivity baseActivity, String title, String message, OnClickListener positiveListener) {
        if (baseActivity != null) {
            DialogFragment dialogFragment = AlertDialogFragment.newInstance(title, message, positiveListener, true);
            dialogFragment.setCancelable(true);
            baseActivity.showDialogFragment(dialogFragment);
        }
    }

    /**
     * Both the title and the message come from string resources, so the text follows the app's
     * localisation.
     */
    public static void showOfflineError(BaseActivity baseActivity) {
        DialogUtils.showNonCancelableDialog(
                baseActivity,
                ResourceUtils.getStringById(R.string.ERROR_CONNECTION_FAILED),
                ResourceUtils.getStringById(R.string.NETWORK_OFFLINE)
        );
    }

    public static void showNetworkError(BaseActivity baseActivity) {
        DialogUtils.showNonCancelableDialog(
                baseActivity,
                ResourceUtils.getStringById(R.string.NETWORK_ERROR),
                ResourceUtils.getStringById(R.string.NETWORK_UNAVAILABLE)
        );

    }

    /**
     * Shows a fragment the caller has already built; a null activity means nothing happens.
     */
    public static void showFragment(BaseActivity baseActivity, DialogFragment fragment) {
        if (baseActivity != null) {
            baseActivity.showDialogFragment(fragment);
        }
    }

    /**
     * The positive button opens the app settings through PermissionUtils. A negative button is
     * requested, but cancelling by back press or outside touch is turned off.
     */
    public static void showWarning(final FragmentActivity activity, String message) {
        if (activity != null) {
            DialogFragment dialogFragment = AlertDialogFragment.newInstance(
                    ResourceUtils.getStringById(R.string.WARNING),
                    message,
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            PermissionUtils.openAppSettings(activity);
                        }
                    }, true);
            // The cast below requires the activity to be a BaseMainActivity; any other
            // FragmentActivity throws ClassCastException.
            dialogFragment.setCancelable(false);
            ((BaseMainActivity) activity).showDialogFragment(dialogFragment);
        }
    }
}
