/*
 * Group list row that shows a title and a value and makes its expandable area clickable. The click
 * listener and the texts are set beforehand and applied to the view in prepareView.
 */
package b1.mobile.android.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

public class ServiceTitleValueExpandListItem extends GroupListItem {
	private static final int LAYOUT = R.layout.service_title_value_expand_item;
	private String title;
	private String value;
	private View.OnClickListener listener;
	public ServiceTitleValueExpandListItem() {
		super(null, LAYOUT);
	}

	public ServiceTitleValueExpandListItem(String title, String value) {
		super(null, LAYOUT);
		this.title = title;
		this.value = value;
	}

	public View.OnClickListener getListener() {
		return listener;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		TextView titleView = (TextView) view.findViewById(R.id.txtTitle);
		titleView.setText(getTitle());
		TextView valueView = (TextView) view.findViewById(R.id.txtValue);
		valueView.setText(value);
		TextView edit = (TextView) view.findViewById(R.id.editable);

		LinearLayout container = (LinearLayout) view.findViewById(R.id.expandlick);

		// A null listener leaves the area without a click handler.
		container.setOnClickListener(getListener());
		// The title is set as the tag so a shared listener can tell which row was clicked.
		container.setTag(getTitle());

	}

	public void setListener(View.OnClickListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
