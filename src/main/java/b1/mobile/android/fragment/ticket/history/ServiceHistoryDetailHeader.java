package b1.mobile.android.fragment.ticket.history;

import app.service.SchedulingUtils;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.ServiceHistory;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

/**
 * @Title: ServiceHistoryDetailHeader.java
 * @Description: List item to decorate the header in a service history detail
 */
public class ServiceHistoryDetailHeader extends GroupListItem<ServiceHistory>
{
	private static final int LAYOUT = R.layout.service_history_detail_header;
	
	/**
	 * @Description: create a list item with ServiceHistory
	 * @param serviceHistory
	 */
	ServiceHistoryDetailHeader(ServiceHistory serviceHistory)
	{
		super(serviceHistory, LAYOUT);
	}
	
	@Override
	public void prepareView(View view)
	{
		super.prepareView(view);
		ServiceHistory serviceHistory = getData();

		//Set Subject
		TextView txtSubject = (TextView)view.findViewById(R.id.txtSubject);
		txtSubject.setText(serviceHistory.subject);

		//Set service call number
		TextView txtServiceCall = (TextView) view.findViewById(R.id.txtServiceCall);
		// docNum must be non-null here, or toString throws.
		txtServiceCall.setText(serviceHistory.docNum.toString());

		//Set Priority
		TextView txtPriority = (TextView) view.findViewById(R.id.txtPriority);
		SchedulingUtils.setPriorityText(serviceHistory.priority,txtPriority);

		//Set Date/Time
		TextView txtStart = (TextView) view.findViewById(R.id.txtStartLabel);
		// createDate is parsed as an ISO date and shown in the default date format, after the
		// create-date label. When it is null or empty the view keeps whatever text it already has.
		if(!StringUtils.isNullOrEmpty(serviceHistory.createDate)){
			txtStart.setText(String.format("%s: %s",ResourceUtils.getStringById(R.string.CREATE_DATE),DateUtils.formatDateDefault(DateUtils.parseDate(DateUtils.isoDateFormat, serviceHistory.createDate))));
		}
	}
}
