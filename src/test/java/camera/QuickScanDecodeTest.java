/*
 * Two tests of the quick scan. The first opens the camera driver on Robolectric's shadow camera
 * and builds an NV21 preview frame holding a Code 128 symbol of an item's bar code inside the
 * framing rectangle. It hands the frame to a DecodeThread through the preview callback and waits
 * for the success message on the main looper. The second adds a list fragment and a
 * QuickScanFragment to MainActivity and recreates the activity as a rotation does. It then clicks
 * the restored scan screen's menu item and checks that the restored list received data.
 */
package camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.Inventory.QuickScanFragment;
import b1.mobile.barcode.decoding.DecodeThread;
import b1.mobile.android.activity.MainActivity;
import standin.server.LoggedOn;
import standin.server.StandInServer;

/** The quick scan: a camera preview frame holding an item's bar code decodes to its text, and the screen outlives a rotation. */
@RunWith(RobolectricTestRunner.class)
public class QuickScanDecodeTest {

    @Test
    public void previewFrameWithItemBarCodeDecodesToItsText() throws Exception {
        String barCode = "4006381333931"; // item A1000's bar code in stubs/server/data.json
        Application app = RuntimeEnvironment.getApplication();
        CameraManager.init(app);
        CameraManager manager = CameraManager.getInstance();
        manager.openDriver(new SurfaceView(app).getHolder());
        manager.startPreview();

        // An NV21 frame: white, with the Code 128 symbol drawn in the middle of the framing rectangle.
        Point size = manager.getPreviewSize();
        Rect frame = manager.getFramingRect();
        // NV21 holds a full-size luminance plane followed by a half-height interleaved chroma
        // plane, so the buffer is width x height x 3 / 2 bytes; for example, 640 x 480 gives
        // 307200 + 153600 = 460800.
        byte[] data = new byte[size.x * size.y * 3 / 2];
        // The luminance plane is filled white (0xFF) and the chroma plane with 0x80, the neutral
        // value, so the frame starts as plain white.
        java.util.Arrays.fill(data, (byte) 0xFF);
        java.util.Arrays.fill(data, size.x * size.y, data.length, (byte) 0x80);
        // The symbol is as wide as the framing rectangle and half as tall, so it fits wholly
        // inside it.
        BitMatrix symbol = new Code128Writer().encode(barCode, BarcodeFormat.CODE_128, frame.width(), frame.height() / 2);
        // Centres the symbol vertically. For example, a frame 200 high starting at 100 gets a
        // symbol 100 high, and top is 100 + (200 - 100) / 2 = 150.
        int top = frame.top + (frame.height() - symbol.getHeight()) / 2;
        for (int y = 0; y < symbol.getHeight(); y++) {
            for (int x = 0; x < symbol.getWidth(); x++) {
                if (symbol.get(x, y)) {
                    // Only luminance bytes change. Each dark module becomes 0 at row top + y and
                    // column frame.left + x, with the plane stored row by row at a stride of
                    // size.x.
                    data[(top + y) * size.x + frame.left + x] = 0;
                }
            }
        }

        // A one-element array lets the anonymous handler store the result, since a local it
        // captures must be effectively final.
        final Result[] decoded = new Result[1];
        Handler results = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == DecodeThread.DECODE_SUCCEEDED) {
                    decoded[0] = (Result) message.obj;
                }
            }
        };
        DecodeThread decodeThread = new DecodeThread(results, null, null);
        decodeThread.start();
        // The decode thread's handler is registered to receive the next preview frame as a DECODE
        // message.
        manager.requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
        // The shadow camera then delivers the built frame to the registered callback, as a real
        // preview would.
        shadowOf(manager.getCamera()).invokePreviewCallback(data);
        // Polls up to 100 times, 50 ms apart (about 5 seconds). Each pass idles the main looper so
        // the result message posted there is handled.
        for (int i = 0; i < 100 && decoded[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Cleanup runs before the assertions, so a failed decode still ends the thread and closes
        // the camera.
        Message.obtain(decodeThread.getHandler(), DecodeThread.QUIT).sendToTarget();
        manager.closeDriver();

        assertNotNull("no bar code found in the frame", decoded[0]);
        assertEquals(barCode, decoded[0].getText());
    }

    /** The screen under the scanner that takes its items, as the item list does. */
    public static class ItemPicker extends Fragment implements IDataChangeListener {
        /**
         * Holds the last data passed to onDataChanged; stays null until the scan screen hands
         * something over.
         */
        Object picked;

        @Override
        public void onDataChanged(Object data, Object source) {
            picked = data;
        }
    }

    @Test
    public void scanScreenRecreatedOnRotationStillHandsItsItemsToTheList() throws Exception {
        StandInServer server = LoggedOn.start();
        try {
            // setup takes the activity through create, start and resume before fragments are
            // added.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            ItemPicker list = new ItemPicker();
            // Both fragments are added without a container but with tags, so they can be found
            // again after recreation; the scan screen is built with the list as its target.
            controller.get().getSupportFragmentManager().beginTransaction().add(list, "list").commitNow();
            controller.get().getSupportFragmentManager().beginTransaction().add(new QuickScanFragment(list), "scan").commitNow();

            // recreate destroys and rebuilds the activity, so the fragments looked up afterwards
            // are the restored instances, not the ones built above.
            controller.recreate();
            FragmentManager restored = controller.get().getSupportFragmentManager();
            RoboMenu menu = new RoboMenu(controller.get());
            // The options menu is built by hand on a RoboMenu, and the item with id 1 is then
            // clicked.
            restored.findFragmentByTag("scan").onCreateOptionsMenu(menu, null);
            ((RoboMenuItem) menu.findItem(1)).click();
            assertNotNull("the restored list got the scanned items", ((ItemPicker) restored.findFragmentByTag("list")).picked);
        } finally {
            // The server is stopped in finally, as this test class has no @After method.
            server.stop();
        }
    }
}
