/*
 * Lists business partners so the user can pick one. A ListCollectionHelper turns the loaded
 * BusinessPartnerList into decorated rows and tracks the selection. Sort order comes from the
 * owning view pager's sort helper and is copied into partnerList before the first load and again
 * on each sort change. When the list loads, the rows go to the quick-index list view. A row tap
 * marks the selection, reports the chosen item to the listener given at construction, and pops the
 * fragment back stack.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.ListCollectionHelper;
import b1.mobile.android.widget.OnSortChangedListener;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.PermissionCodes;

import model.BusinessObject;

public class BPListFragmentChoiceMode extends BaseBPListFragment {

    /**
     * Registered with the sort menu; copies the new sort into partnerList, reloads from page 0 and
     * redraws the rows.
     */
    public class SortListener implements OnSortChangedListener {

        @Override
        public void onSortChanged() {
            applySortOrder();
            refresh();
            getCustomizedListAdapter().notifyDataSetChanged();
        }
    }

    private IDataChangeListener changeListener;

    private ListCollectionHelper listHelper;

    /**
     * filterSymbol goes to the list helper only; partnerList.filterSymbol, which onActivityCreated
     * checks, is set through setFilterSymbol.
     */
    public BPListFragmentChoiceMode(BaseBPListViewPagerFragment pageFragment, IDataChangeListener parent, String filterSymbol) {
        changeListener = parent;
        viewPager = pageFragment;

        listHelper = new ListCollectionHelper(changeListener, filterSymbol, BusinessPartnerDecorator.LAYOUT) {

            @Override
            protected IndexedListItem createListItem(BaseBusinessObject bo) {
                return createDecorator((BusinessPartner) bo);
            }

            @Override
            protected String getItemKey(BaseBusinessObject bo) {
                return getCardCode((BusinessPartner) bo);
            }

            // Anything that is not a business partner is left out of the list
            @Override
            protected boolean isExcluded(Object collection) {
                return !(collection instanceof BusinessPartner);
            }

            // Rows start grouped by name; when the list is ordered by CardCode they are grouped by
            // code instead, so index sections follow the sort field.
            protected BusinessPartnerDecorator createDecorator(BusinessPartner bp) {
                BusinessPartnerDecorator decorator = new BusinessPartnerDecorator(bp);
                if (partnerList != null && "CardCode".equals(partnerList.orderByField)) {
                    decorator.setGroupbyCode();
                }
                return decorator;
            }

            protected String getCardCode(BusinessPartner bp) {
                return bp.cardCode;
            }

        };
    }

    private void notifyDataChange() {
        // Nothing is reported unless there is both a listener and a selected item.
        if (changeListener != null && listHelper.getSelectedItem() != null) {
            changeListener.onDataChanged(listHelper.getSelectedItem(), BPListFragmentChoiceMode.this);
        }
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listHelper.getAdapter();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listHelper.getItemCollection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without permission for the filtered partner type, the fragment is marked loaded before
        // the base class's onActivityCreated runs.
        if ("cCustomer".equals(partnerList.filterSymbol) && !PermissionCodes.isCustomerPermitted()) {
            isLoaded = true;
        }
        if ("cLid".equals(partnerList.filterSymbol) && !PermissionCodes.isLeadPermitted()) {
            isLoaded = true;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs viewPager, which the constructor set, so the first load already uses the pager's
        // sort.
        applySortOrder();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        viewPager.getSortHelper().addSortMenu(menu, new SortListener());
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        // Success reports from other business objects are ignored; only the partner list rebuilds
        // the rows and the index sections.
        if (partnerList == bo) {
            listHelper.setData(partnerList);
            setIndexedListAdapter(getCustomizedListAdapter());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        partnerList.cancelDataAccess();
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);
        // Order matters: the selection is stored before the listener is told, and the back stack
        // is popped last, so the listener receives the item while this fragment is still attached.
        listHelper.selectItem(position);
        getCustomizedListAdapter().notifyDataSetChanged();
        notifyDataChange();
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onPostDataAccess() {
        super.onPostDataAccess();
        // Data can arrive after the view is gone, so the checked row is restored only when a view
        // exists.
        if (getView() != null) {

            getListView().setItemChecked(listHelper.getCheckedPosition(), true);

            getCustomizedListAdapter().notifyDataSetChanged();
        }
    }

    public void setFilterSymbol(String filterSymbol) {
        partnerList.filterSymbol = filterSymbol;
    }
}
