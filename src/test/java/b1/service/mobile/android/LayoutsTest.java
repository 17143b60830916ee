/*
 * Inflates each layout resource that exists as a file under src/main/res/layout into an activity
 * themed with AppTheme. Every failure is collected by name with its root cause, so one run reports
 * all broken layouts at once. The file check skips layouts that come from libraries. The test also
 * asserts that more than 90 layouts were inflated.
 */
package b1.service.mobile.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout of the app (the files of src/main/res/layout) inflates in an AppCompat-themed activity. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyAppLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // The theme is set before the inflater is taken, so the theme attributes the layouts use
        // can resolve.
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        // The parent is only passed to inflate without attaching, so each view gets its layout
        // parameters while the parent stays empty between layouts.
        FrameLayout parent = new FrameLayout(activity);
        List<String> failed = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) {
                continue; // a library's own layout
            }
            try {
                View view = inflater.inflate(field.getInt(null), parent, false);
                assertNotNull(field.getName(), view);
                inflated++;
                // a map layout adds its SupportMapFragment to the activity: remove it before the next one
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
                }
            } catch (RuntimeException e) {
                // The innermost cause is kept because the exceptions thrown during inflation wrap
                // the actual error.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + cause);
            }
        }
        assertTrue("layouts that do not inflate: " + failed, failed.isEmpty());
        // The count check catches a run where the file path does not resolve from the working
        // directory and every layout is skipped.
        assertTrue("inflated only " + inflated, inflated > 90);
    }
}
