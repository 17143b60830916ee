/*
 * Shows one sales order and turns its actions into other fragments. createDetailCell replaces the
 * attachment cell with a link to AttachmentListFragment, keyed by this order's DocEntry.
 * duplicateDocument and editDocument both load the full document through loadDocument and then
 * open SalesOrderAddFragment with it. Duplicate tags that fragment with
 * DOCUMENT_ADD_SOURCE_DUPLICATE, while edit calls setIsEdit(true). Only the success callbacks act,
 * so a failed load opens nothing.
 */
package b1.mobile.android.fragment.document.order;

import android.os.Bundle;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.attachment.AttachmentListFragment;
import b1.mobile.android.fragment.document.BaseDocumentDetailFragment;
import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import app.mobile.util.ResourceUtils;
import app.mobile.util.RegionUtils;

import b1.service.mobile.android.R;

import model.BusinessObject;

import annotation.DynamicTitle;

import dataaccess.DataAccessListener;


@DynamicTitle(dynamic = "getTitle")
public class SalesOrderDetailFragment extends BaseDocumentDetailFragment {

    @Override
    protected boolean businessPlaceDisplayed() {
        return RegionUtils.isBrazil() || RegionUtils.isSouthKorea();
    }

    @Override
    protected void createDetailCell(FragmentCell fragmentCell, BusinessObject detail, GroupListItemCollection.GroupBuilder builder) {
        // Attachment cells open the attachment list of this order instead of a plain detail cell.
        if (fragmentCell.getTitle().equals("ATTACHMENTS") || fragmentCell.getTitle().equals("ATTACHMENT")) {
            Bundle bundle = new Bundle();
            // The document must already be loaded here, since getDocEntry() is dereferenced
            // directly.
            bundle.putString("entry", document.getDocEntry().toString());
            bundle.putString("module", "Orders");
            // An order without an attachment passes an empty att_entry; for example, AbsoluteEntry
            // 5 is passed as "5" and a missing attachment as "".
            bundle.putString("att_entry", document.getAttachment() != null ? document.getAttachment().AbsoluteEntry.toString() : "");
            // Passed to the attachment list as the name of the broadcast action it should use.
            bundle.putString("broadcast", "docuemnt-changes");

            // The label is always the ATTACHMENTS string, whichever of the two title spellings
            // matched.
            builder.add(ListItemFactory.createTextFragmentItem(ResourceUtils.getStringById(R.string.ATTACHMENTS), AttachmentListFragment.class, bundle));
        } else {
            super.createDetailCell(fragmentCell, detail, builder);
        }
    }

    @Override
    protected BaseSalesDocument createSalesDocument() {
        // Returns a plain empty SalesOrder, built directly rather than through DocumentFactory as
        // the add fragment does.
        return new SalesOrder();
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        // The cell layout description is looked up by the same raw resource id that
        // getFragmentResId returns.
        return MobileApp.getMainFragment().getFragmentDetail(getFragmentResId());
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.salesorderdetail;
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.SALES_ORDER);
    }

    @Override
    protected void duplicateDocument() {
        // Only onDataAccessSuccess does anything; the pre, post and failure callbacks are left
        // empty.
        DataAccessListener dataAccessListener = new DataAccessListener() {
            @Override
            public void onPreDataAccess() {

            }

            @Override
            public void onPreDataAccess(BusinessObject inputData) {

            }

            @Override
            public void onPostDataAccess() {

            }

            @Override
            public void onPostDataAccess(BusinessObject inputData) {

            }

            @Override
            public void onDataAccessSuccess(BusinessObject result) {
                // The loaded result is cast to SalesOrder and used as the template for a new
                // order.
                BaseDocumentEditFragment salesOrderAddFragment = SalesOrderAddFragment.newInstance((SalesOrder) result);
                // Marks the form as a duplicate rather than a fresh create; isEdit stays false
                // from the constructor.
                salesOrderAddFragment.documentAddSourceType = "DOCUMENT_ADD_SOURCE_DUPLICATE";
                openFragment(salesOrderAddFragment);
            }

            @Override
            public void onDataAccessFailed(BusinessObject inputData, Throwable throwable) {

            }
        };
        loadDocument(dataAccessListener);
    }

    @Override
    protected void editDocument() {
        DataAccessListener dataAccessListener = new DataAccessListener() {
            @Override
            public void onPreDataAccess() {

            }

            @Override
            public void onPreDataAccess(BusinessObject inputData) {

            }

            @Override
            public void onPostDataAccess() {

            }

            @Override
            public void onPostDataAccess(BusinessObject inputData) {

            }

            @Override
            public void onDataAccessSuccess(BusinessObject result) {
                // Opens the same form class as add and duplicate, filled with the loaded order.
                BaseDocumentEditFragment salesOrderAddFragment = SalesOrderAddFragment.newInstance((SalesOrder) result);
                // Overrides the false set in the constructor, so saving updates the loaded order
                // instead of creating a copy.
                salesOrderAddFragment.setIsEdit(true);
                openFragment(salesOrderAddFragment);
            }

            @Override
            public void onDataAccessFailed(BusinessObject inputData, Throwable throwable) {

            }
        };
        loadDocument(dataAccessListener);
    }
}
