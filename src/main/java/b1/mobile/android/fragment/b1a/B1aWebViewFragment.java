package b1.mobile.android.fragment.b1a;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.CookieHandler;
import java.net.HttpCookie;
import java.net.URI;

import app.mobile.util.AppLogger;
import app.mobile.util.ResourceUtils;
import b1.mobile.android.fragment.BaseFragment;
import b1.service.mobile.android.R;

/**
 * A screen that shows one web page (url) in a WebView: the server's pages (KPI), add-on pages and
 * online help. Subclasses set url (and layoutId, a layout with a WebView R.id.webView) before
 * onActivityCreated / onCreateView run. The session cookies the app's requests hold for the page's
 * server are handed to the WebView first, so a server page opens in the signed-on session. A page
 * that cannot be reached (or a screen without an address) shows the connection-failed text.
 */
public class B1aWebViewFragment extends BaseFragment {

    protected String url;
    protected WebView webView;
    protected int layoutId = R.layout.special_webview_activity_layout;

    @Override
    public int getLayoutResId() {
        return layoutId;
    }

    @Override
    public void initContentView(View contentView) {
        super.initContentView(contentView);
        webView = (WebView) contentView.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(createWebClient());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (webView == null) {
            return;
        }
        if (url == null) {
            showConnectionFailed(webView);
            return;
        }
        passSessionCookies(url);
        webView.loadUrl(url);
    }

    /** Shows the connection-failed text in place of the page. */
    protected void showConnectionFailed(WebView view) {
        view.loadDataWithBaseURL(null, "<html><body>" + ResourceUtils.getStringById(R.string.ERROR_CONNECTION_FAILED)
                + "</body></html>", "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
        }
        super.onDestroyView();
    }

    public String getUrl() {
        return url;
    }

    protected BaseWebClient createWebClient() {
        return new BaseWebClient();
    }

    /**
     * Copies the cookies the app's HTTP layer keeps for the page's server into the WebView's cookie
     * store.
     */
    protected void passSessionCookies(String pageUrl) {
        CookieHandler handler = CookieHandler.getDefault();
        if (!(handler instanceof java.net.CookieManager)) {
            return;
        }
        try {
            URI uri = new URI(pageUrl);
            CookieManager webCookies = CookieManager.getInstance();
            webCookies.setAcceptCookie(true);
            for (HttpCookie cookie : ((java.net.CookieManager) handler).getCookieStore().get(uri)) {
                webCookies.setCookie(pageUrl, cookie.getName() + "=" + cookie.getValue() + "; Path="
                        + (cookie.getPath() == null ? "/" : cookie.getPath()));
            }
            webCookies.flush();
        } catch (Exception e) {
            AppLogger.error(e, "cookies for %s", pageUrl);
        }
    }

    /**
     * The WebView's client: keeps navigation inside the view and shows the connection-failed text
     * when the page cannot be loaded.
     */
    public class BaseWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLogger.warn("page %s failed: %d %s", failingUrl, errorCode, description);
            showConnectionFailed(view);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
