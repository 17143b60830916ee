package b1.mobile.android.fragment.document;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.fragment.document.order.SalesOrderDetailFragment;
import b1.mobile.android.fragment.document.order.SalesOrderListFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

/**
 * Makes the document screens of the app (MobileApp.getDocumentFragment()): the order list and
 * detail, the item cart and item list of the edit screen, and the draft screens. An app flavour
 * supplies its own versions (see ServiceDocumentFactory).
 */
public abstract class DocumentFragment {

    public abstract BaseDocumentItemCartFragment createItemCartFragment(IDataChangeListener dataChangeListener, BaseSalesDocument targetItem);

    public abstract DataAccessListFragment createItemListFragment(IDataChangeListener dataChangeListener, String source);

    public abstract SalesOrderDetailFragment createDetailFragment();

    public abstract SalesOrderListFragment createListFragment();

    /** The fragment class of a draft's detail. */
    public abstract Class getDraftDetailClass();

    /** The fragment class that adds a draft; null where there is none. */
    public abstract Class getDraftAddClass();

    /** A new order list screen. */
    public SalesOrderListFragment getListFragment() {
        return createListFragment();
    }

    /** A new order detail screen. */
    public SalesOrderDetailFragment getDetailFragment() {
        return createDetailFragment();
    }
}
