package camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * The scanner's light: the flash mode the user chose (off or torch) for this scanning session,
 * and whether the device has a flash at all.
 */
public class FlashSettings {

    private static FlashSettings instance;
    private static boolean flashSupported = false;

    /** Camera.Parameters.FLASH_MODE_OFF or FLASH_MODE_TORCH. */
    public String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    public static synchronized FlashSettings getInstance() {
        if (instance == null) {
            instance = new FlashSettings();
        }
        return instance;
    }

    /** A new scanning session starts with the light off. */
    public static void reset() {
        getInstance().flashMode = Camera.Parameters.FLASH_MODE_OFF;
    }

    /** Reads from the device whether it has a camera flash. */
    public static void apply(Context context) {
        flashSupported = context != null
            && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isFlashSupported() {
        return flashSupported;
    }

    /** Switches the light (off to torch, torch to off), sets it on the camera and returns the new mode. */
    public String toggleFlash() {
        flashMode = Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)
            ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        CameraManager manager = CameraManager.getInstance();
        if (manager != null) {
            manager.setFlashMode(flashMode);
        }
        return flashMode;
    }
}
