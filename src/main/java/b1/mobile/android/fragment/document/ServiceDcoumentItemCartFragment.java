package b1.mobile.android.fragment.document;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.Inventory.ServiceItemListFragmentChoiceMode;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import model.BusinessObject;

/**
 * The item cart of a service order: items are picked from the service item list, which reports
 * the picked items back to this cart.
 */
public class ServiceDcoumentItemCartFragment extends BaseDocumentItemCartFragment {

    public static ServiceDcoumentItemCartFragment newInstance(IDataChangeListener listener, BaseSalesDocument document) {
        ServiceDcoumentItemCartFragment fragment = new ServiceDcoumentItemCartFragment();
        fragment.setMyData(setBundle(listener, document));
        return fragment;
    }

    @Override
    protected void chooseItem() {
        isItemSelectionFragmentOpened = true;
        ServiceItemListFragmentChoiceMode fragment = new ServiceItemListFragmentChoiceMode();
        fragment.setDataChangeListener(this);
        openFragment(fragment);
    }

    /**
     * The cart adds its own row for each of its cells (BaseDocumentItemCartFragment), so the base
     * adds none.
     */
    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject obj, GroupListItemCollection.ListItemCollector collector) {
    }

    /** The customer's code and name (CUSTOMER, BP_NAME) as title/value rows. */
    @Override
    protected void addBPDetail(GroupListItemCollection.GroupBuilder builder, String name, String code) {
        builder.addItem(ListItemFactory.createTitleValueItem(name, code));
    }

    /** A cart opened without lines goes straight to the item list, once. */
    @Override
    protected void openItemSelectionFragment() {
        if (!isItemSelectionFragmentOpened && (salesDocument == null || salesDocument.getDocumentLineList() == null
                || salesDocument.getDocumentLineList().isEmpty())) {
            chooseItem();
        }
    }
}
