/*
 * Reacts to the login-information request inherited from LogonFragment. On failure it routes to
 * OIDC handling, the instance chooser or the generic error listener. On success it stores the
 * database instance and logs on directly over Wi-Fi, or goes through a database picker otherwise.
 */
package b1.mobile.android.fragment.login.logonFragment;

import b1.mobile.android.VersionController;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseInstanceFragment;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDBPickerFragment;
import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.mbo.login.OIDCLogin;
import b1.mobile.mbo.login.UserSession;

public class SBOUserLogonFragment extends LogonFragment {

	@Override
	protected void onHttpFailed(Throwable throwable) {

		// Clears the logging-in state and re-enables Back before routing, so the user can retry.
		islogining = false;
		enableBackPress();

		if (VersionController.isOdEnabled()) {
			((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(new OIDCLogin(), throwable);
		} else if (SLDLogonException.class.isInstance(throwable)) {
			((LogonActivity) getActivity()).replaceFragment(new LoginChooseInstanceFragment(UserSession.getActiveServerUrl(), UserSession.getActiveSldUrl(), logonFragment));
		} else {
			((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, throwable);
		}
	}

	@Override
	protected void onHttpSuccess() {

		if (loginInformation.isValid()) {

			UserSession.setDatabaseInstanceName(loginInformation.DBInstance);
			// Stops when the company choice fails validation.
			if (!isValidatedToChooseCompany()) {
				return;
			}
			if (UserSession.current.isWifiAvailable(getContext())) {
				logon();
			} else {
				((LogonActivity) getActivity()).replaceFragment(new LoginChooseDBPickerFragment(loginInformation, logonFragment));
			}
		}
	}
}
