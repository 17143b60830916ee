/*
 * Shows a question through DialogUtils.showMessageWithAction and a message through
 * DialogUtils.showMessage on a MainActivity, then reads the newest dialog from ShadowDialog. The
 * main looper is run after each show or click so that the dialog is built and the click is handled
 * before any assertion. The server from LoggedOn.start runs for the whole test and is stopped in
 * finally.
 */
package app.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import b1.mobile.android.activity.MainActivity;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A question (Log Off, upload, check-out ...) has OK and Cancel; Cancel calls nothing. A message has OK only. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    @Test
    public void questionHasCancelMessageHasNot() throws Exception {
        StandInServer server = LoggedOn.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // A one-element array, because a lambda can only capture effectively final locals but
            // can still change an array's element.
            boolean[] called = {false};
            DialogUtils.showMessageWithAction(activity, "Do you want to log off?", (d, w) -> called[0] = true);
            shadowOf(Looper.getMainLooper()).idle();
            // The newest dialog shown, cast to the androidx AlertDialog that DialogUtils builds.
            AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Cancel", question.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            assertEquals(View.VISIBLE, question.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
            question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Both must be false: the listener did not run and the dialog was dismissed.
            assertFalse(called[0] || question.isShowing());

            DialogUtils.showMessage(activity, "Done");
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
            // The message still has a negative button, since getButton is read without a null
            // check, but that button is hidden.
            assertEquals(View.GONE, message.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop();
        }
    }
}
