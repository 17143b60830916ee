/*
 * Shows an editable title and value pair in a grouped list with no backing data object. Taps on
 * the value text are forwarded to a listener that can be replaced at any time. The second
 * constructor also hands a fragment class and its arguments to GroupListItem.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.mobile.util.ResourceUtils;

import b1.mobile.android.widget.grouplist.GroupListItem;

import b1.service.mobile.android.R;

public class DocumentEditAddressDecorator extends GroupListItem {
	static final int LAYOUT = R.layout.addr_edit_title_value;
	protected String title;
	protected String value;
	/**
	 * Color resource ids; setting either one to 0 leaves the layout's color in place.
	 */
	protected int titleColor = R.color.B1ColorSC2;
	protected int valueColor = R.color.B1Color4;
	private View.OnClickListener textClickListener;

	public DocumentEditAddressDecorator(String title, String value) {
		super(null, LAYOUT, true);
		this.title = title;
		this.value = value;
	}


	public DocumentEditAddressDecorator(String title, String value, Class<? extends Fragment> factoryCreator, Bundle factoryArgs) {
		super(null, LAYOUT, true, factoryCreator, factoryArgs, false);
		this.title = title;
		this.value = value;
	}

	public void setTextClickListener(View.OnClickListener listener) {
		this.textClickListener = listener;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public void setValueColor(int value) {
		this.valueColor = value;
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void prepareView(View v) {
		super.prepareView(v);
		TextView titleView = (TextView) v.findViewById(R.id.title);
		if (titleColor != 0) {
			titleView.setTextColor(ResourceUtils.getColor(titleColor));
		}
		if (titleView != null && title != null) {
			titleView.setText(title);
			// A title with this marker prefix is still set but then hidden, which gives a row that
			// shows only its value.
			if(title.startsWith("__@$&")) {
				titleView.setVisibility(View.GONE);
			}
		}
		TextView valueView = (TextView) v.findViewById(R.id.value);
		if (valueColor != 0) {
			valueView.setTextColor(ResourceUtils.getColor(valueColor));
		}
		if (valueView != null && value != null) {
			String valueString = value == null ? "" : value;
			valueView.setText(valueString);
		}

		// The wrapper reads textClickListener at click time. A listener set after the view is
		// prepared therefore still takes effect, and a null listener makes taps do nothing.
		valueView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (textClickListener != null) {
					textClickListener.onClick(view);
				}
			}
		});
		setViewBackgroundLevel(v, 1);
	}
}
