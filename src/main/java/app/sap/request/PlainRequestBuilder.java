/*
 * Builds a HeaderCompanyRequest from the builder's method, URL, body, listeners and object,
 * applying the content type and tag only when set; unlike the parent build, configure is not
 * called.
 */
package app.sap.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

import com.android.volley.Request;

public class PlainRequestBuilder extends BusinessObjectRequestBuilder {

  public PlainRequestBuilder(BaseBusinessObject baseBusinessObject) {
    super(baseBusinessObject);
  }

  @Override
  public Request build() {
    HeaderCompanyRequest request = new HeaderCompanyRequest(method, buildUrl(), body, listener, errorListener, object);
    if (!StringUtils.isNullOrEmpty(contentType)) {
      request.setContentType(contentType);
    }
    if (tag != null) {
      request.setTag(tag);
    }
    return request;
  }

}
