/*
 * Shows an add-on's web page in a WebView and, for requests to the add-on's own origin, adds the
 * signed-in user's bearer token and company id. onCreate reads the AddOn from the arguments, and
 * onActivityCreated builds the page url from it, prefixing http when no scheme is given, before
 * the base fragment runs. The WebClient checks every request: GET requests whose scheme, host and
 * port match that url are fetched again through HttpURLConnection with the extra headers and the
 * WebView cookies, and the base client handles the request if that fetch fails. Close and
 * environment-info urls are handled instead of loaded, and subclasses supply the version reported
 * to the page.
 */
package b1.mobile.android.fragment.addon;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import b1.mobile.android.ApiConstants;
import b1.mobile.android.fragment.b1a.B1aWebViewFragment;
import b1.mobile.mbo.common.AddOn;
import b1.mobile.mbo.login.UserSession;

import app.mobile.util.AuthStateManager;

import annotation.DynamicTitle;

import web.UrlHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DynamicTitle(dynamic = "getTitle")
public abstract class AddOnWebViewFragment extends B1aWebViewFragment {

    /**
     * Set by initData from the "ADDON_KEY" argument; getTitle and onActivityCreated dereference
     * it, so it must be present before either runs.
     */
    AddOn addOn;
    /**
     * Copied from the "IsFromMenu" argument each time the view is created; the WebClient rewrites
     * that argument on a close url, so the next view creation sees the changed value.
     */
    private boolean fromMenu = false;

    public String getTitle() {
        return addOn.description;
    }

    public void initData(Bundle extras) {
        addOn = (AddOn) extras.getSerializable("ADDON_KEY");
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        if (!addOn.url.contains("://")) {
            url = String.format("http://%s", addOn.url);
        } else {
            url = addOn.url;
        }
        // JavaScript and the url are set before delegating, so both are in place when the base
        // fragment runs.
        webView.getSettings().setJavaScriptEnabled(true);
        super.onActivityCreated(savedState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // onCreate runs before onActivityCreated, so addOn is set before the url is built from it.
        initData(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fromMenu = getArguments().getBoolean("IsFromMenu");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected B1aWebViewFragment.BaseWebClient createWebClient() {
        return new WebClient();
    }

    private boolean isAddOnOrigin(Uri requestUri) {
        if (url == null || requestUri == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(requestUri.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(requestUri.getScheme())
                && base.getPort() == requestUri.getPort();
    }

    /**
     * Performs the request directly and wraps the result for the WebView; any I/O or argument
     * error returns null, so the caller falls back to the base client.
     */
    private WebResourceResponse fetchWithHeaders(String requestUrl, Map<String, String> headers) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // The direct connection does not share the WebView's cookie store, so its cookies for
            // this url are copied in by hand.
            String cookies = CookieManager.getInstance().getCookie(requestUrl);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            int status = connection.getResponseCode();
            String reason = connection.getResponseMessage();
            // For status 400 or above getInputStream throws, so the error body is returned
            // instead.
            InputStream data = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String mimeType = null;
            String encoding = null;
            String contentType = connection.getContentType();
            if (contentType != null) {
                // Example: "text/html; charset=UTF-8" gives mime type "text/html" and encoding
                // "UTF-8"; with no charset parameter the encoding stays null.
                String[] parts = contentType.split(";");
                mimeType = parts[0].trim();
                for (int i = 1; i < parts.length; i++) {
                    String part = parts[i].trim();
                    if (part.toLowerCase().startsWith("charset=")) {
                        encoding = part.substring("charset=".length());
                    }
                }
            }
            Map<String, String> responseHeaders = new HashMap<>();
            // Only the first value of each header is kept; the entry with a null key, which holds
            // the status line, is skipped.
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && field.getValue() != null && !field.getValue().isEmpty()) {
                    responseHeaders.put(field.getKey(), field.getValue().get(0));
                }
            }
            // WebResourceResponse rejects an empty reason phrase, hence "OK"; its other argument
            // checks throw IllegalArgumentException, which the catch turns into null.
            return new WebResourceResponse(mimeType, encoding, status,
                    reason == null || reason.isEmpty() ? "OK" : reason, responseHeaders, data);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Handles close and environment-info urls both when a page starts loading and when navigation
     * is about to happen.
     */
    protected class WebClient extends B1aWebViewFragment.BaseWebClient {
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

            // If fromMenu is set, the close url goes to onUrlMatched and the stored flag is
            // cleared; otherwise the flag is set and the activity goes back.
            if (UrlHelper.isCloseUrl(url)) {
                if (fromMenu) {
                    onUrlMatched(url);
                    getArguments().putBoolean("IsFromMenu", false);
                } else {
                    getArguments().putBoolean("IsFromMenu", true);
                    getActivity().onBackPressed();
                }
            } else if (UrlHelper.isEnvironmentInfoUrl(url)) {
                // Calls the page's getEnvironmentInfo function, passing the subclass's getVersion
                // value as appversion.
                AddOnWebViewFragment.this.webView.loadUrl(String.format("javascript:getEnvironmentInfo({'appname':'demoapp','appversion':'%s'})", getVersion()));
            } else {
                super.onPageStarted(webView, url, bitmap);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // A close url that fails to load is replaced by a blank page instead of the base error
            // handling.
            if (UrlHelper.isCloseUrl(failingUrl)) {
                webView.loadUrl("about:blank");
            } else {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // WebResourceRequest exposes no request body, so only GET requests can be sent again;
            // other methods and origins pass to the base client unchanged.
            if (isAddOnOrigin(request.getUrl()) && "GET".equalsIgnoreCase(request.getMethod())) {
                String accessToken = AuthStateManager.getInstance().getCurrentState().getAccessToken();
                // Copies the page's headers so the token and company id are added without changing
                // the request's own map.
                Map<String, String> headers = new HashMap<>(request.getRequestHeaders());
                headers.put(ApiConstants.AUTHORIZATION_HEADER, String.format("%s %s", "Bearer", accessToken));
                headers.put(ApiConstants.COMPANY_ID_HEADER, UserSession.getCompanyId());
                WebResourceResponse response = fetchWithHeaders(request.getUrl().toString(), headers);
                if (response != null) {
                    return response;
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading these urls itself; any other url loads
            // normally.
            if (UrlHelper.isCloseUrl(url)) {
                onUrlMatched(url);
                return true;
            } else if (UrlHelper.isEnvironmentInfoUrl(url)) {
                webView.loadUrl(String.format("javascript:getEnvironmentInfo({'appname':'demoapp','appversion':'%s'})", getVersion()));
                return true;
            }
            return false;
        }

        /**
         * Empty hook called for close urls; subclasses override it to react.
         */
        protected void onUrlMatched(String url) {

        }
    }

    /**
     * Version string placed into the environment info passed to the page.
     */
    public abstract String getVersion();
}
