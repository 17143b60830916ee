/*
 * Binds a title and an on/off switch to one of two stores. It can be a String field of a business
 * object, read and written through reflection as "true"/"false". When no object or field is given,
 * it is a boolean kept in the item itself. In both cases the optional checked-change listener is
 * called after the stored value has been updated, so it sees the new state.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;

import app.mobile.util.AppLogger;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

import model.BusinessObject;

import java.lang.reflect.Field;

public class SwitchListItem extends GroupListItem {
	private static final int LAYOUT = R.layout.view_title_switch;

	private String title;
	private BusinessObject mbo;
	private Field field;
	/**
	 * Only used when no object and field are bound; it keeps the switch state so a later bind of a
	 * recycled view restores it.
	 */
	private boolean value = false;
	private CompoundButton.OnCheckedChangeListener listener;
	/**
	 * -1 keeps the layout's own title color; any other value is treated as a color resource id.
	 */
	private int titleColor = -1;

	public SwitchListItem(String _title, BusinessObject _mbo, Field _field) {
		this(_title, _mbo, _field, null);
	}

	public SwitchListItem(String _title, BusinessObject _mbo, Field _field, CompoundButton.OnCheckedChangeListener _listener) {
		super(null, LAYOUT);
		this.mbo = _mbo;
		this.field = _field;
		this.title = _title;
		this.listener = _listener;
	}

	public SwitchListItem(String _title, BusinessObject _mbo, Field _field, CompoundButton.OnCheckedChangeListener _listener, int layoutId) {
		// A layout id of 0 falls back to the default title/switch layout.
		super(null, layoutId == 0 ? LAYOUT : layoutId);
		this.mbo = _mbo;
		this.field = _field;
		this.title = _title;
		this.listener = _listener;
	}

	public SwitchListItem(String _title, boolean _value, CompoundButton.OnCheckedChangeListener _listener) {
		super(null, LAYOUT);
		this.mbo = null;
		this.field = null;
		this.title = _title;
		this.value = _value;
		this.listener = _listener;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		final TextView titleView = (TextView) view.findViewById(R.id.title);

		if (titleView != null) {
			if ((title == null) || (title.isEmpty())) {
				// INVISIBLE rather than GONE keeps the title's space, so the switch stays in the
				// same place on rows without a title.
				titleView.setVisibility(View.INVISIBLE);
				titleView.setText("");
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
				// Titles starting with the "__@$&" prefix are removed from the layout entirely.
				if (title.startsWith("__@$&")) {
					titleView.setVisibility(View.GONE);
				}
			}

			if (titleColor != -1) {
				titleView.setTextColor(ResourceUtils.getResources().getColor(titleColor));
			}
		}

		final Switch switchView = (Switch) view.findViewById(R.id.switcher);

		if ((this.mbo != null) && (this.field != null)) {
			try {
				Object fieldValue = field.get(mbo);
				// Any value whose text equals "true", ignoring case, checks the switch; null or
				// anything else leaves it off. For example "TRUE" turns it on and "1" leaves it
				// off.
				boolean isChecked = (fieldValue != null) && (fieldValue.toString().compareToIgnoreCase("true") == 0);

				// The listener is cleared before setChecked, so the programmatic state change on a
				// recycled view neither writes back to the object nor fires the caller's listener.
				switchView.setOnCheckedChangeListener(null);
				switchView.setChecked(isChecked);
				switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
						try {
							// The state is stored back in the same string form it is read in
							// above.
							field.set(mbo, isChecked ? "true" : "false");
						} catch (IllegalAccessException e1) {
							AppLogger.info(e1.getMessage());
						}
						if (listener != null) {
							listener.onCheckedChanged(arg0, isChecked);
						}
					}
				});
			} catch (IllegalAccessException e) {
				AppLogger.info(e.getMessage());
			} catch (IllegalArgumentException e) {
				AppLogger.info(e.getMessage());
			}
		} else {
			switchView.setOnCheckedChangeListener(null);
			switchView.setChecked(value);
			switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Keeping the new state in the item lets the next prepareView restore it.
					value = isChecked;
					if (listener != null) {
						listener.onCheckedChanged(buttonView, isChecked);
					}
				}
			});
		}
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
