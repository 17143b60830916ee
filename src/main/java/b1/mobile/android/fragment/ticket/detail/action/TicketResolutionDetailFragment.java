/*
 * Shows the resolution text of the service call attached to a Scheduling from the arguments, in a
 * scrolling TextView instead of a list. onCreate takes the scheduling and its service call and
 * registers a local broadcast receiver for "service call changed"; onDestroy unregisters it. Each
 * broadcast copies the resolution from the ServiceCall extra into the held call and redraws the
 * text. While SchedulingUtils.isOpen reports the scheduling open, the menu offers an Edit action
 * that opens TicketResolutionEditFragment for the same call.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.service.SchedulingUtils;
import b1.mobile.android.ServiceApplication;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import model.BusinessObject;
import annotation.DynamicTitle;

@DynamicTitle(
  static_res=R.string.RESOLUTION
)
public class TicketResolutionDetailFragment extends BaseDetailFragment
{
  private ServiceCall serviceCall;
  private Scheduling scheduling;
  
  /**
   * Cleared on each rebuild but never filled; the text lives in resolutionView.
   */
  GroupListItemCollection groupList = new GroupListItemCollection();
  GenericListAdapter adapter = new GenericListAdapter(groupList);
  private TextView resolutionView;
  
  private void rebuildData()
  {
    // The list is cleared, and only the first-divider flag is reset, before the text is set.
    groupList.clear();
    groupList.setNeedFirstDivider(false);
    
    String resolutionStr = serviceCall.resolution;
    String noLineFeed;
    if (resolutionStr != null) {
      // Each carriage return becomes a line feed, so "a\rb" shows as two lines.
      noLineFeed = resolutionStr.replace("\r", "\n");
    } else {
      // A null resolution stays null, which a TextView shows as empty text.
      noLineFeed = resolutionStr;
    }
    resolutionView.setText(noLineFeed);
    // Turns off useEmptyView, since the text view stands in for the list.
    useEmptyView = false;
  }
  
  public static TicketResolutionDetailFragment newInstance(Scheduling scheduling)
  {
    Bundle bd = new Bundle();
    bd.putSerializable("Scheduling", scheduling);
    TicketResolutionDetailFragment f = new TicketResolutionDetailFragment();
    f.setArguments(bd);
    
    return f;
  }
  
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.resolution_detail, null);
    
    // Sets the header from this layout so the base code has a header view to use.
    header = ((TextView)view.findViewById(R.id.customized_header));
    resolutionView = ((TextView)view.findViewById(R.id.resolution));
    // Lets a long resolution scroll inside the text view.
    resolutionView.setMovementMethod(ScrollingMovementMethod.getInstance());
    // The view is made again on the way back from the edit screen: it shows the current text.
    rebuildData();
    
    initialBackground();
    
    return view;
  }
  
  protected BusinessObject getBusinessObject()
  {
    return serviceCall;
  }
  
  protected BaseAdapter getCustomizedListAdapter()
  {
    return adapter;
  }
  
  protected void getData()
  {
    // Nothing is fetched; the text comes from the call already in memory.
    isLoaded = true;
    rebuildData();
  }
  
  protected FragmentDetail getFragmentDetail()
  {
    // The raw layout id comes from getFragmentResId, so it can be overridden in one place.
    return FragmentDetailCache.getInstance().getDetailByRaw(getFragmentResId());
  }
  
  protected int getFragmentResId()
  {
    return R.raw.servicecallresolutiondetail;
  }
  
  protected IGenericListItemCollection getListItemCollection()
  {
    return groupList;
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Bundle bds = getArguments();
    
    scheduling = ((Scheduling)bds.getSerializable("Scheduling"));
    
    serviceCall = scheduling.serviceCall;
    // Registered with the application instance in onCreate and unregistered in onDestroy, so the
    // receiver lives as long as the fragment.
    LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).registerReceiver(receiver, new IntentFilter("service call changed"));
  }
  
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
  {
    // Clearing first keeps the Edit action from being added again each time the menu is rebuilt.
    menu.clear();
    super.onCreateOptionsMenu(menu, inflater);
    
    if (SchedulingUtils.isOpen(scheduling)) {
      // Group 1, id 1, order 1, titled COMMON_EDIT.
      MenuItem item = menu.add(1, 1, 1, R.string.COMMON_EDIT);
      

      // The click is handled on the action view below, not through the menu item.
      item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      
      TextView textview = new TextView(getActivity());
      textview.setText(ResourceUtils.getStringById(R.string.COMMON_EDIT));
      textview.setTextColor(getResources().getColor(R.color.white_snow));
      // Padding is left 5, top 5, right 40, bottom 5 pixels.
      textview.setPadding(5, 5, 40, 5);
      item.setActionView(textview);
      textview.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View v)
        {
          // Hands over the same ServiceCall object this fragment shows.
          TicketResolutionEditFragment fragment = TicketResolutionEditFragment.newInstance(serviceCall);
          openFragment(fragment);
        }
      });
    }
  }
  
  public void onDataAccessSuccess(BusinessObject data)
  {
    // Nothing is added to the base handling.
    super.onDataAccessSuccess(data);
  }
  
  public void onDestroy()
  {
    // Unregistered before the base teardown.
    LocalBroadcastManager.getInstance(ServiceApplication.getInstance()).unregisterReceiver(receiver);
    
    super.onDestroy();
  }
  
  private BroadcastReceiver receiver = new BroadcastReceiver()
  {

    public void onReceive(Context context, Intent intent)
    {
      Bundle extras = intent.getExtras();
      // Expects a ServiceCall under "ServiceCall" in the intent extras.
      ServiceCall tempServiceCall = (ServiceCall)extras.getSerializable("ServiceCall");
      // Only the resolution is copied; the other fields of the held call stay as they were.
      serviceCall.resolution = tempServiceCall.resolution;
      rebuildData();
    }
  };
}
