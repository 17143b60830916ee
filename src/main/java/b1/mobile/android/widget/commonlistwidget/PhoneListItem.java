/*
 * Row showing a title and a phone number with call and SMS icons, based on the group list item.
 * prepareView fills the number and title, shows the icons only when a number is present, and
 * attaches the call and SMS handlers given to the constructor. An optional title colour can be set
 * before binding.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

public class PhoneListItem extends GroupListItem {

	private String titleName;
	private String phoneNumber;
	private View.OnClickListener iphonehandler;
	private View.OnClickListener smshandler;

	private static final int id = R.layout.view_phone_value;
	/**
	 * 0 means no colour has been chosen.
	 */
	private int titleColor = 0;

	public PhoneListItem(String title, String value, View.OnClickListener iphonehandle, View.OnClickListener smshandler) {
		super(null, id);

		titleName = title;
		phoneNumber = value;
		this.iphonehandler = iphonehandle;
		this.smshandler = smshandler;
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		
		TextView number = (TextView) view.findViewById(R.id.phone_number);
		TextView title = (TextView) view.findViewById(R.id.title);

		if (number != null) {
			number.setText(phoneNumber);
		}
		
		// Checked before title is null-checked, so it assumes the layout has a title view.
		if (titleColor != 0) {
			title.setTextColor(ResourceUtils.getColor(titleColor));
		}

		// An empty or missing number hides both icons with INVISIBLE, which keeps the row's layout
		// the same width.
		if(phoneNumber == null || phoneNumber.isEmpty()){
			view.findViewById(R.id.phoneimg).setVisibility(View.INVISIBLE);
			view.findViewById(R.id.smsimg).setVisibility(View.INVISIBLE);
		}else{
			view.findViewById(R.id.phoneimg).setVisibility(View.VISIBLE);
			view.findViewById(R.id.smsimg).setVisibility(View.VISIBLE);
		}

		if (title != null) {
			title.setText(titleName);
		}

		// A null handler is not set, so the icon keeps whatever listener the view already had.
		if(iphonehandler != null){
			view.findViewById(R.id.phoneimg).setOnClickListener(iphonehandler);
		}
		
		if(smshandler != null){
			view.findViewById(R.id.smsimg).setOnClickListener(smshandler);
		}
	}

	// title color resource; 0 keeps the layout's color
	public void setTitleColor(int colorResId) {
		titleColor = colorResId;
	}
}
