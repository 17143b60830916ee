/*
 * A list row that renders the header of a scheduling line from its service call: number, subject,
 * customer, contact, technician, start and end times, and contract.
 */
package b1.mobile.android.fragment.ticket.information;

import app.service.SchedulingUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

import java.text.DateFormat;

public class TicketPreviewHeader extends GroupListItem<Scheduling> {

    private static final int LAYOUT = R.layout.ticket_preview_header;
    /**
     * Prefixes each value with a colon and a space; for example, "X" becomes ": X".
     */
    private String VALUE_FORMAT = ": %s";

    public TicketPreviewHeader(Scheduling data) {
        super(data, LAYOUT);
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        // The subject view shows the service call number and the remark view shows its subject. A
        // null technician name is shown as an empty value. Dates use a medium date style and a
        // short time style.
        Scheduling schedling = getData();
        ((TextView)view.findViewById(R.id.txtSubject)).setText("" + schedling.serviceCall.docNum);

        ((TextView)view.findViewById(R.id.txtRemark)).setText(schedling.serviceCall.subject);

        ((TextView)view.findViewById(R.id.txtCustomer)).setText(String.format(VALUE_FORMAT, SchedulingUtils.getCustomerDisplay(schedling)));

        ((TextView)view.findViewById(R.id.txtContactPerson)).setText(String.format(VALUE_FORMAT, schedling.serviceCall.contactName));

        ((TextView)view.findViewById(R.id.txtServiceCall)).setText(String.format(VALUE_FORMAT, schedling.serviceCall.docNum.toString()));

        ((TextView)view.findViewById(R.id.technicianText)).setText(String.format(VALUE_FORMAT, (schedling.technicianName != null ? schedling.technicianName : "")));

        ((TextView)view.findViewById(R.id.txtStartTime)).setText(String.format(String.format(VALUE_FORMAT, DateUtils.formatDateTimeStyle(schedling.dtStartDate,DateFormat.MEDIUM,DateFormat.SHORT))));

        ((TextView)view.findViewById(R.id.txtEndTime)).setText(String.format(String.format(VALUE_FORMAT, DateUtils.formatDateTimeStyle(schedling.dtEndDate,DateFormat.MEDIUM,DateFormat.SHORT))));

        // The contract text is set only when contractID is non-empty; otherwise the view keeps the
        // text it already has.
        if (!StringUtils.isNullOrEmpty(schedling.serviceCall.contractID)) {
            ((TextView) view.findViewById(R.id.serviceContractText)).setText(String.format(VALUE_FORMAT, SchedulingUtils.getContractDisplay(schedling)));
        }
    }
}
