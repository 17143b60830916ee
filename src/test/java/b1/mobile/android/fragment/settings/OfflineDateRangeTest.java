/*
 * Hosts OfflineDateRangeFragment in a bare AppCompatActivity and reads the first row its list
 * adapter builds to check the notice text. The theme is set on the activity before setup(),
 * because AppCompat widgets need an AppCompat theme when their views are inflated.
 */
package b1.mobile.android.fragment.settings;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import b1.service.mobile.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The custom date range's notice names the span its date rows allow (100 days). */
@RunWith(RobolectricTestRunner.class)
public class OfflineDateRangeTest {

    @Test
    public void noticeNamesTheAllowedSpan() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Must come before setup(), which runs onCreate and inflates the views.
        controller.get().setTheme(R.style.AppTheme);
        OfflineDateRangeFragment range = new OfflineDateRangeFragment(null);
        controller.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, range).commitNow();

        ListView list = range.getListView();
        // Row 0 holds the notice. getView with a null convertView inflates a fresh row, whose
        // R.id.title view carries the text.
        TextView notice = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("Choose a date range within 100 days.", notice.getText().toString());
    }
}
