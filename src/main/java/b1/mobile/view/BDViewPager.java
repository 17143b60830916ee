/*
 * ViewPager that can run right to left by mirroring page indices. The adapter is told the
 * direction, setCurrentItem turns a logical index into a physical one, and RtlPageChangeListener
 * turns physical callbacks back into logical ones. Call setRTLOriented before setAdapter, and
 * create listeners after it, because both copy the direction and page count at that moment.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BDViewPager extends ViewPager
{
	private boolean rtl;
	private int itemCount;
	
	public static abstract class RtlPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

		private boolean rtl;
		private int itemCount;

		public RtlPageChangeListener(BDViewPager pager){
			itemCount = pager.getItemCount();
			rtl = pager.isRTLOriented();
		}

		@Override
		public void onPageScrolled(int position,
		                           float positionOffset, int positionOffsetPixels) {

			// Mirrored as itemCount - position - 1, so with five pages physical 0 becomes logical
			// 4; the offset is passed on unchanged.
			if (rtl) onPageScrolledLogical(itemCount - position -1, positionOffset, positionOffsetPixels);
			else onPageScrolledLogical(position, positionOffset, positionOffsetPixels);

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);
		}

		@Override
		public void onPageSelected(int pos) {
			if (rtl) onPageSelectedLogical(itemCount - pos - 1);
			else this.onPageSelectedLogical(pos);
		}

		public abstract void onPageSelectedLogical(int pos);
		public abstract void onPageScrolledLogical(int position, float positionOffset, int positionOffsetPixels);
	}
	
	public boolean isRTLOriented() { return this.rtl; }
	
	public int getItemCount() {
		return itemCount;
	}
	
	public BDViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setAdapter(BDPagerAdapter adapter) {
		adapter.setRtl(rtl);
		this.itemCount = adapter.getCount();
		super.setAdapter(adapter);
		this.setCurrentItem(0);
	}
	
	@Override
	public void setCurrentItem(int item) {
		// Out-of-range items are ignored, which includes every call made before setAdapter, while
		// the count is still 0.
		if (item >= 0 && item < this.itemCount) {
			if (this.rtl) super.setCurrentItem(itemCount-item-1);
			else super.setCurrentItem(item);			
		}		
	}
	
	public void setRTLOriented(boolean rtlOriented) { this.rtl = rtlOriented; }
}
