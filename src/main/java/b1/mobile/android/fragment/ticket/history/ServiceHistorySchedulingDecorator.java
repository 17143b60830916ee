/*
 * Renders one scheduling of a service history as a row showing a ticket title with its line
 * number, the technician, the remark, the start time and the address.
 */
package b1.mobile.android.fragment.ticket.history;

import app.service.SchedulingUtils;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

/**
 * @Title: ServiceHistorySchedulingDecorator.java
 * @Description: List item to decorate the Scheduling in a service history detail
 */
public class ServiceHistorySchedulingDecorator extends GenericListItem<ServiceHistoryScheduling>
{
	static final int LAYOUT = R.layout.service_history_detail_scheduling;
	
	public ServiceHistorySchedulingDecorator(ServiceHistoryScheduling scheduleboard)
	{
		super(scheduleboard, LAYOUT, true);
	}
	
	@Override
	public boolean isInteractive()
	{
		// Reports the row as interactive no matter what data it holds.
		return true;
	}
	
	@Override
	public void prepareView(View view)
	{
		super.prepareView(view);
		ServiceHistoryScheduling scheduling = getData();
		
		//ticket line number
		TextView callTitle = (TextView)view.findViewById(R.id.ticketTitle);
		callTitle.setText(String.format("%s %d", ResourceUtils.getStringById(R.string.TICKET),scheduling.lineNum));

		//set technician name
		TextView technician = (TextView)view.findViewById(R.id.technician);
		technician.setText(scheduling.technicianName);

		//set remark
		TextView remark = (TextView)view.findViewById(R.id.remark);
		remark.setText(scheduling.remark);

		
		TextView startTime = (TextView)view.findViewById(R.id.startTime);
		// SchedulingUtils builds the start text from the whole scheduling rather than from a
		// single field.
		startTime.setText(SchedulingUtils.getHistoryStartDisplay(scheduling));
		
		TextView address = (TextView) view.findViewById(R.id.address);
		address.setText(scheduling.addressText);
	}
}
