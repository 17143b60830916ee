package b1.mobile.barcode.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

import b1.mobile.android.fragment.scancode.BaseScanCodeFragment;
import camera.CameraManager;

/**
 * Runs the scan of a scanner screen on the main thread: starts the preview and the decode thread,
 * asks the camera for frames until one decodes, focuses now and then, and hands the decoded text
 * to the screen (handleDecode).
 */
public final class CameraCaptureActivityHandler extends Handler {

    private enum State { PREVIEW, SUCCESS, DONE }

    private final BaseScanCodeFragment fragment;
    private final DecodeThread decodeThread;
    private State state;

    public CameraCaptureActivityHandler(BaseScanCodeFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        state = State.SUCCESS;
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case DecodeThread.AUTO_FOCUS:
                if (state == State.PREVIEW) {
                    CameraManager.getInstance().requestAutoFocus(this, DecodeThread.AUTO_FOCUS);
                }
                break;
            case DecodeThread.RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case DecodeThread.DECODE_SUCCEEDED:
                state = State.SUCCESS;
                fragment.handleDecode((Result) message.obj, (Bitmap) null);
                break;
            case DecodeThread.DECODE_FAILED:
                // Nothing found in this frame: ask for the next one.
                if (state == State.PREVIEW) {
                    CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
                }
                break;
            default:
                break;
        }
    }

    /** Stops the preview and the decode thread and waits for it. */
    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        Message.obtain(decodeThread.getHandler(), DecodeThread.QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DecodeThread.DECODE_SUCCEEDED);
        removeMessages(DecodeThread.DECODE_FAILED);
        removeMessages(DecodeThread.AUTO_FOCUS);
    }

    /** Scans again after a result: frames go to the decode thread, focusing resumes. */
    public void restartPreviewAndDecode() {
        if (state != State.PREVIEW) {
            state = State.PREVIEW;
            CameraManager.getInstance().startPreview();
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
            CameraManager.getInstance().requestAutoFocus(this, DecodeThread.AUTO_FOCUS);
            fragment.drawViewfinder();
        }
    }
}
