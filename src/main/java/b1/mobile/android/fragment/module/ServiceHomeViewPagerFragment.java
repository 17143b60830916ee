/*
 * Shows the service module's home screen as a view pager with two tabs, tickets and KPIs. A single
 * shared instance is created when the class loads and handed out by newInstance, and each onCreate
 * clears and re-adds the two tabs. initView adjusts the tab strip and header once the base view
 * exists. switchFragment restyles every tab view through showIndicator so that only the chosen tab
 * is highlighted.
 */
package b1.mobile.android.fragment.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.android.fragment.b1a.ServiceKPIFragment;
import app.mobile.android.fragment.ticket.TicketListFragment;
import b1.mobile.mbo.login.LoginInformation;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ItemCollection;
import b1.service.mobile.android.R;

public class ServiceHomeViewPagerFragment extends BaseViewPagerFragment {
    protected final static String[] FILTER_SYMBOL = {"Ticket", "KPI"};
    public static final String PAGE_TICKET = "Ticket";
    public static final String PAGE_KPI = "KPI";
    /**
     * Built when the class loads; newInstance returns this same object on every call, so its
     * fields carry over between uses.
     */
    private static ServiceHomeViewPagerFragment fragment = new ServiceHomeViewPagerFragment();
    /**
     * Tab titles, read from resources once in the constructor, in the same order as FILTER_SYMBOL.
     */
    protected String[] FILTER_TITLE;

    public ServiceHomeViewPagerFragment() {
        // Sorting is switched off, matching the empty collection from getSortItemCollection.
        this.isSortedViewEnabled = false;
        layout = R.layout.fragment_homeviewpager;
        FILTER_TITLE = new String[]{ResourceUtils.getStringById(R.string.TICKETS), ResourceUtils.getStringById(R.string.KPI_13)};
    }

    public static ServiceHomeViewPagerFragment newInstance() {
        return fragment;
    }

    @Override
    protected ItemCollection getSortItemCollection() {
        return ItemCollection.EMPTY;
    }

    @Override
    protected int getViewPagerIndicatorLayout() {
        return R.layout.homepage_indicator;
    }

    @Override
    public void initView() {
        super.initView();

        // The first child of the tab container is the indicator row, and its divider is hidden.
        LinearLayout indicator = (LinearLayout) tabcontainer.getChildAt(0);
        View divider = indicator.findViewById(R.id.tabdivider);
        divider.setVisibility(View.GONE);

        LinearLayout headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        headLayout.setBackgroundResource(R.color.white_snow);
        // The header row is hidden for SQL logins and shown otherwise.
        headLayout.setVisibility(LoginInformation.getInstance().isSQL() ? View.GONE : View.VISIBLE);
        mViewPager.setOffscreenPageLimit(0);
    }

    @Override
    public boolean isRefreshAfterFragmentSwitch() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Posted so the options menu is rebuilt after the current view work; the activity check
        // covers the fragment being detached before the runnable runs.
        getView().post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one instance is created again after a log off: its tabs are added afresh.
        clearTab();
        // Index 0 gets the ticket list and every later index the KPI screen, each paired with the
        // title at the same index.
        for (int i = 0; i < FILTER_SYMBOL.length; i++) {
            Fragment fragment = null;
            if (i == 0) {
                fragment = new TicketListFragment();
            } else {
                fragment = new ServiceKPIFragment();
            }
            this.addTab(FILTER_TITLE[i], fragment, null, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showIndicator(View root, boolean showIndicator) {
        TextView text = (TextView) root.findViewById(R.id.tabitem);

        int textColorResId = 0;
        int fontStyle = 0;

        textColorResId = R.color.fiori_blue;
        fontStyle = Typeface.BOLD;

        View indicator = root.findViewById(R.id.tabindicator);

        Context context = MobileApp.getApplication();
        Resources resources = context.getResources();

        // A selected tab gets blue bold text and a visible blue bar; other tabs get gray normal
        // text, and their bar is set to GONE so it takes no space.
        if (showIndicator) {
            text.setTextColor((resources.getColor(textColorResId)));
            text.setTypeface(Typeface.defaultFromStyle(fontStyle));
            indicator.setBackgroundColor(ResourceUtils.getColor(R.color.fiori_blue));
        } else {
            int grayColor = resources.getColor(R.color.closedstatus);
            text.setTypeface(Typeface.defaultFromStyle(android.graphics.Typeface.NORMAL));
            text.setTextColor(grayColor);
        }
        if (showIndicator) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void switchFragment(int position, View indicatorRoot) {
        // With no indicator root nothing is restyled; otherwise a tab view under tabcontainers is
        // highlighted only when its index equals position, e.g. position 1 highlights the KPI tab.
        if (indicatorRoot != null) {
            LinearLayout container = (LinearLayout) indicatorRoot.findViewById(R.id.tabcontainers);
            for (int i = 0; i < container.getChildCount(); i++) {
                showIndicator(container.getChildAt(i), i == position);

            }

        }
    }
}
