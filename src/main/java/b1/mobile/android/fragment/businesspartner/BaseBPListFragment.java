/*
 * Base for paged, searchable business-partner lists. partnerList holds the query state (keyword,
 * page index, sort field and direction), and getData sends it off with the data-access listener.
 * refresh resets to page 0 and loadMore advances one page before fetching, while a changed search
 * text updates the keyword and refreshes. The layout pairs a quick-index list view with an empty
 * view, shown one at a time inside the swipe-refresh layout. Subclasses supply the adapter and
 * call setIndexedListAdapter once rows exist.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.fragment.ListSortHelper;
import b1.mobile.android.widget.OnSortChangedListener;
import b1.mobile.mbo.businesspartner.BusinessPartnerList;
import app.mobile.util.SearchMenuHelper;
import b1.mobile.view.QuickIndexListView;

import b1.service.mobile.android.R;

import model.BusinessObject;

public abstract class BaseBPListFragment extends DataAccessListFragment {

    protected BaseViewPagerFragment viewPager;
    protected View rootView = null;
    QuickIndexListView indexListView;
    /**
     * Shared query object; keyword, pageIndex, orderByField and isAscending are changed in place
     * before each fetch.
     */
    protected BusinessPartnerList partnerList = new BusinessPartnerList();

    SearchMenuHelper.SearchTextHolder searchInterface = new SearchMenuHelper.SearchTextHolder() {

        @Override
        public String getSearchScope() {
            return "";
        }

        @Override
        public void updateText(String newText) {
            super.updateText(newText);
            // Repeating the current keyword does not trigger a reload.
            if (!newText.equals(partnerList.keyword)) {
                partnerList.keyword = newText;
                BaseBPListFragment.this.refresh();
            }
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.view_bp_list, null);
        // Kept so setIndexedListAdapter can build its sections, which means createView must have
        // run first.
        indexListView = (QuickIndexListView) v.findViewById(android.R.id.list);
        rootView = v;
        return v;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return partnerList;
    }

    @Override
    protected void getData() {
        partnerList.get(getDataAccessListener());
    }

    @Override
    protected SearchMenuHelper.SearchTextHolder getSearchInterface() {
        return searchInterface;
    }

    @Override
    protected void hideEmptyView() {
        // Shows the swipe-refresh layout holding the list and hides the empty view; does nothing
        // before the empty view exists.
        if (emptyView != null) {
            ((SwipeRefreshLayout) (rootView.findViewById(R.id.swipe_refresh_layout))).setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isPaging() {
        return true;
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
    protected void loadMore() {
        super.loadMore();
        // The page index goes up before fetching, e.g. from page 0 to page 1 on the first
        // load-more.
        partnerList.pageIndex++;
        getData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        partnerList.cancelDataAccess();
    }

    public OnSortChangedListener getSortListener() {
        // Returns null here; subclasses may supply a listener for the view pager's sort helper.
        return null;
    }

    @Override
    protected void refresh() {
        super.refresh();
        // A refresh always starts over at page 0, so the next loadMore fetches page 1.
        partnerList.pageIndex = 0;
        getData();
    }

    protected void applySortOrder() {
        // viewPager must already be set; the pager's current sort field and direction become the
        // list's query order.
        ListSortHelper sort = viewPager.getSortHelper();
        partnerList.orderByField = sort.sortField;
        partnerList.isAscending = sort.ascending;
    }

    @Override
    protected void showEmptyView() {
        // The empty view appears only when no network process is running.
        if (emptyView != null && mNetworkProcessCounter.isIdle()) {
            ((SwipeRefreshLayout) (rootView.findViewById(R.id.swipe_refresh_layout))).setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void setIndexedListAdapter(ListAdapter adapter) {
        indexListView.initSections(adapter);
    }
}
