/*
 * Shows one service call's history as a grouped detail list: a header group, a
 * remarks-and-resolution group, then one group per scheduling. newInstance puts only the service
 * call ID into the arguments. onCreate builds an empty ServiceHistory that carries that ID, and
 * getData asks it to load itself through the base fragment's data-access listener. When that same
 * object reports success, onDataAccessSuccess rebuilds the list. The list collection and its
 * adapter are created with the fragment and reused on every rebuild.
 */
package b1.mobile.android.fragment.ticket.history;

import android.os.Bundle;
import android.widget.BaseAdapter;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import dataaccess.DataAccessListener;

import model.BusinessObject;

import annotation.DynamicTitle;

/**
 * @Title: ServiceHistoryDetailFragment.java
 * @Description: fragment to display the details of a specific service call history
 */
@DynamicTitle(static_res = R.string.SERVICE_HISTORY_DETAIL)
public class ServiceHistoryDetailFragment extends BaseDetailFragment
{
	/**
	 * Created in onCreate with only the ID set. Its other fields are filled by a successful load,
	 * so the create*Group methods should read it only after onDataAccessSuccess.
	 */
	private ServiceHistory serviceHistory;
	
	/**
	 * getListItemCollection and the adapter share this collection. rebuildData clears and refills
	 * it rather than replacing it, so the adapter keeps pointing at the same object.
	 */
	GroupListItemCollection listItems = new GroupListItemCollection();
	GenericListAdapter listAdapter = new GenericListAdapter(listItems);
	
	public ServiceHistoryDetailFragment()
	{
		// Set once here; rebuildData does not reset it, so it holds for every rebuild.
		listItems.setNeedLastDivider(true);
	}
	
	private void buildData()
	{
		// Group order is fixed: header, remarks, then schedulings in the order the loaded list
		// holds them. An empty schedulings list leaves just the first two groups.
		listItems.addGroup(createHeaderGroup());
		listItems.addGroup(createRemarksGroup());
		for (ServiceHistoryScheduling scheduling : serviceHistory.schedulings)
		{
			listItems.addGroup(createSchedulingGroup(scheduling));
		}
	}

	private void rebuildData()
	{
		// Clearing first keeps a second successful load from appending a duplicate set of groups.
		listItems.clear();
		listItems.setNeedFirstDivider(false);
		buildData();
		// The adapter is set only after the groups exist, so the list shows the refilled
		// collection.
		setListAdapter(listAdapter);
	}
	
	public static ServiceHistoryDetailFragment newInstance(ServiceHistory serviceHistory)
	{
		Bundle args = new Bundle();
		// Only the ID goes into the arguments. The detail fragment reloads the full record itself
		// and does not reuse the passed object's other fields.
		args.putLong("ServiceCallID", serviceHistory.serviceCallID);
		ServiceHistoryDetailFragment fragment = new ServiceHistoryDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	protected BusinessObject getBusinessObject()
	{
		return serviceHistory;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter()
	{
		return listAdapter;
	}

	@Override
	protected void getData()
	{
		DataAccessListener listener = getDataAccessListener();
		serviceHistory.get(listener);
	}

	@Override
	protected FragmentDetail getFragmentDetail()
	{
		return FragmentDetailCache.getInstance().getDetailByRaw(getFragmentResId());
	}
	
	@Override
	protected IGenericListItemCollection getListItemCollection()
	{
		return listItems;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		
		serviceHistory = new ServiceHistory();
		// Requires the arguments bundle written by newInstance; the ID in it is what getData's
		// load is keyed on.
		serviceHistory.serviceCallID = args.getLong("ServiceCallID");
	}
	
	@Override
	public void onDataAccessSuccess(BusinessObject bo)
	{
		super.onDataAccessSuccess(bo);
		// Compares by identity, so only the load started for this fragment's own serviceHistory
		// triggers a rebuild. Any other object reported to the listener is left to the base class.
		if (bo == serviceHistory)
		{
			rebuildData();
		}
	}
	
	/**
	 * @Title: createHeaderGroup
	 * @Description: create a group builder with header
	 */
	public GroupListItemCollection.GroupBuilder createHeaderGroup()
	{
		GroupListItemCollection.GroupBuilder group = new GroupListItemCollection.GroupBuilder();
		ServiceHistoryDetailHeader header = new ServiceHistoryDetailHeader(serviceHistory);
		group.addItem(header);
		return group;
	}
	
	/**
	 * @Title: createRemarksGroup
	 * @Description: create a group builder with remarks and resolution
	 */
	public GroupListItemCollection.GroupBuilder createRemarksGroup()
	{
		GroupListItemCollection.GroupBuilder group = new GroupListItemCollection.GroupBuilder();
		// Each label-value pair shows the raw field text, and a null remark or resolution is
		// passed on as it is.
		group.addItem(MobileApp.getCommonListWidget().createLabelValueItem(ResourceUtils.getStringById(R.string.REMARKS), serviceHistory.remark));

		group.addItem(MobileApp.getCommonListWidget().createLabelValueItem(ResourceUtils.getStringById(R.string.RESOLUTION), serviceHistory.resolution));
		return group;
	}
	
	/**
	 * @Title: createSchedulingGroup
	 * @Description: create a group builder with scheduling
	 */
	public GroupListItemCollection.GroupBuilder createSchedulingGroup(ServiceHistoryScheduling scheduling)
	{
		GroupListItemCollection.GroupBuilder group = new GroupListItemCollection.GroupBuilder();
		ServiceHistorySchedulingDecorator item = new ServiceHistorySchedulingDecorator(scheduling);
		group.addItem(item);
		return group;
	}
}
