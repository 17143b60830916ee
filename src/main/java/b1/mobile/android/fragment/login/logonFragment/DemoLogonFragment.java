package b1.mobile.android.fragment.login.logonFragment;

import b1.mobile.android.activity.LogonActivity;
import b1.mobile.http.agent.DemoServerGenerator;
import b1.mobile.mbo.login.UserSession;

/**
 * Log-on to the chosen demo system: its user and password are filled in and its company is set
 * (OIDCLogonFragment put them in the session), so log-on needs only the button.
 */
public class DemoLogonFragment extends LogonFragment {

    @Override
    protected void initContent() {
        super.initContent();
        userNameEditText.setText(UserSession.getUserCode());
        tokenEditText.setText(DemoServerGenerator.getDemoPassword(UserSession.getDbInstance()));
        userNameEditText.setEnabled(false);
        chooseDBEditText.setEnabled(false);
    }

    @Override
    protected void setChooseDBTextEdit(boolean isEnable) {
        // the demo system's company is fixed
        chooseDBEditText.setEnabled(false);
    }

    @Override
    protected void onHttpFailed(Throwable e) {
        islogining = false;
        enableBackPress();
        ((LogonActivity) getActivity()).getDataAccessListener().onDataAccessFailed(null, e);
    }

    @Override
    protected void onHttpSuccess() {
        logon();
    }
}
