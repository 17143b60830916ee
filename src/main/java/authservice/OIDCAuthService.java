package authservice;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.mobile.util.AppLogger;
import app.mobile.util.AuthStateManager;
import b1.mobile.android.MobileApp;
import b1.mobile.http.agent.HttpAgent;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.OIDCLogin;
import b1.mobile.mbo.login.UserSession;
import endpoint.AuthEndpoint;
import network.ImageLoaderProvider;
import oidc.OidcManager;
import request.HtmlRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import dataaccess.DataAccessListener;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.EndSessionRequest;
import net.openid.appauth.TokenResponse;

/**
 * The OIDC sign-in without a browser (the demo log-on): reads the sign-in service's configuration
 * from the issuer the server named, exchanges an authorization response for tokens (kept by
 * AuthStateManager) and ends the session again. The listener hears of a finished sign-in as an
 * OIDCLogin success, of a failed one as an OIDCLogin failure.
 */
public class OIDCAuthService {

    private final DataAccessListener listener;
    private final AuthorizationService service;
    private AuthServiceListener readyListener;
    private boolean ready = false;

    public OIDCAuthService(DataAccessListener listener) {
        this.listener = listener;
        this.service = AuthStateManager.createAuthService(MobileApp.getApplication());
    }

    /** Told once the configuration is read (at once when it is read already). */
    public void setReadyListener(AuthServiceListener readyListener) {
        this.readyListener = readyListener;
        if (ready && readyListener != null) {
            readyListener.onServiceReady();
        }
    }

    /**
     * Reads the sign-in service's configuration; a new sign-in starts from a state without tokens.
     */
    public void prepare() {
        String issuer = OidcManager.getIssuerUrl();
        if (issuer == null || issuer.isEmpty()) {
            failed(new VolleyError("the server named no sign-in service"));
            return;
        }
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(issuer), new AuthorizationServiceConfiguration.RetrieveConfigurationCallback() {
            @Override
            public void onFetchConfigurationCompleted(AuthorizationServiceConfiguration configuration, AuthorizationException ex) {
                if (configuration == null) {
                    failed(ex);
                    return;
                }
                AuthStateManager.getInstance().setCurrentState(new AuthState(configuration));
                ready = true;
                if (readyListener != null) {
                    readyListener.onServiceReady();
                }
            }
        }, AuthEndpoint.INSTANCE);
    }

    /** Exchanges the authorization response's code for tokens. */
    public void authorize(AuthorizationResponse response) {
        service.performTokenRequest(response.createTokenExchangeRequest(), new AuthorizationService.TokenResponseCallback() {
            @Override
            public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
                AuthStateManager.getInstance().updateAfterTokenResponse(tokenResponse, ex);
                if (tokenResponse == null) {
                    failed(ex);
                } else {
                    keepServerAddress();
                    if (listener != null) {
                        listener.onDataAccessSuccess(new OIDCLogin());
                    }
                }
            }
        });
    }

    /**
     * Ends the session at the sign-in service (a page request, as the sign-in had no browser) and
     * forgets the tokens. The fragment is the screen the sign-in ran for; the end needs none.
     */
    public void closeSession(Fragment fragment) {
        AuthState state = AuthStateManager.getInstance().getCurrentState();
        AuthorizationServiceConfiguration configuration = state.getAuthorizationServiceConfiguration();
        if (configuration != null && configuration.endSessionEndpoint != null) {
            EndSessionRequest request = new EndSessionRequest.Builder(configuration)
                    .setIdTokenHint(state.getIdToken())
                    .setPostLogoutRedirectUri(Uri.parse(MobileApp.getLoginSession().getPostLogoutRedirectUri()))
                    .build();
            HtmlRequest page = new HtmlRequest(Request.Method.GET, request.toUri().toString(), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // the answer is a redirect to the app's address, which is not followed
                    AppLogger.debug("end of sign-in session: %s", error);
                }
            });
            page.setFollowRedirects(false);
            ImageLoaderProvider.getInstance().add(page);
        }
        AuthStateManager.getInstance().setCurrentState(configuration == null ? new AuthState() : new AuthState(configuration));
    }

    /**
     * The sign-in opened a session (without company) at the server's log-on address: the company
     * list is read from there, until the company's log-on names the server's address.
     */
    public static void keepServerAddress() {
        Connect.getInstance().b1a_Path = HttpAgent.getSldBaseUrl(UserSession.getActiveServerUrl(), UserSession.getActiveSldUrl());
    }

    public void dispose() {
        service.dispose();
    }

    private void failed(Exception e) {
        AppLogger.error(e, "OIDC sign-in failed");
        if (listener != null) {
            listener.onDataAccessFailed(new OIDCLogin(), e);
        }
    }
}
