package b1.mobile.http.agent;

import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.AppLogger;
import app.mobile.util.StringUtils;
import base.BaseRequest;
import callback.ExecutionCallback;
import network.ImageLoaderProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log-on to the server the user typed (server address and port): the log-on facts and company list,
 * the log-on itself, the log-on again of the relogon dialog, and log-off. The callback given at
 * construction hears onPreExecute, callSuccess and onPostExecute of each call, and callFailed when
 * no error listener is given.
 */
public class HttpAgent {
    private final ExecutionCallback callback;

    public HttpAgent() {
        this(null);
    }

    public HttpAgent(ExecutionCallback callback) {
        this.callback = callback;
    }

    /**
     * The log-on address from the server address and its port field: a port number goes onto the
     * server's host ("https://host" + "50000" gives "https://host:50000"), a full URL in the port
     * field stands as it is; a server without scheme is https.
     */
    public static String getSldBaseUrl(String serverUrl, String sldUrl) {
        String server = StringUtils.isNullOrEmpty(serverUrl) ? "" : serverUrl.trim();
        if (!server.contains("://")) {
            server = "https://" + server;
        }
        String port = sldUrl == null ? "" : sldUrl.trim();
        if (port.contains("://")) {
            return trimSlash(port);
        }
        try {
            URI uri = new URI(server);
            if (port.matches("\\d+")) {
                return uri.getScheme() + "://" + uri.getHost() + ":" + port;
            }
            return uri.getScheme() + "://" + uri.getAuthority();
        } catch (Exception e) {
            AppLogger.error(e, "bad server address %s", serverUrl);
            return trimSlash(server);
        }
    }

    private static String trimSlash(String s) {
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /** Reads the server's log-on facts (product, version, SSO, companies) into loginInformation. */
    public void requestLogin(LoginInformation loginInformation, String serverUrl, String sldUrl) {
        loginInfo(loginInformation, serverUrl, sldUrl);
    }

    /** Reads the companies the user in loginInformation.impersonatedUser may use into loginInformation. */
    public void getCompanyList(LoginInformation loginInformation, String serverUrl, String sldUrl) {
        loginInfo(loginInformation, serverUrl, sldUrl);
    }

    private void loginInfo(final LoginInformation info, String serverUrl, String sldUrl) {
        JSONObject body = new JSONObject();
        try {
            body.put("ImpersonatedUser", info.impersonatedUser == null ? "" : info.impersonatedUser);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        send(getSldBaseUrl(serverUrl, sldUrl) + "/sld/logininfo", body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    info.deserializeFromJSON(new JSONObject(response));
                } catch (JSONException e) {
                    failed(new VolleyError(e), null);
                    return;
                }
                succeeded(response, null);
            }
        }, null);
    }

    /**
     * Logs the session's user (UserSession: user code, password, company, database instance) on to
     * the server; the answer fills Connect (b1a_Path, the server's user code, version). The server
     * keeps the session by cookie.
     */
    public void logon(final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("UserName", UserSession.getUserCode());
            body.put("Password", UserSession.getUserName());
            body.put("CompanyDB", UserSession.getCompanyId());
            body.put("DBInstance", UserSession.getDatabaseInstanceName());
            body.put("AddonIdentifier", Connect.getInstance().AddonIdentifier);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String url = getSldBaseUrl(UserSession.getActiveServerUrl(), UserSession.getActiveSldUrl()) + "/sld/logon";
        send(url, body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Connect.getInstance().deserializeFromJSON(new JSONObject(response));
                } catch (JSONException e) {
                    failed(new VolleyError(e), errorListener);
                    return;
                }
                succeeded(response, listener);
            }
        }, errorListener);
    }

    /** Logs on again with the session's values (the relogon dialog). */
    public void execute(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        logon(listener, errorListener);
    }

    /** Ends the session on the server; the listener hears of it whether the server answered or not. */
    public void logout(final Response.Listener listener) {
        BaseRequest request = new BaseRequest(Request.Method.POST, Connect.getInstance().b1a_Path + "/sld/logout",
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (listener != null) {
                        listener.onResponse(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppLogger.info("log-off answer: %s", error);
                    if (listener != null) {
                        listener.onResponse(null);
                    }
                }
            });
        ImageLoaderProvider.getInstance().add(request);
    }

    private void send(String url, JSONObject body, Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        if (callback != null) {
            callback.onPreExecute();
        }
        BaseRequest request = new BaseRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                failed(error, errorListener);
            }
        });
        request.setPlainBody(body.toString(), "application/json; charset=utf-8");
        request.setShouldCache(false);
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0f));
        ImageLoaderProvider.getInstance().add(request);
    }

    private void succeeded(String response, Response.Listener<String> listener) {
        if (callback != null) {
            callback.callSuccess(response);
            callback.onPostExecute();
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    private void failed(VolleyError error, Response.ErrorListener errorListener) {
        if (callback != null) {
            if (errorListener == null) {
                callback.callFailed(error);
            }
            callback.onPostExecute();
        }
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
