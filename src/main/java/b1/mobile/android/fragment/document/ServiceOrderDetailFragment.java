/*
 * Shows a sales order opened from a service call and keeps that service call for follow-up
 * actions. createSalesDocument reads the "serviceCall" argument put there by the service order
 * list. duplicateDocument and editDocument both load the full document first, then open
 * ServiceOrderAddFragment with that service call. Write results are not passed to the parent. A
 * pending cancel instead marks the local document closed and cancelled and shows a dialog. Every
 * write result broadcasts ORDERS_LIST_CHANGED so open service order lists reload.
 */
package b1.mobile.android.fragment.document;

import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import annotation.DynamicTitle;
import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.document.order.SalesOrderDetailFragment;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.DialogUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import dataaccess.DataAccessListener;
import model.BusinessObject;
import preference.DeviceSettingsStore;

@DynamicTitle(dynamic = "getTitle")
public class ServiceOrderDetailFragment extends SalesOrderDetailFragment {

    private ServiceCall serviceCall;

    public ServiceOrderDetailFragment() {

    }

    @Override
    protected int getInspectLayoutResId() {
        return R.layout.inspect_service_order_detail;
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.servicecallsodetail;
    }

    @Override
    protected BaseSalesDocument createSalesDocument() {
        // Captures the service call as a side effect of document creation, so duplicate and edit
        // can pass it on. The returned order is empty and is filled by the later load.
        serviceCall = (ServiceCall) getArguments().getSerializable("serviceCall");
        return new SalesOrder();
    }

    @Override
    public boolean isFromServiceUdf() {
        return true;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getStringById(R.string.SALES_ORDER);
    }

    @Override
    protected boolean isLocalUdfOpen(String sectionConst) {
        // Section open state is stored under "udfs_" plus the sales orders label plus the section
        // constant, and defaults to open when unset.
        return DeviceSettingsStore.getInstance().getBoolean("udfs_" + ResourceUtils.getStringById(R.string.SALES_ORDERS) + sectionConst, true);
    }

    @Override
    protected void onTabContainerCreated(View root) {
        tabManager.setIndicatorLayout(R.layout.homepage_indicator);
    }

    @Override
    protected void addBPDetail(GroupListItemCollection.GroupBuilder targetGroup,String groupName, String value) {
        targetGroup.addItem(ListItemFactory.createTitleValueItem(groupName, value));
    }

    @Override
    protected void addContactDetail(GroupListItemCollection.GroupBuilder targetGroup,Contact contact, String nameKey, String emailKey) {
        // The contact argument is not used; the row shows nameKey as the title and emailKey as the
        // value.
        targetGroup.addItem(ListItemFactory.createTitleValueItem(nameKey, emailKey));
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        if (businessObject instanceof DataWriteResult) {
            if (cancelRequested){
                // The flag is cleared first, so a later write result is not treated as another
                // cancellation.
                cancelRequested = false;
                document.setDocumentStatus("bost_Close");
                document.setCancelled("tYES");
                AlertDialogFragment.AlertDialogBuilder builder = new AlertDialogFragment.AlertDialogBuilder();
                builder.message = ResourceUtils.getStringById(R.string.CANCEL_DOC_CANCELED);
                builder.cancelable = false;
                AlertDialogFragment alertFragment = AlertDialogFragment.newInstance(builder);
                DialogUtils.showFragment((BaseMainActivity) getActivity(),alertFragment);
                // Rebuilds the options menu so it reflects the now-cancelled document.
                invalidateOptionsMenu();
            }
            Intent it = new Intent(ServiceOrderListFragment.ORDERS_LIST_CHANGED);
            LocalBroadcastManager.getInstance(MobileApp.getApplication())
                    .sendBroadcast(it);
        } else {
            super.onDataAccessSuccess(businessObject);
        }

    }

    @Override
    protected void cancelDocument() {
        // Cancelling needs a connection; offline, a network error dialog is shown and nothing is
        // sent.
        if (NetworkUtil.isNetworkAvailable())
            super.cancelDocument();
        else
            DialogUtils.showNetworkError(getParentActivity());
    }

    @Override
    protected void duplicateDocument() {
        // The document is reloaded before duplication. A load failure is ignored, so nothing
        // opens.
        loadDocument(new DataAccessListener() {
            @Override
            public void onPreDataAccess(BusinessObject businessObject) {
            }

            @Override
            public void onPostDataAccess(BusinessObject businessObject) {

            }

            @Override
            public void onDataAccessFailed(BusinessObject businessObject, Throwable e) {

            }

            @Override
            public void onDataAccessSuccess(BusinessObject businessObject) {
                // The "duplicate" source type stops the add screen from overwriting the copied
                // business partner with the service call's partner.
                BaseDocumentEditFragment orderAddFragment = ServiceOrderAddFragment.newInstance((SalesOrder) businessObject, serviceCall, "DOCUMENT_ADD_SOURCE_DUPLICATE");
                openFragment(orderAddFragment);
            }

            @Override
            public void onPreDataAccess() {

            }

            @Override
            public void onPostDataAccess() {

            }
        });
    }

    @Override
    protected void editDocument() {
        loadDocument(new DataAccessListener() {
            @Override
            public void onPreDataAccess(BusinessObject businessObject) {

            }

            @Override
            public void onPostDataAccess(BusinessObject businessObject) {

            }

            @Override
            public void onDataAccessFailed(BusinessObject businessObject, Throwable e) {

            }

            @Override
            public void onDataAccessSuccess(BusinessObject businessObject) {
                // A null source type keeps the add screen's default, and setIsEdit(true) routes
                // its save and success handling to the edit path.
                BaseDocumentEditFragment orderAddFragment = ServiceOrderAddFragment.newInstance((SalesOrder) businessObject, serviceCall, null);
                orderAddFragment.setIsEdit(true);
                openFragment(orderAddFragment);
            }

            @Override
            public void onPreDataAccess() {

            }

            @Override
            public void onPostDataAccess() {

            }
        });

    }

}
