/*
 * Builds a ChooseCompanyRequest aimed at the connection path with no trailing slash. Its body is
 * the BodySerializer output of the business object, and the company-form and cookie handling apply
 * to it.
 */
package app.sap.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.Connect;
import app.mobile.util.AppLogger;
import app.mobile.util.StringUtils;
import json.BodySerializer;

import com.android.volley.Request;

public class SerializedRequestBuilder extends BusinessObjectRequestBuilder {
  BaseBusinessObject businessObject;

  public SerializedRequestBuilder(BaseBusinessObject baseBusinessObject) {
    super(baseBusinessObject);
    // Holds the same object as the inherited object field and is the one handed to the serializer.
    this.businessObject = baseBusinessObject;
  }

  @Override
  public Request build() {
    String path = String.format("%s", new Object[] { Connect.getInstance().b1a_Path });
    setUrl(path);
    try {
      // Replaces any body from setMethod or setBody. If serializing fails, the error is logged and
      // the earlier body is sent.
      body = new BodySerializer(businessObject).serialize();
    } catch (IllegalAccessException e) {
      AppLogger.error(e, e.getMessage());
    }
    ChooseCompanyRequest odatarequest = new ChooseCompanyRequest(method, buildUrl(), body, listener, errorListener, object);
    if (!StringUtils.isNullOrEmpty(contentType)) {
      odatarequest.setContentType(contentType);
    }
    if (tag != null) {
      odatarequest.setTag(tag);
    }
    configure(odatarequest);
    return odatarequest;
  }

}
