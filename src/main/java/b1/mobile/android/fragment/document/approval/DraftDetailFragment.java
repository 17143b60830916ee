/*
 * Shows a draft's detail on top of the base document detail screen. It replaces the base rows of
 * the basic-info group with one summary row from the common list widget. Edit and duplicate both
 * pass a clone of the loaded document to the draft add screen, so nothing typed there changes the
 * object this screen shows.
 */
package b1.mobile.android.fragment.document.approval;

import annotation.DynamicTitle;
import app.mobile.util.RegionUtils;
import app.mobile.util.ResourceUtils;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.document.BaseDocumentDetailFragment;
import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.service.mobile.android.R;
import model.BusinessObject;

/**
 * The detail of a draft that went to approval (argument DOCUMENT_KEY: the draft's DocEntry, set
 * by the approval-status list). Its header shows the approval status (the summary decorator,
 * DocumentDraftDetailHeaderDecorator) in place of the open/closed one. Edit and duplicate open the
 * draft in SalesOrderDraftAddFragment.
 */
@DynamicTitle(dynamic = "getTitle")
public class DraftDetailFragment extends BaseDocumentDetailFragment {

    @Override
    protected BaseSalesDocument createSalesDocument() {
        // The base fragment asks for a fresh document object, and a Draft makes this screen work
        // with a draft rather than a plain sales document.
        return new Draft();
    }

    @Override
    protected boolean businessPlaceDisplayed() {
        // Business place rows appear only in the Brazil and South Korea regions, the same rule the
        // draft add screen uses.
        return RegionUtils.isBrazil() || RegionUtils.isSouthKorea();
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.APPROVAL_STATUS);
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject parent, GroupListItemCollection.GroupBuilder groupBuilder) {
        // The cell titled "BASIC_DOCUMENT_INFO" gets the summary row alone, and the early return
        // keeps the base from adding its own rows for that cell. Every other cell goes through the
        // base unchanged.
        if (cell.getTitle().equals("BASIC_DOCUMENT_INFO")) {
            groupBuilder.addItem(MobileApp.getCommonListWidget().getSummaryDecorator(document));
            return;
        }
        super.createDetailCell(cell, parent, groupBuilder);
    }

    @Override
    protected void editDocument() {
        // The clone means a cancelled edit leaves the displayed document as it was loaded.
        // setIsEdit tells the add screen it is changing this draft, not creating one.
        BaseDocumentEditFragment draftAddFragment = SalesOrderDraftAddFragment.newInstance(document.clone());
        draftAddFragment.setIsEdit(true);
        openFragment(draftAddFragment, null);
    }

    @Override
    protected void duplicateDocument() {
        BaseSalesDocument copy = document.clone();
        // A null DocEntry makes the copy a new draft instead of an update of this one. The source
        // type tells the add screen the document came from duplication.
        copy.setDocEntry(null);
        BaseDocumentEditFragment draftAddFragment = SalesOrderDraftAddFragment.newInstance(copy);
        draftAddFragment.documentAddSourceType = "DOCUMENT_ADD_SOURCE_DUPLICATE";
        openFragment(draftAddFragment, null);
    }
}
