package camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

import app.mobile.util.AppLogger;

/**
 * The camera of the bar code scanner: opens it on a preview surface, delivers single preview
 * frames to a handler (message what, arg1 width, arg2 height, obj the NV21 bytes), focuses, sets
 * the light, and knows the framing rectangle (the part of the frame that is decoded).
 */
public final class CameraManager {

    private static final int MIN_FRAME = 240;
    private static final int MAX_FRAME = 1200;

    private static CameraManager instance;

    private final Context context;
    private Camera camera;
    private Point previewSize;
    private Rect framingRect;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;
    private Handler focusHandler;
    private int focusMessage;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            Handler handler = previewHandler;
            if (handler != null && previewSize != null) {
                handler.obtainMessage(previewMessage, previewSize.x, previewSize.y, data).sendToTarget();
                previewHandler = null;
            }
        }
    };

    private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera cam) {
            Handler handler = focusHandler;
            if (handler != null) {
                handler.sendMessageDelayed(handler.obtainMessage(focusMessage, success), 1500L);
                focusHandler = null;
            }
        }
    };

    private CameraManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Makes the manager once, for the application. */
    public static synchronized void init(Context context) {
        if (instance == null && context != null) {
            instance = new CameraManager(context);
        }
        FlashSettings.apply(context);
    }

    public static CameraManager getInstance() {
        return instance;
    }

    /** Opens the back camera on the surface (once), with the preview size closest to the screen. */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            configure();
        }
    }

    private void configure() {
        Camera.Parameters parameters = camera.getParameters();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null || Math.abs(size.width * size.height - width * height)
                        < Math.abs(best.width * best.height - width * height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        try {
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            AppLogger.error(e, "camera refused the preview size");
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = size != null ? new Point(size.width, size.height) : new Point(width, height);
        framingRect = null;
    }

    /** Stops the preview and releases the camera. */
    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            framingRect = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewHandler = null;
            focusHandler = null;
            previewing = false;
        }
    }

    /** The next preview frame goes to handler as message what. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewHandler = handler;
            previewMessage = what;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** Focuses once; handler hears message what (obj: success) a moment after focusing. */
    public synchronized void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            focusHandler = handler;
            focusMessage = what;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException e) {
                AppLogger.warn("auto focus failed: %s", e.getMessage());
            }
        }
    }

    /** The light as the user chose it (FlashSettings). */
    public void turnOnFlash() {
        setFlashMode(FlashSettings.getInstance().flashMode);
    }

    public void turnOffFlash() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    synchronized void setFlashMode(String mode) {
        if (camera == null || !FlashSettings.isFlashSupported()) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes == null || modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            AppLogger.warn("flash mode %s refused: %s", mode, e.getMessage());
        }
    }

    /** The open camera, or null. */
    Camera getCamera() {
        return camera;
    }

    /** The preview frame size (width, height), or null before the camera is open. */
    public Point getPreviewSize() {
        return previewSize;
    }

    /**
     * The part of the preview frame that is decoded: centred, 3/4 of its width and 1/2 of its
     * height (within bounds).
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && previewSize != null) {
            int width = clamp(previewSize.x * 3 / 4, previewSize.x);
            int height = clamp(previewSize.y / 2, previewSize.y);
            int left = (previewSize.x - width) / 2;
            int top = (previewSize.y - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    private static int clamp(int value, int max) {
        int v = Math.max(Math.min(value, MAX_FRAME), Math.min(MIN_FRAME, max));
        return Math.min(v, max);
    }

    /** The luminance of the framing rectangle of an NV21 frame. */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRect();
        if (rect == null || rect.right > width || rect.bottom > height) {
            return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height(), false);
    }
}
