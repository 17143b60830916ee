package base;

import b1.mobile.mbo.base.BaseBusinessObject;
import network.RequestBuilder;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Holds what every request builder collects: the business object, the method (GET unless set), the
 * URL, the listeners and the tag.
 */
public abstract class BaseRequestBuilder extends RequestBuilder {
    protected BaseBusinessObject object;
    protected int method = Request.Method.GET;
    protected String url;
    protected Response.Listener listener;
    protected Response.ErrorListener errorListener;
    protected Object tag;

    protected BaseRequestBuilder(BaseBusinessObject object) {
        this.object = object;
    }

    @Override
    public RequestBuilder setMethod(int method) {
        this.method = method;
        return this;
    }

    @Override
    public RequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    @Override
    public RequestBuilder setListener(Response.Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RequestBuilder setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    @Override
    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Last touches on a built request: requests of the app are never served from Volley's cache.
     */
    protected void configure(Request request) {
        request.setShouldCache(false);
    }
}
