/*
 * Edits or creates a sales-order draft. newInstance packs the given document into the arguments
 * through the base edit fragment's bundle helper. createSalesDocument supplies an empty order
 * draft when the base needs one, and the form layout is the sales order edit resource. Once the
 * base has handled a successful write, two local broadcasts ask the screens that show the draft to
 * read it again.
 */
package b1.mobile.android.fragment.document.approval;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import annotation.DynamicTitle;
import app.mobile.util.RegionUtils;
import app.mobile.util.ResourceUtils;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.service.mobile.android.R;
import model.BusinessObject;

/**
 * Edits a sales-order draft (server set Drafts) before it goes to approval again. A saved draft
 * tells the draft's detail ("docuemnt-changes") and the approval-status list
 * (ApprovalDraft.BROADCAST_CHANGE_TAG) to read it again.
 */
@DynamicTitle(dynamic = "getTitle")
public class SalesOrderDraftAddFragment extends BaseDocumentEditFragment {

    /**
     * Both callers in DraftDetailFragment pass a clone, so this screen may change the document
     * freely.
     */
    public static SalesOrderDraftAddFragment newInstance(BaseSalesDocument draft) {
        SalesOrderDraftAddFragment fragment = new SalesOrderDraftAddFragment();
        fragment.setArguments(BaseDocumentEditFragment.setBundle(draft));
        return fragment;
    }

    @Override
    protected BaseSalesDocument createSalesDocument() {
        Draft draft = new Draft();
        // The object code marks the draft as an order, and the flag says it is not a quotation
        // draft. Together they set what kind of document the draft stands for.
        draft.docObjectCode = Draft.DOC_OBJECT_ORDER;
        draft.isQuotaionDraft = false;
        return draft;
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.salesorderedit;
    }

    @Override
    protected boolean businessPlaceDisplayed() {
        return RegionUtils.isBrazil() || RegionUtils.isSouthKorea();
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.SALES_ORDER);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject result) {
        // The base handles the result first. The broadcasts go out only for a DataWriteResult, so
        // a successful read sends nothing.
        super.onDataAccessSuccess(result);
        if (result instanceof DataWriteResult) {
            // The broadcasts stay inside the app. Each action string must match exactly what its
            // receivers register for.
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(MobileApp.getApplication());
            manager.sendBroadcast(new Intent("docuemnt-changes"));
            manager.sendBroadcast(new Intent(ApprovalDraft.BROADCAST_CHANGE_TAG));
        }
    }
}
