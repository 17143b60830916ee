/*
 * Drives four offline log-ons with a mismatching session value and checks the dialog text after
 * each one. UserSession first saves one value through setUserName, then sets a different one, so
 * every offlineLogon call sees a value that differs from the saved copy. The fragment is shown
 * inside a LogonActivity. The main looper is idled after the fragment is shown and again after
 * each try, so the dialog exists before its message view is read.
 */
package b1.mobile.android.fragment.login.logonFragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.mbo.login.UserSession;

/** A wrong password at an offline log-on tells how many attempts are left, in the right number. */
@RunWith(RobolectricTestRunner.class)
public class OfflineLogonTest {

    @Test
    public void wrongPasswordCountsTheAttemptsLeft() {
        UserSession.setUserCode("tech1");
        UserSession.setUserName("Service#1");
        UserSession.save(); // the credentials an earlier log-on kept
        // Changed after save(), so the current session value no longer equals the saved one.
        UserSession.setUserName("wrong");
        LogonActivity activity = Robolectric.buildActivity(LogonActivity.class).setup().get();
        SBOUserLogonFragment logon = new SBOUserLogonFragment();
        activity.showFragment(logon);
        // Lets work posted while showing the fragment run before the first try.
        shadowOf(Looper.getMainLooper()).idle();

        // The count drops by one per try, from 4 down to 1, and the last message uses the singular
        // "attempt". The array's length also sets how many tries the loop makes.
        String[] expected = {"Invalid password. 4 attempts remaining.", "Invalid password. 3 attempts remaining.",
                "Invalid password. 2 attempts remaining.", "Invalid password. 1 attempt remaining."};
        for (String message : expected) {
            logon.offlineLogon();
            shadowOf(Looper.getMainLooper()).idle();
            // android.R.id.message is the standard message view of an alert dialog. Because
            // getLatestDialog returns the newest dialog, each pass reads the dialog its own try
            // opened.
            assertEquals(message, ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        }
    }
}
