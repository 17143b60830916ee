/*
 * Runs the steps that follow a successful logon. It broadcasts a local logon intent and stores the
 * server version when needed. It then marks, saves and reloads the user session, records logon
 * preferences and resets the offline failure counter. Finally it runs the GDPR check and
 * relaunches the main activity.
 */
package app.mobile.util;

import android.content.Intent;

import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import app.mobile.mbo.gdpr.GdprManager;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.UserSession;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import preference.PreferenceStore;
import preference.DeviceSettingsStore;

public abstract class LogonHelper {

	/**
	 * Starts the app's main activity class from the current activity, then finishes the current
	 * activity.
	 */
	protected static void restartActivity() {
		Intent next = new Intent();
		BaseActivity activity = MobileApp.getApplication().activity;
		next.setClass(activity, MobileApp.getInstance().getMainActivityClass());
		activity.startActivity(next);
		activity.finish();
	}

	public static void onLogon() {
		Intent intent = new Intent("LOCAL_BROADCAST_LOGON");
		MobileApp.getInstance();
		LocalBroadcastManager.getInstance(MobileApp.getApplication()).sendBroadcast(intent);


		// The version comes from the server's reported string only when none is stored or in demo
		// mode; parseFloat throws on a non-numeric value.
		if (VersionController.isVersionUnset() || UserSession.isDemoMode()) {
			VersionController.setCurrentVersion(Float.parseFloat(Connect.getInstance().currentMobileServiceVersion));
		}
		UserSession.setCompanyFlag(Boolean.TRUE);
		UserSession.save();
		UserSession.reload();
		PreferenceStore.getInstance().put("OP", LoginInformation.getInstance().isOPLogin() + "");
		PreferenceStore.getInstance().put("noSettingsBefore", "false");

		DeviceSettingsStore.getInstance().put("OFFLINE_LOGON_FAIL_COUNT", "0");

		AppSettings.getInstance().setOidcEnable(VersionController.isOidcEnabled());

		GdprManager.checkGdpr();
		restartActivity();
	}
}
