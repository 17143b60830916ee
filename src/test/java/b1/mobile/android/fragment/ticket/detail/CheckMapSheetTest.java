/*
 * Builds a Scheduling with a ServiceCall, a line number and an address, and adds CheckMapFragment
 * for it to a themed AppCompatActivity. It then calls onMapClick directly and reads the
 * BottomSheetBehavior attached to the R.id.info_Layout view. The test passes when the call returns
 * without throwing and the sheet's state is STATE_HIDDEN.
 */
package b1.mobile.android.fragment.ticket.detail;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.service.mobile.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The check-in map's info sheet hides (a map tap, or Navigate before the map-app choice) instead of throwing. */
@RunWith(RobolectricTestRunner.class)
public class CheckMapSheetTest {

    @Test
    public void aMapTapHidesTheInfoSheet() {
        Scheduling scheduling = new Scheduling();
        scheduling.serviceCall = new ServiceCall();
        scheduling.lineNum = 0L;
        scheduling.addressText = "12 Dock Rd, 02110 Boston, US";

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        CheckMapFragment map = CheckMapFragment.newInstance(scheduling);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();

        // Any coordinate will do; only the sheet's state afterwards is checked.
        map.onMapClick(new LatLng(42.36, -71.06));
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view's layout params
        // carry a BottomSheetBehavior.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(map.getView().findViewById(R.id.info_Layout)).getState());
    }
}
