package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import b1.service.mobile.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9 (18.3): the item cart's Choose Item bar. */
@RunWith(RobolectricTestRunner.class)
public class ItemCartTest {

    @Test
    public void cartLayoutHasTheChooseItemBar() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.add_edit_view, null);
        assertNotNull(view.findViewById(R.id.bottomConatiner));
        assertNotNull(view.findViewById(R.id.bottomTextView));
    }
}
