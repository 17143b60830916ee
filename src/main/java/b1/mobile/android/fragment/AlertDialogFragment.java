package b1.mobile.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import b1.service.mobile.android.R;

/**
 * The app's alert: a title, a message and up to two buttons, each with its listener. The
 * parameters are kept by the instance (listeners cannot go into arguments); a dialog recreated
 * without them closes itself.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * What the alert shows. A button whose text resource is 0 is left out, except that an alert
     * with no button at all gets an OK button and a negative listener without a text gets Cancel.
     */
    public static class AlertParams {
        public String title;
        public String message;
        public int positiveButton = R.string.COMMON_OK;
        public int negativeButton = 0;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        public boolean cancelable = true;
    }

    public static class AlertDialogBuilder extends AlertParams {
    }

    private AlertParams params;

    public static AlertDialogFragment newInstance(AlertParams params) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.params = params;
        fragment.setCancelable(params.cancelable);
        return fragment;
    }

    public static AlertDialogFragment create(AlertDialogBuilder builder) {
        return newInstance(builder);
    }

    /**
     * A message with an OK button that calls the listener.
     */
    public static AlertDialogFragment newInstance(String title, String message, DialogInterface.OnClickListener listener) {
        return newInstance(title, message, listener, false);
    }

    /**
     * OK calls the listener; displayNegativeButton adds Cancel (callers set cancelable themselves).
     */
    public static AlertDialogFragment newInstance(String title, String message, DialogInterface.OnClickListener listener,
                                                  boolean displayNegativeButton) {
        AlertParams p = new AlertParams();
        p.title = title;
        p.message = message;
        p.positiveListener = listener;
        if (displayNegativeButton) {
            p.negativeButton = R.string.COMMON_CANCEL;
        }
        return newInstance(p);
    }

    public static AlertDialogFragment newMessageInstance(String title, String message, DialogInterface.OnClickListener listener) {
        return newInstance(title, message, listener, false);
    }

    /**
     * A message with an OK button that calls the listener; cancelable tells whether Back or a tap
     * outside closes it.
     */
    public static AlertDialogFragment newMessageInstance(String title, String message, DialogInterface.OnClickListener listener,
                                                         boolean cancelable) {
        AlertDialogFragment fragment = newInstance(title, message, listener, false);
        fragment.params.cancelable = cancelable;
        fragment.setCancelable(cancelable);
        return fragment;
    }

    /**
     * A question with OK (calls the listener) and Cancel.
     */
    public static AlertDialogFragment newConfirmDialog(String title, String message, DialogInterface.OnClickListener listener,
                                                       boolean cancelable) {
        AlertParams p = new AlertParams();
        p.title = title;
        p.message = message;
        p.positiveListener = listener;
        p.negativeButton = R.string.COMMON_CANCEL;
        p.cancelable = cancelable;
        return newInstance(p);
    }

    public AlertParams getParams() {
        return params;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        if (params == null) {
            // Recreated by the system without its parameters: nothing to show.
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return builder.create();
        }
        if (params.title != null) {
            builder.setTitle(params.title);
        }
        if (params.message != null) {
            builder.setMessage(params.message);
        }
        int positive = params.positiveButton;
        if (positive == 0 && params.negativeButton == 0) {
            positive = R.string.COMMON_OK;
        }
        if (positive != 0) {
            builder.setPositiveButton(positive, params.positiveListener);
        }
        if (params.negativeButton != 0 || params.negativeListener != null) {
            builder.setNegativeButton(params.negativeButton != 0 ? params.negativeButton : R.string.COMMON_CANCEL, params.negativeListener);
        }
        builder.setCancelable(params.cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(params.cancelable);
        return dialog;
    }
}
