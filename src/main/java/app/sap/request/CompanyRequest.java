/*
 * Volley string request for the service that fills its business object from a JSON reply and
 * handles two interruptions before the caller sees a result. If the reply contains the
 * choose-company form, it posts a company choice built from the current session and queues itself
 * again once that succeeds. If the reply is a redirect, it runs it through SessionHttpAgent and
 * re-queues as well. Other replies are deserialized into the business object and only then passed
 * to the listener. Subclasses swap the choice, builder and request through the newCompany,
 * createRequestBuilder and createRequest hooks.
 */
package app.sap.request;

import b1.mobile.http.agent.SessionHttpAgent;
import b1.mobile.mbo.analytics.SerializedCrystalReportParamList;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.login.ChooseCompany;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.StringUtils;
import app.mobile.util.UrlUtils;
import base.BaseRequest;
import network.RequestBuilder;
import network.ImageLoaderProvider;
import redirect.RedirectRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyRequest extends BaseRequest {
  protected final BaseBusinessObject businessObject;
  protected final String body;
  private String contentType;
  protected Map requestHeaders;

  public CompanyRequest(int method, String url, String body, Response.Listener listener, Response.ErrorListener errorListener, BaseBusinessObject businessObject) {
    super(method, url, listener, errorListener);
    requestHeaders = new Hashtable();
    this.body = body;
    this.businessObject = businessObject;
    // Defaults to JSON in the request's parameter encoding; builders may replace it, as
    // buildRequest does with a form content type.
    contentType = "application/json; charset=" + getParamsEncoding();
    // Responses are not cached, and with DefaultRetryPolicy(60000, 0, 0.0F) each attempt waits up
    // to 60 seconds and is not retried.
    setShouldCache(false);
    setRetryPolicy(new DefaultRetryPolicy(60000, 0, 0.0F));
  }

  protected static Request buildRequest(BusinessObjectRequestBuilder builder, Response.Listener listener, Response.ErrorListener errorListener, ChooseCompany choosecompany) {
    // Form body such as dbserver_name=S&company_database_name=C&sbo_user_code=U, with each value
    // URL-encoded.
    StringBuffer stringBuffer = new StringBuffer().append("dbserver_name").append("=").append(UrlUtils.encode(choosecompany.dbServer)).append("&").append("company_database_name").append("=").append(UrlUtils.encode(choosecompany.companyDB)).append("&").append("sbo_user_code").append("=").append(UrlUtils.encode(choosecompany.sboUserCode));
    Response.Listener<String> wrapperListener = new Response.Listener() {
      @Override
      public void onResponse(Object obj) {
        // The caller's listener receives null rather than the reply text.
        listener.onResponse(null);
      }

    };
    Response.ErrorListener wrapperErrorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        errorListener.onErrorResponse(error);
      }

    };
    // setMethod comes first because it may serialize the object as a JSON body; setBody then
    // replaces that with the form string, and the method is POST.
    RequestBuilder builderTemp = builder
      .setMethod(1)
      .setBody(stringBuffer.toString())
      .setContentType("application/x-www-form-urlencoded")
      .setListener(wrapperListener)
      .setErrorListener(wrapperErrorListener);
    return builderTemp.build();
  }

  private static Boolean containsChooseForm(String response) {
    // Matches the form only by this exact text, so a different quoting or attribute order is not
    // recognized.
    return response.contains("<form method=\"post\" id=\"choose_company_form\">");
  }

  /** Returns false when the body was delivered as an error instead. */
  private boolean deserializeBody(String body) {
    if (businessObject != null) {
      if (!StringUtils.isNullOrEmpty(body)) {
        try {
          JSONObject bodyJson;
          if (this.businessObject instanceof BaseBusinessObjectList) {
            // Lists are read from the resultSet array and rewrapped as {value:[...]} before
            // deserializing; a reply without resultSet throws and becomes an error.
            bodyJson = new JSONObject(body);
            JSONArray tempJson = bodyJson.getJSONArray("resultSet");
            JSONObject resultJson = new JSONObject(String.format("{value:%s}", tempJson.toString()));
            businessObject.deserializeFromJSON(resultJson);
          } else {
            // Crystal report parameter lists are left untouched and report success.
            if (businessObject instanceof SerializedCrystalReportParamList) {
              return true;
            } else {
              bodyJson = new JSONObject(body);
              businessObject.deserializeFromJSON(bodyJson);
            }
          }

        } catch (JSONException e) {
          // A body that is not valid JSON is delivered as an error only.
          deliverError(new VolleyError(e));
          return false;
        }
      }
    }
    return true;
  }

  protected Request createRequest(BusinessObjectRequestBuilder builder, Response.Listener listener, Response.ErrorListener errorListener, ChooseCompany choosecompany) {
    return buildRequest(builder, listener, errorListener, choosecompany);
  }

  @Override
  protected void deliverResponse(String response) {
    // Checks run in this order: company form, then redirect, then normal handling. In the first
    // two cases the listener is not called now; the re-queued request delivers later.
    if (containsChooseForm(response)) {
      sendRequest();
    } else if (SessionHttpAgent.isRedirect(response)) {
      followRedirect(response);
    } else {
      if (deserializeBody(response)) {
        super.deliverResponse(response);
      }
    }
  }

  /**
   * Runs the redirect through SessionHttpAgent and then queues this same request again. Redirect errors
   * go to this request's error listener.
   */
  protected void followRedirect(String str) {
    SessionHttpAgent agent = new SessionHttpAgent();
    RedirectRequest request = new RedirectRequest(str);
    Response.Listener<String> wrapperListener = new Response.Listener() {
      public void handleResponse(String response) {
        // Adds this same request object to the queue, so its URL, body and listeners are sent
        // again unchanged.
        ImageLoaderProvider.getRequestQueue().add(CompanyRequest.this);
      }

      public void onResponse(Object object) {
        handleResponse((String) object);
      }

    };
    Response.ErrorListener wrapperErrorListener = new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        deliverError(error);
      }
    };
    agent.execute(request, wrapperListener, wrapperErrorListener);
  }

  @Override
  public byte[] getBody() {
    try {
      // On an unsupported encoding the body is sent empty.
      return body.getBytes(getParamsEncoding());
    } catch (UnsupportedEncodingException e) {
      return new byte[0];
    }
  }

  @Override
  public String getBodyContentType() {
    return this.contentType;
  }

  protected BusinessObjectRequestBuilder createRequestBuilder(ChooseCompany choosecompany) {
    return new BusinessObjectRequestBuilder(choosecompany);
  }

  protected ChooseCompany newCompany() {
    return new ChooseCompany();
  }

  /**
   * A successful company selection queues this request again; a failed selection is delivered
   * to this request's error listener.
   */
  protected void onCompanyFailed() {
    deliverError(new VolleyError("Company selection failed"));
  }

  protected void onCompanySelected() {
    ImageLoaderProvider.getRequestQueue().add(this);
  }

  /**
   * Posts a company choice built from the current session; the request is queued again once that
   * choice succeeds, and fails with an error otherwise.
   */
  protected void sendRequest() {
    ChooseCompany choosecompany;
    // newCompany, createRequestBuilder and createRequest are called in that order, so a subclass
    // can replace each step separately.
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

  public void setContentType(String contentType) {
    this.contentType = contentType;
  }

  @Override
  protected Response parseNetworkResponse(NetworkResponse response) {
    return super.parseNetworkResponse(response);
  }

  @Override
  public String toString() {
    StringBuilder tempBuilder = new StringBuilder();
    // Names Volley's method codes 0 to 7; any other code, such as -1, is printed as its number.
    tempBuilder.append(getMethod() == 0 ? "GET:" : getMethod() == 1 ? "POST:" : getMethod() == 3 ? "DELETE:" : getMethod() == 7 ? "PATCH:" : getMethod() == 2 ? "PUT:" : getMethod() == 4 ? "HEAD:" : getMethod() == 5 ? "OPTIONS:" : getMethod() == 6 ? "TRACE:" : Integer.toString(getMethod()) + ":");
    tempBuilder.append(getUrl());
    // The body is added only when non-empty, and every part ends with CRLF.
    if (!StringUtils.isNullOrEmpty(body)) {
      tempBuilder.append("\r\nBODY:" + body);
    }
    tempBuilder.append("\r\n");
    return tempBuilder.toString();
  }

}
