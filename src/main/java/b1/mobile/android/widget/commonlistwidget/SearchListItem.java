/*
 * Renders one saved search-history entry as a row showing its key, plus a clear control that
 * deletes that entry from storage and then passes the click on to the listener given by the owner,
 * which can then refresh the list.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.SearchHistory;

import b1.service.mobile.android.R;

import dao.DaoManager;

public class SearchListItem extends GroupListItem<SearchHistory> {

	public static final int LAYOUT = R.layout.search_item;

	private View.OnClickListener listener;

	public SearchListItem(SearchHistory data, View.OnClickListener listener) {
		super(data, LAYOUT);
		this.listener = listener;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		final SearchHistory data = getData();
		final TextView titleView = (TextView) view.findViewById(R.id.title);
		final ImageView iconView = (ImageView) view.findViewById(R.id.clear);
		final View clearLayout = view.findViewById(R.id.clear_layout);
		titleView.setText(data.getKey());
		// The entry travels on the clear layout's tag, so the click handler reads it from the
		// clicked view; each bind of a recycled view retags it with this item's entry.
		clearLayout.setTag(data);
		clearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final SearchHistory sh = (SearchHistory) v.getTag();
				DaoManager.getInstance().getDao(sh).delete(sh);

				// The delete runs before the owner's listener, so a listener that reloads history
				// no longer sees this entry; it receives the clear layout, whose tag is the
				// deleted entry.
				listener.onClick(v);
			}
		});
	}
}
