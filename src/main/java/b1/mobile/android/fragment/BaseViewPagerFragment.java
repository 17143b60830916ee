package b1.mobile.android.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.mobile.util.ItemCollection;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

/**
 * A screen of tabs: each tab (addTab) is a fragment shown in a ViewPager, with a row of tab
 * headers (one view of getViewPagerIndicatorLayout() per tab, put into R.id.tabcontainers). A tap
 * on a header or a swipe selects the tab; the selected header is marked through showIndicator.
 * The pager also holds the sort order its list tabs share (getSortHelper), filled from
 * getSortItemCollection().
 */
public abstract class BaseViewPagerFragment extends Fragment {

    /**
     * Told when a tab header is tapped; true when it handled the tap.
     */
    public interface TabClickListener {
        boolean onTabClick(int position);
    }

    protected static class Tab {
        final String title;
        final Fragment fragment;
        final int iconRes;

        Tab(String title, Fragment fragment, int iconRes) {
            this.title = title;
            this.fragment = fragment;
            this.iconRes = iconRes;
        }
    }

    /**
     * The layout of the screen: it holds R.id.tabcontainers and a ViewPager.
     */
    protected int layout = R.layout.fragment_base_viewpager;
    /**
     * Whether the pager offers a sort order to its tabs.
     */
    protected boolean isSortedViewEnabled = true;
    protected View rootView;
    protected LinearLayout tabcontainer;
    protected ViewPager mViewPager;
    protected ListSortHelper helper = new ListSortHelper();
    protected final List<Tab> tabs = new ArrayList<Tab>();
    private int currentPosition = 0;

    /**
     * The sort choices of this pager's lists.
     */
    protected abstract ItemCollection getSortItemCollection();

    /**
     * The layout of one tab header (R.id.tabitem title, R.id.tabindicator mark).
     */
    protected int getViewPagerIndicatorLayout() {
        return R.layout.homepage_indicator;
    }

    public ListSortHelper getSortHelper() {
        return helper;
    }

    /**
     * Adds a tab; arguments (if any) are given to the fragment.
     */
    public void addTab(String title, Fragment fragment, Bundle arguments, int iconRes) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        tabs.add(new Tab(title, fragment, iconRes));
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
            buildTabHeaders();
            switchFragment(mViewPager.getCurrentItem(), rootView);
        }
    }

    public void clearTab() {
        tabs.clear();
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.getAdapter().notifyDataSetChanged();
            buildTabHeaders();
            switchFragment(mViewPager.getCurrentItem(), rootView);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Fragment getFragment(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position).fragment : null;
    }

    public Fragment getCurrentFragment() {
        return getFragment(currentPosition);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Whether a tab's list is loaded again when its tab is selected.
     */
    public boolean isRefreshAfterFragmentSwitch() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layout, container, false);
        if (isSortedViewEnabled) {
            helper.setSortItems(getSortItemCollection());
        }
        initView();
        return rootView;
    }

    /**
     * Finds the tab row and the pager, fills the headers and shows the first tab.
     */
    public void initView() {
        tabcontainer = (LinearLayout) rootView.findViewById(R.id.tabcontainers);
        mViewPager = findViewPager(rootView);
        if (mViewPager == null) {
            throw new IllegalStateException("the layout of a view pager screen needs a ViewPager");
        }
        if (mViewPager.getId() == View.NO_ID) {
            mViewPager.setId(R.id.base_view_pager);
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).fragment;
            }

            @Override
            public int getCount() {
                return tabs.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).title;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onFragmentPageSelected(position);
            }
        });
        buildTabHeaders();
        if (currentPosition >= tabs.size()) {
            currentPosition = 0;
        }
        mViewPager.setCurrentItem(currentPosition, false);
        switchFragment(currentPosition, rootView);
    }

    private void buildTabHeaders() {
        if (tabcontainer == null) {
            return;
        }
        tabcontainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            View header = inflater.inflate(getViewPagerIndicatorLayout(), tabcontainer, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            header.setLayoutParams(params);
            TextView title = (TextView) header.findViewById(R.id.tabitem);
            if (title != null) {
                title.setText(tabs.get(i).title);
                if (tabs.get(i).iconRes != 0) {
                    title.setCompoundDrawablesWithIntrinsicBounds(0, tabs.get(i).iconRes, 0, 0);
                }
            }
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!onTabClick(position) && mViewPager != null) {
                        mViewPager.setCurrentItem(position);
                    }
                }
            });
            tabcontainer.addView(header);
        }
    }

    /**
     * A tab header was tapped; true when the tap was handled here (the base just selects the tab).
     */
    public boolean onTabClick(int position) {
        return false;
    }

    /**
     * A tab was selected: its header is marked, the sort order follows the tab and the menu is
     * rebuilt.
     */
    public void onFragmentPageSelected(int position) {
        currentPosition = position;
        switchFragment(position, rootView);
        proceedSortByTabSelection(position);
        Fragment fragment = getFragment(position);
        if (isRefreshAfterFragmentSwitch() && fragment instanceof DataAccessListFragment
                && fragment.isAdded() && !((DataAccessListFragment) fragment).isLoading()) {
            ((DataAccessListFragment) fragment).refresh();
        }
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Sets the sort choices for the selected tab; the base keeps the same for every tab.
     */
    public void proceedSortByTabSelection(int index) {
    }

    /**
     * Marks the header of the selected tab.
     */
    protected void switchFragment(int position, View indicatorRoot) {
        if (tabcontainer == null) {
            return;
        }
        for (int i = 0; i < tabcontainer.getChildCount(); i++) {
            showIndicator(tabcontainer.getChildAt(i), i == position);
        }
    }

    /**
     * Shows a header as selected (bold title, visible mark) or not.
     */
    public void showIndicator(View root, boolean showIndicator) {
        TextView text = (TextView) root.findViewById(R.id.tabitem);
        if (text != null) {
            text.setTypeface(Typeface.defaultFromStyle(showIndicator ? Typeface.BOLD : Typeface.NORMAL));
            text.setTextColor(ResourceUtils.getColor(showIndicator ? R.color.fiori_blue : R.color.closedstatus));
        }
        View indicator = root.findViewById(R.id.tabindicator);
        if (indicator != null) {
            indicator.setVisibility(showIndicator ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findViewPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
