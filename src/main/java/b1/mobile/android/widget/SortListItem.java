package b1.mobile.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

/**
 * Row in a sort-options list holding a display title and the sort expression in sortValue. When
 * selected it shows an up or down arrow for the current direction, and it reports itself
 * interactive so it can be tapped.
 */
public class SortListItem extends GroupListItem {
	public static final int LAYOUT = R.layout.view_sort_item;
	public String sortValue;
	protected String title;
	private boolean isSelected;
	private boolean isAscending = true;

	public SortListItem(String title, String expr) {
		super(null, LAYOUT);
		this.title = title;
		this.sortValue = expr;
	}

	
	
	private int getColor(){
		if(isSelected){
			return R.color.B1Color4;
		}else{
			return R.color.B1Color4;
		}
	}



	public boolean isAscending() {
		return isAscending;
	}

	@Override
	public boolean isInteractive() {
		return true;
	}



	@Override
	public void prepareView(View view) {
		TextView titleView = (TextView) view.findViewById(R.id.title);
		if(titleView != null){
			titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		titleView.setTextColor(ResourceUtils.getResources().getColor(getColor()));
			// Titles starting with this prefix are hidden while the arrow still shows.
			if(title.startsWith("__@$&")){
				titleView.setVisibility(View.GONE);
			}
		}
		ImageView sortImage = (ImageView) view.findViewById(R.id.sortImage);
		if (isSelected) {
			sortImage.setImageResource(isAscending ? R.drawable.arrow_up
					: R.drawable.arrow_down);
			sortImage.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space, so titles stay aligned across
			// rows.
			sortImage.setVisibility(View.INVISIBLE);
		}
	}

	public void setAscending(boolean isAscending) {
		this.isAscending = isAscending;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	
	}
}
