/*
 * Fills one service history row from a ServiceHistory. The title is the localized service call
 * label followed by the document number. The row also shows the priority as SchedulingUtils
 * displays it, the subject and the creation date. Null fields show as empty text rather than
 * "null".
 */
package b1.mobile.android.fragment.ticket.history;

import android.view.View;
import android.widget.TextView;

import app.service.SchedulingUtils;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.mbo.service.ServiceHistory;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

/**
 * A row of the service history list: the earlier call's number, priority, subject and creation
 * date. A tap opens its detail (see ServiceHistoryListFragment.onListItemClick).
 */
public class ServiceHistoryListItemDecorator extends InteractiveListItem<ServiceHistory>
{
	static final int LAYOUT = R.layout.view_service_history_list_item;

	public ServiceHistoryListItemDecorator(ServiceHistory serviceHistory)
	{
		super(serviceHistory, LAYOUT);
	}

	@Override
	public void prepareView(View view)
	{
		super.prepareView(view);
		// With a null docNum the title is still the label plus a trailing space. With a null
		// priority the text is empty and getPriorityDisplay is never called.
		ServiceHistory history = getData();

		((TextView) view.findViewById(R.id.historyTitle)).setText(
				String.format("%s %s", ResourceUtils.getStringById(R.string.SERVICE_CALL), history.docNum == null ? "" : history.docNum));
		((TextView) view.findViewById(R.id.historyPriority)).setText(
				history.priority == null ? "" : SchedulingUtils.getPriorityDisplay(history.priority));
		((TextView) view.findViewById(R.id.historySubject)).setText(SchedulingUtils.nullToEmpty(history.subject));
		((TextView) view.findViewById(R.id.historyDate)).setText(SchedulingUtils.nullToEmpty(history.createDate));
	}
}
