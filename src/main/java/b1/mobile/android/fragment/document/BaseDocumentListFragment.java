/*
 * Shows a paged, searchable, sortable list of sales documents. onCreate creates the query object
 * and fills its filters from the arguments, such as the business partner's code and the
 * Open/OverDue status. getData loads currencies once and fetches a page, and results arrive at
 * onDataAccessSuccess, where updateListData turns documents into rows through createListItem. Sort
 * and search state live in pagerFragment, which must be set before menus, search or refresh are
 * used; applySortAndSearch copies that state into the query and restarts from the first page.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.fragment.ListSortHelper;
import b1.mobile.android.widget.OnSortChangedListener;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.CurrencyList;
import app.mobile.util.SearchMenuHelper;

import b1.service.mobile.android.R;
import model.BusinessObject;

/**
 * List Sale Document
 */
public abstract class BaseDocumentListFragment<T extends IGenericListItem> extends DataAccessListFragment {

	public BaseDocumentListPagerFragment pagerFragment = null;

	protected boolean addMenuHidden = false;

	protected BusinessPartner businessPartner;

	protected BaseSalesDocumentList salesDocumentList;
	protected SimpleListItemCollection listItemCollection = new SimpleListItemCollection<>();
	protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

	protected boolean filterEnabled = true;

	protected void buildDataSource() {
		// Appends a row for each document in salesDocumentList without clearing the collection
		// first.
		for (BaseSalesDocument i : (BaseSalesDocumentList<BaseSalesDocument>) salesDocumentList) {
			listItemCollection.addItem(createListItem(i));
		}
	}

	abstract protected BaseSalesDocumentList createDocumentList();

	protected abstract IGenericListItem createListItem(BaseSalesDocument obj);

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	protected void getData() {

		// The currency list reports to this fragment too; updateListData handles its arrival
		// separately.
		if (!CurrencyList.getInstance().isLoaded()) {
			CurrencyList.getInstance().loadData(this);
		}
		salesDocumentList.get(getDataAccessListener());

	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	SearchMenuHelper.SearchTextHolder searchListener = new SearchMenuHelper.SearchTextHolder() {
		@Override
		public String getSearchScope() {
			return "";
		}

		@Override
		public void updateText(String text) {
			super.updateText(text);
			// Acts only on changed text. Storing the keyword in pagerFragment as well keeps
			// applySortAndSearch from overwriting it during refresh.
			if (!text.equals(salesDocumentList.keyword)) {
				salesDocumentList.keyword = text;
				pagerFragment.searchKeyWord = text;
				refresh();
			}
		}
	};

	@Override
	protected SearchMenuHelper.SearchTextHolder getSearchInterface() {
		return searchListener;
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
		// Advances to the next page before fetching it.
		salesDocumentList.pageIndex++;

		getData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.salesDocumentList == null) {
			this.salesDocumentList = createDocumentList();
		}
		Bundle b = this.getArguments();
		if (null != b) {
			businessPartner = (BusinessPartner) b.getSerializable("BUSINESS_PARTNER");
			if (businessPartner != null) {
				this.salesDocumentList.cardCode = businessPartner.cardCode;
			}

			String type = b.getString("Filter");
			// Both filters are reset whenever arguments exist. "Open" and "OverDue", in any case,
			// map to bost_Open; any other value leaves the status unfiltered.
			this.salesDocumentList.docStatus = "";
			this.salesDocumentList.ownerCode = "";
			if (type != null) {
				if (type.equalsIgnoreCase("Open") || type.equalsIgnoreCase("OverDue")) {
					this.salesDocumentList.docStatus = "bost_Open";
				}
			}

			// disable filter
			filterEnabled = b.getBoolean("filter_enabled", filterEnabled);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		addSortMenu(menu);

		if (!addMenuHidden) {
			MenuItem menuItem = menu.add(1, 1, 1, "");
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			// The icon shows the disabled state when isAddEnabled is false, but the click listener
			// calls openAddDocument either way.
			menuItem.setIcon(!isAddEnabled() ? R.drawable.icon_add_disable : R.drawable.icon_add);
			menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem arg0) {
					openAddDocument();
					return false;
				}
			});
		}
	}

	@Override
	public void onDataAccessSuccess(BusinessObject obj) {
		super.onDataAccessSuccess(obj);

		updateListData(obj);
	}

	@Override
	protected void refresh() {
		super.refresh();
		// Reapplies sort and search, which also fetches the data again through getData.
		applySortAndSearch();
	}

	// Opens the screen for adding a new document.
	protected abstract void openAddDocument();

	protected void applySortAndSearch() {
		ListSortHelper helper = pagerFragment.getSortHelper();
		if (salesDocumentList != null) {
			salesDocumentList.orderByField = helper.orderByField;
			salesDocumentList.isAscending = helper.isAscending;

			salesDocumentList.keyword = pagerFragment.searchKeyWord;

			// reset page index
			salesDocumentList.pageIndex = 0;
			getData();
		}
	}

	protected void addSortMenu(Menu menu) {
		ListSortHelper helper = pagerFragment.getSortHelper();
		helper.createSortMenu(menu, new SortChangeListener());
	}

	public boolean isAddEnabled() {
		return true;
	}

	public class SortChangeListener implements OnSortChangedListener {

		@Override
		public void onSortChanged() {
			reloadList();
		}
	}

	private void reloadList() {
		refresh();
		// Re-attaches the same collection and adapter after the sort change triggers a refresh.
		listAdapter.setCollection(listItemCollection);
		setListAdapter(listAdapter);
	}

	// listen to data change, and update the list data
	public void updateListData(BusinessObject obj) {
		// Currency arrival clears and rebuilds every row. The document list itself is matched by
		// identity, and its rows are appended to the existing ones.
		if (obj instanceof CurrencyList) {
			listItemCollection.clear();
			buildDataSource();

			listAdapter.notifyDataSetChanged();
		}
		else if (obj == this.salesDocumentList) {
			buildDataSource();
		}
	}
}
