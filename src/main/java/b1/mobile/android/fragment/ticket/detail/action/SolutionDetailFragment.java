/*
 * Shows one knowledge-base solution linked to a service call. newInstance stores a
 * ServiceCallSolution. onCreate takes its solution and builds a title from the solution label and
 * the code. getData loads that solution with this fragment as listener, and onDataAccessSuccess
 * rebuilds the rows when the loaded object is that solution. Rows come from the raw
 * servicesolution layout, and the ATTACHMENT cell also gets a row that opens the attachment list.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.fragment.attachment.SolutionAttachmentListFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.ServiceCallSolution;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import annotation.DynamicTitle;

@DynamicTitle(
  dynamic="getTitle"
)
public class SolutionDetailFragment extends BaseDetailFragment
{
  /**
   * The adapter wraps this collection, so rebuilding groupList refreshes the list in place.
   */
  GroupListItemCollection groupList = new GroupListItemCollection();
  GenericListAdapter adapter = new GenericListAdapter(groupList);
  
  ServiceCallSolution serviceCallSolution = null;
  KnowledgeBaseSolution solution;
  String title;
  
  public SolutionDetailFragment()
  {
    groupList.setNeedLastDivider(true);
    groupList.setFullScreen(false);
  }
  
  private void buildData()
  {
    // Lays out the solution from position 0; each cell goes through createDetailCell.
    createDetail(groupList, 0, solution);
  }
  
  public static SolutionDetailFragment newInstance(ServiceCallSolution serviceCallSolution) {
    SolutionDetailFragment fragment = new SolutionDetailFragment();
    Bundle args = new Bundle();
    args.putSerializable("serviceCallSolution", serviceCallSolution);
    fragment.setArguments(args);
    return fragment;
  }
  
  private void rebuildData()
  {
    // Clearing first stops a repeated load from duplicating rows.
    groupList.clear();
    groupList.setNeedFirstDivider(false);
    buildData();
    setListAdapter(adapter);
  }
  
  protected void createDetailCell(FragmentCell dataCell, BusinessObject data, GroupListItemCollection.GroupBuilder group)
  {
    // The default cell is added first, so the attachment row lands after whatever the base adds
    // for that cell.
    super.createDetailCell(dataCell, data, group);
    
    if (dataCell.getTitle().equals("ATTACHMENT")) {
      // The row's text is the string resource named by the cell title, and its arguments come from
      // SolutionAttachmentListFragment.getBundles for this solution.
      group.add(ListItemFactory.createTextFragmentItem(ResourceUtils.getStringByName(dataCell.getTitle()), SolutionAttachmentListFragment.class, SolutionAttachmentListFragment.getBundles(solution)));
    }
  }
  
  protected BusinessObject getBusinessObject()
  {
    return solution;
  }
  
  protected BaseAdapter getCustomizedListAdapter()
  {
    return adapter;
  }
  
  protected void getData()
  {
    // The fragment itself is the listener, so the result arrives in onDataAccessSuccess.
    solution.get(this);
  }
  
  protected FragmentDetail getFragmentDetail()
  {
    return FragmentDetailCache.getInstance().getDetailByRaw(R.raw.servicesolution);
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
    
    serviceCallSolution = ((ServiceCallSolution)bds.getSerializable("serviceCallSolution"));
    
    solution = serviceCallSolution.solution;
    // %d needs solutionCode to be an integer type; code 42 gives "<label> - 42".
    title = String.format("%s - %d", new Object[] { ResourceUtils.getStringById(R.string.COMMON_SOLUTION), serviceCallSolution.solutionCode });
  }
  
  public void onDataAccessSuccess(BusinessObject data)
  {
    super.onDataAccessSuccess(data);
    // Identity check: only the load of this fragment's own solution rebuilds the rows.
    if (data == solution) {
      rebuildData();
    }
  }
  
  public void onListItemClick(ListView list, View view, int position, long id)
  {
    super.onListItemClick(list, view, position, id);
    // Opens what the tapped row points to, such as the attachment list.
    navigateTo(groupList.getItem(position));
  }
}
