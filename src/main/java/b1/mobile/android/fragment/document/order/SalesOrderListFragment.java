/*
 * Lists sales orders and keeps the list current through two local broadcast receivers, registered
 * in onCreate and removed in onDestroy. salesorder-changes, sent by SalesOrderAddFragment after a
 * save, calls resetLoaded, and LOCAL_BROADCAST_OFFLINE calls refresh. Tapping a row opens the
 * detail fragment with the order's docEntry. The add action opens SalesOrderAddFragment only while
 * NetworkUtil reports a connection, and passes the current business partner when one is set.
 */
package b1.mobile.android.fragment.document.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.document.BaseDocumentListFragment;
import b1.mobile.android.fragment.document.DocumentListDecorator;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class SalesOrderListFragment extends BaseDocumentListFragment<DocumentListDecorator> {
    /**
     * Only marks the list as needing a reload instead of reloading at once.
     */
    private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };

    /**
     * Reloads right away when the offline broadcast arrives.
     */
    public BroadcastReceiver offlineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected DocumentListDecorator createListItem(BaseSalesDocument baseSalesDocument) {
        return new DocumentListDecorator(baseSalesDocument, true);
    }

    protected void openOrderDetail(SalesOrder order) {
        Bundle bundle = new Bundle();
        // Only the docEntry is passed, under the DOCUMENT_KEY key.
        bundle.putLong("DOCUMENT_KEY", order.docEntry);
        // The detail fragment class is resolved through MobileApp.getDocumentFragment() rather
        // than named here.
        openFragment(MobileApp.getDocumentFragment().getDetailFragment(), bundle);
    }

    protected void registerChangeReceiver() {
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).registerReceiver(changeReceiver,
                new IntentFilter("salesorder-changes"));
    }

    protected void unregisterChangeReceiver(){
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(changeReceiver);
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.SALES_ORDERS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps both receivers active for the
        // fragment's whole lifetime, including while the add form is shown over it.
        registerChangeReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LOCAL_BROADCAST_OFFLINE");
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).registerReceiver(offlineReceiver,
                intentFilter );
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate; otherwise LocalBroadcastManager would keep
        // referencing this fragment after it is destroyed.
        unregisterChangeReceiver();
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(offlineReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Each adapter item is a DocumentListDecorator wrapping the order; getData() returns the
        // document given to createListItem.
        openOrderDetail((SalesOrder) ((DocumentListDecorator)listAdapter.getItem(position)).getData());
    }

    @Override
    public void openAddDocument() {
        // Creating an order needs a connection; when offline, only a long toast appears and
        // nothing opens.
        if (NetworkUtil.isConnected()) {
            SalesOrderAddFragment addFragment = SalesOrderAddFragment.newInstance();
            addFragment.documentAddSourceType = "DOCUMENT_ADD_SOURCE_CREATE";
            if (businessPartner != null) {
                // The partner is written into the bundle that newInstance already attached, so the
                // add fragment sees it before it is shown.
                addFragment.getMyData().putSerializable("DOCUMENT_BP", businessPartner);
            }
            openFragment(addFragment);
        } else {
            Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected BaseSalesDocumentList createDocumentList() {
        return new SalesOrderList();
    }
}
