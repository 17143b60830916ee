package b1.mobile.android.fragment.login.logonFragment;

import android.os.Bundle;

import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * Log-on of a domain user (domain, backslash, user and the domain password) to the landscape server, when
 * the server offers single sign-on. The session remembers the way (SSO, no service layer) for
 * the next start.
 */
public class OPDomainUserLogonFragment extends SBOUserLogonFragment {

    public OPDomainUserLogonFragment() {
    }

    public OPDomainUserLogonFragment(LoginInformation loginInformation) {
        this.loginInformation = loginInformation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession.setSsoEnabled("true");
        UserSession.setServiceLayerEnabled(false);
    }

    @Override
    protected void initUserHint() {
        userNameEditText.setHint(ResourceUtils.getStringById(R.string.DOMAIN) + "\\" + ResourceUtils.getStringById(R.string.USER_ID));
    }
}
