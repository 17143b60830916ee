/*
 * Builds the form fragment used to create, duplicate or edit a sales order. The static factories
 * start from a bundle made by BaseDocumentEditFragment.setBundle, optionally add a change callback
 * or an existing document, and pass it to setMyData before the fragment is shown. After a
 * successful save, it sends a local "salesorder-changes" broadcast, which SalesOrderListFragment
 * listens for.
 */
package b1.mobile.android.fragment.document.order;

import android.content.Intent;
import android.os.Bundle;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import app.mobile.util.RegionUtils;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;


import annotation.DynamicTitle;

import documents.DocumentFactory;

import model.BusinessObject;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

@DynamicTitle(dynamic = "getTitle")
public class SalesOrderAddFragment extends BaseDocumentEditFragment {
    public static SalesOrderAddFragment newInstance() {
        Bundle bundle = BaseDocumentEditFragment.setBundle();
        SalesOrderAddFragment fragment = new SalesOrderAddFragment();
        fragment.setMyData(bundle);
        return fragment;
    }


    public static SalesOrderAddFragment newInstance(IDataChangeListener listener) {
        Bundle bundle = BaseDocumentEditFragment.setBundle();
        // Adds the callback under the DOCUMENT_OPTION_CALLBACK key on top of the default bundle
        // contents.
        bundle.putSerializable("DOCUMENT_OPTION_CALLBACK", listener);
        SalesOrderAddFragment fragment = new SalesOrderAddFragment();
        fragment.setMyData(bundle);
        return fragment;
    }
    /**
     * New instances start in add mode; SalesOrderDetailFragment.editDocument switches one to edit
     * mode with setIsEdit(true) after construction.
     */
    public SalesOrderAddFragment() {
        isEdit = false;
    }
    /**
     * Pre-fills the form from an existing document; SalesOrderDetailFragment uses this factory for
     * both duplicate and edit.
     */
    public static SalesOrderAddFragment newInstance(BaseSalesDocument document) {
        Bundle bundle = BaseDocumentEditFragment.setBundle(document);
        SalesOrderAddFragment fragment = new SalesOrderAddFragment();
        fragment.setMyData(bundle);
        return fragment;
    }

    @Override
    protected BaseSalesDocument createSalesDocument() {
        // The cast relies on the factory mapping this code to a SalesOrder;
        // SalesOrderListPagerFragment passes the same code to its approval tab.
        return (SalesOrder)DocumentFactory.create("17");
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.salesorderedit;
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.SALES_ORDER);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject result) {
        // The base handling runs first, then every receiver registered for salesorder-changes is
        // notified so it can reload.
        super.onDataAccessSuccess(result);

        Intent intent = new Intent("salesorder-changes");
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);
    }

    @Override
    protected boolean businessPlaceDisplayed() {
        return RegionUtils.isBrazil() || RegionUtils.isSouthKorea();
    }
}
