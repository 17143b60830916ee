/*
 * Draws the header row of a ticket detail screen from a Scheduling. It shows the subject,
 * customer, contact, document number, priority, and start and end times. Label lines are built as
 * "label: value" pairs, and the dates use medium date and short time styles. The time edit area is
 * visible only while the scheduling is open, and it gets a tagged click handler when one has been
 * set.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import app.service.SchedulingUtils;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

public class TicketDetailHeader extends GroupListItem<Scheduling>
{

    private static final int LAYOUT = R.layout.ticket_detail_header;
    private View.OnClickListener onClickListener;

    TicketDetailHeader(Scheduling scheduling)
    {
        super(scheduling, LAYOUT);
    }

    /**
     * Example: a label resource "Start Date" with value "Jan 5, 2024 9:00 AM" gives "Start Date:
     * Jan 5, 2024 9:00 AM"; a null value is printed as "null".
     */
    private String getDescription(int resID, String description)
    {
        String format = ResourceUtils.getStringById(resID);
        return String.format("%s: %s", format, description);
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        this.onClickListener = onClickListener;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);

        Scheduling myScheduling = getData();

        TextView t = (TextView) view.findViewById(R.id.txtSubject);
        t.setText(getData().serviceCall.subject);

        t = (TextView) view.findViewById(R.id.txtCustomerTitle);
        t.setText(this.getDescription(R.string.CUSTOMER,
                SchedulingUtils.getCustomerDisplay(myScheduling)));

        t = (TextView) view.findViewById(R.id.txtContactPersonTitle);
        t.setText(this.getDescription(R.string.CONTACT_PERSON, myScheduling.serviceCall.contactName));

        t = (TextView) view.findViewById(R.id.txtServiceCall);
        // Throws if docNum is null, because toString is called on it.
        t.setText(getData().serviceCall.docNum.toString());

        TextView textPriority = (TextView) view.findViewById(R.id.txtPriority);
        SchedulingUtils.setPriorityText(getData().serviceCall.priority, textPriority);

        t = (TextView) view.findViewById(R.id.txtStartTimeTitle);
        String fmt = DateUtils.formatDateTimeStyle(getData().dtStartDate,
                SimpleDateFormat.MEDIUM, SimpleDateFormat.SHORT);

        t.setText(this.getDescription(R.string.START_DATE, fmt));
        t = (TextView) view.findViewById(R.id.txtEndTimeTitle);

        fmt = DateUtils.formatDateTimeStyle(getData().dtEndDate, SimpleDateFormat.MEDIUM,
                SimpleDateFormat.SHORT);
        t.setText(this.getDescription(R.string.END_DATE, fmt));

        LinearLayout editLayout = (LinearLayout) view.findViewById(R.id.ticket_time_edit);
        // A closed or otherwise not-open scheduling hides the edit area, so its dates cannot be
        // changed from here.
        if (SchedulingUtils.isOpen(getData()))
        {
            editLayout.setVisibility(View.VISIBLE);
            if (null != onClickListener)
            {
                editLayout.setOnClickListener(onClickListener);
                // The tag tells a shared listener that the date range row was tapped.
                editLayout.setTag(ResourceUtils.getStringById(R.string.DATE_RANGE));
            }
        }
        else
        {
            editLayout.setVisibility(View.GONE);
        }

    }
}
