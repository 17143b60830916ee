/*
 * Opens ServiceOrderDraftDetailFragment for document key 1 in a MainActivity against the logged-on
 * server, and waits until its list has rows. It then switches to tab "C" and reads the item code
 * shown in the list. Finally it switches back to "H" and checks that tab is current, so the switch
 * back completes.
 */
package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import b1.mobile.android.activity.MainActivity;
import b1.service.mobile.android.R;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A draft's Contents tab, whose rows are of more kinds than its Header's, shows the draft's line. */
@RunWith(RobolectricTestRunner.class)
public class DraftContentsTabTest {

    @Test
    public void contentsTabOfADraftShowsItsLine() throws Exception {
        ServiceOrderDraftDetailFragment draft = new ServiceOrderDraftDetailFragment();
        // The arguments are set before the fragment is added to the manager.
        draft.setArguments(new Bundle());
        draft.getArguments().putLong("DOCUMENT_KEY", 1);
        StandInServer server = LoggedOn.start();
        try {
            Robolectric.buildActivity(MainActivity.class).setup().get().getSupportFragmentManager()
                    .beginTransaction().add(android.R.id.content, draft).commitNow();
            ListView list = draft.getView().findViewById(android.R.id.list);
            // Waits at most 300 × 20 ms ≈ 6 s. idle runs the results posted to the main looper,
            // and the sleep gives background threads time.
            for (int i = 0; i < 300 && list.getCount() == 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            draft.tabManager.setCurrentTabByTag("C");
            // 100 ms of looper time lets the tab change and the new rows' layout run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

            // findViewById on the list returns the first itemCode among the shown rows.
            assertEquals("A2000", ((TextView) list.findViewById(R.id.itemCode)).getText().toString());
            // the Contents rows go back to the list's recycler
            draft.tabManager.setCurrentTabByTag("H");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("H", draft.tabManager.getCurrentTabTag());
        } finally {
            server.stop();
        }
    }
}
