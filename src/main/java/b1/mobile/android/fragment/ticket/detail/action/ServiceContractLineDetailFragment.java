/*
 * Lists the lines of a service contract handed over in the arguments, one group of rows per line.
 * onCreate takes the contract from "contract", uses its contracts list as the lines, sets the
 * title and builds the rows at once. getData does nothing and getBusinessObject returns null, so
 * nothing is loaded. Item-group contracts show each line's item group and three dates; all other
 * contracts show item code, item name, two serial numbers and the same dates. Only lines that pass
 * matchesFilter get a group.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.service.ContractDisplay;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.widget.ServiceWidgetFactory;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceContractLine;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import annotation.DynamicTitle;

import java.util.List;

@DynamicTitle(
  dynamic="getTitle"
)
public class ServiceContractLineDetailFragment extends BaseDetailFragment
{
  /**
   * Holds ServiceContractLine objects and is cast to that type in buildData.
   */
  List lines = null;
  ServiceContract contract;
  
  GroupListItemCollection groupList = new GroupListItemCollection();
  GenericListAdapter adapter = new GenericListAdapter(groupList);
  
  /**
   * An empty filter lets every line through matchesFilter; no shown code changes it.
   */
  String filter = "";
  /**
   * Returned by getTitle, the method that the DynamicTitle annotation names.
   */
  String title;
  
  private void buildData()
  {
    // Groups appear in the order of the lines, with one group for each line that matches.
    for (ServiceContractLine dataObj : (List<ServiceContractLine>) lines) {
      
      if (matchesFilter(dataObj)) {
        // When the contract is null, the full details group is used.
        if ((contract != null) && (ContractDisplay.isItemGroupContract(contract)))
        {
          addDatesGroup(dataObj);
        }
        else
        {
          addDetailsGroup(dataObj);
        }
      }
    }
  }
  
  private void addDatesGroup(ServiceContractLine data)
  {
    GroupListItemCollection.GroupBuilder group = new GroupListItemCollection.GroupBuilder();
    
    // The item group row comes first and is marked as the group's title row below.
    GroupListItem itemGroupItem = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.ITEM_GROUP), data.itemGroupName);
    

    itemGroupItem.setTitleGroupItemTitle();
    group.add(itemGroupItem);
    
    GroupListItem startDate = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.START_DATE), data.startDateDisplay);
    
    group.add(startDate);
    
    GroupListItem endDate = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.END_DATE), data.endDateDisplay);
    
    group.add(endDate);
    
    GroupListItem terminationDate = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.TERMINATION_DATE), data.terminationDateDisplay);
    
    group.add(terminationDate);
    
    // Each call adds exactly one group to the list.
    groupList.addGroup(group);
  }
  
  public ServiceContractLineDetailFragment() {}
  
  private void rebuildData() {
    // Clearing first means a rebuild replaces the groups instead of adding to them.
    groupList.clear();
    groupList.setNeedFirstDivider(false);
    buildData();
    setListAdapter(adapter);
  }
  
  /**
   * Seven rows per line: code, name, internal and manufacturer serial numbers, then start, end and
   * termination dates.
   */
  private void addDetailsGroup(ServiceContractLine data) {
    GroupListItemCollection.GroupBuilder group = new GroupListItemCollection.GroupBuilder();
    
    GroupListItem code = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.ITEM_CODE), data.itemCode);
    

    group.add(code);
    
    GroupListItem name = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.ITEM_NAME), data.itemName);
    

    group.add(name);
    

    GroupListItem serialNumber = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.SERIAL_NUMBER), data.internalSerialNum);
    

    group.add(serialNumber);
    
    GroupListItem mfrSerialNumber = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.MFR_SERIAL_NUMBER), data.manufacturerSerialNum);
    

    group.add(mfrSerialNumber);
    
    GroupListItem startDate = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.START_DATE), data.startDateDisplay);
    
    group.add(startDate);
    
    GroupListItem endDate = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.END_DATE), data.endDateDisplay);
    
    group.add(endDate);
    
    GroupListItem terminationDate = ServiceWidgetFactory.getInstance().createTitleValueItem(ResourceUtils.getStringById(R.string.TERMINATION_DATE), data.terminationDateDisplay);
    
    group.add(terminationDate);
    
    groupList.addGroup(group);
  }
  
  protected void createDetailCell(FragmentCell dataCell, BusinessObject data, GroupListItemCollection.GroupBuilder group)
  {
    // Nothing is added here; the cell is built the default way.
    super.createDetailCell(dataCell, data, group);
  }
  
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = super.createView(inflater, container, savedInstanceState);
    
    // The header takes no space at all.
    header.setVisibility(View.GONE);
    
    return view;
  }
  
  protected BusinessObject getBusinessObject()
  {
    // No business object, since the data arrives already loaded in the arguments.
    return null;
  }
  
  protected BaseAdapter getCustomizedListAdapter()
  {
    return adapter;
  }
  
  /**
   * Left empty because onCreate already has the lines and builds the rows.
   */
  protected void getData()
  {
  }
  
  protected FragmentDetail getFragmentDetail()
  {
    return FragmentDetailCache.getInstance().getDetailByRaw(R.raw.servicecontractline);
  }
  
  protected IGenericListItemCollection getListItemCollection()
  {
    return groupList;
  }
  
  public String getTitle()
  {
    return title;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Bundle bds = getArguments();
    
    contract = ((ServiceContract)bds.getSerializable("contract"));
    
    lines = contract.contracts;
    
    // Joins the contract type label and the contract's display text with " - ", so label "L" and
    // display "D" give "L - D".
    title = String.format("%s - %s", new Object[] { ResourceUtils.getStringById(R.string.CONTRACT_TYPE), contract.contractTypeDisplay });
    
    // Built here and not after a load, since no load takes place.
    rebuildData();
  }
  
  public void onListItemClick(ListView list, View view, int position, long id)
  {
    super.onListItemClick(list, view, position, id);
    navigateTo(groupList.getItem(position));
  }
  
  public boolean matchesFilter(ServiceContractLine line)
  {
    // Plain substring match on serial number, item name or item code. For example, filter "12"
    // matches a line with item code "A12". The empty filter returns true before any field is read.
    return (filter.equals("")) || (line.internalSerialNum.contains(filter)) || (line.itemName.contains(filter)) || (line.itemCode.contains(filter));
  }
}
