/*
 * Shows one service contract as a grouped detail list. onCreate makes an empty ServiceContract
 * that holds only the id parsed from the "contractId" argument. getData asks that object to load
 * itself, and onDataAccessSuccess, once the loaded object is that contract, fills its display
 * fields and rebuilds the rows. The rows come from the raw servicecontract layout through
 * createDetail, except the contract type row, which createDetailCell builds itself.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import app.service.ContractDisplay;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.ServiceContract;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import annotation.DynamicTitle;

@DynamicTitle(
  static_res=R.string.SERVICE_CONTRACT
)
public class ServiceContractDetailFragment extends BaseDetailFragment
{
  /**
   * The adapter wraps this same collection, so clearing and refilling groupList changes what the
   * list shows without making a new adapter.
   */
  GroupListItemCollection groupList = new GroupListItemCollection();
  GenericListAdapter adapter = new GenericListAdapter(groupList);
  
  ServiceContract contract = null;
  
  private void buildData()
  {
    // Starts the layout at position 0 for the contract; each cell of the layout passes through
    // createDetailCell below.
    createDetail(groupList, 0, contract);
  }
  
  public ServiceContractDetailFragment()
  {
    // These flags are set once here; rebuildData only resets the first-divider flag on each
    // rebuild.
    groupList.setFullScreen(false);
    groupList.setNeedLastDivider(true);
  }
  
  /**
   * The id goes in as a String under "contractId", which onCreate reads back with getString.
   */
  public static ServiceContractDetailFragment newInstance(String contractId) {
    ServiceContractDetailFragment fragment = new ServiceContractDetailFragment();
    Bundle args = new Bundle();
    args.putSerializable("contractId", contractId);
    fragment.setArguments(args);
    return fragment;
  }
  
  private void rebuildData()
  {
    // Clearing first keeps a second load result from appending a second copy of every row.
    groupList.clear();
    groupList.setNeedFirstDivider(false);
    buildData();
    setListAdapter(adapter);
  }
  
  protected void createDetailCell(FragmentCell dataCell, BusinessObject data, GroupListItemCollection.GroupBuilder group)
  {
    // For non-customer contracts the row opens ContractTypeSearchViewFragment, with the contract
    // in its arguments under "contract", and returns so the default cell is not added as well.
    // Customer contracts get a plain title and value row.
    if (dataCell.getTitle().equals("CONTRACT_TYPE")) {
      TitleValueListItem valueItem;
      if (!ContractDisplay.isCustomerContract(contract))
      {
        Bundle parameters = new Bundle();
        parameters.putSerializable("contract", contract);
        

        parameters.putSerializable("contract", contract);
        TitleValueListItem contractTypeItem = MobileApp.getCommonListWidget().createTitleValueFragmentItem(ResourceUtils.getStringById(R.string.CONTRACT_TYPE), contract.contractTypeDisplay, ContractTypeSearchViewFragment.class, parameters);
        
        group.add(contractTypeItem);
        
        return;
      }
      valueItem = MobileApp.getCommonListWidget().createTitleValueItem(ResourceUtils.getStringById(R.string.CONTRACT_TYPE), contract.contractTypeDisplay);
      
      group.add(valueItem);
    }
    else
    {
      // Every cell other than CONTRACT_TYPE is built the default way.
      super.createDetailCell(dataCell, data, group);
    }
  }
  
  protected BusinessObject getBusinessObject()
  {
    return contract;
  }
  
  protected BaseAdapter getCustomizedListAdapter()
  {
    return adapter;
  }
  
  protected void getData()
  {
    // The result comes back through the data access listener and ends in onDataAccessSuccess.
    contract.get(getDataAccessListener());
  }
  
  protected FragmentDetail getFragmentDetail()
  {
    return FragmentDetailCache.getInstance().getDetailByRaw(R.raw.servicecontract);
  }
  
  protected IGenericListItemCollection getListItemCollection()
  {
    return groupList;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Bundle bds = getArguments();
    
    contract = new ServiceContract();
    // Only the id is set here; every other field stays empty until getData loads the contract.
    long contractId = StringUtils.parseLongOrMinusOne(bds.getString("contractId"));
    
    contract.contractID = contractId;
  }
  
  public void onDataAccessSuccess(BusinessObject data)
  {
    super.onDataAccessSuccess(data);
    

    // Compared by identity, so only the load of this fragment's own contract triggers a rebuild.
    if (data == contract) {
      // Must run before rebuildData, because the rows read fields such as contractTypeDisplay that
      // this fills in.
      ContractDisplay.fillDisplayFields(contract, getContext());
      rebuildData();
    }
  }
  
  public void onListItemClick(ListView list, View view, int position, long id)
  {
    super.onListItemClick(list, view, position, id);
    // Opens whatever the tapped row points to.
    navigateTo(groupList.getItem(position));
  }
}
