/*
 * Lists earlier service history for the item of a service call, filtered by the internal or
 * manufacturer serial number, or both, as the service flags select. newInstance copies the item
 * code, call ID and both serial numbers from a scheduling's service call into the arguments.
 * onCreate copies them onto the ServiceHistoryList query object; if isFilterIncomplete finds a
 * gap, it marks the list loaded, and onCreateView then shows the empty view. getData loads through
 * the paged data-access listener, and onDataAccessSuccess wraps each result in a list item and
 * updates the title with the count. Clicking a row opens the detail fragment for that entry.
 */
package b1.mobile.android.fragment.ticket.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.service.ServiceFlags;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.service.ServiceHistoryList;
import app.mobile.util.DialogFactory;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import dataaccess.DataAccessListener;

import model.BusinessObject;

import annotation.DynamicTitle;

/**
 * Lists the service history of the item of a service call,
 * filtered by internal or manufacturer serial number.
 */
@DynamicTitle(dynamic = "getTitle")
public class ServiceHistoryListFragment extends DataAccessListFragment
{
	//true when the filter lacks a value needed for the query
	private boolean isFilterIncomplete(){
		// Example: with only the internal flag on and internalSerialNum empty, the fourth clause
		// makes this true even when a manufacturer number is present.
		return (!ServiceFlags.isSerialNumber() && !ServiceFlags.isMfrSerialNumber())
				|| serviceHistoryList.serviceCallID < 0
				|| StringUtils.isNullOrEmpty(serviceHistoryList.itemCode)
				|| (ServiceFlags.isSerialNumber() && StringUtils.isNullOrEmpty(serviceHistoryList.internalSerialNum))
				|| (ServiceFlags.isMfrSerialNumber() && StringUtils.isNullOrEmpty(serviceHistoryList.manufacturerSerialNum)); 
	}

	public static ServiceHistoryListFragment newInstance(Scheduling scheduling)
	{
		Bundle args = new Bundle();
		// All four values come from the scheduling's service call. Absent serial numbers are
		// stored as null and skipped again in onCreate.
		args.putString("ItemCode", scheduling.serviceCall.itemCode);
		args.putLong("ServiceCall", scheduling.serviceCall.serviceCallID);
		args.putString("InternalSerialNum", scheduling.serviceCall.internalSerialNum);
		args.putString("ManufacturerSerialNum", scheduling.serviceCall.manufacturerSerialNum);
		ServiceHistoryListFragment fragment = new ServiceHistoryListFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The message resource goes through String.format with no arguments and is shown as its text.
	 * The subtitle is empty, and the user can dismiss the dialog.
	 */
	private void showUniqueSerialError(){
		DialogFactory.createDialogWithSubtitle(getParentActivity(),
				ResourceUtils.getStringById(R.string.MESSAGE),
				String.format(ResourceUtils.getStringById(R.string.UNIQUE_ERROR)),"").setDismissable(true).show();
	}

	/**
	 * Serves both as the query, whose filter fields are set in onCreate, and as the result list
	 * that getData fills and refresh clears.
	 */
	protected ServiceHistoryList serviceHistoryList = new ServiceHistoryList();
	
	protected SimpleListItemCollection listItems = new SimpleListItemCollection();
	/**
	 * Gains one item per loaded entry. onListItemClick relies on these positions matching the
	 * ListView's.
	 */
	protected GenericListAdapter listAdapter = new GenericListAdapter(listItems);

	@Override
	public View createView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2)
	{
		View view = arg0.inflate(R.layout.fragment_service_history_list, null);
		return view;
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
		serviceHistoryList.get(listener);
	}

	@Override
	protected IGenericListItemCollection getListItemCollection()
	{
		return listItems;
	}

	public String getTitle()
	{
		if(isLoaded){
			// Once loaded, the count is appended zero-padded to two digits: 3 entries give " (03)"
			// and 120 give " (120)". An incomplete filter marked loaded in onCreate shows " (00)".
			return ResourceUtils.getStringById(R.string.SERVICE_HISTORY_LIST) + String.format(" (%02d)", serviceHistoryList.size());
		}else{
			return ResourceUtils.getStringById(R.string.SERVICE_HISTORY_LIST);
		}
	}

	@Override
	protected boolean isPaging()
	{
		return true;
	}

	@Override
	protected boolean isSupportRefresh()
	{
		return true;
	}
	
	@Override
	protected boolean isSupportSearch()
	{
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		
		if (args != null)
		{
			Long serviceCallID = args.getLong("ServiceCall");
			if (serviceCallID != null)
			{
				serviceHistoryList.serviceCallID = serviceCallID;
			}
			String itemCode = args.getString("ItemCode");
			if (itemCode != null)
			{
				serviceHistoryList.itemCode = itemCode;
			}
			String internalSerialNum = args.getString("InternalSerialNum");
			if (internalSerialNum != null)
			{
				serviceHistoryList.internalSerialNum = internalSerialNum;
			}
			String manufacturerSerialNum = args.getString("ManufacturerSerialNum");
			// Unlike the other strings, an empty manufacturer serial is also skipped, so the field
			// keeps its default.
			if (!StringUtils.isNullOrEmpty(manufacturerSerialNum)){
				serviceHistoryList.manufacturerSerialNum = manufacturerSerialNum;
			}
			
			// Setting isLoaded up front makes getTitle show the count at once instead of waiting
			// for a load.
			if(isFilterIncomplete()){
				isLoaded = true;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// without a complete filter there is nothing to load
		if(isFilterIncomplete()){
			showEmptyView();
		}

		// Independent of the filter: whenever the unique-serial setting is none, an informational
		// dialog appears each time the view is created.
		if(ServiceBasicData.getInstance().isUniqueSerialNoNone()){
			showUniqueSerialError();
		}
		return rootView;
	}
	
	@Override
	public void onDataAccessSuccess(BusinessObject businessObject)
	{
		super.onDataAccessSuccess(businessObject);
		// The identity check ensures only this fragment's own history list adds rows.
		if (serviceHistoryList == businessObject)
		{
			// The cast lets the list be iterated as ServiceHistory entries. Each entry becomes a
			// decorator whose data is read back on click.
			for (ServiceHistory serviceHistory : (BaseBusinessObjectList<ServiceHistory>) serviceHistoryList)
			{
				ServiceHistoryListItemDecorator item = new ServiceHistoryListItemDecorator(serviceHistory);
				listItems.addItem(item);
			}
			((MainActivity)getActivity()).updateTitle();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// The cast holds because onDataAccessSuccess adds only ServiceHistoryListItemDecorator
		// items to listItems.
		ServiceHistoryListItemDecorator item = (ServiceHistoryListItemDecorator)listItems.getItem(position);
		openFragment(ServiceHistoryDetailFragment.newInstance(item.getData()));
	}

	@Override
	protected void refresh()
	{
		super.refresh();
		// The list's loaded entries are cleared before getData so the reload starts from an empty
		// result.
		serviceHistoryList.clear();
		getData();
	}
}
