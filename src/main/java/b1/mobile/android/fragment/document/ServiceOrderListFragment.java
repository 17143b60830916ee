/*
 * Lists the sales orders linked to one service call, loading them in pages of document entries.
 * onCreate takes the scheduling and its service call from the arguments. Orders are fetched in
 * order: getData or refresh produces a ServiceCall, loadCurrentPage splits its entries into pages,
 * puts the current page on salesDocumentList, and fetches it. The result then comes back through
 * updateListData into buildDataSource. loadMore sets appendMode so the next build adds to the list
 * instead of replacing it. Two local broadcasts, a new order and a changed list, reset the loaded
 * state so the list is fetched again.
 */
package b1.mobile.android.fragment.document;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.document.order.SalesOrderListFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.DocumentSeriesList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.AddServiceOrder;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceCallInventory;
import b1.mobile.mbo.service.ServiceOrderList;
import app.mobile.util.ListUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import app.service.SchedulingUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceOrderListFragment extends SalesOrderListFragment {
    protected Scheduling scheduling;
    protected ServiceCall serviceCall;

    public static final String ADD_ORDER_TO_SERVICE_CALL = "addOrderToServiceCall";
    public static final String ORDERS_LIST_CHANGED = "service order list changed";
    /**
     * Pages of docEntry values from buildPages; salesDocumentList.pageIndex selects one.
     */
    private ArrayList pages;
    private boolean appendMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            scheduling = (Scheduling)args.getSerializable("scheduling");
            // Any arguments bundle must include a scheduling, because its service call is read
            // without a null check.
            serviceCall = scheduling.serviceCall;
        }
    }

    public ServiceOrderListFragment() {
    }

    @Override
    protected void addSortMenu(Menu menu) {
    }

    @Override
    protected boolean isSupportSearch() {
        return false;
    }

    @Override
    protected void refresh() {
        // Fetches the service call again; when the ServiceCall result reaches updateListData, the
        // pages are rebuilt from its current entries.
        serviceCall.get(getDataAccessListener());
    }

    @Override
    public void openAddDocument() {
        if (NetworkUtil.isNetworkAvailable()) {
            openFragment(ServiceOrderAddFragment.newInstance(serviceCall, "DOCUMENT_ADD_SOURCE_CREATE"));
        } else {
            Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean isAddEnabled() {
        // Adding needs an open scheduling, a network connection, and isInTicketList returning
        // false.
        return SchedulingUtils.isOpen(scheduling) && NetworkUtil.isNetworkAvailable() && !SchedulingUtils.isInTicketList(scheduling);
    }

    @Override
    protected void loadMore() {
        // Example: 45 entries give pages of 20, 20 and 5. More is loaded only while pageIndex is 0
        // or 1. At index 2, or with a single page, hasMore is turned off.
        if(pages.size()>1&&salesDocumentList.pageIndex < pages.size()-1 ){
            appendMode=true;
            super.loadMore();
        }else{
            setHasMore(false);
        }

    }

    @Override
    protected BaseSalesDocumentList createDocumentList() {
        return new ServiceOrderList();
    }

    @Override
    protected void registerChangeReceiver() {
        LocalBroadcastManager.getInstance(MobileApp.getApplication())
                .registerReceiver(addOrderReceiver, new IntentFilter(ServiceOrderListFragment.ADD_ORDER_TO_SERVICE_CALL));
        LocalBroadcastManager.getInstance(MobileApp.getApplication())
                .registerReceiver(listChangedReceiver, new IntentFilter(ServiceOrderListFragment.ORDERS_LIST_CHANGED));
    }

    @Override
    protected void unregisterChangeReceiver() {
        LocalBroadcastManager.getInstance(MobileApp.getApplication())
                .unregisterReceiver(addOrderReceiver);
        LocalBroadcastManager.getInstance(MobileApp.getApplication())
                .unregisterReceiver(listChangedReceiver);
    }

    @Override
    public void updateListData(BusinessObject businessObject) {
        if (businessObject instanceof DocumentSeriesList) {
            // A document series result leads straight to the add screen.
            openAddDocument();
        }
        else if (businessObject instanceof CurrencyList || businessObject == salesDocumentList) {
            buildDataSource();
        }
        else if (businessObject instanceof ServiceCall){
            loadCurrentPage();
        }
    }

    // Splits the service call's document entries into pages of 20
    private void buildPages(ServiceCall serviceCall){
        if(serviceCall!=null){
            // Stale pages are emptied before pages is reassigned with the new partition.
            if(pages!=null){
                pages.clear();
            }
            ArrayList list= new ArrayList();
            List<ServiceCallInventory> serviceCallInventoryExpenses  = serviceCall.serviceCallInventoryExpenses;
            if(serviceCallInventoryExpenses!=null){
                for (ServiceCallInventory s:serviceCallInventoryExpenses){
                    // Keeps each inventory/expense line's docEntry in list order, duplicates
                    // included.
                    list.add(s.docEntry);
                }
            }
            pages = ListUtils.partition(list, 20);
        }

    }
    protected void loadCurrentPage(){
        if(serviceCall!=null){
            buildPages(serviceCall);
            if(ListUtils.isNotEmpty(pages)){
                // Picks the page at the current pageIndex, so that index must be within the
                // rebuilt page count.
                salesDocumentList.docEntries= (ArrayList) pages.get(salesDocumentList.pageIndex);
            }else{
                salesDocumentList.docEntries= new ArrayList();
                // Clearing the loaded documents stops orders from an earlier page showing after
                // the entries are gone.
                salesDocumentList.clear();
            }
        }
        if(ListUtils.isNotEmpty(salesDocumentList.docEntries)){
            salesDocumentList.get(getDataAccessListener());
        }else{
            // Nothing to fetch: the list is marked loaded, the spinner is hidden, and the emptied
            // list is rebuilt before the empty view appears.
            isLoaded = true;
            showIndicator(false);
            buildDataSource();
            showEmptyView();
        }
    }

    @Override
    protected void buildDataSource() {
        if(!appendMode){
            listItemCollection.clear();
        }
        // Append mode applies to one build only; the next build replaces the list again unless
        // loadMore sets it first.
        appendMode=false;
        for (BaseSalesDocument order : (BaseSalesDocumentList<BaseSalesDocument>)salesDocumentList) {
            listItemCollection.addItem(createListItem(order));
        }
    }

    @Override
    protected void openOrderDetail(SalesOrder order) {
        Bundle data = new Bundle();
        // The detail screen reads these two keys; "serviceCall" is read in its
        // createSalesDocument.
        data.putLong("DOCUMENT_KEY", order.docEntry);
        data.putSerializable("serviceCall", serviceCall);
        openFragment(new ServiceOrderDetailFragment(), data);
    }

    @Override
    protected void getData() {
        // The currency list is loaded at most once per app state. Its arrival in updateListData
        // triggers another buildDataSource.
        if (!CurrencyList.getInstance().isLoaded()){
            CurrencyList.getInstance().loadData(this);
        }
        loadCurrentPage();
    }

    private BroadcastReceiver addOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AddServiceOrder addServiceOrder = (AddServiceOrder) intent.getSerializableExtra(AddServiceOrder.class.getName());
            // Takes the service call carried by the add broadcast in place of the current one, so
            // the next load pages over that call's entries.
            serviceCall = addServiceOrder.serviceCall;
            resetLoaded();
        }
    };

    private BroadcastReceiver listChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };
}
