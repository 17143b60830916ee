/*
 * Binds one scheduling line to a related-tickets list row, filling the start time, remark and
 * ticket number text views of view_related_tickets_list_item.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DateUtils;
import app.mobile.util.FormatUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

public class RelatedTicketsListItemDecorator extends GroupListItem<Scheduling> {
    private static final int LAYOUT = R.layout.view_related_tickets_list_item;

    public RelatedTicketsListItemDecorator(Scheduling scheduling) {
        super(scheduling, LAYOUT);
    }

    //region Getter
    private String getLineNumberDisplay(Scheduling scheduling) {
        String label =   FormatUtils.getStringById(R.string.TICKET_NO);
        String val = label +  ": ";

        if (!StringUtils.isNullOrEmpty(scheduling.lineNum.toString())) {
            val += scheduling.lineNum.toString();
        }
        return val;
    }

    private String getRemarkDisplay(Scheduling scheduling) {
        // A null remark becomes "".
        String remarkDisplay = scheduling.remark;
        if (remarkDisplay != null) {
            return remarkDisplay;
        }
        return "";
    }

    private String getStartDateTimeDisplay(Scheduling scheduling) {
        // Without a start date the row shows a single space rather than an empty string.
        String val = " ";
        if (scheduling.dtStartDate != null) {
            // Same style arguments as RelatedTicketsDetailFragment uses for its date display.
            val = DateUtils.formatDateTimeStyle(scheduling.dtStartDate,2,3);
        }
        return val;
    }

    //endregion

    //region GroupListItem Methods
    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        TextView startTimeTextView = (TextView) view.findViewById(R.id.startTimeTextView);
        TextView remarkTextView = (TextView) view.findViewById(R.id.remarkTextView);
        TextView lineNumTextView = (TextView) view.findViewById(R.id.lineNumberTextView);

        final Scheduling scheduling = getData();
        String startDateTimeDisplay = getStartDateTimeDisplay(scheduling);
        startTimeTextView.setText(startDateTimeDisplay);

        String remarkDisplay = getRemarkDisplay(scheduling);
        // An empty or null remark skips setText, so the view keeps the text it already had; it is
        // made visible in every case.
        if (!StringUtils.isNullOrEmpty(remarkDisplay))
            remarkTextView.setText(remarkDisplay);
        remarkTextView.setVisibility(View.VISIBLE);

        String equipmentDisplay = getLineNumberDisplay(scheduling);
        lineNumTextView.setText(equipmentDisplay);

        setViewBackgroundLevel(view,1);
    }
    //endregion
}
