/*
 * Log on screen for user names typed with a domain prefix. It requires a user name before the
 * company list is fetched. Once the list arrives, it either opens a database picker or goes
 * straight to logon().
 */
package b1.mobile.android.fragment.login.logonFragment;

import android.widget.Toast;

import androidx.fragment.app.Fragment;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginPicker.LoginChooseDBPickerFragment;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * the fragment controlling the OD user mode log on UI and behaviors
 */
public class ODUserLogonFragment extends LogonFragment {

    @Override
    protected void initUserHint() {
        // The hint is the DOMAIN and USER_ID strings joined by a single backslash.
        String hint = ResourceUtils.getStringById(R.string.DOMAIN) + "\\" + ResourceUtils.getStringById(R.string.USER_ID);
        userNameEditText.setHint(hint);
    }

    @Override
    protected boolean isValidatedToChooseCompany() {
        // need user name filled

        String userCode = this.userNameEditText.getText().toString().trim();

        // Checked before the base server and SLD checks, because the company request sends the
        // typed user.
        if (hasEmpty(userCode)) {
            Toast.makeText(getActivity(), R.string.NONULL_USERCODE, Toast.LENGTH_SHORT).show();
            islogining = false;
            enableBackPress();
            return false;
        }

        return super.isValidatedToChooseCompany();
    }

    @Override
    protected void onHttpFailed(Throwable e) {
        islogining = false;
        enableBackPress();
        ((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, e);
    }

    @Override
    protected void onHttpSuccess() {
        islogining = false;
        enableBackPress();
        // With a valid list and the isWifiAvailable flag unset, the DB instance is recorded and a
        // picker is opened with logonFragment; otherwise logon() runs at once.
        if (loginInformation.isValid() && !UserSession.current.isWifiAvailable(this.getContext())) {
            UserSession.setDatabaseInstanceName(loginInformation.DBInstance);

            // initiate a new company choose picker via parent activity
            Fragment pickerFragment = new LoginChooseDBPickerFragment(loginInformation, logonFragment);
            ((LogonActivity) getActivity()).showPickerFragment(pickerFragment);
        } else {
            logon();
        }
    }
}
