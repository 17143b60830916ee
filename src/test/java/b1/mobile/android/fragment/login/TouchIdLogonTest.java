/*
 * Logs on with a fingerprint through the log-on screen. After saving the session and switching
 * touch mode on, the test forgets the user, reports a connected Wi-Fi network and a fingerprint
 * reader with one enrolled finger, and opens LogonActivity with SBOUserLogonFragment. It taps
 * touch_mode and lets the shadow report a match. It then polls for the next started activity,
 * which must be MainActivity.
 */
package b1.mobile.android.fragment.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.login.logonFragment.SBOUserLogonFragment;
import b1.mobile.mbo.login.TouchMode;
import b1.mobile.mbo.login.UserSession;
import b1.service.mobile.android.R;
import standin.server.LoggedOn;
import standin.server.StandInServer;

/** With Touch ID switched on after a log-on, the log-on screen logs on with an enrolled finger. */
@RunWith(RobolectricTestRunner.class)
public class TouchIdLogonTest {

    @Test
    public void enrolledFingerLogsOnWithTheKeptPassword() throws Exception {
        StandInServer server = LoggedOn.start();
        try {
            UserSession.save(); // as a log-on does: the credentials go to SecureKeyStore
            new TouchMode().setTouchable("true"); // the settings' switch after a matched finger
            UserSession.setUserName(null); // log off forgets the password
            Context app = RuntimeEnvironment.getApplication();
            // Sets an active, connected Wi-Fi network for the log-on to find.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            // The shadow of the fingerprint service reports hardware present and one enrolled
            // fingerprint.
            ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
            finger.setIsHardwareDetected(true);
            finger.setDefaultFingerprints(1);

            LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
            activity.showFragment(new SBOUserLogonFragment()); // shows the fingerprint screen over it
            // 500 ms of looper time lets the fingerprint screen come up before touch_mode is
            // tapped.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            activity.findViewById(R.id.touch_mode).performClick();
            // Reports a match to the authentication that the click started, so it must come after
            // the click.
            finger.authenticationSucceeds();

            Intent next = null;
            // Waits at most 300 × 20 ms ≈ 6 s. getNextStartedActivity takes the started intent off
            // the queue, so polling stops on the first one.
            for (int i = 0; i < 300 && next == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            // Stops the server whatever the outcome.
            server.stop();
        }
    }
}
