package b1.mobile.android.fragment;

import android.content.Intent;

/**
 * A screen that takes pictures through CameraCapture: it starts the camera intent for a result and
 * is told once the camera has been opened.
 */
public interface CameraCallback {

    void startCamera(Intent intent, int requestCode);

    void afterCameraOpened();
}
