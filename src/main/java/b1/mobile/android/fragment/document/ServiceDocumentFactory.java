/*
 * Supplies the service-specific screens of the document flow from one shared instance. The item
 * cart, item chooser, detail, list and draft-detail hooks each return a service variant, and there
 * is no draft-add class.
 */
package b1.mobile.android.fragment.document;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.fragment.Inventory.ServiceItemListFragmentChoiceMode;
import b1.mobile.android.fragment.document.order.SalesOrderDetailFragment;
import b1.mobile.android.fragment.document.order.SalesOrderListFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

public class ServiceDocumentFactory extends DocumentFragment {

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once even across threads.
     */
    private abstract static class SingletonHolder{
        private static final ServiceDocumentFactory INSTANCE = new ServiceDocumentFactory();
    }

    public static ServiceDocumentFactory getInstance(){
        return SingletonHolder.INSTANCE;
    }

    @Override
    public BaseDocumentItemCartFragment createItemCartFragment(IDataChangeListener dataChangeListener, BaseSalesDocument targetItem) {
        return ServiceDcoumentItemCartFragment.newInstance(dataChangeListener,targetItem);
    }

    @Override
    public DataAccessListFragment createItemListFragment(IDataChangeListener dataChangeListener, String source) {
        // Both arguments are ignored; every call returns a fresh chooser.
        return new ServiceItemListFragmentChoiceMode();
    }

    @Override
    public SalesOrderDetailFragment createDetailFragment() {
        return new ServiceOrderDetailFragment();
    }

    @Override
    public Class getDraftDetailClass() {
        return ServiceOrderDraftDetailFragment.class;
    }

    @Override
    public SalesOrderListFragment createListFragment() {
        return new ServiceOrderListFragment();
    }

    @Override
    public Class getDraftAddClass() {
        // Callers get null here and must handle having no draft-add class.
        return null;
    }
}
