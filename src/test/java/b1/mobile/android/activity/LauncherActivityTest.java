/*
 * Starts the app the way the home screen does: it asks the package manager for the activity behind
 * the MAIN/LAUNCHER intent and builds that class. The server settings are then filled with the
 * address and port of a StandInServer started on port 0. After Next is pressed, the test polls
 * until the log-on button appears and checks that each expected field exists and is shown.
 */
package b1.mobile.android.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import b1.service.mobile.android.R;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /**
     * The manifest's launcher opens on the server settings; with a server there, the log-on
     * fields follow: company, user, password and the log-on button.
     */
    @Test
    public void launcherShowsTheLogonFields() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first activity that matches the launcher intent.
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                main.setClassName(app, name)).setup().get();
        // Runs two seconds of main-looper time so that delayed posts from the start have run
        // before the fields are looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        EditText server = shown(activity, R.id.serverEditText);
        EditText port = shown(activity, R.id.portEditText);
        // Port 0 lets the system pick a free port, which port() then reports.
        StandInServer standIn = StandInServer.start(0);
        try {
            server.setText("http://127.0.0.1");
            port.setText(String.valueOf(standIn.port()));
            shown(activity, R.id.nextButton).performClick();
            // Waits at most 200 × 50 ms = 10 s. The sleep gives the server's threads time to
            // answer, and idle runs the results posted to the main looper.
            for (int i = 0; i < 200 && activity.findViewById(R.id.logonButton) == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            shown(activity, R.id.chooseDBEditText);
            shown(activity, R.id.userNameEditText);
            shown(activity, R.id.pwdEditText);
            shown(activity, R.id.logonButton);
        } finally {
            standIn.stop();
        }
    }

    /**
     * Fails with the view's resource entry name as the message; isShown is true only when the view
     * and all its ancestors are visible.
     */
    private static <T extends View> T shown(Activity activity, int id) {
        T view = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        assertTrue(activity.getResources().getResourceEntryName(id), view.isShown());
        return view;
    }
}
