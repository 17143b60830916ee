package request;

import base.BaseRequest;

import com.android.volley.Response;

/** A request for a web page (a log-in form, a redirect target); the answer is its HTML text. */
public class HtmlRequest extends BaseRequest {

    public HtmlRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        setShouldCache(false);
        addOtherHeader("Accept", "text/html, */*;q=0.8");
    }
}
