/*
 * Shows a read-only summary of one scheduling line of a service call, with its linked sales
 * orders, and lets the user close it. onCreate reads the scheduling from the arguments; getData
 * then loads the sales orders named in the "docEntries" argument one at a time. Each load ends in
 * onDataAccessSuccess, which stores the order and asks for the next one, and after the last one
 * builds the list. The menu action either opens SignatureActivity, whose result is saved in
 * onActivityResult, or closes the scheduling line directly. A DataWriteResult from the write
 * broadcasts the change, pops the back stack and opens TicketReportFragment.
 */
package b1.mobile.android.fragment.ticket.information;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.service.ServiceFlags;
import model.BusinessObject;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.activity.SignatureActivity;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentDetailCache;
import app.mobile.android.fragment.ticket.TicketNotifier;
import b1.mobile.android.fragment.ticket.detail.TicketEditTimeFragment;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.GrandTotal;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.FormatUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.TICKET_SUMMARY)
public class TicketPreviewFragment extends BaseDetailFragment implements IDataChangeListener, View.OnClickListener {

    /**
     * Request code for SignatureActivity; onActivityResult acts only when the result carries this
     * code.
     */
    public static final int                           CLOSE_TICKET_REQUEST_CODE = 1000;
    public              ArrayList<OrdersForServiceCallDecorator> orders4ServiceCall                = new ArrayList<OrdersForServiceCallDecorator>();
    /**
     * Sales orders in the order they were fetched, which is the order of entryList. Cleared on
     * each getData and read by createDetailCell for the SALESORDERS cell.
     */
    public              List<SalesOrderForServiceCall> orderForServiceCalls      = new ArrayList<SalesOrderForServiceCall>();
    Scheduling scheduling = null;
    /**
     * Index into entryList of the order being fetched; getData resets it to 0 and
     * onDataAccessSuccess moves it forward.
     */
    int        count      = 0;

    GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter                     listAdapter        = new GenericListAdapter(listItemCollection);
    /**
     * The "docEntries" argument, captured in getData; null when the argument is absent.
     */
    List <String> entryList;

    /**
     * Any local "opportunity-changes" broadcast calls resetLoaded. It is registered in onCreate
     * and unregistered in onDestroy, so those two calls must stay paired.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            resetLoaded();
        }
    };

    /**
     * Fetches the order at index i, with this fragment as the callback target, so
     * onDataAccessSuccess receives it. Online mode queries SalesOrderForServiceCall with the entry
     * as a string. Offline mode parses the entry with Long.valueOf, which throws
     * NumberFormatException for non-numeric text, and loads a plain SalesOrder.
     */
    private void getOrder4ServiceCall(int i) {
        BaseBusinessObject order;
        if(SystemServices.isOnlineMode()){
            SalesOrderForServiceCall so = new SalesOrderForServiceCall();
            so.docEntry = entryList.get(i) ;
            order =  so;
        }else {
            SalesOrder o = new SalesOrder();
            o.docEntry = Long.valueOf(entryList.get(i));
            order = o;
        }
        order.get(this);
    }

    /**
     * Joins the "docEntries" argument with commas and no spaces; for example, ["12", "15", "20"]
     * becomes "12,15,20". Returns an empty string when the list is null or empty.
     */
    private String getSalesOrderStr()
    {
        StringBuffer sb              = new StringBuffer();
        ArrayList<String> docentries = getArguments().getStringArrayList("docEntries");
        if (docentries != null)
        {
            for (int i = 0; i < docentries.size(); i++)
            {
                sb.append(docentries.get(i));
                if (i != docentries.size() - 1)
                {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    @Override
    protected BusinessObject getBusinessObject()
    {
        return scheduling;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The same scheduling object is what getBusinessObject returns and what buildData renders.
        scheduling = (Scheduling) getArguments().getSerializable("scheduling");
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).registerReceiver(mBroadcastReceiver, new IntentFilter(
                "opportunity-changes"));
    }

    @Override
    protected void getData()
    {
        entryList = getEntryList();
        count = 0;
        orderForServiceCalls.clear();
        // With no entries no fetch will call back, so this branch finishes the load and builds the
        // list itself.
        if(entryList == null || entryList.size() <= 0){
            onPostDataAccess();
            buildData();
            setListAdapter(listAdapter);
        }else {
            // Starts the sequential chain; onDataAccessSuccess requests each later index.
            getOrder4ServiceCall(0);
        }
    }

    public List<String> getEntryList() {
        return  getArguments().getStringArrayList("docEntries");
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return listItemCollection;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected FragmentDetail getFragmentDetail()
    {
        return FragmentDetailCache.getInstance().getDetailByRaw(getFragmentResId());
    }

    @Override
    protected int getFragmentResId()
    {
        return R.raw.schedulingpreview;
    }

    public void buildData(){

        // Clears the collection first, so rebuilding after a reload does not duplicate rows.
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.setNeedLastDivider(true);
            createDetail(listItemCollection, 0, scheduling);
    }

    /**
     * Cells with these titles read their values from the service call instead of from the
     * scheduling line; see the last branch of createDetailCell.
     */
    public boolean isServiceCallItem(FragmentCell cell){
        return  cell.getTitle().equals("ITEM_CODE") || cell.getTitle().equals("SERIAL_NUMBER") || cell.getTitle().equals("MFR_SERIAL_NO") || cell.getTitle().equals("SERVICE_ITEM_DESC") || cell.getTitle().equals("RESOLUTION");
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject bo, GroupListItemCollection.GroupBuilder groupBuilder)
    {
        if(cell.getTitle().equals("SALESORDERS")){
            // Adds one row per loaded order, then a grand-total row; nothing is added when no
            // orders were loaded. The total sums getTotalDiscountVL and takes the currency from
            // the first order only. For example, orders of 100.5 and 49.5 give 150.0, which is
            // passed as the string "150.0" to formatCurrencyTwoDecimals.
            if(orderForServiceCalls != null && orderForServiceCalls.size() > 0){
                double grandTotal = 0;
                for(SalesOrderForServiceCall order4ServiceCall : orderForServiceCalls){
                    grandTotal += order4ServiceCall.getTotalDiscountVL();
                    GroupListItem<SalesOrderForServiceCall> orderItem = new TicketPreviewSODecorator(order4ServiceCall);
                    orderItem.setTitleGroupItemTitle();
                    groupBuilder.add(orderItem);
                }
                GrandTotal grandTotalObj = new GrandTotal(FormatUtils.getStringById(R.string.GRAND_TOTAL), StringUtils.formatCurrencyTwoDecimals(""+grandTotal) + " " + orderForServiceCalls.get(0).docCurrency);
                groupBuilder.add(new GrandTotalDecorator(grandTotalObj));
            }
        }else if(cell.getTitle().equals("HEADER")){
            GroupListItem<Scheduling> orderItem = new TicketPreviewHeader(scheduling);
            orderItem.setTitleGroupItemTitle();
            groupBuilder.add(orderItem);
        }else{
            // Other cells go to the base builder, with the service call substituted for bo when
            // isServiceCallItem matches.
            super.createDetailCell(cell, isServiceCallItem(cell) ? scheduling.serviceCall : bo, groupBuilder);
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the time-edit view is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.ticket_time_edit)
        {
            openFragment(TicketEditTimeFragment.newInstance(scheduling, this));
        }
    }

    public void onClickNext()
    {
        // Signature path: the scheduling and the entry list travel to SignatureActivity. The
        // service call's DAO session is kept in the shared config so that onActivityResult can
        // reattach UDFs to it in offline mode.
        if (ServiceFlags.isSignatureEnabled())
        {
            Intent intent = new Intent(getActivity(), SignatureActivity.class);
            intent.putExtra("scheduling", getArguments().getSerializable("scheduling"));
            intent.putExtra("docEntries", getArguments().getStringArrayList("docEntries"));
            MobileApp.setSharedConfig(((Scheduling) getArguments().getSerializable("scheduling")).serviceCall.getDaoSession());
            startActivityForResult(intent, CLOSE_TICKET_REQUEST_CODE);
        }
        else
        {
            // Close the matching scheduling line and attach the sales orders
            for (Scheduling item : this.scheduling.serviceCall.schedulings)
            {
                // Each scheduling of the service call whose lineNum equals this one is marked
                // closed, given the joined sales order entries, and saved. This happens before the
                // service call itself is updated.
                if (item.lineNum.equals(this.scheduling.lineNum))
                {
                    item.isClosed = "tYES";
                    item.salesOrders = getSalesOrderStr();
                    item.saveScheduling();
                }
            }
            // The update reports back to this fragment; a DataWriteResult in onDataAccessSuccess
            // then drives the navigation.
            this.scheduling.serviceCall.update(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The menu is cleared before the superclass adds its items, and one always-visible item is
        // added. Its label reads Signature or Done depending on the same flag that onClickNext
        // checks.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.add(1, 1, 1, R.string.COMMON_SAVE);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        TextView textView = new TextView(getActivity());
        textView.setText(FormatUtils.getStringById(ServiceFlags.isSignatureEnabled() ? R.string.SIGNATURE : R.string.COMMON_DONE));
        textView.setTextColor(getResources().getColor(R.color.white_snow));
        textView.setPadding(5, 5, 40, 5);
        item.setActionView(textView);
        // The item uses a custom action view, so taps arrive on this listener rather than through
        // the menu item callbacks.
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickNext();
            }
        });
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo)
    {
        // The base handling runs first for every result, including write results.
        super.onDataAccessSuccess(bo);
        if (bo instanceof SalesOrderForServiceCall)
        {
            orderForServiceCalls.add((SalesOrderForServiceCall) bo);
        }
        else if (bo instanceof SalesOrder)
        {
            // Offline results arrive as SalesOrder and are copied into a SalesOrderForServiceCall,
            // so the list holds a single type.
            SalesOrderForServiceCall order = new SalesOrderForServiceCall();
            order.copyFrom((SalesOrder) bo);
            orderForServiceCalls.add(order);
        }
        else
        {
            if (bo instanceof DataWriteResult)
            {
                // After a save, the back stack is popped twice, or three times when
                // enableSOForTicket is true, and then the report opens with the same arguments.
                // The activity check guards against the fragment being detached by those pops.
                TicketNotifier.broadcastChanged();
                if (scheduling.serviceCall.enableSOForTicket())
                {
                    backPressed();
                }
                backPressed();
                backPressed();
                if (getActivity() != null)
                {
                    ((MainActivity) getActivity()).showFragment(new TicketReportFragment(), getArguments());
                }
            }
            // Results that are not orders do not advance the fetch chain.
            return;
        }

        // Load the next sales order until all entries are fetched
        if (count < entryList.size() - 1)
        {
            getOrder4ServiceCall(++count);
            return;
        }
        buildData();
        setListAdapter(listAdapter);
    }

    @Override
    public void onDataChanged(Object source, Object target)
    {
    }

    @Override
    public void onDestroy()
    {
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id)
    {
        super.onListItemClick(listView, view, position, id);
        // Opens whatever item is at the tapped position, which may be a sales order row, the
        // header or a detail cell.
        navigateTo(listItemCollection.getItem(position));
    }

    @Override
    protected void setListDivider(ListView listView)
    {
        super.setListDivider(listView);

        // Keeps the base divider setup but removes the divider under list headers.
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Proceeds when the result is RESULT_OK, or when there is no parent activity.
        if (getParentActivity() == null || resultCode == android.app.Activity.RESULT_OK)
        {
            if (requestCode == CLOSE_TICKET_REQUEST_CODE)
            {
                // The returned scheduling and signature bitmap are written into this fragment's
                // arguments. The same arguments are later handed to TicketReportFragment.
                Bundle extras = getArguments();
                extras.putSerializable("scheduling", data.getSerializableExtra("scheduling"));
                extras.putByteArray("bitmap", data.getByteArrayExtra("bitmap"));

                 // This local variable shadows the field; from here on the scheduling returned by
                 // the signature screen is saved, not the field.
                 Scheduling scheduling =(Scheduling) data.getSerializableExtra("scheduling");
                // Offline, each UDF is reattached to the session stored in onClickNext before the
                // scheduling is saved locally.
                if(!SystemServices.isOnlineMode()){
                    for(UserFieldsMD userFieldsMD : scheduling.getUdfs()){
                        userFieldsMD.__setDaoSession(MobileApp.getSharedConfig());
                    }
                    scheduling.saveScheduling();
                }

                // The service call is saved through the update proxy, and the result is reported
                // to the base data-access listener.
                DataAccessProxyFactory.createProxy(DataUpdateObject.class).save(scheduling.serviceCall, getDataAccessListener());
            }
        }
    }
}
