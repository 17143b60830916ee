/*
 * Full-screen list editor for a field holding comma-separated text. loadItems splits the field's
 * current value into items and keeps an empty last entry for new input. The Done menu item calls
 * saveItems, pops this fragment off the back stack and hides the keyboard. The listener receives
 * the item list only when something is left after the empty entries are dropped.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.ListFragment;

import app.mobile.util.AppLogger;
import app.mobile.util.SystemServices;

import b1.mobile.android.IDataChangeListener;
import model.BusinessObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

public class MultiLineInputFragment extends ListFragment {

	private IDataChangeListener dataChangeListener;
	private String title;
	private BusinessObject target;
	private Field field;
	private List items = new ArrayList();

	/**
	 * newInstance is the only place the title, target, field and listener are set.
	 */
	public static MultiLineInputFragment newInstance(String title, BusinessObject target, Field field,
			IDataChangeListener listener) {
		MultiLineInputFragment fragment = new MultiLineInputFragment();
		fragment.title = title;
		fragment.target = target;
		fragment.field = field;
		fragment.dataChangeListener = listener;
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(title.replace("__@$&", ""));
		this.setHasOptionsMenu(true);
		loadItems();
		setListAdapter(null);
		SystemServices.getInputMethodManager().showSoftInput(
				getActivity().getCurrentFocus(), 0);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem saveItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
		saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		saveItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				saveItems();
				getActivity().getSupportFragmentManager().popBackStack();
				SystemServices.getInputMethodManager().hideSoftInputFromWindow(
						getActivity().getCurrentFocus().getWindowToken(), 0);
				// Returning false lets the normal menu handling continue after the save.
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_customized_listview, null);
		return view;
	}

	protected void loadItems() {
		Object fieldValue = null;
		try {
			// Reads the field directly, so it must be accessible to this class; an access failure
			// is only logged, and the field then counts as empty.
			fieldValue = field.get(target);
		} catch (IllegalAccessException e) {
			AppLogger.info(e.getMessage());
		}
		String initValue = fieldValue != null ? fieldValue.toString() : "";
		items.clear();
		// e.g. "a,b" gives [a, b] plus a trailing "" entry; an empty value gives [""], which
		// already ends empty and gets no second one.
		String[] rawItems = initValue.split(",");
		for (String item : rawItems) {
			items.add(item);
		}
		// Keep an empty trailing entry for new input.
		if (!((String) items.get(items.size() - 1)).equals("")) {
			items.add("");
		}
	}

	protected void saveItems() {
		// Drops the last entry, then the first remaining empty entry, e.g. [a, "", b, ""] becomes
		// [a, b].
		items.remove(items.size() - 1);
		items.remove("");
		// An empty result sends no update, so the field keeps its old value.
		if (!items.isEmpty()) {
			dataChangeListener.onDataChanged(items, this);
		}
	}
}
