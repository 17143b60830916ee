/*
 * Builds a tabbed pager of document lists. onCreate creates one list fragment per filter tab, and
 * each tab gets its filter symbol, an enabled flag and, when present, the business partner from
 * this fragment's own arguments under the same key. The last filter never becomes a plain list
 * tab: addApprovalStatusListFragment is the hook for it and does nothing here. onCreateView seeds
 * the shared helper's sort field before the base view is built, and getSortItemCollection supplies
 * the sortable fields.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.mobile.util.ItemCollection;
import app.mobile.util.ResourceUtils;

import b1.mobile.android.fragment.BaseViewPagerFragment;
import b1.mobile.mbo.businesspartner.BusinessPartner;

import b1.service.mobile.android.R;

public abstract class BaseDocumentListPagerFragment extends BaseViewPagerFragment {
	public String                   searchKeyWord   = "";

	public static final String      PAGE_OPEN       = "Open";
	public static final String      PAGE_ALL        = "All";
	public static final String      PAGE_DRAFT      = "DraftForApproval";
	public static final String      PAGE_OVERDUE    = "OverDue";
	/**
	 * Indexed in step with FILTER_SYMBOL, so only the Open tab gets Filter_enabled set to true.
	 */
	protected static final boolean[] FILTER_PERMISSION = new boolean[] { true, false, false };
	protected static final String[] FILTER_SYMBOL = new String[] { PAGE_OPEN, PAGE_ALL, PAGE_DRAFT };
	protected static final int PAGE_DRAFT_INDEX = 2;
	/**
	 * This is an instance field, so the localized titles are read from resources each time a pager
	 * is constructed.
	 */
	protected String[] FILTER_TITLE = new String[] { ResourceUtils.getStringById(R.string.OPEN),
			ResourceUtils.getStringById(R.string.ALL), ResourceUtils.getStringById(R.string.APPROVAL_STATUS) };


	abstract protected BaseDocumentListFragment createDocumentListFragment();

	protected String[] getFilterTitle() {
		return FILTER_TITLE;
	}

	protected String[] getFilterSymbol() {
		return FILTER_SYMBOL;
	}

	public void createSalesDocumentTab() {
		BusinessPartner businessPartner = null;
		if (getArguments() != null) {
			businessPartner = (BusinessPartner) getArguments().getSerializable("BUSINESS_PARTNER");
		}
		String[] numsToLoad = getFilterTitle();
		String[] filters = getFilterSymbol();
		// The loop stops one short of the last filter. With the default three symbols only Open
		// (0) and All (1) become tabs, and DraftForApproval is left to
		// addApprovalStatusListFragment. Titles and FILTER_PERMISSION are read at the same index,
		// so each needs at least filters.length - 1 entries.
		for (int i = 0; i < filters.length - 1; i++) {
			BaseDocumentListFragment listNumAtCard = createDocumentListFragment();
			listNumAtCard.pagerFragment = this;
			Bundle bundle = new Bundle();
			if (businessPartner != null) {
				bundle.putSerializable("BUSINESS_PARTNER", businessPartner);
			}
			bundle.putString("Filter", filters[i]);
			bundle.putBoolean("Filter_enabled", FILTER_PERMISSION[i]);
			listNumAtCard.setArguments(bundle);
			addTab(numsToLoad[i], listNumAtCard, null, 0);
		}
		addApprovalStatusListFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posted to the view's queue so the options menu is rebuilt after the current creation
		// pass, not during it.
		getView().post(new Runnable() {

			@Override
			public void run() {
				getActivity().invalidateOptionsMenu();
			}
		});
	}


	protected void addApprovalStatusListFragment() {
	}

	/**
	 * Get the default order by, used as the initial order of the list.
	 * 
	 * @return the default order by
	 */
	protected String getDefaultOrderBy() {
		return "DocDate";
	}

	public boolean isQuotation() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createSalesDocumentTab();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
		// Set before super.onCreateView so the base view starts with this sort field; DocDate is
		// also the first option in getSortItemCollection.
		helper.orderBy = getDefaultOrderBy();
		return super.onCreateView(inflater, parentView, savedInstanceState);
	}

	@Override
	protected ItemCollection getSortItemCollection() {
		ItemCollection itemCollection = new ItemCollection("SalesOpportunitiesStatus");
		itemCollection.add(ResourceUtils.getStringById(R.string.POSTING_DATE), "DocDate");
		itemCollection.add(ResourceUtils.getStringById(R.string.DOCUMENT_NO), "DocNum");
		itemCollection.add(ResourceUtils.getStringById(R.string.DOCUMENT_BP_NAME), "CardName");
		itemCollection.add(ResourceUtils.getStringById(R.string.DOC_TOTAL), "DocTotal");
		return itemCollection;
	}

}
