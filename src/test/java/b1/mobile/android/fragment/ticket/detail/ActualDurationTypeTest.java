/*
 * Opens TicketActualDurationEditFragment on a Scheduling set to minutes. For each of three units
 * it finds that unit's row in the list adapter, clicks it through onListItemClick, and then checks
 * two things: the Scheduling's actualDurationType and the shading of the unit rows. The Scheduling
 * is read back through edit.scheduling after each click. The last unit is the starting one, so
 * that pass clicks a row for the unit that was originally set.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A tap on a unit of Actual Duration chooses that unit (Hours gave minutes, Days hours), and the row shows the check. */
@RunWith(RobolectricTestRunner.class)
public class ActualDurationTypeTest {

    @Test
    public void theTappedUnitIsChosenAndMarked() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        Scheduling scheduling = new Scheduling();
        // A zero duration in minutes is the starting state, so the first click (Hours) has to
        // change the unit.
        scheduling.actualDuration = "0";
        scheduling.actualDurationType = "du_Minuts";
        TicketActualDurationEditFragment edit = TicketActualDurationEditFragment.newInstance(scheduling);
        controller.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, edit).commitNow();

        // Hours first, then Days, then back to du_Minuts; each string must match a row's data type
        // exactly, spelling included.
        for (String type : new String[]{"du_Hours", "du_Days", "du_Minuts"}) {
            ListView list = edit.getListView();
            ListAdapter adapter = list.getAdapter();
            // Scans every adapter position because unit rows may sit among rows of other types.
            // Only the ActualDurationTypeListItem whose type equals the target is clicked, with a
            // null view and its position used as the id.
            for (int position = 0; position < adapter.getCount(); position++) {
                Object row = adapter.getItem(position);
                if (row instanceof ActualDurationTypeListItem
                        && type.equals(((ActualDurationTypeListItem<?>) row).getData().type)) {
                    edit.onListItemClick(list, null, position, position);
                }
            }
            assertEquals(type, edit.scheduling.actualDurationType);
            // Collects the distinct background colours of the unit rows. With three unit rows and
            // one marked, the set is {marked, plain}, giving 2. If no row were marked the size
            // would be 1; if all three differed it would be 3.
            Set<Integer> shades = new HashSet<>();
            for (int position = 0; position < adapter.getCount(); position++) {
                if (adapter.getItem(position) instanceof ActualDurationTypeListItem) {
                    // getCurrent picks the drawable for the row's present state. The cast assumes
                    // it is a GradientDrawable whose colour list has a default colour.
                    Drawable shown = adapter.getView(position, null, list).getBackground().getCurrent();
                    shades.add(((GradientDrawable) shown).getColor().getDefaultColor());
                }
            }
            assertEquals("the chosen unit is marked", 2, shades.size());
        }
    }
}
