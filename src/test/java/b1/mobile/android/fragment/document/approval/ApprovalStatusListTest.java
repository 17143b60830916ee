/*
 * Shows ApprovalStatusListFragment in a MainActivity against the logged-on server and waits until
 * its list has rows. It then asks for a new layout and searches all text under the list for a
 * customer name. texts walks the view tree depth first and joins the text of each TextView with
 * '|'.
 */
package b1.mobile.android.fragment.document.approval;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import b1.mobile.android.activity.MainActivity;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Approval Status list, empty when its adapter is set and of more row kinds once read, lays out its drafts. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalStatusListTest {

    @Test
    public void approvalStatusListShowsTheDraft() throws Exception {
        ApprovalStatusListFragment approvals = new ApprovalStatusListFragment(null, "17");
        StandInServer server = LoggedOn.start();
        try {
            Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager()
                    .beginTransaction().add(android.R.id.content, approvals).commitNow();
            ListView list = approvals.getView().findViewById(android.R.id.list);
            // Waits at most 300 × 20 ms ≈ 6 s for the read rows. idle runs the results posted to
            // the main looper, and the sleep gives background threads time.
            for (int i = 0; i < 300 && list.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A new layout pass, run by the idle below, lays out the rows read after the adapter
            // was set.
            list.requestLayout();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            // On failure the message lists every text found, so the missing name can be compared
            // with them.
            assertTrue(texts(list).toString(), texts(list).toString().contains("Maple Clinic"));
        } finally {
            server.stop();
        }
    }

    private static StringBuilder texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        // The loop checks for a ViewGroup on every round, so a leaf view adds only its own text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
