package network;

import app.sap.request.BusinessObjectRequestBuilder;
import b1.mobile.mbo.base.BaseBusinessObject;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * Builds the Volley request that reads or writes a business object. The setters return the builder,
 * so a request is written as one chain ending in build().
 */
public abstract class RequestBuilder {

    /**
     * The builder for a business object: its entity path, key, paging, filter and order come from
     * the object's entry in b1aconfig.
     */
    public static RequestBuilder create(BaseBusinessObject businessObject) {
        return new BusinessObjectRequestBuilder(businessObject);
    }

    public abstract RequestBuilder setMethod(int method);

    public abstract RequestBuilder setUrl(String url);

    public abstract RequestBuilder setBody(String body);

    public abstract RequestBuilder setContentType(String contentType);

    public abstract RequestBuilder setListener(Response.Listener listener);

    /** The same as setListener. */
    public RequestBuilder setSuccessListener(Response.Listener listener) {
        return setListener(listener);
    }

    public abstract RequestBuilder setErrorListener(Response.ErrorListener errorListener);

    public abstract RequestBuilder setTag(Object tag);

    public abstract Request build();
}
