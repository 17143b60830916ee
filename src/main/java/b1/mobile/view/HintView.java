/*
 * TextView for a hint with a rounded, colored background. setTarget wraps a target view in a new
 * FrameLayout placed where the target was, then adds this view, hidden, to that frame on top of
 * the target.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.mobile.util.DensityUtils;

public class HintView extends TextView {
	private int backgroundColor;
	private Context context;
	private boolean shown;
	private ShapeDrawable background;

	private ShapeDrawable getDefaultBackground() {
		// Each of the four corners takes two radii, hence eight values of 5 dp converted to
		// pixels.
		int r = DensityUtils.dpToPx(5);
		float[] outerR = new float[]{r, r, r, r, r, r, r, r};
		RoundRectShape rr = new RoundRectShape(outerR, null, null);
		ShapeDrawable drawable = new ShapeDrawable(rr);
		drawable.getPaint().setColor(backgroundColor);
		return drawable;
	}

	private void setTarget(View target) {
		ViewGroup.LayoutParams fillParent = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		((FrameLayout.LayoutParams)fillParent).gravity = Gravity.CENTER;
		ViewParent parent = target.getParent();
		FrameLayout frame = new FrameLayout(context);
		ViewGroup targetParent = (ViewGroup)parent;
		// The index keeps the frame at the target's old position among its siblings; the target
		// must already be inside a ViewGroup parent.
		int index = targetParent.indexOfChild(target);
		// Removed before being added to the frame, because a view can have only one parent.
		targetParent.removeView(target);
		targetParent.addView(frame, index, fillParent);
		frame.addView(target);
		this.setVisibility(View.GONE);
		frame.addView(this);
		targetParent.invalidate();
	}

	@Override
	public boolean isShown() {
		return shown;
	}

	public void setHintBackgroundColor(int color){
		backgroundColor=color;
		// Rebuilt because the drawable reads the color only once, when it is created.
		background = getDefaultBackground();
	}

	protected HintView(Context context) {
		super(context);
		this.context = context;
	}
}
