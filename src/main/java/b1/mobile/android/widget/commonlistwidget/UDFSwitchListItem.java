/*
 * Shows a title and a switch whose checked state, enabled state, view id and click listener are
 * all held in the item and applied on each bind. Clicks go to the click listener rather than
 * through a checked-change listener. The title color follows the enabled state.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;

import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;

import b1.service.mobile.android.R;

public class UDFSwitchListItem extends GroupListItem {
	private static final int LAYOUT = R.layout.view_title_switch;

	private String title;
	private int switchId;
	private View.OnClickListener switchClickedListener;
	private boolean switchChecked;
	private TextView titleView;
	private Switch switchItem;
	private boolean bEnabled = true;

	public UDFSwitchListItem(String title, boolean isChecked) {
		this(title, isChecked, null);
	}

	public UDFSwitchListItem(String title, boolean isChecked, View.OnClickListener listener) {
		super(null, LAYOUT, true);

		this.title = title;
		this.switchChecked = isChecked;
		this.switchClickedListener = listener;
	}

	public int getSwitchId() {
		return switchId;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		titleView = (TextView) view.findViewById(R.id.title);

		if (titleView != null) {
			if (StringUtils.isNullOrEmpty(title)) {
				// INVISIBLE keeps the title's space, so the switch keeps its position.
				titleView.setVisibility(View.INVISIBLE);
				titleView.setText("");
			} else {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(title);
				if (title.startsWith("__@$&")) {
					titleView.setVisibility(View.GONE);
				}
			}

			titleView.setTextColor(ResourceUtils.getColor(bEnabled ? R.color.B1Color4 : R.color.B1Color5));
		}

		ViewGroup parent = (ViewGroup) view;
		// The switch is taken as the row root's second child instead of by id, because setId below
		// replaces its id on recycled views; the layout must keep it at index 1.
		switchItem = (Switch) parent.getChildAt(1);
		if (switchItem != null) {
			// switchId is 0 until setSwitchId is called; a shared click listener can tell switches
			// apart by the clicked view's id.
			switchItem.setId(switchId);
			switchItem.setChecked(switchChecked);
			switchItem.setOnClickListener(switchClickedListener);
			switchItem.setEnabled(bEnabled);
		}
	}

	@Override
	public void setChecked(boolean isChecked) {
		super.setChecked(isChecked);
		// Keeps the stored state in step, so the next bind shows the same checked state.
		switchChecked = isChecked;
	}

	public void setEnabled(boolean isEnabled) {
		// Applies to both the switch and the title color on the next prepareView.
		bEnabled = isEnabled;
	}

	public void setSwitchClickedListener(View.OnClickListener switchClickedListener) {
		this.switchClickedListener = switchClickedListener;
	}

	public void setSwitchId(int switchId) {
		this.switchId = switchId;
	}
}
