/*
 * Dialog that loads a business-object list and shows it as a single-choice list inside the
 * IOSDialog frame. On create it starts a load on the data list with itself as the listener; the
 * success callback feeds the list to a SingleChoiceHelper, which owns both the adapter and the
 * item collection, and then refreshes the list and the empty view. The helper is created lazily by
 * getAdapter or getListItemCollection and reused afterwards. A row click updates the helper's
 * selection and passes the selected object to onObjectSelected, which subclasses override.
 * Dismissing the dialog cancels any data access still running on the list.
 */
package b1.mobile.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.AppLogger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SingleChoiceHelper;
import b1.service.mobile.android.R;
import dataaccess.DataAccessListener;
import model.BusinessObject;
import dataaccess.DataLoadable;
import status.DataAccessStatus;

public class BaseListDialog<T extends BaseBusinessObject> extends IOSDialog implements DataAccessListener, AdapterView.OnItemClickListener {
	
	protected View emptyView;
	protected boolean dataLoaded = false;
	protected View loadingView = null;
	/**
	 * Tracks whether a load is in progress; onPreDataAccess begins it and onPostDataAccess ends
	 * it, and the visibility methods only show views once it reports idle.
	 */
	protected DataAccessStatus accessStatus = new DataAccessStatus();
	protected int selectedPosition = -1;

	boolean useLoadingView = false;


	public BaseBusinessObjectList dataList;
	private String listName;

	public SingleChoiceHelper choiceHelper ;
	private IDataChangeListener dataChangeListener;

	@Override
	public void onPostDataAccess() {
		//update visibility for listview
		
		AppLogger.warn("%s #%s",getClass().getName(),"onPostDataAccess");
		// With an adapter present, the view is refreshed only when the collection is marked dirty,
		// and the flag is reset straight afterwards so the next call does not refresh again.
		if(getAdapter() == null){
			updateVisibilityForAdapter(getAdapter());
		}else{
			if(getListItemCollection().isDirty()){
				getAdapter().notifyDataSetChanged();
				getListItemCollection().resetDirty();
			}
		}
		// The status is ended before the visibility updates because updateListVisibility and
		// showEmptyView both act only when the status is idle.
		this.accessStatus.end();
		updateListVisibility(true);
		//show empty view when data is empty
		if(getListItemCollection().isEmpty()){
			showEmptyView();
		}else{
			hideEmptyView();
		}
		
	}

	@Override
	public void onPreDataAccess() {		
		AppLogger.warn("%s #%s",getClass().getName(),"onPreDataAccess");
		this.accessStatus.begin();
		
	}

	@Override
	public void onPostDataAccess(BusinessObject bo) {
		
		
	}

	@Override
	public void onPreDataAccess(BusinessObject bo) {
		
		
	}
	

	public BaseListDialog(Context context,String listName, BaseBusinessObjectList dataList,IDataChangeListener dataChangeListener) {
		super(context);
		this.dataList = dataList;
		this.dataChangeListener = dataChangeListener;
		this.listName = listName;
	}

	/*
	 * 
	 * update visibility for listView
	 * */
	public void updateListVisibility(boolean allowed) {
		if (useLoadingView) {
			if (loadingView != null ) {
				if(allowed && accessStatus.isIdle()){
					loadingView.setVisibility(View.GONE);
				}else if(!allowed){
					loadingView.setVisibility(View.VISIBLE);
				}
			}
		}else {
			if ( listView == null)
				return;
			
			if (allowed) {
				if(accessStatus.isIdle()){
					listView.setVisibility(View.VISIBLE);
				}
			} else {
				listView.setVisibility(View.VISIBLE);
			}
		}
	}

	protected void showEmptyView(){
		if (emptyView != null && accessStatus.isIdle()) {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	/*
	 * override this function to prepare custom views
	 * */
	@Override
	public View createContentView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View view = inflater.inflate(R.layout.view_list_dialog,null);
		return setupListView(view);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (getDataAccess() != null) {
			AppLogger.debug("onDetach: cancel current service loop");
			getDataAccess().cancelDataAccess();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startDataLoad();

	}


	@Override
	public void onDataAccessFailed(BusinessObject bo, Throwable e) {
		showEmptyView();
	}

	@Override
	public void onDataAccessSuccess(BusinessObject bo) {
		// Reacts only when the reporting object is this dialog's own list instance (an identity
		// check); callbacks from any other object are ignored.
		if (dataList == bo) {
			choiceHelper.onDataAccessSuccess(dataList);
			onPostDataAccess();
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The helper is updated before notifyDataSetChanged so the redrawn rows show the new
		// choice, and the hook then receives the object the helper now reports as selected.
		selectedPosition = position;
		choiceHelper.onListItemClicked(position);
		getAdapter().notifyDataSetChanged();
		onObjectSelected(choiceHelper.getSelectedObject());
	}

	protected void onObjectSelected(BaseBusinessObject object){
		
	}


	@Override
	public void onStart() {
		super.onStart();
		if (getAdapter() == null) {
			BusinessObject bo = getDataAccess();
			if (bo != null) {
				bo.cancelDataAccess();
			}
		}
	}

	/**
	 * Appends to the backing list, empties the displayed collection and replays the success path,
	 * so the rows are rebuilt from the whole list, new object included.
	 */
	public void addObject(BaseBusinessObject object){
		dataList.add(object);
		getListItemCollection().clear();
		onDataAccessSuccess(dataList);
	}
	protected BusinessObject getDataAccess() {
		return dataList;
	}

	/**
	 * Three cases: a DataLoadable list not yet loaded loads with this dialog as listener; one
	 * already loaded has its rows cleared and the success path replayed directly; any other list
	 * is fetched with get(this).
	 */
	protected void startDataLoad() {
		if (dataList instanceof DataLoadable) {
			DataLoadable dl = (DataLoadable) dataList;
			if (!dl.isDataLoaded()) {
				dl.loadData(this);
			} else {
				this.dataLoaded = true;
				getListItemCollection().clear();
				onDataAccessSuccess(dataList);
			}
		} else
			dataList.get(this);
	}
	

	/**
	 * Creates the choice helper on first use, so the adapter and the collection returned by
	 * getListItemCollection always come from the same helper.
	 */
	public BaseAdapter getAdapter() {
		if(choiceHelper == null){
			choiceHelper = createChoiceHelper(dataChangeListener, listName);
		}
		return choiceHelper.getAdapter();
	}

	protected SimpleListItemCollection getListItemCollection(){
		if(choiceHelper == null){
			choiceHelper = createChoiceHelper(dataChangeListener, listName);
		}
		return choiceHelper.getListItemCollection();
	}
	public SingleChoiceHelper createChoiceHelper( IDataChangeListener dataChangeListener,String listName){
			
			// Rows are SeletionListItem decorators and objects are compared by their key value, so
			// selection follows the key rather than the object instance.
			return new SingleChoiceHelper<T, InteractiveListItem<T>>(dataChangeListener, listName) {

				@Override
				protected SeletionListItem createDecorator(T obj) {

					return new SeletionListItem(obj);
				}

				@Override
				protected String getComparedKey(T obj) {
					return obj.getKeyValue();
				}

			};
	}

	private IOSDialog.OnClickAction selectionClickListener = new IOSDialog.OnClickAction() {
		@Override
		public void onClick() {
			BaseBusinessObject object = choiceHelper.getSelectedObject();
			//单次选择，点击直接返回。
			dataChangeListener.onDataChanged(object, BaseListDialog.this);
		}
	};

	
	
	protected void hideEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Expects the inflated layout to contain a ListView with android.R.id.list; the dialog
	 * registers itself as the click listener, which routes row taps to onItemClick.
	 */
	public View setupListView(View view) {
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setBackgroundColor(Color.alpha(Color.WHITE));
		setupDivider(listView);
		listView.setAdapter(getAdapter());
		listView.setOnItemClickListener(this);
		return view;
		
	}

	private ListView listView;

	protected void setupDivider(ListView listView) {
		Drawable divider = ResourceUtils.getDrawable(R.drawable.detail_divider);
		listView.setDivider(divider);
		// Divider height is 1 pixel regardless of the drawable's own size.
		listView.setDividerHeight(1);
	}

	/**
	 * Only a null adapter has an effect: it calls updateListVisibility(false); a non-null adapter
	 * leaves the views unchanged.
	 */
	public void updateVisibilityForAdapter(ListAdapter adapter) {
		if (adapter == null) {
			updateListVisibility(false);
		}
	}

}
