/*
 * Builds the service order screen as a row of filtered list tabs, with sorting turned off.
 * onCreate drops existing tabs, then creates one ServiceOrderListFragment per filter symbol except
 * the last. Each tab gets the scheduling, its filter symbol and its permission flag, and an
 * approval-status tab is added at the end.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import annotation.DynamicTitle;
import b1.mobile.android.fragment.document.order.SalesOrderListPagerFragment;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ItemCollection;
import b1.service.mobile.android.R;

@DynamicTitle(static_res = R.string.SALES_ORDERS)
public class ServiceOrderListViewPagerFragment extends SalesOrderListPagerFragment {
    private Scheduling scheduling;

    public ServiceOrderListViewPagerFragment(){
        // No sorted view, which fits getSortItemCollection returning null.
        isSortedViewEnabled = false;
    }

    @Override
    protected BaseDocumentListFragment createDocumentListFragment() {
        return new ServiceOrderListFragment();
    }

    @Override
    protected ItemCollection getSortItemCollection() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayout llTabContainers = (LinearLayout) rootView
                .findViewById(R.id.tabcontainers);
        // The tab strip gets a white background and the header divider is made visible.
        llTabContainers.setBackgroundResource(R.color.white_snow);
        rootView.findViewById(R.id.divider_head).setVisibility(View.VISIBLE);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any tabs already added are removed before the service tabs are built.
        clearTab();

        if (getArguments() != null) {
            scheduling = (Scheduling)getArguments().getSerializable("scheduling");
        }

        // Example: with four filter symbols, the tabs use indices 0 to 2, and the last symbol gets
        // no tab.
        for (int filterItem = 0; filterItem < FILTER_SYMBOL.length - 1; ++filterItem) {
            BaseDocumentListFragment documentListFragment = createDocumentListFragment();
            documentListFragment.pagerFragment = this;

            Bundle args = new Bundle();
            // Each child always receives a bundle and reads scheduling.serviceCall from it in
            // onCreate, so a scheduling must be present here.
            if(scheduling != null)
                args.putSerializable("scheduling",scheduling);
            args.putString("Filter", FILTER_SYMBOL[filterItem]);
            args.putBoolean("Filter_enabled", FILTER_PERMISSION[filterItem]);
            documentListFragment.setArguments(args);

            addTab(FILTER_TITLE[filterItem], documentListFragment, null, 0);
        }
        addApprovalStatusListFragment();
    }
}
