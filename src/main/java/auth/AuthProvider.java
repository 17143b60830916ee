/*
 * Runs a browser-based OIDC sign-in again from the current screen. startLogin discovers the
 * issuer's configuration, stores a fresh AuthState in AuthStateManager and launches the
 * authorization-code request for the screen's result. The screen's answer goes to completeLogin,
 * which records it and exchanges the code for tokens. openSession then queues a request that opens
 * the company session; on success, LogonHelper.onLogon takes over. Every failure is logged, shown
 * as a toast and handed back to the screen as a log-on requirement. The activity field is shared
 * by both halves and is recovered from the application when completeLogin runs without startLogin.
 */
package auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import app.mobile.util.AppLogger;
import app.mobile.util.AuthStateManager;
import app.mobile.util.LogonHelper;
import app.mobile.util.ResourceUtils;
import app.mobile.util.ToastUtil;
import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;
import b1.service.mobile.android.R;
import endpoint.AuthEndpoint;
import network.ImageLoaderProvider;
import oidc.OidcManager;
import oidcsession.OIDCOpenRequestBuilder;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;

/**
 * Signs in again by OIDC from any screen, when the server ended the session (BaseActivity): the
 * sign-in page opens for the screen's result (REQUEST_CODE); its answer is exchanged for tokens
 * and the session's company (UserSession) is opened again, after which the app restarts at its
 * main screen (LogonHelper.onLogon).
 */
public class AuthProvider {

    /**
     * Passed to startActivityForResult so the screen can tell the sign-in result apart from its
     * other results.
     */
    public static final int REQUEST_CODE = 0x0C20;

    /**
     * The screen that launches the sign-in page and hears of failures; set by startLogin, or taken
     * from the application's screen in front by completeLogin.
     */
    private BaseActivity activity;

    /** Opens the sign-in page for the activity's result. */
    public void startLogin(final Activity activity) {
        if (activity instanceof BaseActivity) {
            this.activity = (BaseActivity) activity;
        }
        String issuer = OidcManager.getIssuerUrl();
        // Without an issuer there is nothing to discover, so only the failure toast is shown and
        // no log-on is requested here.
        if (issuer == null || issuer.isEmpty()) {
            ToastUtil.showToast(ResourceUtils.getStringById(R.string.OPERATION_FAILURE));
            return;
        }
        // Discovery is asynchronous; AuthEndpoint.INSTANCE is passed as the connection builder for
        // the discovery request.
        AuthorizationServiceConfiguration.fetchFromIssuer(Uri.parse(issuer), new AuthorizationServiceConfiguration.RetrieveConfigurationCallback() {
            @Override
            public void onFetchConfigurationCompleted(AuthorizationServiceConfiguration configuration, AuthorizationException ex) {
                if (configuration == null) {
                    failed(ex);
                    return;
                }
                // A new AuthState built from the configuration replaces any earlier one, so the
                // stored state starts without tokens.
                AuthStateManager.getInstance().setCurrentState(new AuthState(configuration));
                LoginSession session = MobileApp.getLoginSession();
                // The client id, redirect URI and scope of this code-flow request all come from
                // the current login session.
                AuthorizationRequest request = new AuthorizationRequest.Builder(configuration, session.getClientId(),
                        "code", Uri.parse(session.getRedirectUri())).setScope(session.getScope()).build();
                AuthorizationService service = AuthStateManager.createAuthService(activity);
                try {
                    activity.startActivityForResult(service.getAuthorizationRequestIntent(request), REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    failed(e);
                }
                service.dispose();
            }
        }, AuthEndpoint.INSTANCE);
    }

    /**
     * Completes the sign-in with the page's result: the code is exchanged for tokens and the
     * company session opened again.
     */
    public void completeLogin(Intent data) {
        // When this instance never ran startLogin, the screen in front receives the failure
        // callbacks.
        if (activity == null && MobileApp.getApplication() != null) {
            activity = MobileApp.getApplication().currentActivity;
        }
        // A null intent gives neither a response nor an exception, and the flow ends in
        // failed(null).
        AuthorizationResponse response = data == null ? null : AuthorizationResponse.fromIntent(data);
        AuthorizationException exception = data == null ? null : AuthorizationException.fromIntent(data);
        // The result is recorded before it is checked, so an error also ends up in the shared
        // state.
        AuthStateManager.getInstance().updateAfterAuthorization(response, exception);
        // An error redirect, or a response that carries no code, counts as a failure.
        if (response == null || response.authorizationCode == null) {
            failed(exception);
            return;
        }
        final AuthorizationService service = AuthStateManager.createAuthService(MobileApp.getApplication());
        service.performTokenRequest(response.createTokenExchangeRequest(), new AuthorizationService.TokenResponseCallback() {
            @Override
            public void onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException ex) {
                service.dispose();
                // The tokens, or the error, are stored in the shared state before branching on the
                // outcome.
                AuthStateManager.getInstance().updateAfterTokenResponse(tokenResponse, ex);
                if (tokenResponse == null) {
                    failed(ex);
                    return;
                }
                openSession();
            }
        });
    }

    /**
     * Reopens the company session through an OIDC open request built on the Connect singleton and
     * queued on the app's shared request queue. Success hands over to LogonHelper.onLogon; errors
     * go to the screen's data-access listener.
     */
    private void openSession() {
        OIDCOpenRequestBuilder open = new OIDCOpenRequestBuilder(Connect.getInstance());
        open.setListener(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogonHelper.onLogon();
            }
        });
        open.setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When no screen is known, the error is dropped.
                if (activity != null) {
                    activity.getDataAccessListener().onDataAccessFailed(Connect.getInstance(), error);
                }
            }
        });
        ImageLoaderProvider.getInstance().addToRequestQueue(open.build());
    }

    /**
     * The common end of every failed step: it logs the error (which may be null), shows the
     * generic failure toast and, when a screen is known, sends it back to log-on.
     */
    private void failed(Exception e) {
        AppLogger.error(e, "OIDC sign-in again failed");
        ToastUtil.showToast(ResourceUtils.getStringById(R.string.OPERATION_FAILURE));
        if (activity != null) {
            activity.onLogonRequired();
        }
    }
}
