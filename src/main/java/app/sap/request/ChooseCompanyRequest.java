/*
 * Company-selection request that also carries a session cookie. It stores the Set-Cookie header of
 * its own responses and sends it on the company choice it posts when the server answers with the
 * choose-company form. The choice is built from the current session's database server, company
 * database and user code, and a CR-based business object switches to the IMCC choice and builder.
 * Volley parses a response before delivering it, so the cookie is already stored when
 * deliverResponse starts a new selection.
 */
package app.sap.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.ChooseCompany;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.IMCCChooseCompany;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.StringUtils;
import base.BaseRequest;
import network.ImageLoaderProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public class ChooseCompanyRequest extends CompanyRequest {
  /**
   * Last Set-Cookie value seen; null until a response carries one.
   */
  protected String cookie;

  public ChooseCompanyRequest(int method, String url, String body, Response.Listener listener, Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
    super(method, url, body, listener, errorListener, businessObject);
  }

  /**
   * Builds the form POST through CompanyRequest.buildRequest and adds a Cookie header only when
   * the cookie is non-empty.
   */
  protected static Request buildCookieRequest(BusinessObjectRequestBuilder builder, Response.Listener listener, Response.ErrorListener errorListener, ChooseCompany choosecompany, String cookie) {
    Request request = CompanyRequest.buildRequest(builder, listener, errorListener, choosecompany);
    if (!StringUtils.isNullOrEmpty(cookie)) {
      ((BaseRequest) request).addOtherHeader("Cookie", cookie);
    }
    return request;
  }

  /**
   * Sends a standalone selection for the current session through the plain builder and only queues
   * it; the outcome reaches the given listeners.
   */
  public static void sendChooseCompany(Response.Listener listener, Response.ErrorListener errorListener, String cookie) {
    ChooseCompany choosecompany = new ChooseCompany();
    choosecompany.dbServer = UserSession.getDatabaseInstanceName();
    choosecompany.companyDB = UserSession.getCompanyId();
    choosecompany.sboUserCode = Connect.getInstance().sboUserCode;
    Request request = ChooseCompanyRequest.buildCookieRequest(new PlainRequestBuilder(choosecompany), listener, errorListener, choosecompany, cookie);
    ImageLoaderProvider.getRequestQueue().add(request);
  }

  @Override
  protected Request createRequest(BusinessObjectRequestBuilder builder, Response.Listener listener, Response.ErrorListener errorListener, ChooseCompany choosecompany) {
    // Passes this request's captured cookie, so selections started from here carry the cookie its
    // earlier response set.
    return ChooseCompanyRequest.buildCookieRequest(builder, listener, errorListener, choosecompany, this.cookie);
  }

  @Override
  protected void sendRequest() {
    ChooseCompany choosecompany;
    choosecompany = newCompany();
    choosecompany.dbServer = UserSession.getDatabaseInstanceName();
    choosecompany.companyDB = UserSession.getCompanyId();
    choosecompany.sboUserCode = Connect.getInstance().sboUserCode;
    Request request = createRequest(createRequestBuilder(choosecompany), new Response.Listener() {
      public void handleResponse(String response) {
        onCompanySelected();
      }

      @Override
      public void onResponse(Object obj) {
        handleResponse((String) obj);
      }

    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        onCompanyFailed();
      }
    }, choosecompany);
    ImageLoaderProvider.getRequestQueue().add(request);
  }

  @Override
  protected BusinessObjectRequestBuilder createRequestBuilder(ChooseCompany choosecompany) {
    // The IMCC choice gets the IMCC builder, which points the URL at the connection path; every
    // other choice uses the plain builder.
    if (choosecompany instanceof IMCCChooseCompany) {
      return new ImccRequestBuilder(choosecompany);
    }
    return new PlainRequestBuilder(choosecompany);
  }

  @Override
  protected ChooseCompany newCompany() {
    if (isCrBased()) {
      return new IMCCChooseCompany();
    } else {
      return new ChooseCompany();
    }
  }

  protected boolean isCrBased() {
    return businessObject.isCRObject();
  }

  @Override
  protected Response parseNetworkResponse(NetworkResponse response) {
    Map headers = response.headers;
    if (headers != null) {
      // The lookup uses the exact key Set-Cookie; a reply without it leaves the previous cookie in
      // place.
      if (headers.containsKey("Set-Cookie")) {
        cookie = (String) headers.get("Set-Cookie");
      }
    }
    return super.parseNetworkResponse(response);
  }
}
