/*
 * ListView that, when its adapter is a SectionIndexer, draws the section labels as a vertical
 * strip and jumps to the section that is touched. The strip sits at the right edge, or at the left
 * in right-to-left locales. setAdapter loads the sections, size changes and draws recompute the
 * strip bounds, and a touch inside the strip is mapped to a section and then to a list position.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.Locale;

public class QuickIndexListView extends ListView {
	private RectF indexBounds;
	private float edgePadding;
	private float itemHeight;
	private float indexTextSize;
	private Paint paint;
	private SectionIndexer indexer;
	
	private String[] sections;
	float textWidth = 0.0f;
	private boolean indexEnabled = true;
	
	private int indexVisibility = View.VISIBLE;
	private float density;
	private float scaledDensity;

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		initSections(adapter);
	}

	public QuickIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDisplayMetrics();
	}
	
	private void updateIndexBounds() {
		
		if (sections==null || sections.length==0) {
			return;
		}
		// The strip is itemHeight per label and centered vertically. At density 2, five labels in
		// a 480×1000 view span 400 to 600 vertically and 420 to 460 horizontally.
		float indexHeight = itemHeight * sections.length ;
		int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
		if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
		    indexBounds = new RectF(edgePadding, (getHeight() - indexHeight) / 2, itemHeight + edgePadding, getHeight()-(getHeight() - indexHeight) / 2);
		} else {
			indexBounds = new RectF(getWidth() - edgePadding-itemHeight, (getHeight() - indexHeight) / 2, getWidth() - edgePadding, getHeight()-(getHeight() - indexHeight) / 2);
		}
	}
	
	private void drawIndex(Canvas canvas) {
		if (sections == null || indexVisibility != View.VISIBLE){
			return;
		}
		updateIndexBounds();
		for (int i = 0; i < sections.length; i++) {
			float x, y;
			// textWidth is a field, so after drawing it holds the last label's width, which
			// isTouchInIndex then uses for its hit range.
			textWidth = paint.measureText(sections[i]);
			float fontHeightSpace = paint.descent() - paint.ascent() + 2;

			x = (itemHeight - textWidth) / 2f;
			y = itemHeight * i + (itemHeight - fontHeightSpace) / 2;

			// Subtracting the negative ascent turns the cell's top into a text baseline.
			canvas.drawText(sections[i], x +indexBounds.left, y + indexBounds.top -paint.ascent(), paint);
		}

	}
	
	public int getSectionForY(float x, float y) {
		// x is unused; y of 450 with a top of 400 and itemHeight 40 gives 1.25, which truncates to
		// section 1.
		return (int)((y - indexBounds.top) / itemHeight);
	}
	
	public void initDisplayMetrics() {
		density = getContext().getResources().getDisplayMetrics().density;
		scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
		edgePadding = 10 * density;
		itemHeight = 20 * density;
		// Text size uses scaledDensity so it follows the user's font scale, while the other sizes
		// use plain density.
		indexTextSize = 12 * scaledDensity;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(indexTextSize);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		drawIndex(canvas);
	}
	
	public boolean isTouchInIndex (float x, float y) {
		float minX, maxX;
		int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
		if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
			minX = edgePadding + (itemHeight - textWidth)/2;
			maxX = edgePadding + (itemHeight - textWidth)/2 + textWidth;
		} else {
			// The hit range is only the last label's width, centered in the strip. With width 480,
			// itemHeight 40, edgePadding 20 and textWidth 10, it runs from 435 to 445.
			minX = getWidth()     - textWidth - (itemHeight - textWidth) / 2 - edgePadding;
			maxX = getWidth()                 - (itemHeight - textWidth) / 2 - edgePadding;
		}

		// no bounds yet when there are no sections
		if (x > minX && indexBounds != null && y > indexBounds.top && y < indexBounds.bottom && x < maxX) {
			return true;
		} else {
			return false;
		}
	}
	
	public void initSections(ListAdapter adapter) {
		if (adapter instanceof SectionIndexer){
			indexer = (SectionIndexer)adapter;
			// The cast needs getSections to return an actual String[] at runtime, otherwise it
			// throws ClassCastException.
			sections = (String[])indexer.getSections();
		} else {
			indexer = null;
			sections = null;
			// Clearing the bounds keeps later touches out of the index.
			indexBounds = null;
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateIndexBounds();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:
				// Down, move and up share this check; other actions go straight to the list.
				if (indexVisibility == View.VISIBLE && isTouchInIndex(ev.getX(), ev.getY())) {
					// The list still sees the event before the jump, and returning true consumes
					// it.
					super.onTouchEvent(ev);
					int position = getSectionForY(ev.getX(), ev.getY());
					setSelection(indexer.getPositionForSection(position));
					return true;
				}
		}
		return super.onTouchEvent(ev);
	}

	
	public void setIndexVisibility(int visibility) {
		this.indexVisibility = visibility;
		invalidate();
	}
}
