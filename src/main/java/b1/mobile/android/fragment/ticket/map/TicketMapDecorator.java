/*
 * A list row for one Scheduling in the ticket map's bottom-sheet list. It fills the row's status
 * icon, priority, ticket number, start time and address the same way the map's detail panel does,
 * but without the subject.
 */
package b1.mobile.android.fragment.ticket.map;

import app.service.SchedulingUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

public class TicketMapDecorator extends GenericListItem<Scheduling> {
    /**
     * The one-argument constructor uses this layout and passes clickable as true.
     */
    public final static int LAYOUT = R.layout.ticket_list_map_decorator;

    public TicketMapDecorator(Scheduling data) {
        super(data, LAYOUT, true);
    }

    public TicketMapDecorator(Scheduling data, int layoutId, boolean clickable) {
        super(data, layoutId, clickable);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        Scheduling scheduling = getData();
        TextView ticketNumView = view.findViewById(R.id.ticket_num);
        TextView priorityView = view.findViewById(R.id.priority);
        TextView startTimeView = view.findViewById(R.id.ticket_start_time);
        TextView addressView = view.findViewById(R.id.ticket_address);
        ImageView statusImage = view.findViewById(R.id.doc_status);

        statusImage.setImageResource(SchedulingUtils.isOpen(scheduling) ? R.drawable.ticket_open : R.drawable.ticket_closed);
        SchedulingUtils.setPriorityText(scheduling.serviceCall.priority, priorityView);
        ticketNumView.setText(scheduling.serviceCall.docNum.toString());
        startTimeView.setText(String.format("%s: %s", ResourceUtils.getStringById(R.string.START_TIME), SchedulingUtils.getStartDateTimeDisplay(scheduling)));
        addressView.setText(SchedulingUtils.getAddressDisplay(scheduling));
    }

    /**
     * Returns false for every instance, whatever clickable flag was given to the constructor.
     */
    @Override
    public boolean isInteractive() {
        return false;
    }
}
