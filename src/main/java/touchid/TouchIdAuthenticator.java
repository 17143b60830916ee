package touchid;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.Toast;

import app.mobile.util.AppLogger;
import app.mobile.util.NetworkUtil;
import b1.mobile.android.IDataChangeListener;

/**
 * Checks the user's finger on the device's fingerprint service. The listener hears
 * onDataChanged(Boolean.TRUE, the authenticator) when an enrolled finger matched, and
 * Boolean.FALSE when the check failed, ended or cannot run (no sensor, no finger enrolled). The
 * log-on values it unlocks stay in SecureKeyStore.
 */
public class TouchIdAuthenticator extends FingerprintManager.AuthenticationCallback {

    private final Context context;
    private final IDataChangeListener listener;
    private final CancellationSignal cancellationSignal = new CancellationSignal();
    private boolean done = false;

    private TouchIdAuthenticator(Context context, IDataChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Starts a check of the finger; the listener hears its outcome once. */
    public static TouchIdAuthenticator authenticate(Context context, IDataChangeListener listener) {
        TouchIdAuthenticator authenticator = new TouchIdAuthenticator(context, listener);
        FingerprintManager manager = NetworkUtil.getFingerprintManager(context);
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            AppLogger.info("no fingerprint sensor or no finger enrolled");
            authenticator.finish(false);
        } else {
            manager.authenticate(null, authenticator.cancellationSignal, 0, authenticator, null);
        }
        return authenticator;
    }

    /** Stops a check that has not ended; the listener hears nothing more. */
    public void cancel() {
        done = true;
        cancellationSignal.cancel();
    }

    private void finish(boolean matched) {
        if (done) {
            return;
        }
        done = true;
        if (listener != null) {
            listener.onDataChanged(Boolean.valueOf(matched), this);
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        finish(true);
    }

    @Override
    public void onAuthenticationFailed() {
        // a finger that did not match: the check ends without log-on
        cancellationSignal.cancel();
        finish(false);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        if (!done && errString != null && context != null) {
            Toast.makeText(context, errString, Toast.LENGTH_SHORT).show();
        }
        finish(false);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        if (helpString != null && context != null) {
            Toast.makeText(context, helpString, Toast.LENGTH_SHORT).show();
        }
    }
}
