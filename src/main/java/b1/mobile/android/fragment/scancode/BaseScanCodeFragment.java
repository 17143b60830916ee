/*
 * Runs a camera preview that scans barcodes and passes each decoded text to a listener. Once the
 * preview surface exists, it opens the camera through the CameraManager singleton and creates a
 * CameraCaptureActivityHandler, which drives decoding and calls back handleDecode and
 * drawViewfinder. Decoded text goes through onDataChanged to iDataChangeListener, with this
 * fragment as sender. onPause stops the handler, closes the driver and clears isCameraInitialized,
 * so the next onResume or surfaceCreated reopens the camera. setForceBlock pauses result handling:
 * it turns the flash on and hides the viewfinder, and clearing it undoes both and restarts
 * decoding.
 */
package b1.mobile.android.fragment.scancode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.BaseFragment;
import b1.mobile.barcode.decoding.CameraCaptureActivityHandler;
import b1.mobile.barcode.decoding.InactivityTimer;
import b1.mobile.barcode.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import b1.service.mobile.android.R;

import audio.BeepManager;

import camera.CameraManager;

public class BaseScanCodeFragment extends BaseFragment implements SurfaceHolder.Callback, IDataChangeListener {

    /**
     * Receives decoded barcode text; when null, onDataChanged drops results without error.
     */
    public IDataChangeListener iDataChangeListener;

    private View contentView;

    /**
     * Set only after openDriver succeeds in initCamera, and null whenever the camera failed to
     * open or before the first open; callers of getHandler must expect null.
     */
    private CameraCaptureActivityHandler handler;

    public ViewfinderView viewfinderView;

    /**
     * True from a successful openDriver until onPause; it stops onResume and surfaceCreated from
     * both opening the camera for the same surface.
     */
    private boolean isCameraInitialized = false;

    private InactivityTimer inactivityTimer;

    private BeepManager beepManager;

    private String characterSet;

    /**
     * While true, handleDecode discards results, so no beep and no listener call happens.
     */
    private boolean forceBlock = false;

    private Handler notifyHandler = null;

    /**
     * Passed with characterSet to the handler; the class only ever assigns null to both, so the
     * handler always gets null for each.
     */
    private Vector<BarcodeFormat> decodeFormats;

    private BaseMainActivity mainActivity;

    @Override
    public int getLayoutResId() {
        return R.layout.base_scan_code_layout;
    }

    public BaseScanCodeFragment() {

    }

    public BaseScanCodeFragment(IDataChangeListener iDataChangeListener) {
        this.iDataChangeListener = iDataChangeListener;
    }

    protected String getTitle() {
        return "";
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        this.contentView = contentView;

        viewfinderView = (ViewfinderView) contentView.findViewById(R.id.viewfinder_view);

        // Uses the activity stored in onAttach, so onAttach must have run before initContentView.
        inactivityTimer = new InactivityTimer(mainActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mainActivity = (BaseMainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        beepManager = new BeepManager(this.getActivity());

        // CameraManager.getInstance in onResume, onPause and setForceBlock depends on this init
        // having run.
        CameraManager.init(this.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView
                = (SurfaceView) contentView.findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The callback is always registered so surfaceCreated opens the camera once the surface
        // exists. If the surface is already there, or the holder has none to wait for, the camera
        // is opened straight away.
        surfaceHolder.addCallback(this);
        // Push-buffer surfaces are what camera previews needed on older Android versions; newer
        // versions ignore this setting.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Surface surface = surfaceHolder.getSurface();
        if (!isCameraInitialized && (surface == null || surface.isValid())) {
            initCamera(surfaceHolder);
        }
        // Cleared after initCamera, so a handler built on this resume has already received the
        // values.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    public void onDestroy() {
        handler = null;
        inactivityTimer.cancel();
        if (null != notifyHandler) {
            notifyHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The decode handler is stopped before the driver is closed, and only if the camera was
        // opened and a handler exists.
        if (handler != null) {
            handler.quitSynchronously();
        }

        CameraManager.getInstance().closeDriver();
        // Reset so the next onResume or surfaceCreated opens the camera again.
        isCameraInitialized = false;
        super.onPause();
    }

    /**
     * Open failures are logged. The flag stays false and handler is cleared.
     */
    protected void initCamera(SurfaceHolder surfaceHolder) {
        // Cleared first so that a failed open leaves no handler from an earlier session.
        handler = null;
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
            isCameraInitialized = true;
        } catch (IOException ioe) {
            Log.w("BaseScanCodeFragment", "Camera could not be opened", ioe);
            return;
        } catch (RuntimeException e) {
            Log.w("BaseScanCodeFragment", "Camera could not be opened", e);
            return;
        }
        // Reached only after a successful open; each open gets a new handler.
        handler = new CameraCaptureActivityHandler(this, decodeFormats, characterSet);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // onResume may already have opened the camera for this surface; the flag prevents a second
        // openDriver.
        if (!isCameraInitialized) {
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public CameraCaptureActivityHandler getHandler() {
        return handler;
    }

    /**
     * Called with a decoded result; unless blocked, it beeps, resets the inactivity timer and
     * forwards rawResult.getText() as the id, with this fragment as sender.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        if (forceBlock) {
            return;
        }
        beepManager.playBeepSound();
        inactivityTimer.onActivity();
        onDataChanged(rawResult.getText(), this);
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void onDataChanged(Object id, Object sender) {
        if (iDataChangeListener != null) {
            iDataChangeListener.onDataChanged(id, sender);
        }
    }

    public void setiDataChangeListener(IDataChangeListener iDataChangeListener) {
        this.iDataChangeListener = iDataChangeListener;
    }

    public boolean isForceBlock() {
        return forceBlock;
    }

    /**
     * Turning the block on lights the flash and hides the viewfinder. Turning it off reverses both
     * and restarts preview and decoding if a handler exists.
     */
    public void setForceBlock(boolean forceBlock) {
        this.forceBlock = forceBlock;
        if (forceBlock) {
            CameraManager.getInstance().turnOnFlash();
            viewfinderView.hideViewfinder();
        } else {
            CameraManager.getInstance().turnOffFlash();
            viewfinderView.showViewfinder();
            if (handler != null) {
                handler.restartPreviewAndDecode();
            }
        }
    }
}
