/*
 * ViewFlipper that draws a row of page dots over its children, blue for the shown child and gray
 * for the others. It slides pages in from the side that matches the direction of travel.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import b1.service.mobile.android.R;

public class PervasiveViewFlipper extends ViewFlipper {
	Paint dotPaint = new Paint();

	public PervasiveViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE
				| ViewGroup.PERSISTENT_SCROLLING_CACHE);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the dots sit on top of them.
		super.dispatchDraw(canvas);
		// Centers the dots 20 px apart; a width of 200 with 3 children gives 100 - 30 = 70, so the
		// dots land at 70, 90 and 110.
		float offset = getWidth() / 2 - getChildCount() * 20f / 2f;
		float y = getHeight() - 15;
		
		canvas.save();
		for (int i = 0; i < getChildCount(); i++) {
			dotPaint.setColor(i == getDisplayedChild() ? Color.BLUE : Color.GRAY);
			canvas.drawCircle(offset, y, 5, dotPaint);
			offset += 20;
		}
		canvas.restore();
	}
	
	@Override
	public void showNext() {
		// Set before super.showNext so this transition uses them.
		setInAnimation(getContext(), R.anim.slide_in_right);
		setOutAnimation(getContext(), R.anim.slide_out_left);
		super.showNext();
	}
	
	@Override
	public void showPrevious() {
		setInAnimation(getContext(), R.anim.slide_in_left);
		setOutAnimation(getContext(), R.anim.slide_out_right);
		super.showPrevious();
	}
}
