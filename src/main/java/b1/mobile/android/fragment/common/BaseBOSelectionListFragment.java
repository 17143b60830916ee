/*
 * Shows a business object list in which one row can be chosen, and reports the choice to a
 * listener. Callers use newInstance, which puts the title, the list, the listener and a
 * SingleChoiceHelper into a Bundle; onCreate reads these back through initData. Data then goes
 * from getData to onDataAccessSuccess, which passes the list to the helper, and onPostDataAccess
 * checks the helper's selected row. A click records the position, updates the helper, notifies the
 * listener and then calls afterItemClick, which pops the fragment by default.
 */
package b1.mobile.android.fragment.common;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.ApiConstants;
import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;

import b1.service.mobile.android.R;

import model.BusinessObject;
import dataaccess.DataLoadable;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class BaseBOSelectionListFragment<T extends BaseBusinessObject> extends SimpleDataAccessListFragment {
	/**
	 * Bundle keys used by setBundle and read back by initData; the listener is stored under
	 * ApiConstants.LISTENER_KEY.
	 */
	protected static final String LIST_KEY = "LIST_KEY";
	protected static final String TITLE_KEY = "TITLE_KEY";
	protected static final String SINGLECHOICEHELPER_KEY = "SINGLECHOICEHELPER_KEY";
	public BaseBusinessObjectList list;
	protected IDataChangeListener listener;
	/**
	 * Restored from the bundle in initData, and the source of both the adapter and the item
	 * collection.
	 */
	public SingleChoiceHelper<T, InteractiveListItem<T>> singleChoiceHelper;
	/**
	 * The position of the chosen row (-1: none); subclasses preset it to restore a choice.
	 */
	protected int mCurrentSelectedPosition = -1;

	/**
	 * Subclasses can override this to react to the chosen object instead of leaving the screen.
	 */
	protected void afterItemClick(BaseBusinessObject selectedBO) {
		getActivity().getSupportFragmentManager().popBackStack();
	}

	private String title;
	/**
	 * Taken from the app's color scheme when the fragment is constructed, replaced by
	 * setBackgroundResource, and applied to the header in initialBackground.
	 */
	private int backgroundResource = MobileApp.getInstance().getColorScheme().getBackgroundColorId();

	public static <T extends BaseBusinessObject> BaseBOSelectionListFragment newInstance(String title, String key, BaseBusinessObjectList<T> list,
			IDataChangeListener listener) {
		Bundle bundle = setBundle(title, key, list, listener);
		BaseBOSelectionListFragment fragment = new BaseBOSelectionListFragment();
		fragment.setMyData(bundle);
		return fragment;
	}

	public static <T extends BaseBusinessObject> Bundle setBundle(String title, String key, BaseBusinessObjectList<T> list,
																  IDataChangeListener listener) {
		// The default helper wraps each object in a SeletionListItem and compares objects by their
		// getKeyValue. Being anonymous within a static method, it has no enclosing fragment
		// instance and is stored in the bundle like the other arguments.
		return setBundle(title, key, list, listener, new SingleChoiceHelper<T, InteractiveListItem<T>>(listener, key) {
			@Override
			protected SeletionListItem<T> createDecorator(T item) {
				return new SeletionListItem<T>(item);
			}
			@Override
			protected String getComparedKey(T object) {
				return object.getKeyValue();
			}
		});
	}

	public static <T extends BaseBusinessObject> BaseBOSelectionListFragment newInstance(String title, String key, BaseBusinessObjectList<T> list,
			IDataChangeListener listener, SingleChoiceHelper<T, InteractiveListItem<T>> defaultSingleChoiceHelper) {
		Bundle bundle = setBundle(title, key, list, listener, defaultSingleChoiceHelper);
		BaseBOSelectionListFragment fragment = new BaseBOSelectionListFragment();
		fragment.setMyData(bundle);
		return fragment;
	}

	public static <T extends BaseBusinessObject> Bundle setBundle(String title, String key, BaseBusinessObjectList<T> list,
																  IDataChangeListener listener, SingleChoiceHelper<T, InteractiveListItem<T>> singleChoiceHelper) {
		// The list, the listener and the helper go in through putSerializable, so their declared
		// types must be Serializable for this to compile.
		Bundle bundle = new Bundle();
		bundle.putString(TITLE_KEY, title);
		bundle.putSerializable(LIST_KEY, list);
		bundle.putSerializable(ApiConstants.LISTENER_KEY, listener);
		bundle.putSerializable(SINGLECHOICEHELPER_KEY, singleChoiceHelper);

		return bundle;
	}

	public int getBackgroundResource() {
		return backgroundResource;
	}

	@Override
	protected BusinessObject getBusinessObject() {
		return list;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return singleChoiceHelper.getAdapter();
	}

	@Override
	protected void getData() {
		if (list instanceof DataLoadable) {
			DataLoadable dataLoadable = (DataLoadable) list;
			if (dataLoadable.isDataLoaded() == false) {
				dataLoadable.loadData(this);
			} else {
				isLoaded = true;
				getListItemCollection().clear();
				onDataAccessSuccess(list);
			}
		} else {
			list.get(this);
		}
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return singleChoiceHelper.getListItemCollection();
	}

	public String getTitle() {
		return title;
	}

	public void initData(Bundle args) {
		title = args.getString(TITLE_KEY);
		list = (BaseBusinessObjectList) args.getSerializable(LIST_KEY);
		listener = (IDataChangeListener) args.getSerializable(ApiConstants.LISTENER_KEY);
		// This is an unchecked cast; the stored object must be the SingleChoiceHelper that
		// setBundle put in.
		singleChoiceHelper = (SingleChoiceHelper<T, InteractiveListItem<T>>) args.getSerializable(SINGLECHOICEHELPER_KEY);
	}

	@Override
	protected void initialBackground() {
		header.setBackgroundResource(getBackgroundResource());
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
	protected void loadMore() {
		// Only delegates, and isPaging returns false.
		super.loadMore();
	}

	public void notifyDataChange() {
		// No callback is sent if there is no listener or the helper has no selected object.
		if (listener != null && singleChoiceHelper.getSelectedObject() != null) {
			listener.onDataChanged(singleChoiceHelper.getSelectedObject(), BaseBOSelectionListFragment.this);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fields are filled in onCreate, so they are set before any view or data call
		// dereferences them.
		initData(getMyData());
	}

	@Override
	public void onDataAccessSuccess(BusinessObject bo) {
		super.onDataAccessSuccess(bo);
		// Only the list this fragment owns updates the helper; other business objects stop at
		// super.
		if (list == bo) {
			singleChoiceHelper.onDataAccessSuccess(list);
			this.onPostDataAccess();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		list.cancelDataAccess();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The order matters: the helper must record the click before notifyDataChange reads the
		// selected object, and the listener is told before afterItemClick can pop the fragment.
		mCurrentSelectedPosition = position;
		singleChoiceHelper.onListItemClicked(position);
		getCustomizedListAdapter().notifyDataSetChanged();
		notifyDataChange();
		afterItemClick(singleChoiceHelper.getSelectedObject());
	}

	@Override
	public void onPostDataAccess() {
		super.onPostDataAccess();

		if (getView() != null) {
			// Restores the helper's selected index as the checked row after each load, but only
			// while a view exists.
			getListView().setItemChecked(singleChoiceHelper.getSelectedIndex(), true);
			getCustomizedListAdapter().notifyDataSetChanged();
		}

	}

	@Override
	protected void refresh() {
		super.refresh();
		getData();
	}

	public void setBackgroundResource(int backgroundResource) {
		this.backgroundResource = backgroundResource;
	}

	@Override
	protected void setListDivider(ListView view) {
		view.setDivider(ResourceUtils.getDrawable(R.drawable.detail_divider));
		view.setDividerHeight(1);
	}
}
