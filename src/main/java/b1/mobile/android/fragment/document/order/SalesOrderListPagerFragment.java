/*
 * Hosts the sales order tabs. The list tab comes from
 * MobileApp.getDocumentFragment().getListFragment(), and an approval-status tab is added for the
 * same document code that the add fragment uses. The inherited sort options gain a delivery-date
 * entry keyed on DocDueDate.
 */
package b1.mobile.android.fragment.document.order;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.document.BaseDocumentListFragment;
import b1.mobile.android.fragment.document.BaseDocumentListPagerFragment;
import b1.mobile.android.fragment.document.approval.ApprovalStatusListFragment;
import app.mobile.util.ItemCollection;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class SalesOrderListPagerFragment extends BaseDocumentListPagerFragment {

    @Override
    protected BaseDocumentListFragment createDocumentListFragment() {
        return MobileApp.getDocumentFragment().getListFragment();
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.SALES_ORDERS);
    }

    @Override
    protected void addApprovalStatusListFragment() {
        ApprovalStatusListFragment approvalStatusListFragment = new ApprovalStatusListFragment(this, "17");
        // The pager reference is given both through the constructor and through this field.
        approvalStatusListFragment.pagerFragment = this;
        // Uses the third entry of FILTER_TITLE as the title of the approval tab.
        addTab(FILTER_TITLE[2], approvalStatusListFragment, null, 0);
    }

    @Override
    protected ItemCollection getSortItemCollection() {
        ItemCollection itemCollection = super.getSortItemCollection();
        // Appended after the base sort options, so delivery date shows last.
        itemCollection.add(ResourceUtils.getStringById(R.string.DELIVERY_DATE), "DocDueDate");
        return itemCollection;
    }
}
