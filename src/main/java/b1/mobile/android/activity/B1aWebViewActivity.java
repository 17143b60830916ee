/*
 * Full-screen activity that shows a server-hosted dashboard page in a WebView, loading the URL
 * passed in the launching intent's "url" extra. Its WebViewClient closes the activity on a
 * close-dashboard command URL and swaps in a local error page on SSL errors. When a control-center
 * page starts loading, the client refreshes the HTTP session and reloads the dashboard on success.
 */
package b1.mobile.android.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import b1.mobile.android.MobileApp;
import b1.mobile.http.agent.SessionHttpAgent;
import app.mobile.util.ResourceUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import b1.service.mobile.android.R;

public class B1aWebViewActivity extends BaseActivity {
	private WebView mWebView;

	String url = "sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html?XAPPId=-1";

	String errorPageHtml = "<html>" + "<body>" + ResourceUtils.getStringById(R.string.ERROR_CONNECTION_FAILED)
			+ "</body>" + "</html>";

	@Override
	protected View getLoadingView() {
		// No loading view exists here, so the base class's show and hide loading calls have no
		// effect on this screen.
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The field's initial value is replaced by this intent extra before anything is loaded.
		url = getIntent().getExtras().getString("url");
		setContentView(R.layout.special_webview_activity_layout);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mWebView = (WebView) findViewById(R.id.webView);

		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);

		// The server URL is appended to the default user agent, separated by "; ", so each request
		// from this WebView carries it.
		settings.setUserAgentString(settings.getUserAgentString() + "; " + MobileApp.getServerUrl());
		settings.setDefaultTextEncodingName("utf-8");

		mWebView.setWebViewClient(webViewClient);

		loadDashboard();

	}

	@Override
	public void onLogonRequired() {

	}


	protected void loadDashboard() {
		mWebView.loadUrl(url);
	}

	protected WebViewClient webViewClient = new WebViewClient() {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

			// Cancelling refuses the page on the failed connection; the error HTML is then loaded,
			// with an empty base URL, in its place.
			handler.cancel();
			view.loadDataWithBaseURL("", errorPageHtml, "text/html", "UTF-8", "");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true keeps the WebView from loading the command URL; false lets any other
			// URL load normally.
			if(url.contains("call??cmd=closeDashboard")){
				finish();
				return true;
			}
			return false;
		}



		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url.contains("/ControlCenter/sbo.html")) {
				// the dashboard is loaded again once the request has succeeded
				SessionHttpAgent httpagent = new SessionHttpAgent();
				// In this branch super.onPageStarted is not called; the error listener is empty,
				// so a failed refresh leaves the page as it is.
				httpagent.refreshSession(new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						loadDashboard();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
			} else {
				super.onPageStarted(view, url, favicon);
			}

		}

		@Override
		public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
			super.onReceivedClientCertRequest(view, request);
		}

	};



}
