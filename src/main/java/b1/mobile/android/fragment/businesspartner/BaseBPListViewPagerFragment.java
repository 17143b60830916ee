/*
 * Hosts the business-partner list pages and a sort helper they share, which defaults to ascending
 * order by CardName. Each tab selection rebuilds the sort options for that tab (customer at index
 * 0, lead otherwise), hands them to the DefaultSortHelper and points the helper's sort listener at
 * the matching list fragment. Options beyond name and code appear only when the application
 * supports analytics and the login is not an SQL one.
 */
package b1.mobile.android.fragment.businesspartner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.android.fragment.DefaultSortHelper;
import b1.mobile.mbo.login.LoginInformation;
import app.mobile.util.ItemCollection;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class BaseBPListViewPagerFragment extends BaseViewPagerFragment {

    /**
     * Card type symbols for customers and leads, in tab order.
     */
    protected final static String[] FILTER_SYMBOL = new String[]{"cCustomer", "cLid"};

    public BaseBPListFragment customerFragment;

    public BaseBPListFragment leadFragment;
    protected ItemCollection sortItems = new ItemCollection("BusinessPartner");

    protected ItemCollection sortItemsForLeader = new ItemCollection("BusinessPartner");

    /**
     * Every tab click swaps the sort options, then accepts the click by returning true.
     */
    public TabClickListener onTabClickListener = new TabClickListener() {
        @Override
        public boolean onTabClick(int position) {
            proceedSortByTabSelection(position);
            return true;
        }
    };

    protected String[] FILTER_TITLE = new String[]{ResourceUtils.getStringById(R.string.CUSTOMER), ResourceUtils.getStringById(R.string.LEAD)};

    /**
     * Customer options are built first, so the sort items match tab 0 before any tab is clicked.
     */
    public BaseBPListViewPagerFragment() {
        super();
        generateCustomerSortItems();
        helper = new DefaultSortHelper();
        helper.sortField = "CardName";
        helper.ascending = true;
        layout = R.layout.fragment_viewpager_pop;
    }

    /**
     * Only clears existing tabs here.
     */
    public void createTabs() {
        clearTab();
    }

    protected void generateCustomerSortItems() {
        sortItems.clear();
        sortItems.add(ResourceUtils.getStringById(R.string.BP_NAME), "CardName");
        sortItems.add(ResourceUtils.getStringById(R.string.BP_CODE), "CardCode");

        // Both conditions must hold; churn probability additionally needs the version flag.
        if (MobileApp.getInstance().getApplication().isAnalyticsSupported() && !LoginInformation.getInstance().isSQL()) {
            sortItems.add(ResourceUtils.getStringById(R.string.RECENCY), "Recency");
            sortItems.add(ResourceUtils.getStringById(R.string.FREQUENCY), "Frequency");
            sortItems.add(ResourceUtils.getStringById(R.string.ACCOUNT_BALANCE), "CurrentAccountBalance");
            sortItems.add(ResourceUtils.getStringById(R.string.MONETARY), "Monetary");
            sortItems.add(ResourceUtils.getStringById(R.string.R_F_M), "RFM");
            sortItems.add(ResourceUtils.getStringById(R.string.PRD), "PRD");
            if (VersionController.isVersionChurnEnabled()) {
                sortItems.add(ResourceUtils.getStringById(R.string.CHURN_TITLE), "ChurnProbability");
            }
        }
    }

    protected void generateLeadSortItems() {
        sortItemsForLeader.clear();
        sortItemsForLeader.add(ResourceUtils.getStringById(R.string.BP_NAME), "CardName");
        sortItemsForLeader.add(ResourceUtils.getStringById(R.string.BP_CODE), "CardCode");

        if (MobileApp.getInstance().getApplication().isAnalyticsSupported() && !LoginInformation.getInstance().isSQL()) {
            sortItemsForLeader.add(ResourceUtils.getStringById(R.string.RECENT_ACTIVITY), "LastActivityDays");
            sortItemsForLeader.add(ResourceUtils.getStringById(R.string.OPEN_OPP), "NumOfOpenOppotunity");
            sortItemsForLeader.add(ResourceUtils.getStringById(R.string.POTENTIAL_AMOUNT), "TotalPotentialAmount");
        }

        // After this both fields refer to the same collection, so a later
        // generateCustomerSortItems clears and refills that shared object; the lead options are
        // rebuilt on the next lead tab selection.
        sortItems = sortItemsForLeader;
    }

    @Override
    protected ItemCollection getSortItemCollection() {
        return sortItems;
    }

    @Override
    public void initView() {
        super.initView();
        // divider_head must exist in the layout set in the constructor.
        rootView.findViewById(R.id.divider_head).setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onFragmentPageSelected(int position) {
        super.onFragmentPageSelected(position);
    }

    @Override
    public void proceedSortByTabSelection(int index) {
        // For example, index 1 fills the lead options, sets sortItems to them and uses
        // leadFragment's listener; customerFragment and leadFragment must be assigned before a tab
        // is chosen.
        if (index == 0) {
            generateCustomerSortItems();
            helper.sortListener = customerFragment.getSortListener();
        } else {
            generateLeadSortItems();
            helper.sortListener = leadFragment.getSortListener();
        }
        ((DefaultSortHelper) (helper)).setSortItems(sortItems);
    }
}
