/*
 * Builds a phone row with ButtonUtils.createPhoneButton and binds it to its own layout view. It
 * then clicks the phone image and the SMS image and reads each started Intent from the shadow
 * activity. getNextStartedActivity removes the intent it returns, so the second read gets the SMS
 * intent rather than the dial one again.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.mobile.util.ButtonUtils;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.service.mobile.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A phone row of the customer detail dials its number (Call) and writes it an SMS (SMS). */
@RunWith(RobolectricTestRunner.class)
public class CustomerPhoneTest {

    @Test
    public void callAndSmsStartTheirIntents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TitleValueListItem row = ButtonUtils.createPhoneButton("Mobile Phone", "555-0101", activity);
        View view = row.getLayoutView();
        // Binds the item to the view before any click is made on it.
        row.prepareView(view);

        view.findViewById(R.id.phoneimg).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // The number goes into the URI as given, so "555-0101" becomes "tel:555-0101".
        assertEquals("tel:555-0101", call.getData().toString());
        view.findViewById(R.id.smsimg).performClick();
        // The SMS intent carries the same number under the smsto: scheme.
        assertEquals("smsto:555-0101", shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
