/*
 * Shows a sales order draft in the service layout and opens the draft editor on edit. The created
 * draft is flagged as an order rather than a quotation. Business place shows only for Brazil or
 * South Korea.
 */
package b1.mobile.android.fragment.document;

import annotation.DynamicTitle;
import b1.mobile.android.fragment.document.approval.DraftDetailFragment;
import b1.mobile.android.fragment.document.approval.SalesOrderDraftAddFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import app.mobile.util.RegionUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

@DynamicTitle(dynamic = "getTitle")
public class ServiceOrderDraftDetailFragment extends DraftDetailFragment {

    public ServiceOrderDraftDetailFragment() {
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.servicecallsodetail;
    }

    @Override
    protected boolean businessPlaceDisplayed() {
        return RegionUtils.isBrazil() || RegionUtils.isSouthKorea();
    }

    @Override
    protected BaseSalesDocument createSalesDocument() {
        Draft draft = (Draft) super.createSalesDocument();
        // Marks the base draft as an order draft rather than a quotation draft.
        draft.isQuotaionDraft = false;
        return draft;
    }

    @Override
    public String getTitle() {
        return ResourceUtils.getStringById(R.string.SALES_ORDER);
    }

    @Override
    protected void editDocument() {
        // The edit screen gets document.clone() instead of the displayed instance and is switched
        // to edit mode before it opens.
        BaseDocumentEditFragment orderAddFragment = SalesOrderDraftAddFragment.newInstance(document.clone());
        orderAddFragment.setIsEdit(true);
        openFragment(orderAddFragment, null);
    }
}
