/*
 * Builds a Volley POST that opens a company session after an OIDC sign-in. Callers chain the
 * setters, then call build(), which joins the active server and SLD addresses into the URL, sends
 * the company and database instance from UserSession as JSON, and adds the current access token as
 * a Bearer header. On success the answer fills the shared Connect before the listener hears it.
 */
package oidcsession;

import b1.mobile.http.agent.HttpAgent;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.AuthStateManager;
import base.BaseRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import net.openid.appauth.AuthState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the company session after an OIDC sign-in: POSTs the chosen company (UserSession) with the
 * access token as Bearer to the log-on address; the answer fills the given Connect like a log-on.
 */
public class OIDCOpenRequestBuilder {
    protected final Connect connect;
    protected Response.Listener listener;
    protected Response.ErrorListener errorListener;

    public OIDCOpenRequestBuilder(Connect connect) {
        this.connect = connect;
    }

    public OIDCOpenRequestBuilder setListener(Response.Listener listener) {
        this.listener = listener;
        return this;
    }

    public OIDCOpenRequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public Request build() {
        String url = HttpAgent.getSldBaseUrl(UserSession.getActiveServerUrl(), UserSession.getActiveSldUrl()) + "/sld/oidclogon";
        // A one-element array lets the anonymous listener reach the request, which exists only
        // after the constructor returns; it is filled at once below.
        final BaseRequest[] self = new BaseRequest[1];
        BaseRequest request = new BaseRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    connect.deserializeFromJSON(new JSONObject(response));
                } catch (JSONException e) {
                    // An answer that is not JSON goes to the error listener, and the success
                    // listener is skipped.
                    self[0].deliverError(new VolleyError(e));
                    return;
                }
                // The listener field is read when the answer arrives, but errorListener is
                // captured at build time, so set it before build().
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        }, errorListener);
        self[0] = request;
        JSONObject body = new JSONObject();
        try {
            body.put("CompanyDB", UserSession.getCompanyId());
            body.put("DBInstance", UserSession.getDatabaseInstanceName());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        request.setPlainBody(body.toString(), "application/json; charset=utf-8");
        AuthState state = AuthStateManager.getInstance().getCurrentState();
        String token = state == null ? null : state.getAccessToken();
        // With no AuthState or no token, the request goes out without an Authorization header.
        if (token != null) {
            request.addOtherHeader("Authorization", "Bearer " + token);
        }
        request.setShouldCache(false);
        return request;
    }
}
