/*
 * Lists the knowledge-base solutions linked to a service call and loads their records in batches
 * of codes. onCreate copies the call's solutions into solutions. loadData groups their codes with
 * ListUtils.partition at size 20 and hands the group at solutionList.pageIndex to solutionList,
 * which loads. onDataAccessSuccess sorts the copies, attaches loaded records by code and builds
 * one row per copy. Refresh reloads the service call, and its success copies the solutions again
 * and starts the load over. Tapping a row opens SolutionDetailFragment for that entry.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.KnowledgeBaseSolutionList;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceCallSolution;
import app.mobile.util.ListUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import annotation.DynamicTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DynamicTitle(
  static_res=R.string.COMMON_SOLUTIONS
)
public class SolutionListFragment extends DataAccessListFragment
{
  private boolean loadingMore = false;
  /**
   * Groups of solution codes from ListUtils.partition; solutionList.pageIndex picks the group to
   * load.
   */
  private ArrayList solutionIds;
  /**
   * Holds ServiceCallSolution copies made by loadSolutions; every row and every code comes from
   * this list.
   */
  private List solutions = new ArrayList();
  private ServiceCall serviceCall;
  /**
   * One object is reused for each load, and its pageIndex chooses which group of codes is sent.
   */
  protected KnowledgeBaseSolutionList solutionList = new KnowledgeBaseSolutionList();
  protected SimpleListItemCollection dataSource = new SimpleListItemCollection();
  protected GenericListAdapter adapter = new GenericListAdapter(dataSource);
  
  private void buildSolutionIds()
  {
    // Codes are taken in the current order of solutions; a null list gives no codes.
    List ids = new ArrayList();
    if (solutions != null) {
      for (ServiceCallSolution solution : (List<ServiceCallSolution>) solutions) {
        ids.add(solution.solutionCode);
      }
    }
    
    solutionIds = ListUtils.partition(ids, 20);
  }
  
  
  private void loadSolutions()
  {
    // The copies carry only call id, line number and code. Their solution is attached after the
    // list loads. If the call has no solutions, the list is left empty.
    solutions.clear();
    // Only a non-empty solutions list on the call is copied; otherwise solutions stays cleared.
    if ((ListUtils.isNotEmpty(serviceCall.serviceCallSolutions))) {
      for (ServiceCallSolution solution : serviceCall.serviceCallSolutions) {
        solutions.add(new ServiceCallSolution(solution.serviceCallID, solution.lineNum, solution.solutionCode));
      }
    }
  }
  
  // True when the service call has no solutions.
  private boolean hasSolutions() {
    return ListUtils.isEmpty(solutions);
  }
  
  public static SolutionListFragment newInstance(ServiceCall serviceCall)
  {
    Bundle bd = new Bundle();
    // Stored under "ServiceCall", the same key onCreate reads.
    bd.putSerializable("ServiceCall", serviceCall);
    SolutionListFragment f = new SolutionListFragment();
    f.setArguments(bd);
    
    return f;
  }
  
  protected void buildDataSource()
  {
    // Cleared first so a rebuild replaces rows. Each copy gets a row, even one whose solution was
    // not found in the loaded page.
    dataSource.clear();
    loadingMore = false;
    
    for (ServiceCallSolution solution : (List<ServiceCallSolution>) solutions) {
      dataSource.addItem(new SolutionListItemDecorator(solution));
    }
  }
  
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Uses its own layout instead of the base list view.
    return inflater.inflate(R.layout.fragment_service_history_list, null);
  }
  
  protected BaseAdapter getCustomizedListAdapter()
  {
    return adapter;
  }
  
  protected void getData()
  {
    loadData();
  }
  
  protected IGenericListItemCollection getListItemCollection()
  {
    return dataSource;
  }
  
  /**
   * Paging and refresh are on and search is off, so matching by text is never asked for.
   */
  protected boolean isPaging()
  {
    return true;
  }
  
  protected boolean isSupportRefresh()
  {
    return true;
  }
  

  protected boolean isSupportSearch()
  {
    return false;
  }
  
  protected void loadMore()
  {
    // More loads only while a later group exists. For example, with 3 groups and pageIndex 1, 1 <
    // 2 so it loads; at pageIndex 2 it reports no more.
    if ((solutionIds.size() > 1) && (solutionList.pageIndex < solutionIds.size() - 1))
    {
      loadingMore = true;
      super.loadMore();
    }
    else {
      setHasMore(false);
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Bundle bds = getArguments();
    
    if (bds != null) {
      serviceCall = ((ServiceCall)bds.getSerializable("ServiceCall"));
      
      loadSolutions();
      
      // With no solutions the fragment counts as loaded at once; otherwise the code groups are
      // built ready for loadData.
      if (hasSolutions()) {
        isLoaded = true;
      }
      else {
        buildSolutionIds();
      }
    }
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // A call with no solutions shows the empty view as soon as the view exists.
    if (hasSolutions()) {
      showEmptyView();
    }
    return view;
  }
  
  public void onDataAccessSuccess(BusinessObject data)
  {
    super.onDataAccessSuccess(data);
    
    // The solution page and a refreshed ServiceCall both arrive here; identity and type pick the
    // branch.
    if (solutionList == data) {
      if (ListUtils.isEmpty(solutionList)) {
        // An empty page still builds rows from the copies and shows the empty view.
        finishLoading();
      } else {
        // Sorting by code gives a stable order. Each entry is then joined to its loaded record by
        // code; codes missing from the loaded page keep their earlier solution.
        Collections.sort(solutions, new Comparator<ServiceCallSolution>()
        {
          public int compare(ServiceCallSolution solution1, ServiceCallSolution solution2)
          {
            return solution1.solutionCode.compareTo(solution2.solutionCode);
          }
        });
        
        // If the loaded page holds a code twice, the later record replaces the earlier one in the
        // map.
        Map map = new HashMap();
        for (KnowledgeBaseSolution key : solutionList) {
          map.put(key.solutionCode, key);
        }
        

        for (ServiceCallSolution key : (List<ServiceCallSolution>) solutions) {
          if (map.containsKey(key.solutionCode)) {
            key.solution = ((KnowledgeBaseSolution)map.get(key.solutionCode));
          }
        }
        
        buildDataSource();
      }
    } else if ((data instanceof ServiceCall)) {
      // Copies again from the serviceCall field, dropping the solutions attached earlier, then
      // loads the current page anew.
      loadSolutions();
      loadData();
    }
  }
  
  public void onListItemClick(ListView list, View view, int position, long id)
  {
    super.onListItemClick(list, view, position, id);
    // The row's data is the ServiceCallSolution copy, with its solution attached when one was
    // loaded.
    SolutionListItemDecorator solution = (SolutionListItemDecorator)dataSource.getItem(position);
    SolutionDetailFragment fragment = SolutionDetailFragment.newInstance(solution.getData());
    openFragment(fragment);
  }
  
  protected void loadData()
  {
    if (solutions != null) {
      // Code groups are rebuilt on every load, so they follow the current contents of solutions.
      buildSolutionIds();
      if (ListUtils.isNotEmpty(solutionIds)) {
        solutionList.setSolutionIds((ArrayList)solutionIds.get(solutionList.pageIndex));
      }
    }
    
    // When there are no groups, solutionList keeps the codes it already had, and the load finishes
    // only if those are empty too.
    if (ListUtils.isNotEmpty(solutionList.getSolutionIds())) {
      solutionList.get(getDataAccessListener());
    }
    else {
      finishLoading();
    }
  }
  
  protected void refresh()
  {
    // Reloading the call lands in the ServiceCall branch of onDataAccessSuccess.
    serviceCall.get(getDataAccessListener());
  }
  
  protected void finishLoading() {
    // Marks loading done and hides the indicator before building rows and showing the empty view.
    isLoaded = true;
    showIndicator(false);
    buildDataSource();
    showEmptyView();
  }
}
