package oidc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.mobile.util.AppLogger;
import app.mobile.util.AuthStateManager;
import app.mobile.util.StringUtils;
import authservice.OIDCAuthService;
import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.LoginSession;
import endpoint.AuthEndpoint;
import preference.PreferenceStore;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.EndSessionRequest;
import net.openid.appauth.TokenResponse;

/**
 * The OIDC sign-in of the log-on screen through the device's browser (AppAuth): it reads the
 * sign-in service's configuration from the issuer the server named, opens the sign-in page for
 * the fragment's result (SIGN_IN_REQUEST_CODE: the fragment hands the response to exchangeToken),
 * exchanges the code for tokens (kept by AuthStateManager) and tells the callback. A user who
 * signed in before is signed in again with the kept refresh token (reauthorize). Settings end the
 * session with startLogout / completeLogout.
 */
public class OidcManager {

    /** The end of the session page (settings' log off). */
    public static final int REQUEST_CODE = 0x0C10;
    /** A sign-in completed from the kept state (completeAuthorization). */
    public static final int AUTH_REQUEST_CODE = 0x0C11;
    /** The sign-in page; its result carries the authorization response. */
    public static final int SIGN_IN_REQUEST_CODE = 0x0C12;

    /**
     * Keeps the authorization response of the sign-in page in the shared auth state.
     */
    public static class AuthStateStore {
        public AuthState replace(AuthorizationResponse response, AuthorizationException exception) {
            return AuthStateManager.getInstance().updateAfterAuthorization(response, exception);
        }
    }

    public final AuthStateStore authStateStore = new AuthStateStore();

    private Fragment fragment;
    private OidcCallback callback;
    private AuthorizationService service;

    public OidcManager() {
    }

    public OidcManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The issuer of the sign-in service: the one the server's log-on facts named (kept for the
     * next start), else the kept one.
     */
    public static String getIssuerUrl() {
        LoginInformation information = LoginInformation.getInstance();
        if (!StringUtils.isNullOrEmpty(information.IssuerURL)) {
            PreferenceStore.getInstance().putString(LoginInformation.ISSUER_URL, information.IssuerURL);
            return information.IssuerURL;
        }
        return information.getIssuerURL();
    }

    public void setCallback(OidcCallback callback) {
        this.callback = callback;
    }

    /** Results no longer go to the fragment (it is gone or gave up). */
    public void unbindFragment(Fragment fragment) {
        if (this.fragment == fragment) {
            this.fragment = null;
            if (service != null) {
                service.dispose();
                service = null;
            }
        }
    }

    private AuthorizationService service() {
        if (service == null) {
            service = AuthStateManager.createAuthService(MobileApp.getApplication());
        }
        return service;
    }

    private interface ConfigurationAction {
        void run(AuthorizationServiceConfiguration configuration);
    }

    private void withConfiguration(final ConfigurationAction action) {
        String issuer = getIssuerUrl();
        if (StringUtils.isNullOrEmpty(issuer)) {
            unavailable(new IllegalStateException("the server named no sign-in service"));
            return;
        }
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(issuer), new AuthorizationServiceConfiguration.RetrieveConfigurationCallback() {
            @Override
            public void onFetchConfigurationCompleted(AuthorizationServiceConfiguration configuration, AuthorizationException ex) {
                if (configuration == null) {
                    unavailable(ex);
                } else {
                    action.run(configuration);
                }
            }
        }, AuthEndpoint.INSTANCE);
    }

    /** Opens the sign-in page of the sign-in service. */
    public void startAuthorization() {
        withConfiguration(new ConfigurationAction() {
            @Override
            public void run(AuthorizationServiceConfiguration configuration) {
                AuthStateManager.getInstance().setCurrentState(new AuthState(configuration));
                LoginSession session = MobileApp.getLoginSession();
                AuthorizationRequest request = new AuthorizationRequest.Builder(configuration, session.getClientId(),
                        "code", Uri.parse(session.getRedirectUri())).setScope(session.getScope()).build();
                if (fragment == null) {
                    return;
                }
                try {
                    Intent intent = service().getAuthorizationRequestIntent(request);
                    fragment.startActivityForResult(intent, SIGN_IN_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    unavailable(e);
                }
            }
        });
    }

    /**
     * Completes the sign-in from the kept state: a kept authorization response is exchanged for
     * tokens; a state that holds tokens already is signed in.
     */
    public void completeAuthorization() {
        AuthState state = AuthStateManager.getInstance().getCurrentState();
        AuthorizationResponse response = state.getLastAuthorizationResponse();
        if (state.isAuthorized()) {
            authorized();
        } else if (response != null && response.authorizationCode != null) {
            exchangeToken(response);
        } else {
            failed(new IllegalStateException("no authorization response kept"));
        }
    }

    /** Exchanges the code of the sign-in page's answer for tokens. */
    public void exchangeToken(AuthorizationResponse response) {
        service().performTokenRequest(response.createTokenExchangeRequest(), new AuthorizationService.TokenResponseCallback() {
            @Override
            public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
                AuthStateManager.getInstance().updateAfterTokenResponse(tokenResponse, ex);
                if (tokenResponse == null) {
                    failed(ex);
                } else {
                    authorized();
                }
            }
        });
    }

    /**
     * Signs in again (a quick log-on): with the kept refresh token new tokens are asked for;
     * without one the sign-in page opens.
     */
    public void reauthorize() {
        final AuthState state = AuthStateManager.getInstance().getCurrentState();
        if (state.getRefreshToken() == null || state.getAuthorizationServiceConfiguration() == null) {
            startAuthorization();
            return;
        }
        service().performTokenRequest(state.createTokenRefreshRequest(), new AuthorizationService.TokenResponseCallback() {
            @Override
            public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
                AuthStateManager.getInstance().updateAfterTokenResponse(tokenResponse, ex);
                if (tokenResponse == null) {
                    startAuthorization();
                } else {
                    authorized();
                }
            }
        });
    }

    /**
     * Ends the session at the sign-in service in the browser; the fragment's result
     * (REQUEST_CODE) then calls completeLogout. Without a browser the end is asked for as a page
     * and the log off completes at once.
     */
    public void startLogout(Fragment fragment) {
        this.fragment = fragment;
        AuthState state = AuthStateManager.getInstance().getCurrentState();
        AuthorizationServiceConfiguration configuration = state.getAuthorizationServiceConfiguration();
        if (configuration == null || configuration.endSessionEndpoint == null) {
            completeLogout();
            return;
        }
        EndSessionRequest request = new EndSessionRequest.Builder(configuration)
                .setIdTokenHint(state.getIdToken())
                .setPostLogoutRedirectUri(Uri.parse(MobileApp.getLoginSession().getPostLogoutRedirectUri()))
                .build();
        try {
            fragment.startActivityForResult(service().getEndSessionRequestIntent(request), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            AppLogger.info("no browser for the end of the sign-in session: %s", e.getMessage());
            OIDCAuthService plain = new OIDCAuthService(null);
            plain.closeSession(fragment);
            plain.dispose();
            completeLogout();
        }
    }

    /** Forgets the tokens and logs off (back to the log-on screen). */
    public void completeLogout() {
        AuthState state = AuthStateManager.getInstance().getCurrentState();
        AuthorizationServiceConfiguration configuration = state.getAuthorizationServiceConfiguration();
        AuthStateManager.getInstance().setCurrentState(configuration == null ? new AuthState() : new AuthState(configuration));
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        if (activity instanceof BaseMainActivity) {
            ((BaseMainActivity) activity).onLogout();
        }
    }

    private void authorized() {
        OIDCAuthService.keepServerAddress();
        if (callback != null) {
            callback.onAuthorized();
        }
    }

    /** The sign-in could not start (no service, no browser): told as a failure of no sign-in. */
    private void unavailable(Throwable e) {
        AppLogger.error(e, "OIDC sign-in unavailable");
        if (callback != null) {
            callback.onUnavailable(e);
        }
    }

    private void failed(Throwable e) {
        AppLogger.error(e, "OIDC sign-in failed");
        if (callback != null) {
            callback.onFailed(e);
        }
    }
}
