package b1.mobile.android.fragment.login.logonFragment;

import android.os.Bundle;

import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.UserSession;

/**
 * Log-on of a domain user (domain, backslash, user and the domain password) through the service layer, when
 * the server offers single sign-on. The session remembers the way (SSO, service layer) for the
 * next start.
 */
public class ODDomainUserLogonFragment extends ODUserLogonFragment {

    public ODDomainUserLogonFragment() {
    }

    public ODDomainUserLogonFragment(LoginInformation loginInformation) {
        this.loginInformation = loginInformation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserSession.setSsoEnabled("true");
        UserSession.setServiceLayerEnabled(true);
    }
}
