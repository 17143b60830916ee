/*
 * Fingerprint variant of the login dialog. It has no password field: it waits for a
 * FingerprintManager authentication, and on success calls the inherited logon with the password
 * from SecureKeyStore, so the parent's online and offline paths are reused. Authentication starts
 * in onCreate and again in onStart if it is not running, and onStop stops it through the
 * CancellationSignal. isStartAuthenticate records whether a request is active. An error while a
 * request is active, or an unrecognised finger, cancels the logon and dismisses the dialog. The
 * layout has no standard buttons, so initButton does nothing and a cancel text view is used
 * instead.
 */
package b1.mobile.android.fragment.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b1.mobile.android.MobileApp;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.NetworkUtil;
import app.mobile.util.SecureKeyStore;

import dataaccess.DataAccessListener;

import b1.service.mobile.android.R;

/**
 * Login fragment for touch ID
 *
 */
public class LoginTouchIDDialogFragment extends LoginDialogFragment {
    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;
    /**
     * The flag is true from a successful authenticate call in start() until onStop cancels the
     * signal.
     */
    private Boolean isStartAuthenticate = false;
    private TextView cancelText;
    private FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // Errors that arrive while no request is active are ignored. This covers the
            // cancellation that onStop itself causes, since onStop clears the flag before
            // cancelling.
            if (!isStartAuthenticate) {
                return;
            }
            cancel();
            LoginTouchIDDialogFragment.this.dismiss();
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            // Help hints from the sensor are shown as a toast with a fixed prefix.
            Toast.makeText(getContext(), "onAuthenticationHelp:" + helpString,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            // Once logon starts, the cancel text is disabled and loses its listener, so the
            // request cannot be cancelled mid-flight.
            logon(SecureKeyStore.getInstance().getPassword());
            cancelText.setClickable(false);
            cancelText.setOnClickListener(null);
        }

        @Override
        public void onAuthenticationFailed() {
            // One unrecognised finger ends the attempt: the logon is cancelled and the dialog
            // dismissed instead of waiting for a retry.
            cancel();
            LoginTouchIDDialogFragment.this.dismiss();
        }
    };

    private void initTouchMode() {
        Context context = getContext();
        mFingerprintManager = NetworkUtil.getFingerprintManager(context);
        // Without a FingerprintManager the dialog dismisses itself, and start() then returns early
        // because the manager is null.
        if (mFingerprintManager == null) {
            dismiss();
        }
    }

    /**
     * Hook the cancel action
     */
    private void cancel() {
        // The logon state is reset before the parent's onCancel runs, which is called with a null
        // dialog and asks a BaseActivity host for a new logon.
        MobileApp.getApplication().resetLogonState();
        this.onCancel(null);
    }

    /**
     * This static method hides the parent's newInstance. It builds the fingerprint subclass while
     * keeping the same argument and listener setup.
     */
    public static LoginDialogFragment newInstance(String title, DataAccessListener dialogListener) {
        LoginDialogFragment dialog = new LoginTouchIDDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        dialog.dialogListener = dialogListener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTouchMode();
        // Authentication starts here, before the dialog exists. onStart restarts it only if this
        // attempt did not begin.
        start();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        // Inflate the layout for the dialog
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View ll = inflater.inflate(R.layout.touch_id_dialog_login, null);
        loading = (ImageView) ll.findViewById(R.id.loading);
        textUserName = ((TextView) ll.findViewById(R.id.userName));
        textUserName.setText(UserSession.getUserCode());
        cancelText = (TextView) ll.findViewById(R.id.touch_id_cancel_tv);
        // Tapping the cancel text does what the Cancel button does in the parent: it resets logon,
        // notifies the activity, and dismisses.
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                LoginTouchIDDialogFragment.this.dismiss();
            }
        });
        // Build alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(ll);
        Dialog dialog = alertDialogBuilder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // This restarts authentication after onStop cancelled it, for example when the screen
        // comes back to the foreground.
        if (!isStartAuthenticate) {
            start();
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The dialog is sized to 70% of the screen width at its content height. For example,
            // 1080 px gives 756 px.
            int width = (int) (metrics.widthPixels * 0.70);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    protected void initButton() {
        // do nothing on touch ID
    }

    @Override
    public void onStop() {
        super.onStop();
        // The flag is cleared before the signal is cancelled, so the resulting error callback
        // returns early instead of dismissing the dialog.
        if (mCancellationSignal != null && isStartAuthenticate) {
            isStartAuthenticate = false;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
    }

    /**
     * Start touch ID to authenticate
     */
    public void start() {
        if (mFingerprintManager == null) {
            return;
        }
        // A request is made only when sensor hardware is present and fingerprints are enrolled. It
        // passes no crypto object, flags 0, and a null handler, so callbacks come on the main
        // looper.
        if (mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints()) {
            mCancellationSignal = new CancellationSignal();
            mFingerprintManager.authenticate(null, mCancellationSignal, 0, callback, null);
            isStartAuthenticate = true;
        }
    }
}
