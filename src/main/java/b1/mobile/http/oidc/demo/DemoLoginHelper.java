/*
 * Runs an OIDC authorization-code sign-in by scripting the web login over HTTP instead of showing
 * it to the user. Once the auth service is ready, the code fetches the authorization URL, extracts
 * its HTML form, requests the form's action page, posts the form, then posts the returned form
 * without following redirects. The Location of that 302 becomes the authorization response handed
 * back to the auth service. The helper is the auth service's DataAccessListener: an OIDCLogin
 * success fetches the user's companies, and a company choice ends in the OIDC open call. Failures
 * along the web chain show an internal-error toast, while failures of the open call and of data
 * access go to the caller's listener.
 */
package b1.mobile.http.oidc.demo;

import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.mobile.util.AuthStateManager;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ToastUtil;
import app.mobile.util.LogonHelper;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.activity.LogonActivity;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseFragment;
import b1.mobile.android.fragment.login.logonFragment.OIDCChooseCompanyFragment;
import b1.mobile.http.agent.SessionHttpAgent;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginSession;
import b1.mobile.mbo.login.OIDCLogin;
import b1.mobile.mbo.login.UserCompany;
import b1.mobile.mbo.login.UserCompanyResult;
import b1.mobile.mbo.login.UserSession;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import dataaccess.DataAccessListener;

import network.ImageLoaderProvider;

import b1.service.mobile.android.R;
import model.BusinessObject;

import authservice.AuthServiceListener;
import authservice.OIDCAuthService;

import loginform.LoginForm;

import request.HtmlRequest;

import oidcsession.OIDCOpenRequestBuilder;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;

public class DemoLoginHelper implements DataAccessListener
{
    /**
     * Used only to close the auth session in cancelAuthorization.
     */
    private Fragment fragment;
    private OIDCAuthService authService;
    /**
     * Caller's listener, which receives every data-access failure and the failure of the final
     * open call.
     */
    private DataAccessListener listener;
    /**
     * Set in startLogin and read in openAuthorization to bind the redirect, so startLogin must run
     * first.
     */
    private AuthorizationRequest authRequest;

    /**
     * Registered in the constructor, so the login chain starts only after apply() has made the
     * service ready.
     */
    private AuthServiceListener tokenListener = new AuthServiceListener()
    {
        @Override
        public void onServiceReady()
        {
            startLogin();
        }
    };

    /**
     * Shared end point for failures in the web login chain; the error details are dropped and only
     * a toast is shown.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            showInternalError();
        }
    };

    public DemoLoginHelper(Fragment fragment, DataAccessListener listener)
    {
        this.fragment = fragment;
        this.listener = listener;
        this.authService = new OIDCAuthService(this);
        authService.setReadyListener(tokenListener);
    }




    /**
     * Starts the sign-in: the auth service reads the sign-in configuration, then startLogin runs.
     */
    public void apply()
    {
        authService.prepare();
    }

    /**
     * Parses the redirect URL against authRequest into an AuthorizationResponse. It records that
     * response in AuthStateManager before passing it to the auth service.
     */
    private void openAuthorization(String url)
    {
        Uri uri = Uri.parse(url);

        AuthorizationResponse authIntentReq = new AuthorizationResponse.Builder(authRequest)
                .fromUri(uri)
                .build();

        AuthStateManager.getInstance().updateAfterAuthorization(authIntentReq, null);

        authService.authorize(authIntentReq);
    }

    /**
     * Stores the form action as the shared Connect sld_Path, then requests the login page. Only a
     * successful response moves on to posting the form, and the response body is not used.
     */
    private void submitLoginForm(LoginForm loginForm)
    {
        SessionHttpAgent login = new SessionHttpAgent();
        Connect.getInstance().sld_Path = loginForm.getAction();
        login.requestLoginPage(
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        followLoginRedirects(loginForm);
                    }
                },
                errorListener
        );
    }

    /**
     * Builds a response-type "code" request from the login session's client id, redirect URI and
     * scope, using the current auth state's service configuration.
     */
    private void startLogin()
    {
        //The flow starts from usual HTTP request to the login URL
        LoginSession loginSession = MobileApp.getLoginSession();
        String redirectUrl = loginSession.getRedirectUri();

        String clientId = loginSession.getClientId();

        AuthorizationRequest.Builder builder = new AuthorizationRequest.Builder(
                AuthStateManager.getInstance().getCurrentState().getAuthorizationServiceConfiguration(),
                clientId,
                "code",
                Uri.parse(redirectUrl)
        ).setScope(loginSession.getScope());

        authRequest = builder.build();
        // The authorization URL is fetched as HTML rather than opened in a browser.
        String startUrl = authRequest.toUri().toString();

        HtmlRequest request = new HtmlRequest(Request.Method.GET, startUrl, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // The greedy pattern runs from the first "<form" to the last "form>", so several
                // forms on a page are captured as one match.
                String regex = "<form[\\s\\S]*form>";
                String match = StringUtils.findRegexMatch(regex, response);
                LoginForm loginForm = new LoginForm(match);
                if (loginForm.isValid)
                {
                    submitLoginForm(loginForm);
                }
                else
                {
                    // A page without a valid form goes to the shared error path and shows the
                    // toast.
                    errorListener.onErrorResponse(new VolleyError());
                }
            }
        }, errorListener);

        ImageLoaderProvider.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts the first form and reads the response as a second form. That second form is posted
     * with redirects turned off so that the 302 can be caught.
     */
    private void followLoginRedirects(LoginForm loginForm)
    {
        SessionHttpAgent submitLoginForm = new SessionHttpAgent();
        submitLoginForm.postForm(loginForm, new Response.Listener<String>()
        {
            @Override
            public void onResponse(String response)
            {
                LoginForm loginSmlForm = new LoginForm(response);
                SessionHttpAgent followsRedirects = new SessionHttpAgent();
                followsRedirects.postFormNoRedirect(loginSmlForm, new Response.Listener<String>()
                        {
                            @Override
                            public void onResponse(String s)
                            {
                                // A successful body here means no redirect came back, which is
                                // treated as a failure.
                                errorListener.onErrorResponse(new VolleyError());
                            }
                        },
                        new Response.ErrorListener()
                        {
                            private void handleRedirectHeader(Header header)
                            {
                                if(header.getName().equalsIgnoreCase("Location"))
                                {
                                    openAuthorization(header.getValue());
                                }
                            }
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // With redirects off, the 302 arrives through the error path, and
                                // its Location holds the redirect URI that openAuthorization
                                // parses.
                                NetworkResponse response = error.networkResponse;
                                if(response != null && response.statusCode == 302)
                                {
                                    // Every header is checked, and each one named Location, in any
                                    // case, calls openAuthorization. A 302 without a Location
                                    // header therefore does nothing and reports no error.
                                    response.allHeaders.forEach(header -> handleRedirectHeader(header));
                                }
                                else
                                {
                                    errorListener.onErrorResponse(new VolleyError());
                                }
                            }
                        });
            }
        }, errorListener);
    }

    private void showInternalError()
    {
        ToastUtil.show(ResourceUtils.getStringById(R.string.INTERNAL_SERVER_ERROR));
    }

    /**
     * Also called when the final open call fails.
     */
    public void cancelAuthorization()
    {
        authService.closeSession(fragment);
    }


    /**
     * Applies the company to the user session, then queues the OIDC open request built from
     * Connect. On success the logon completes; on failure the session is closed and the caller is
     * told, with a new OIDCLogin as the object.
     */
    public void loginWithCompany(UserCompany company)
    {
        UserSession.applyCompany(company);

        OIDCOpenRequestBuilder oidcOpenCall = new OIDCOpenRequestBuilder(Connect.getInstance());
        oidcOpenCall.setListener(new Response.Listener<String>()
        {
            @Override
            public void onResponse(String s)
            {
                LogonHelper.onLogon();
            }
        });
        oidcOpenCall.setErrorListener(new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError)
            {
                cancelAuthorization();
                listener.onDataAccessFailed(new OIDCLogin(), volleyError);
            }
        });
        ImageLoaderProvider.getInstance().addToRequestQueue(oidcOpenCall.build());
    }

    /**
     * Disposes the auth service; call this when the helper is no longer used.
     */
    public void releaseAuthService()
    {
        authService.dispose();
    }


    /**
     * The pre and post callbacks need no action here.
     */
    @Override
    public void onPreDataAccess()
    {

    }

    @Override
    public void onPostDataAccess()
    {

    }

    @Override
    public void onPreDataAccess( BusinessObject businessObject)
    {

    }

    @Override
    public void onPostDataAccess( BusinessObject businessObject)
    {

    }

    @Override
    public void onDataAccessSuccess( BusinessObject businessObject)
    {
        if(businessObject instanceof OIDCLogin)
        {
            //When the authorization is completed, we get the list of Company available for us
            UserCompanyResult result = new UserCompanyResult();
            result.get(this);
        }
        else if (businessObject instanceof UserCompanyResult)
        {
            //If only 1 Company is found, we will quickly log on to it without asking
            UserCompanyResult companySelection = (UserCompanyResult)businessObject;
            // Exactly one company logs on at once. Zero or several open the chooser, so an empty
            // list still shows an empty chooser.
            if(companySelection.getUserBindings().results.size() == 1)
            {
                UserCompany quickAccessCompany = companySelection.getUserBindings().results.get(0);
                loginWithCompany(quickAccessCompany);
            }
            else
            {

                LoginChooseFragment<UserCompany> loginChooseFragment = new OIDCChooseCompanyFragment(new IDataChangeListener()
                {
                    @Override
                    public void onDataChanged( Object o,  Object o1)
                    {
                        UserCompany company = (UserCompany)o;
                        loginWithCompany(company);
                    }
                });
                loginChooseFragment.setItems(companySelection.getUserBindings().getResults());
                // The cast requires the current activity to be a LogonActivity, otherwise a
                // ClassCastException is thrown.
                LogonActivity activity = (LogonActivity) MobileApp.getApplication().currentActivity;
                activity.showFragment(loginChooseFragment);
            }

        }
    }

    /**
     * Failures reported to this helper are passed on to the caller's listener.
     */
    @Override
    public void onDataAccessFailed( BusinessObject businessObject, Throwable throwable)
    {
        listener.onDataAccessFailed(businessObject, throwable);
    }
}
