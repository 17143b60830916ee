/*
 * Starts the device camera so the photo lands in one fixed temporary file, after checking camera
 * permission. Without permission it shows a dialog whose button opens the app's settings screen.
 * The camera receives a FileProvider content URI whose authority is the package name plus
 * ".FileProvider". The callback starts the intent with request code 0 and is then told that the
 * camera was opened.
 */
package b1.mobile.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.BaseActivity;
import app.mobile.util.DialogUtils;
import app.mobile.util.FileIntentUtil;
import app.mobile.util.MimeUtil;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.io.File;

public abstract class CameraCapture {

	/**
	 * Every capture uses the same name in the temp directory, so a new photo replaces the last one
	 * and a caller must read the file before starting another capture.
	 */
	public static File getTempImageFile() {
		return new File(MimeUtil.getTempDirectory(), "temp.jpg");
	}

	private static void startCameraCapture(CameraCallback callback) {
		MobileApp.getInstance();
		final Context context = MobileApp.getApplication().getApplicationContext();
		final String authorities = context.getPackageName() + ".FileProvider";
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri imageUri = FileProvider.getUriForFile(context, authorities, CameraCapture.getTempImageFile());
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		callback.startCamera(cameraIntent, 0);
		// Runs as soon as startCamera returns, that is, once the intent has been handed off, not
		// once a photo exists.
		callback.afterCameraOpened();
	}

	public static void requestCamera(final CameraCallback callback, Activity activity) {
		if (PermissionUtils.hasCameraPermission()) {
			startCameraCapture(callback);
		} else {
			String message = ResourceUtils.getStringById(R.string.CAMERA_ACCESS);
			// The activity is cast to BaseActivity, so any other Activity subclass fails here with
			// a ClassCastException.
			DialogUtils.showFragment((BaseActivity) activity,
						AlertDialogFragment.newInstance(
							ResourceUtils.getStringById(R.string.MESSAGE),
							message,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The button only opens the settings screen; nothing here
									// starts the camera afterwards, so requestCamera must be
									// called again once permission is granted.
									FileIntentUtil.startActivity(FileIntentUtil.createAppSettingsIntent(activity), activity);
								}

							}, true));
		}
	}
}
