package b1.mobile.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.mobile.util.AppLogger;
import app.mobile.util.SearchMenuHelper;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.widget.FragmentLauncher;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;
import dataaccess.DataAccessListener;
import model.BusinessObject;

/**
 * A list screen that loads its business object through data access and shows it through its
 * adapter (usually a GenericListAdapter over getListItemCollection()).
 *
 * Subclasses give getData (start the load, with this fragment as the DataAccessListener), the
 * adapter and the collection; they rebuild the rows in onDataAccessSuccess. The base shows a
 * progress indicator while loads run, an empty view when a load brought no rows, pull-to-refresh
 * when isSupportRefresh, loads the next page at the end of the list when isPaging, and adds the
 * search menu when isSupportSearch. navigateTo opens a row's destination.
 */
public abstract class DataAccessListFragment extends ListFragment implements DataAccessListener {

    /**
     * Counts the loads that are running.
     */
    public static class NetworkProcessCounter {
        private int count = 0;

        public synchronized void increase() {
            count++;
        }

        public synchronized void decrease() {
            if (count > 0) {
                count--;
            }
        }

        public synchronized void reset() {
            count = 0;
        }

        /**
         * True when no load is running.
         */
        public synchronized boolean isIdle() {
            return count == 0;
        }
    }

    protected View rootView;
    /**
     * The progress indicator shown while a load runs (R.id.indicator in the layout), may be null.
     */
    protected View mIndicator;
    /**
     * The view shown instead of the list when it has no rows (android.R.id.empty), may be null.
     */
    protected View emptyView;
    /**
     * Whether the empty view is shown at all.
     */
    protected boolean useEmptyView = true;
    protected SwipeRefreshLayout swipe_refresh_layout;
    /**
     * The header text over the list (R.id.customized_header in the layout), may be null.
     */
    protected TextView header;
    /**
     * True once this screen's data has been loaded (subclasses that build their rows without a
     * load set it themselves). resetLoaded clears it, and the data is loaded again when the screen
     * is shown next.
     */
    protected boolean isLoaded = false;
    private boolean reloadOnResume = false;
    /**
     * The data handed to this screen by its creator (setMyData), read back in onCreate.
     */
    private Bundle myData;
    protected final NetworkProcessCounter mNetworkProcessCounter = new NetworkProcessCounter();
    protected final SearchMenuHelper searchMenuHelper = new SearchMenuHelper();
    /**
     * The count of rows before the last loadMore: when a page brings no new row, paging stops.
     */
    private int countBeforeLoadMore = -1;
    private boolean noMorePages = false;
    private boolean dataRequested = false;
    /** The number of view types the list took when its adapter was set. */
    private int listViewTypeCount;

    protected abstract BaseAdapter getCustomizedListAdapter();

    protected abstract IGenericListItemCollection getListItemCollection();

    /**
     * Starts loading the data (e.g. businessObject.get(this)).
     */
    protected abstract void getData();

    /**
     * The business object this screen shows, if any.
     */
    protected BusinessObject getBusinessObject() {
        return null;
    }

    protected boolean isPaging() {
        return false;
    }

    protected boolean isSupportRefresh() {
        return false;
    }

    protected boolean isSupportSearch() {
        return false;
    }

    /**
     * The search text holder used by the search menu (when isSupportSearch).
     */
    protected SearchMenuHelper.SearchTextHolder getSearchInterface() {
        return null;
    }

    /**
     * Makes the view of this screen; it must hold a ListView with id android.R.id.list.
     */
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.data_access_list_fragment, container, false);
        header = (TextView) view.findViewById(R.id.customized_header); // subclasses set it up in their createView
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        rootView = view;
        if (mIndicator == null) {
            mIndicator = view.findViewById(R.id.indicator);
        }
        if (emptyView == null) {
            emptyView = view.findViewById(android.R.id.empty);
        }
        if (header == null && view.findViewById(R.id.customized_header) instanceof TextView) {
            header = (TextView) view.findViewById(R.id.customized_header);
        }
        if (header != null) {
            initialBackground();
        }
        View swipe = view.findViewById(R.id.swipe_refresh_layout);
        if (swipe instanceof SwipeRefreshLayout) {
            swipe_refresh_layout = (SwipeRefreshLayout) swipe;
            swipe_refresh_layout.setEnabled(isSupportRefresh());
            swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (isLoading()) {
                        swipe_refresh_layout.setRefreshing(false);
                        return;
                    }
                    refresh();
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        setListDivider(listView);
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isPaging() && !noMorePages && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading()) {
                    loadMore();
                }
            }
        });
        setListAdapter(getCustomizedListAdapter());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!dataRequested) {
            dataRequested = true;
            reloadOnResume = false;
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen whose data was reset (resetLoaded) while it was hidden loads it again now.
        if (reloadOnResume && dataRequested && !isLoading()) {
            reloadOnResume = false;
            noMorePages = false;
            countBeforeLoadMore = -1;
            getData();
        }
    }

    @Override
    public void onDestroyView() {
        mIndicator = null;
        emptyView = null;
        swipe_refresh_layout = null;
        header = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isSupportSearch() && getSearchInterface() != null) {
            searchMenuHelper.addSearchMenuItem(menu, this, getSearchInterface());
        }
    }

    /**
     * Sets the divider of the list; the default keeps the ListView's own.
     */
    protected void setListDivider(ListView view) {
    }

    /**
     * Loads the data again from the start.
     */
    protected void refresh() {
        noMorePages = false;
        countBeforeLoadMore = -1;
    }

    /**
     * Loads the next page; subclasses advance their page and call getData.
     */
    protected void loadMore() {
        IGenericListItemCollection collection = getListItemCollection();
        countBeforeLoadMore = collection == null ? -1 : collection.count();
    }

    /**
     * Marks the data as stale: it is loaded again when this screen is resumed.
     */
    public void resetLoaded() {
        isLoaded = false;
        reloadOnResume = true;
        if (isResumed() && dataRequested && !isLoading()) {
            reloadOnResume = false;
            noMorePages = false;
            countBeforeLoadMore = -1;
            getData();
        }
    }

    /**
     * Whether the end of the list loads a next page (when isPaging); false stops paging.
     */
    public void setHasMore(boolean hasMore) {
        noMorePages = !hasMore;
    }

    /**
     * Hands the screen its data before it is opened (read back through getMyData).
     */
    public void setMyData(Bundle data) {
        this.myData = data;
    }

    /**
     * The data given through setMyData, else the fragment's arguments.
     */
    public Bundle getMyData() {
        return myData != null ? myData : getArguments();
    }

    /**
     * Sets the background of the header; the base keeps the layout's own.
     */
    protected void initialBackground() {
    }

    /**
     * Shows the bottom bar (R.id.bottomConatiner) with the text and the action.
     */
    public void showBottomButton(String text, View.OnClickListener listener) {
        // getView: a screen may call this from createView, before rootView is set (UDFSettingsFragment)
        View root = rootView != null ? rootView : getView();
        View container = root == null ? null : root.findViewById(R.id.bottomConatiner);
        if (container == null) {
            return;
        }
        View textView = container.findViewById(R.id.bottomTextView);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
        container.setOnClickListener(listener);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the bottom bar.
     */
    public void hideBottonButton() {
        View container = rootView == null ? null : rootView.findViewById(R.id.bottomConatiner);
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a menu item as a text action that runs listener when enabled and is greyed out when not.
     */
    public void enableMenuItem(MenuItem menuItem, boolean enabled, View.OnClickListener listener) {
        if (menuItem == null || getActivity() == null) {
            return;
        }
        TextView action = menuItem.getActionView() instanceof TextView
                ? (TextView) menuItem.getActionView() : new TextView(getActivity());
        action.setText(menuItem.getTitle());
        action.setTextColor(getResources().getColor(R.color.white_snow));
        action.setPadding(5, 5, 40, 5);
        action.setEnabled(enabled);
        action.setAlpha(enabled ? 1f : 0.5f);
        action.setOnClickListener(enabled ? listener : null);
        menuItem.setActionView(action);
        menuItem.setEnabled(enabled);
    }

    /**
     * Leaves this screen, as Back does once its work is done.
     */
    public void backPressed() {
        back();
    }

    public boolean isLoading() {
        return !mNetworkProcessCounter.isIdle();
    }

    public DataAccessListener getDataAccessListener() {
        return this;
    }

    public BaseActivity getParentActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    public void openFragment(Fragment fragment) {
        FragmentNavigation.open(this, fragment);
    }

    /**
     * Opens the fragment with the arguments (none when null).
     */
    public void openFragment(Fragment fragment, Bundle args) {
        if (args != null) {
            fragment.setArguments(args);
        }
        openFragment(fragment);
    }

    /**
     * Opens a new fragment of the class with the arguments.
     */
    public void openFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment fragment = getParentFragmentManager().getFragmentFactory()
                .instantiate(fragmentClass.getClassLoader(), fragmentClass.getName());
        openFragment(fragment, args);
    }

    /**
     * Leaves this screen.
     */
    public void back() {
        FragmentNavigation.back(this);
    }

    public void invalidateOptionsMenu() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public void setListAdapter(ListAdapter adapter) {
        super.setListAdapter(adapter);
        listViewTypeCount = adapter == null ? 0 : adapter.getViewTypeCount();
    }

    /**
     * Redraws the rows (with the adapter set again when its number of view types has changed).
     */
    public void notifyDataSetChanged() {
        ListAdapter adapter = getListAdapter();
        if (adapter != null && adapter.getViewTypeCount() != listViewTypeCount) {
            // the list takes the number of view types only when its adapter is set
            setListAdapter(adapter);
        } else if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        } else if (getCustomizedListAdapter() != null) {
            getCustomizedListAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Shows the list, or the progress indicator while it is not ready (this screen's own content
     * has no ListFragment progress container).
     */
    @Override
    public void setListShown(boolean shown) {
        if (mIndicator != null) {
            mIndicator.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
        if (getView() != null) {
            getListView().setVisibility(View.VISIBLE);
        }
    }

    protected void showEmptyView() {
        if (emptyView != null && useEmptyView) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    protected void showIndicator() {
        if (mIndicator != null && (swipe_refresh_layout == null || !swipe_refresh_layout.isRefreshing())) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows (true) or hides (false) the progress indicator.
     */
    protected void showIndicator(boolean show) {
        if (show) {
            showIndicator();
        } else {
            hideIndicator();
        }
    }

    protected void hideIndicator() {
        if (mIndicator != null) {
            mIndicator.setVisibility(View.GONE);
        }
        if (swipe_refresh_layout != null) {
            swipe_refresh_layout.setRefreshing(false);
        }
    }

    // --- DataAccessListener ---

    @Override
    public void onPreDataAccess() {
        mNetworkProcessCounter.increase();
        showIndicator();
    }

    @Override
    public void onPostDataAccess() {
        mNetworkProcessCounter.decrease();
        if (mNetworkProcessCounter.isIdle()) {
            hideIndicator();
        }
    }

    @Override
    public void onPreDataAccess(BusinessObject object) {
        onPreDataAccess();
    }

    @Override
    public void onPostDataAccess(BusinessObject object) {
        onPostDataAccess();
    }

    /**
     * After a load: redraws the rows, stops paging when a page brought nothing new, and shows the
     * empty view when there is no row.
     */
    @Override
    public void onDataAccessSuccess(BusinessObject object) {
        isLoaded = true;
        // Subclasses call this first and add their rows after it: the rows are counted once they have.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(this::afterLoad);
    }

    private void afterLoad() {
        IGenericListItemCollection collection = getListItemCollection();
        int count = collection == null ? 0 : collection.count();
        if (countBeforeLoadMore >= 0 && count <= countBeforeLoadMore) {
            noMorePages = true;
        }
        countBeforeLoadMore = -1;
        if (count == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        notifyDataSetChanged();
    }

    /**
     * A failed load is reported by the activity's data access listener (its dialogs).
     */
    @Override
    public void onDataAccessFailed(BusinessObject object, Throwable e) {
        AppLogger.error(e, e == null ? "data access failed" : e.getMessage());
        BaseActivity activity = getParentActivity();
        if (activity != null && activity.getDataAccessListener() != null) {
            activity.getDataAccessListener().onDataAccessFailed(object, e);
        }
        IGenericListItemCollection collection = getListItemCollection();
        if (collection == null || collection.count() == 0) {
            showEmptyView();
        }
    }

    /**
     * Tells the main activity which list a tapped row came from; subclasses decide what the tap
     * does (often navigateTo the row).
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Activity activity = getActivity();
        if (activity instanceof BaseMainActivity) {
            ((BaseMainActivity) activity).onFragmentItemSelected(this, position);
        }
    }

    /**
     * Opens the destination of a row: an interactive GroupListItem with a FragmentLauncher (an
     * intent is started, a fragment opened). Other rows do nothing.
     */
    public void navigateTo(Object item) {
        if (!(item instanceof GroupListItem) || !((IGenericListItem) item).isInteractive()) {
            return;
        }
        FragmentLauncher launcher = ((GroupListItem) item).getFragmentCreator();
        if (launcher == null) {
            return;
        }
        if (launcher.getIntent() != null) {
            startActivity(launcher.getIntent());
        } else {
            openFragment(launcher.getFragment());
        }
    }
}
