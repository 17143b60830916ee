package b1.mobile.http.agent;

import b1.mobile.http.exception.SLDLogonException;
import b1.mobile.mbo.login.Connect;
import app.mobile.util.AppLogger;
import app.mobile.util.StringUtils;
import app.mobile.util.UrlUtils;
import base.BaseRequest;
import loginform.LoginForm;
import network.ImageLoaderProvider;
import redirect.RedirectRequest;
import request.HtmlRequest;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Page-level requests around a session: logging on to the landscape server (SLD) before data that
 * needs it, refreshing the session, following a redirect page, and the log-in forms of sign-in.
 */
public class SessionHttpAgent {

    /** True when the server answered a redirect page instead of data. */
    public static boolean isRedirect(String response) {
        return response != null && response.toLowerCase().contains("http-equiv=\"refresh\"")
            && RedirectRequest.targetOf(response) != null;
    }

    /** Follows a redirect page; the listener gets the target's answer. */
    public void execute(RedirectRequest request, Response.Listener listener, Response.ErrorListener errorListener) {
        request.setListener(listener);
        request.setErrorListener(errorListener);
        ImageLoaderProvider.getInstance().add(request);
    }

    /**
     * Logs the session on to the landscape server: POSTs dbserver_name to loginUrl (the session's
     * b1a_Path + /sld/ulogin when empty). A failure reaches the error listener as SLDLogonException.
     */
    public void sendRequest(String loginUrl, String dbServerName, Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        String url = StringUtils.isNullOrEmpty(loginUrl) ? Connect.getInstance().b1a_Path + "/sld/ulogin" : loginUrl;
        HtmlRequest request = new HtmlRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorListener.onErrorResponse(new SLDLogonException(messageOf(error)));
            }
        });
        request.setPlainBody("dbserver_name=" + UrlUtils.encode(dbServerName == null ? "" : dbServerName),
            "application/x-www-form-urlencoded; charset=UTF-8");
        ImageLoaderProvider.getInstance().add(request);
    }

    /** Asks the server to renew the session (the page B1aWebViewActivity reaches when it ended). */
    public void refreshSession(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ImageLoaderProvider.getInstance().add(new HtmlRequest(Request.Method.GET, Connect.getInstance().b1a_Path + "/sld/refresh", listener, errorListener));
    }

    /** GETs the log-in page at Connect's sld_Path (a form's action). */
    public void requestLoginPage(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ImageLoaderProvider.getInstance().add(new HtmlRequest(Request.Method.GET, Connect.getInstance().sld_Path, listener, errorListener));
    }

    /** POSTs a form's fields to its action; redirects are followed. */
    public void postForm(LoginForm form, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ImageLoaderProvider.getInstance().add(formRequest(form, listener, errorListener, true));
    }

    /** POSTs a form without following a redirect: a 302 reaches the error listener with its Location header. */
    public void postFormNoRedirect(LoginForm form, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        ImageLoaderProvider.getInstance().add(formRequest(form, listener, errorListener, false));
    }

    private static BaseRequest formRequest(LoginForm form, Response.Listener<String> listener, Response.ErrorListener errorListener, boolean follow) {
        StringBuilder body = new StringBuilder();
        Map<String, String> params = form.getParams();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(UrlUtils.encode(e.getKey())).append('=').append(UrlUtils.encode(e.getValue() == null ? "" : e.getValue()));
        }
        HtmlRequest request = new HtmlRequest(Request.Method.POST, form.getAction(), listener, errorListener);
        request.setPlainBody(body.toString(), "application/x-www-form-urlencoded; charset=UTF-8");
        request.setFollowRedirects(follow);
        return request;
    }

    static String messageOf(VolleyError error) {
        if (error.networkResponse != null && error.networkResponse.data != null) {
            String text = new String(error.networkResponse.data, StandardCharsets.UTF_8);
            String value = StringUtils.findRegexMatch("\"value\"\\s*:\\s*\"[^\"]*\"", text);
            if (!StringUtils.isNullOrEmpty(value)) {
                return value.substring(value.indexOf(':') + 1).trim().replace("\"", "");
            }
        }
        AppLogger.debug("SLD logon failed: %s", error);
        return error.getMessage() != null ? error.getMessage() : String.valueOf(error);
    }
}
