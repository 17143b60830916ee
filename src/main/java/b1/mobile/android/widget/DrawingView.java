/*
 * Finger-drawing view that paints strokes into an off-screen bitmap. A touch down starts a path,
 * moves extend it with smoothed curves and place a ring under the finger, and a touch up draws the
 * finished path onto the bitmap and resets it. onDraw shows the bitmap, the stroke in progress and
 * the ring. Each size change creates a new white bitmap, so earlier drawing is lost. isCleanState
 * reports whether anything has been drawn since the last clear.
 */
package b1.mobile.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawingView extends View {
	
	Context context;
	private Paint circlePaint;
	private Path circlePath;
	private Paint pathPaint;
	private Path currentPath ;
	private Paint bitmapPaint;
	private Canvas canvas;
	private Bitmap bitmap;
	private float lastX;
	private float lastY;
	private boolean isClean = true;

    public DrawingView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);

    }


	private void init(Context context) {
		this.context = context;
		currentPath = new Path();
		bitmapPaint = new Paint(Paint.DITHER_FLAG);
		circlePaint = new Paint();
		circlePath = new Path();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.BLUE);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeJoin(Paint.Join.MITER);
		circlePaint.setStrokeWidth(4f);
		pathPaint = new Paint();
		pathPaint.setAntiAlias(true);
		pathPaint.setDither(true);
		pathPaint.setColor(Color.BLACK);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeWidth(12);
	}


    
	private void touchMove(float x, float y){
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// Moves under 4 pixels on both axes are ignored, which keeps the last point fixed and
		// avoids tiny curve segments.
		if(dx>=4f||dy>=4f){
			// Curves toward the midpoint using the previous point as control; from (0,0) to (10,0)
			// the segment ends at (5,0), which smooths the joins between moves.
			currentPath.quadTo(lastX, lastY, (x + lastX)/2, (y + lastY)/2);
			lastX = x;
			lastY = y;
			circlePath.reset();
			// Redraws the 30-pixel ring around the latest accepted point; touchUp clears it.
			circlePath.addCircle(lastX, lastY, 30, Path.Direction.CW);
		}
	}
	
	private void touchStart(float x, float y) {
		currentPath.reset();
		currentPath.moveTo(x, y);
		lastX = x;
		lastY = y;
		isClean = false;

	}
	
	private void touchUp() {
		currentPath.lineTo(lastX, lastY);
		circlePath.reset();
		// Commits the stroke to the bitmap and then resets the path, so later frames show it only
		// through the bitmap.
		canvas.drawPath(currentPath, pathPaint);
		currentPath.reset();
		
		
	}

	public void clear() {
		if (canvas != null) {
			canvas.drawColor(Color.WHITE);
			invalidate();
			isClean = true;
		}

	}

	public boolean isCleanState(){
		return isClean;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 将前面已经画过得显示出来
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		canvas.drawPath(currentPath, pathPaint);
		canvas.drawPath(circlePath, circlePaint);
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// RGB_565 has no alpha channel; clear() then fills it white and marks the view clean.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		canvas = new Canvas(bitmap);
		clear();
		
	}

    @Override
    public boolean onTouchEvent(MotionEvent event){
    		float x = event.getX();
    		float y = event.getY();

    		switch(event.getAction()){

    		case MotionEvent.ACTION_DOWN:

    			touchStart(x, y);

    			break;
    		case MotionEvent.ACTION_MOVE:

    			touchMove(x,y);

    			break;
    		case MotionEvent.ACTION_UP:

    			touchUp();

    			break;
    		default:
    			// Other actions are consumed without a redraw.
    			return true;
    		}
    		invalidate();
    		return true;

    }



}
