/*
 * Lets the user check any number of business objects in a list and then confirm them with a Done
 * menu item. A selection helper supplies both the adapter and the item collection, so it must be
 * set before the view or the data is requested. getData either replays an already loaded list or
 * starts a load with this fragment as the callback. onDataAccessSuccess hands the matching list to
 * the helper, and onPostDataAccess then copies the helper's checked states onto the ListView and
 * updates the select-all button. Row clicks and the bottom button change the helper first, and the
 * view follows.
 */
package b1.mobile.android.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import b1.mobile.android.widget.BaseSelectionHelper;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

import model.BusinessObject;
import dataaccess.DataLoadable;

import annotation.DynamicTitle;

/**
 * The dynamic title comes from getTitle, which returns the title passed to the constructor.
 */
@DynamicTitle(dynamic = "getTitle")
public class BaseBOMultiSelectionListFragment<T extends BaseBusinessObject> extends SimpleDataAccessListFragment
		implements View.OnClickListener {

	protected BaseBusinessObjectList list;
	protected IDataChangeListener listener;
	/**
	 * Holds the selection state; getCustomizedListAdapter, getListItemCollection and every click
	 * path dereference it without a null check.
	 */
	public BaseSelectionHelper multipleChoiceHelper;
	/**
	 * Read only in refreshSelectAllButton, so a change takes effect the next time that method
	 * runs.
	 */
	public boolean shouldShowSelectAllButton = false;
	/**
	 * Passed to addDoneMenuItem when the menu is built.
	 */
	public boolean shouldAllowSelectNone = false;

	protected String title;

	private LinearLayout selectAllButton;

	/**
	 * Leaves list, listener and helper null; they must be assigned before the fragment loads data.
	 */
	public BaseBOMultiSelectionListFragment() {
	}

	public BaseBOMultiSelectionListFragment(String title, String key, BaseBusinessObjectList list,
			IDataChangeListener dataListener, BaseSelectionHelper multipleChoiceHelper) {
		this.title = title;
		this.list = list;
		this.listener = dataListener;
		this.multipleChoiceHelper = multipleChoiceHelper;
	}

	/**
	 * The label names what a tap will do: it reads DESELECT ALL when every item is already checked
	 * and SELECT ALL otherwise. The options menu is invalidated even when the button is absent, so
	 * the Done item is rebuilt after every selection change.
	 */
	private void refreshSelectAllButton() {
		if (selectAllButton != null) {
			if (shouldShowSelectAllButton) {
				selectAllButton.setVisibility(View.VISIBLE);
				((TextView)selectAllButton.findViewById(R.id.bottomTextView)).setText(
						ResourceUtils.getStringById(multipleChoiceHelper.isAllChecked() ? R.string.COMMON_DESELECT_ALL : R.string.COMMON_SELECT_ALL));
			} else {
				selectAllButton.setVisibility(View.GONE);
			}
		}
		invalidateOptionsMenu();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
		View v = super.createView(inflater, root, savedInstanceState);

		// The layout may lack this container, which is why every use of selectAllButton checks for
		// null.
		selectAllButton = (LinearLayout) v.findViewById(R.id.bottomConatiner);

		if (selectAllButton != null) {
			selectAllButton.setOnClickListener(this);
		}

		return v;
	}

	@Override
	protected BusinessObject getBusinessObject() {
		return list;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return multipleChoiceHelper.getAdapter();
	}

	@Override
	protected void getData() {
		if (list instanceof DataLoadable) {
			DataLoadable dataLoadable = (DataLoadable) list;
			// A DataLoadable list that has not loaded yet is fetched asynchronously, and the
			// result comes back through onDataAccessSuccess.
			if (dataLoadable.isDataLoaded() == false) {
				dataLoadable.loadData(this);
			} else {
				// An already loaded list is replayed synchronously, and the helper's collection is
				// emptied before the helper receives the same list again.
				isLoaded = true;
				getListItemCollection().clear();
				onDataAccessSuccess(list);
			}
		} else {
			// Lists that are not DataLoadable are always fetched through get, with this fragment
			// as the callback.
			list.get(this);
		}
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return multipleChoiceHelper.getItemCollection();
	}

	public String getTitle() {
		return title;
	}

	@Override
	protected boolean isPaging() {
		return false;
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	@Override
	protected boolean isSupportSearch() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Multiple choice mode lets the setItemChecked calls below keep several rows checked at
		// once. It is set after super, once the list view exists.
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public void onClick(View v) {
		// The bottom button toggles between selecting and clearing all items
		if (multipleChoiceHelper.isAllChecked()) {
			multipleChoiceHelper.clearSelection();
		} else {
			multipleChoiceHelper.selectAll();
		}

		refreshSelectAllButton();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		multipleChoiceHelper.addDoneMenuItem(menu, new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// The fragment is popped first and the helper is then told that the selection
				// changed.
				getActivity().getSupportFragmentManager().popBackStack();
				multipleChoiceHelper.notifySelectionChanged();
				return false;
			}
		}, shouldAllowSelectNone);
	}

	@Override
	public void onDataAccessSuccess(BusinessObject bo) {
		super.onDataAccessSuccess(bo);
		// The identity check passes other business objects delivered to this callback only to
		// super.
		if (list == bo) {
			multipleChoiceHelper.addItems(list);
			this.onPostDataAccess();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (list != null) {
			list.cancelDataAccess();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		multipleChoiceHelper.toggleItem(position);
		// The view's checked state is copied from the helper after the toggle, so the two stay in
		// step.
		getListView().setItemChecked(position, multipleChoiceHelper.isChecked(position));
		refreshSelectAllButton();
	}

	@Override
	public void onPostDataAccess() {
		super.onPostDataAccess();

		// Only checked rows are set on the view; rows the helper reports as unchecked are left as
		// they are. The getView guard skips this when the fragment has no view.
		boolean[] checkedStatus = multipleChoiceHelper.getCheckedStates();
		if (getView() != null && checkedStatus != null) {
			for (int i = 0; i < checkedStatus.length; i++) {
				if (checkedStatus[i]) {
					getListView().setItemChecked(i, true);
				}
			}
		}
		refreshSelectAllButton();
		getCustomizedListAdapter().notifyDataSetChanged();
	}

	@Override
	protected void refresh() {
		super.refresh();
		// On refresh, a loaded DataLoadable list is replayed from memory rather than fetched
		// again.
		getData();
	}

	@Override
	protected void setListDivider(ListView view) {
		view.setDivider(ResourceUtils.getDrawable(R.drawable.detail_divider));
		view.setDividerHeight(1);
	}
}
