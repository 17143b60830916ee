/*
 * Shows a single text row whose layout forwards taps to the supplied listener. The logout and
 * clear-cache entries get their own text colors.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;

import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class TextClickableListItem extends GenericListItem<String> {

	private static final int id = R.layout.text_clickable_list_item;

	private View.OnClickListener listener;

	public TextClickableListItem(String data, View.OnClickListener listener) {
		super(data, id, true);
		this.listener = listener;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);

		final TextView textView = (TextView) view.findViewById(R.id.text);
		if (textView != null) {
			textView.setText(getData());
			// On the first bind, the view's original colors are saved in a tag keyed by the text
			// id. Later binds restore them, so a recycled view does not keep a color set for
			// another row.
			Object defaultColors = textView.getTag(R.id.text);
			if (defaultColors == null) {
				textView.setTag(R.id.text, textView.getTextColors());
			} else {
				textView.setTextColor((ColorStateList) defaultColors);
			}
		}

		if (data.equals(ResourceUtils.getStringById(R.string.LOGOUT)) || data.equals(ResourceUtils.getStringById(R.string.CLEAR_CACHE))) {
			textView.setTextColor(ResourceUtils.getColor(R.color.blue_medium));
		}

		// A clear-cache row without a listener gets a different color, replacing the blue set just
		// above.
		if (data.equals(ResourceUtils.getStringById(R.string.CLEAR_CACHE)) && listener == null) {
			textView.setTextColor(ResourceUtils.getColor(R.color.B1Color6));
		}

		final LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
		// A null listener clears any click listener left on the layout from a previous bind.
		layout.setOnClickListener(listener);
	}
}
