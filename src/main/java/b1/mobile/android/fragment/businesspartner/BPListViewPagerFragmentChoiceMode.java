package b1.mobile.android.fragment.businesspartner;

import b1.mobile.android.IDataChangeListener;

import annotation.DynamicTitle;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * The business-partner picker: customer and lead tabs, each a one-choice list; the picked
 * partner is reported to the listener and the picker closes. The card code of the partner chosen
 * before is kept for the caller (getSelectedCardCode).
 */
@DynamicTitle(dynamic = "getTitle")
public class BPListViewPagerFragmentChoiceMode extends BaseBPListViewPagerFragment {

    private IDataChangeListener listener;
    private String selectedCardCode;

    public BPListViewPagerFragmentChoiceMode() {
        super();
    }

    public BPListViewPagerFragmentChoiceMode(IDataChangeListener listener, String selectedCardCode) {
        super();
        this.listener = listener;
        this.selectedCardCode = selectedCardCode;
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.BUSINESS_PARTNER);
    }

    public String getSelectedCardCode() {
        return selectedCardCode;
    }

    @Override
    public void createTabs() {
        super.createTabs();
        BPListFragmentChoiceMode customers = new BPListFragmentChoiceMode(this, listener, FILTER_SYMBOL[0]);
        customers.setFilterSymbol(FILTER_SYMBOL[0]);
        BPListFragmentChoiceMode leads = new BPListFragmentChoiceMode(this, listener, FILTER_SYMBOL[1]);
        leads.setFilterSymbol(FILTER_SYMBOL[1]);
        customerFragment = customers;
        leadFragment = leads;
        addTab(FILTER_TITLE[0], customers, null, 0);
        addTab(FILTER_TITLE[1], leads, null, 0);
    }
}
