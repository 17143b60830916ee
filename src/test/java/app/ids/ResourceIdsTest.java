package app.ids;

import static org.junit.Assert.assertSame;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewTreeLifecycleOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /** The id the code holds as a number is the one the resources give the lifecycle library. */
    @Test
    public void lifecycleOwnerTagIsReadUnderTheHeldId() {
        View view = new View(RuntimeEnvironment.getApplication());
        LifecycleOwner owner = () -> null;
        ViewTreeLifecycleOwner.set(view, owner);
        assertSame(owner, view.getTag(ResourceIds.view_tree_lifecycle_owner));
    }
}
