package auth;

import androidx.annotation.NonNull;

import net.openid.appauth.browser.BrowserDescriptor;
import net.openid.appauth.browser.BrowserMatcher;

/**
 * Which browsers the OIDC sign-in may open: any browser on the device (a custom tab where the
 * browser offers one, AppAuth's own preference).
 */
public final class AuthConfig implements BrowserMatcher {

    public static final AuthConfig INSTANCE = new AuthConfig();

    private AuthConfig() {
    }

    @Override
    public boolean matches(@NonNull BrowserDescriptor descriptor) {
        return true;
    }
}
