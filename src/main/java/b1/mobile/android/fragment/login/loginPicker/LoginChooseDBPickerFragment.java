package b1.mobile.android.fragment.login.loginPicker;

import b1.mobile.android.fragment.login.loginChoose.LoginChooseFragment;
import b1.mobile.android.fragment.login.logonFragment.LogonFragment;
import b1.mobile.mbo.fake.authenticate.CompanyEntity;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.UserSession;

import b1.service.mobile.android.R;

/**
 * Chooses the company to log on to from the companies of the server's log-on facts (those of
 * the typed user); the log-on screen takes the chosen CompanyEntity.
 */
public class LoginChooseDBPickerFragment extends LoginChooseFragment<CompanyEntity> {

    public LoginChooseDBPickerFragment(LoginInformation loginInformation, LogonFragment logonFragment) {
        super(logonFragment, UserSession.getCompanyId());
        setItems(loginInformation.CompanyList);
    }

    @Override
    protected void init() {
        super.init();
        titleText.setText(R.string.CHOOSE_COMPANY);
    }
}
