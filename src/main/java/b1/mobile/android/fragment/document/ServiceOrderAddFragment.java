/*
 * Creates, or edits, a sales order that belongs to a service call. The factory methods store the
 * service call and a source type ("create" or "duplicate") in the arguments bundle. initData reads
 * them back and prefills the business partner only on a fresh create. When not editing, saving
 * wraps the order and service call together in one AddServiceOrder. On success the same object is
 * broadcast to the service order list and the screen closes. When editing, saving and success
 * handling go to the parent class, except that approval results are checked first.
 */
package b1.mobile.android.fragment.document;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import annotation.DynamicTitle;
import b1.mobile.android.MobileApp;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentApprover;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.AddServiceOrder;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.DialogUtils;
import app.mobile.util.RegionUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import documents.DocumentFactory;
import model.BusinessObject;

import java.util.ArrayList;

@DynamicTitle(static_res = R.string.SALES_ORDER)
public class ServiceOrderAddFragment extends ServiceDocumentEditFragment {
    private static final String DOCUMENTADDSOURCETYPE_KEY="DOCUMENTADDSOURCETYPE_KEY";
    private static final String SERIVCECALL_KEY = "SERIVCECALL_KEY";
    private ServiceCall serviceCall;
    private AddServiceOrder addServiceOrder = new AddServiceOrder();

    public static ServiceOrderAddFragment newInstance(Bundle bundle) {
        ServiceOrderAddFragment orderAddFragment = new ServiceOrderAddFragment();
        // The same bundle is applied right away through setMyData and kept as the fragment's
        // arguments.
        orderAddFragment.setMyData(bundle);
        orderAddFragment.setArguments(bundle);
        return orderAddFragment;
    }

    public static ServiceOrderAddFragment newInstance(BaseSalesDocument copyFrom, ServiceCall serviceCall,  String documentAddSourceType) {
        // Builds the base bundle from the source document, then adds the service call and source
        // type. Duplicate and edit from the detail screen go through this path.
        Bundle bundle = setBundle(copyFrom);
        bundle.putSerializable(SERIVCECALL_KEY, serviceCall);
        bundle.putString(DOCUMENTADDSOURCETYPE_KEY, documentAddSourceType);
        return newInstance(bundle);
    }

    public static ServiceOrderAddFragment newInstance(ServiceCall serviceCall, String documentAddSourceType) {
        Bundle bundle = setBundle();
        bundle.putSerializable(SERIVCECALL_KEY, serviceCall);
        bundle.putString(DOCUMENTADDSOURCETYPE_KEY, documentAddSourceType);
        return newInstance(bundle);
    }

    /**
     * Add mode by default; the detail screen's edit path switches to edit with setIsEdit(true)
     * after construction.
     */
    public ServiceOrderAddFragment() {
        isEdit = false;
    }

    @Override
    protected boolean businessPlaceDisplayed() {
        return RegionUtils.isBrazil() || RegionUtils.isSouthKorea();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);

        // Without a source document the module name falls back to the sales orders label.
        if(bundle.getSerializable("DOCUMENT_KEY") == null) {
            modulename = ResourceUtils.getStringById(R.string.SALES_ORDERS);
        }

        String dataSource = bundle.getString(DOCUMENTADDSOURCETYPE_KEY);
        // The source type is replaced only when the bundle carries one, so a null (as the edit
        // path passes) keeps the current value.
        if(dataSource != null) {
            documentAddSourceType = dataSource;
        }

        serviceCall = (ServiceCall) bundle.getSerializable(SERIVCECALL_KEY);

        // Fills in the business partner only for a brand-new order started from the list. A
        // duplicate keeps the copied document's partner.
        if (serviceCall != null && serviceCall.BusinessPartner != null && !isEdit && documentAddSourceType.equals("DOCUMENT_ADD_SOURCE_CREATE")) {
            setDocumentWithBP(serviceCall.BusinessPartner);
        }
    }

    @Override
    protected boolean isFromService() {
        return true;
    }

    @Override
    protected void saveSalesDocument() {
        if (!isEdit) {
            // The addServiceOrder field is shared with onDataAccessSuccess, which broadcasts this
            // same object after a successful save.
            addServiceOrder.serviceCall = serviceCall;
            addServiceOrder.salesOrder = (SalesOrder) salesDocument;
            addServiceOrder.salesOrder = (SalesOrder) salesDocument;
            getDataAccessObject().save(addServiceOrder, this.getDataAccessListener());
        } else {
            super.saveSalesDocument();
        }
    }

    @Override
    protected BaseSalesDocument createSalesDocument() {
        // The cast requires the factory to return a SalesOrder for this code; any other type
        // throws ClassCastException.
        return (SalesOrder) DocumentFactory.createDocument("17");
    }

    @Override
    public void onDataAccessSuccess(BusinessObject businessObject) {
        // Only a new order's write result is broadcast; edits fall through to the parent handling
        // in the final branch.
        if (!isEdit && businessObject instanceof DataWriteResult) {
            Intent it = new Intent(ServiceOrderListFragment.ADD_ORDER_TO_SERVICE_CALL);
            it.putExtra(AddServiceOrder.class.getName(), addServiceOrder);
            LocalBroadcastManager.getInstance(MobileApp.getApplication())
                    .sendBroadcast(it);
            Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            // Popping back returns to the list, which has already been told through the broadcast
            // to reload with the updated service call.
            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if (businessObject instanceof DocumentApprover){
            ArrayList<ApprovalRequest> requestArrayList = ((DocumentApprover) businessObject).getApprovalRequests();
            // In add mode, a pending approval request blocks adding and shows a warning that
            // cannot be dismissed by cancelling. Without requests, or in edit mode, the parent
            // handles the result.
            if (requestArrayList != null && requestArrayList.size() > 0 && !isEdit) {
                DialogUtils.showNonCancelableDialog(getParentActivity(),ResourceUtils.getStringById(R.string.CAUTION),ResourceUtils.getStringById(R.string.CAN_NOT_ADD_SALESORDER_DRAFT));
            }
            else {
                super.onDataAccessSuccess(businessObject);
            }
        }
        else {
            super.onDataAccessSuccess(businessObject);
        }
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.salesorderedit;
    }
}
