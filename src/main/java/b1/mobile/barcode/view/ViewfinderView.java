/*
 * Paints the scanner overlay over the camera preview and animates it by redrawing itself. getFrame
 * maps the camera's framing rectangle into view coordinates, or makes a centred box when the
 * camera gives none. onDraw dims everything outside that box, marks its corners, moves a scan line
 * one step and asks to be redrawn 40 ms later. The shown flag stops and restarts that loop.
 */
package b1.mobile.barcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import camera.CameraManager;

/**
 * Drawn over the camera preview: the outside of the framing rectangle dimmed, the rectangle's
 * corners, a scan line moving through it, and a hint text below it.
 */
public final class ViewfinderView extends View {

    /**
     * Delay between animation frames, about 25 redraws a second.
     */
    private static final long ANIMATION_DELAY = 40L;
    /**
     * ARGB black at partial alpha, so the preview stays visible under the dimmed area.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFF0A6ED1;
    private static final int LASER_COLOR = 0xFFFF3B30;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private boolean shown = true;
    /**
     * Distance of the scan line below the frame top. Every onDraw advances it, so the line moves
     * only while the view keeps redrawing.
     */
    private int laserOffset = 0;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 14 sp turned into pixels for this screen, so the hint follows the font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
            context.getResources().getDisplayMetrics()));
    }

    /** The hint under the frame. */
    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void hideViewfinder() {
        shown = false;
        invalidate();
    }

    public void showViewfinder() {
        shown = true;
        invalidate();
    }

    /** The framing rectangle in this view's coordinates (the camera's, scaled). */
    Rect getFrame() {
        int width = getWidth();
        int height = getHeight();
        CameraManager manager = CameraManager.getInstance();
        Rect frame = manager != null ? manager.getFramingRect() : null;
        Point preview = manager != null ? manager.getPreviewSize() : null;
        if (frame == null || preview == null || preview.x == 0 || preview.y == 0) {
            // With no usable camera data the box is three quarters of the view wide, at most a
            // third of its height, no taller than wide, and centred. For a 1080 x 1920 view that
            // is (135, 640, 945, 1280).
            int w = width * 3 / 4;
            int h = Math.min(height / 3, w);
            return new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        }
        // The preview is landscape; a portrait view shows it turned.
        boolean portrait = height > width;
        // In portrait the preview's width runs along the view's height, so the axes are swapped
        // both in the scales and in the rectangle below.
        float sx = (float) width / (portrait ? preview.y : preview.x);
        float sy = (float) height / (portrait ? preview.x : preview.y);
        Rect r = portrait ? new Rect(frame.top, frame.left, frame.bottom, frame.right) : frame;
        return new Rect((int) (r.left * sx), (int) (r.top * sy), (int) (r.right * sx), (int) (r.bottom * sy));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning without posting another redraw ends the animation loop until showViewfinder
        // invalidates again.
        if (!shown || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Rect frame = getFrame();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        int corner = Math.max(8, frame.width() / 12);
        int thick = 6;
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, paint);
        canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, paint);

        paint.setColor(LASER_COLOR);
        // Moves 6 px per frame and wraps at the frame height; max(1, ...) avoids a modulo by zero
        // for an empty frame. With a height of 640 the offset runs 6, 12, ..., 636, then 642 % 640
        // = 2.
        laserOffset = (laserOffset + 6) % Math.max(1, frame.height());
        int y = frame.top + laserOffset;
        canvas.drawRect(frame.left + thick, y, frame.right - thick, y + 3, paint);

        if (!text.isEmpty()) {
            canvas.drawText(text, width / 2f, frame.bottom + textPaint.getTextSize() * 2, textPaint);
        }
        // Redraws only the frame area, where the scan line moves.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
