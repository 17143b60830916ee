/*
 * Shows the user's recent search texts under a SearchView and writes the chosen or submitted text
 * back into a shared SearchTextHolder. History rows are read from the database, newest first and
 * at most ten, and rebuilt on every text change, button click and getData. Submitting a new text
 * saves it as a SearchHistory row. Submitting, tapping a history row or pressing cancel updates
 * the holder and then leaves through the activity's back handling. The support action bar is
 * hidden when the view is created and shown again on detach.
 */
package b1.mobile.android.fragment.common;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ActionMenuView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.SearchListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.greendao.SearchHistoryDao;
import b1.mobile.mbo.SearchHistory;
import app.mobile.util.DateUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.SearchMenuHelper;

import java.util.List;

import dao.DaoManager;

import b1.service.mobile.android.R;

public class SearchFragment extends SimpleDataAccessListFragment implements View.OnClickListener{
	private Activity activity;
	private SearchMenuHelper.SearchTextHolder textHolder;
	private GroupListItemCollection itemCollection = new GroupListItemCollection();
	protected GenericListAdapter adapter;
	private View actionLayout;
	private SearchView searchView;
	/**
	 * The activity and the holder are passed in directly, and the activity's title is cleared for
	 * the whole time the fragment is shown.
	 */
	public SearchFragment(Activity activity, SearchMenuHelper.SearchTextHolder holder){
		itemCollection.addViewType(GroupListItem.GroupItemType.LIST_ITEM_DEFAULT, SearchListItem.LAYOUT);
		adapter = new GenericListAdapter(itemCollection);
		this.activity = activity;
		this.textHolder = holder;
		this.activity.setTitle("");
		hideEmptyView();
	}
	
	private List loadSearchHistory(){
		// Sorted descending on InsertTime and limited to ten rows, so only the latest entries
		// appear.
		return DaoManager.getInstance().getDao(new SearchHistory()).queryBuilder().orderDesc(SearchHistoryDao.Properties.InsertTime).limit(10).list();
	}

	/**
	 * Requires createView to have run first, because it sets actionLayout. The delete-all bar is
	 * visible only while at least one history entry exists.
	 */
	protected void buildDataSource(){
		itemCollection.clear();
		List<SearchHistory> searchHistories = loadSearchHistory();
		for (SearchHistory searchHistory : searchHistories) {
			itemCollection.addItem(new SearchListItem(searchHistory, this));
		}
		if (itemCollection.count()>0){
			actionLayout.setVisibility(View.VISIBLE);
		}else{
			actionLayout.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_layout, null);
		int resource = MobileApp.getInstance().getColorScheme().getBackgroundColorId();
		// A resource id of 0 is never a valid Android resource, so in that case the title keeps
		// its layout color.
		if ( resource != 0){
			view.findViewById(R.id.title).setBackgroundColor(ResourceUtils.getColor(resource));
		}
		actionLayout = view.findViewById(R.id.action_layout);
		searchView = (SearchView) view.findViewById(R.id.search_history);
		view.findViewById(R.id.delete_all).setOnClickListener(this);
		view.findViewById(R.id.cancelButton).setOnClickListener(this);
		final SearchManager searchManager = NetworkUtil.getSearchManager();
		final InputMethodManager inputMethodManager = NetworkUtil.getInputMethodManager();
		// The SearchView uses the activity's searchable configuration from the SearchManager.
		SearchableInfo searchablinfo = searchManager.getSearchableInfo(activity.getComponentName());
        searchView.setSearchableInfo(searchablinfo);
        searchView.setLayoutParams(new ActionMenuView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        searchView.setQueryHint((textHolder.getSearchScope()));
        
        SearchView.SearchAutoComplete searchRef = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
    	// A threshold of 1 lets auto-complete suggestions appear after one typed character.
    	searchRef.setThreshold(1);
    	searchRef.setTextColor(activity.getResources().getColor(R.color.white_snow));
    	
        // The view opens already expanded, showing the holder's current text; false sets the query
        // without submitting it.
        searchView.onActionViewExpanded();
        searchView.setQuery(textHolder.getText(), false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
			@Override
			public boolean onQueryTextChange(String text) {
				// The typed text is not used here; each change reloads the full recent history.
				buildDataSource();
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String key) {
        		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        		// Only a new search text is stored in the history
        		if (!key.equals(textHolder.getText())) {
                	textHolder.updateText(key);
                	SearchHistory sh = new SearchHistory();
                	sh.type = "0";
                	sh.key = key;
                	// The insert time is stored as text formatted with DateUtils.dateTimeFormat,
                	// and loadSearchHistory sorts on it.
                	sh.InsertTime = DateUtils.getTodayFormatted(DateUtils.dateTimeFormat);
                	sh.save();
        		}
        		activity.onBackPressed();
        		// Returning false keeps the SearchView's default submit handling in addition to
        		// the steps above.
        		return false;
			}
        });
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Clears the text without submitting it, which fires onQueryTextChange and
				// rebuilds the list.
				searchView.setQuery("", false);
			}
        });
        searchRef.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
        });
		return view;
	}
	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}
	@Override
	protected void getData() {
		// Nothing is fetched remotely; the list comes only from the local history table.
		onPostDataAccess();
		buildDataSource();
	}
	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cancelButton){
			// Cancel empties the holder's text and leaves at once, skipping the rebuild below.
			textHolder.updateText("");
			activity.onBackPressed();
			return;
		} else if (v.getId() == R.id.delete_all){
			// After the table is emptied, the rebuild below finds no entries and hides the action
			// layout.
			DaoManager.getInstance().getDao(new SearchHistory()).deleteAll();
		}
		buildDataSource();
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears whatever super added, so the search screen shows no menu items.
		menu.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppCompatActivity appCompatActivity = ((AppCompatActivity)getActivity());
		// Hidden before the base view is created; onDetach shows it again.
		appCompatActivity.getSupportActionBar().hide();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void setListDivider(ListView view) {
		
	}
	@Override
	public void onDetach() {
		((AppCompatActivity)getActivity()).getSupportActionBar().show();
		super.onDetach();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		l.setVisibility(View.GONE);
		// Every row that buildDataSource adds is a SearchListItem, which is why this cast holds;
		// its stored key becomes the holder's text.
		SearchHistory data = ((SearchListItem)l.getItemAtPosition(position)).getData();
		textHolder.updateText(data.key);
		activity.onBackPressed();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
}
