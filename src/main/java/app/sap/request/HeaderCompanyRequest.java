/*
 * Choose-company request that returns the inherited headers field from getOtherHeaders; parsing,
 * cookie capture and company handling are inherited unchanged.
 */
package app.sap.request;

import b1.mobile.mbo.base.BaseBusinessObject;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.util.Map;

public class HeaderCompanyRequest extends ChooseCompanyRequest {

  public HeaderCompanyRequest(int method, String url, String body, Response.Listener listener, Response.ErrorListener errorListener, BaseBusinessObject odataBusinessObject) {
    super(method, url, body, listener, errorListener, odataBusinessObject);
  }

  @Override
  public Map getOtherHeaders() {
    // Returns the field itself, so changes made through the returned map change this request's
    // headers.
    return headers;
  }

  @Override
  protected Response parseNetworkResponse(NetworkResponse response) {
    return super.parseNetworkResponse(response);
  }


}
