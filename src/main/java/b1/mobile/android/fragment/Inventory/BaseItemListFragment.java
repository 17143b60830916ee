/*
 * Shows a paged, searchable, sortable list of inventory items grouped under alphabetic index
 * headers. One InventoryList object carries the whole query state: keyword, sort field, direction
 * and page index. refresh resets the query to page 0 and loadMore moves to the next page, and both
 * fetch through getData. When the fetch for that same object succeeds, each returned Inventory is
 * wrapped in a decorator and appended to the shared item collection, the adapter is notified, and
 * the quick-index view rebuilds its sections. Two local inventory broadcasts call resetLoaded; the
 * receiver is registered in onCreate and removed in onDestroy.
 */
package b1.mobile.android.fragment.Inventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.fragment.ListSortHelper;
import b1.mobile.android.widget.OnSortChangedListener;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import b1.mobile.android.widget.indexedlist.IndexedListAdapter;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.InventoryList;
import app.mobile.util.SearchMenuHelper;
import b1.mobile.view.QuickIndexListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import b1.service.mobile.android.R;
import model.BusinessObject;

public class BaseItemListFragment extends DataAccessListFragment {

    protected View rootView;
    /**
     * The single query-and-result object: its fields drive every fetch, and onDataAccessSuccess
     * matches results against it by identity.
     */
    protected InventoryList inventories = new InventoryList();
    /**
     * The adapter below is built over this same collection, so rows added here appear after
     * notifyDataSetChanged.
     */
    protected IGenericListItemCollection<InventoryListItemDecorator> listItemCollection = new AlphaIndexedListItemCollection<InventoryListItemDecorator>();
    protected GenericListAdapter listAdapter = new IndexedListAdapter(listItemCollection);
    protected QuickIndexListView quickIndexListView;
    public ListViewRefreshHandler sortListViewInterface = new ListViewRefreshHandler();

    /**
     * refresh reads the sort field and direction from this helper. Nothing in this class assigns
     * it, so it must be set before refresh runs.
     */
    protected ListSortHelper helper;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is created again. It is inflated
        // without a parent because the caller attaches it.
        if (rootView == null) {
            rootView = inflater.inflate(getLayout(), null);
        }

        ListView listView = (ListView) rootView.findViewById(android.R.id.list);
        // The field stays null when the layout's list is a plain ListView, and refreshListData
        // checks for that.
        if (listView instanceof QuickIndexListView) {
            quickIndexListView = (QuickIndexListView) listView;
        }
        // A reused rootView may still hang on the container from an earlier creation, and a view
        // can have only one parent. Without this detach, adding it again would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        addSortMenu(menu);
    }

    protected void addSortMenu(Menu menu) {
        isSupportSort();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(
                mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both actions go to one receiver, which stays registered from onCreate until onDestroy.
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).registerReceiver(
                mBroadcastReceiver, new IntentFilter("inventory-changes"));
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).registerReceiver(
                mBroadcastReceiver, new IntentFilter("inventory-status-change"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops any list fetch still in progress once the fragment leaves its activity.
        inventories.cancelDataAccess();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Either broadcast triggers the reset; the intent's contents are not read.
            resetLoaded();
        }
    };

    @Override
    public void onDataAccessSuccess(final BusinessObject businessObject) {
        super.onDataAccessSuccess(businessObject);
        // Only the list's own fetch adds rows; other business objects reported to this listener go
        // to super alone.
        if (inventories == businessObject) {
            refreshListData(inventories);
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The sort settings are copied before fetching. For example, a descending sort by name
        // gives the helper's field with isAscending false, starting again from page 0.
        inventories.orderByField = helper.orderByField;
        inventories.isAscending = helper.isAscending;
        inventories.pageIndex = 0;
        getData();

    }

    protected void refreshListData(InventoryList lastInventories) {
        ((AlphaIndexedListItemCollection) listItemCollection).setAscend(lastInventories.isAscending);
        // This loop only appends; it never removes rows left from earlier pages.
        for (Inventory inventory : lastInventories) {
            InventoryListItemDecorator inventoryListItemDecorator = new InventoryListItemDecorator(inventory);
            listItemCollection.addItem(inventoryListItemDecorator);
        }
        getCustomizedListAdapter().notifyDataSetChanged();
        if (null != quickIndexListView) {
            // Sections are rebuilt after each batch so the quick index covers the new rows too.
            quickIndexListView.initSections(getCustomizedListAdapter());
        }
    }

    /**
     * @return true to enable loading more
     */
    @Override
    protected boolean isPaging() {
        return true;
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // With the same keyword and sort, pageIndex 0 becomes 1 and the second page is requested.
        inventories.pageIndex++;
        getData();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return inventories;
    }

    @Override
    protected void getData() {
        // Results come back through the fragment's data access listener, which ends in
        // onDataAccessSuccess above.
        inventories.get(getDataAccessListener());
    }

    @Override
    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean isSupportSearch() {
        return true;
    }

    @Override
    protected SearchMenuHelper.SearchTextHolder getSearchInterface() {
        return searchInterface;
    }

    /**
     * Both getters return empty strings; only updateText affects the query.
     */
    SearchMenuHelper.SearchTextHolder searchInterface = new SearchMenuHelper.SearchTextHolder() {

        @Override
        public String getText() {
            return "";
        }

        @Override
        public String getSearchScope() {
            return "";
        }

        @Override
        public void updateText(String text) {
            super.updateText(text);
            // Only a changed keyword refreshes, so submitting the same text twice does nothing.
            // For example, a keyword of "" and the text "ab" store "ab" and reload from page 0.
            if (!text.equals(inventories.keyword)) {
                inventories.keyword = text;
                refresh();
            }
        }
    };

    protected int getLayout() {
        return R.layout.view_index_list;
    }

    protected boolean isSupportSort() {
        return true;
    }



    /**
     * Handed to sort controls; any sort change re-runs refresh, which picks up the helper's new
     * settings.
     */
    public class ListViewRefreshHandler implements OnSortChangedListener {

        @Override
        public void onSortChanged() {
            refresh();
        }
    }
}
