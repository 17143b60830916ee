/*
 * Decodes bar codes from camera preview frames on its own looper thread. The owner starts the
 * thread, gets its handler through getHandler, which waits until run has made it, and posts DECODE
 * messages to it. Each frame is tried as it is and then turned a quarter, and one DECODE_SUCCEEDED
 * or DECODE_FAILED goes back to the result handler per frame. The reader and its hints are set
 * once in the constructor and reused, so frames are decoded one at a time on the single looper.
 */
package b1.mobile.barcode.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import camera.CameraManager;

/**
 * The thread that decodes camera preview frames with ZXing. A frame comes as message DECODE (arg1
 * width, arg2 height, obj NV21 bytes); the outcome goes to the result handler as DECODE_SUCCEEDED
 * (obj the Result) or DECODE_FAILED. QUIT ends the thread.
 */
public final class DecodeThread extends Thread {

    /**
     * Message codes shared with the result handler: DECODE and QUIT go to this thread and the
     * other four to the owner's handler, so all six must stay distinct.
     */
    public static final int DECODE = 1;
    public static final int QUIT = 2;
    public static final int DECODE_SUCCEEDED = 3;
    public static final int DECODE_FAILED = 4;
    public static final int AUTO_FOCUS = 5;
    public static final int RESTART_PREVIEW = 6;

    private final Handler resultHandler;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * getHandler waits on this latch, which run opens only after handler is assigned.
     */
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    /** formats: the bar code kinds to look for (null: the usual 1D and 2D kinds). */
    public DecodeThread(Handler resultHandler, Collection<BarcodeFormat> formats, String characterSet) {
        super("decode");
        this.resultHandler = resultHandler;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // An empty collection also takes the default set, because EnumSet.copyOf throws on an
        // empty collection that is not itself an EnumSet.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats == null || formats.isEmpty()
            ? EnumSet.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.ITF,
                BarcodeFormat.CODABAR, BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX)
            : EnumSet.copyOf(formats));
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
    }

    /** The handler of this thread, once it runs. */
    public Handler getHandler() {
        try {
            // Blocks until run has counted down, so calling this before start() waits forever; if
            // interrupted, the flag is restored and handler may still be null.
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DECODE) {
                    decode((byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == QUIT) {
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        };
        ready.countDown();
        Looper.loop();
    }

    /** Decodes the framing rectangle of one frame, also turned a quarter (bar codes held upright). */
    void decode(byte[] data, int width, int height) {
        Result result = null;
        PlanarYUVLuminanceSource source = CameraManager.getInstance() != null
            ? CameraManager.getInstance().buildLuminanceSource(data, width, height)
            : new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            result = null;
        } finally {
            // Clears the reader's per-decode state so the next attempt starts fresh with the same
            // hints.
            reader.reset();
        }
        if (result == null) {
            try {
                // The second try on the turned image catches codes whose bars run the other way,
                // such as a 1D code held upright.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(rotated(source))));
            } catch (ReaderException e) {
                result = null;
            } finally {
                reader.reset();
            }
        }
        if (result != null) {
            Message.obtain(resultHandler, DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            Message.obtain(resultHandler, DECODE_FAILED).sendToTarget();
        }
    }

    private static PlanarYUVLuminanceSource rotated(PlanarYUVLuminanceSource source) {
        int w = source.getWidth();
        int h = source.getHeight();
        byte[] in = source.getMatrix();
        byte[] out = new byte[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Turns the image a quarter clockwise: pixel (x, y) lands in row x, column h - y -
                // 1 of an image that is h wide. For w = 4 and h = 2, pixel (0, 0) goes to out[1],
                // the last column of the first row.
                out[x * h + h - y - 1] = in[x + y * w];
            }
        }
        return new PlanarYUVLuminanceSource(out, h, w, 0, 0, h, w, false);
    }
}
