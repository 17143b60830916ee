/*
 * Inflates ticket_preview_header without a parent, binds a TicketPreviewHeader for a filled
 * Scheduling to it, and reads back the label and value of four rows. The row helper climbs from a
 * value view to its parent and joins the parent's first two TextView children. Each check
 * therefore depends on the label being child 0 and the value being child 1 of the same parent.
 */
package b1.mobile.android.fragment.ticket.information;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.service.mobile.android.R;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Ticket Summary's header says which value is which, as its printout does ("Customer : Harbor Foods Inc"). */
@RunWith(RobolectricTestRunner.class)
public class TicketPreviewHeaderTest {

    @Test
    public void eachValueStandsBesideItsLabel() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.ticket_preview_header, null);
        Scheduling scheduling = new Scheduling();
        scheduling.serviceCall = new ServiceCall();
        scheduling.serviceCall.docNum = 1L;
        scheduling.serviceCall.customerName = "Harbor Foods Inc";
        scheduling.serviceCall.contactName = "Hank Harbor";
        scheduling.technicianName = "Tom Tech";
        // Start and end share one Date object; no date row is checked below.
        scheduling.dtStartDate = scheduling.dtEndDate = new Date();
        new TicketPreviewHeader(scheduling).prepareView(view);

        // Each expected string is child 0's text, a single space, then child 1's text, so the
        // docNum 1 must appear at the end.
        assertEquals("Service Call : 1", row(view, R.id.txtServiceCall));
        assertEquals("Customer : Harbor Foods Inc", row(view, R.id.txtCustomer));
        assertEquals("Contact Person : Hank Harbor", row(view, R.id.txtContactPerson));
        assertEquals("Technician : Tom Tech", row(view, R.id.technicianText));
    }

    /** The texts of the value's row, label first. */
    private static String row(View header, int valueId) {
        // The cast assumes the value's parent is a ViewGroup. If the id is absent, findViewById
        // returns null and getParent throws.
        ViewGroup row = (ViewGroup) header.findViewById(valueId).getParent();
        // Concatenating the two CharSequences with + turns each into its String form.
        return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText();
    }
}
