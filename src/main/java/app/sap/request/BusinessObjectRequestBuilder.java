/*
 * Turns a business object into a Volley request for the service. Each builder looks up an API
 * configuration by the object's class name, in a map parsed once from a raw resource. That
 * configuration decides the URL path, the entity key, the paging and ordering parameters and an
 * optional forced HTTP method. setMethod fixes the body before build runs, so a later setBody
 * replaces it. build assembles the URL and wraps method, body, listeners and object in a
 * CompanyRequest, and subclasses override build to pick another request type or base URL.
 */
package app.sap.request;

import b1.mobile.http.base.ApiConfigParser;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.AppLogger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import base.BaseRequestBuilder;
import network.RequestBuilder;
import json.JsonSerializer;
import b1.service.mobile.android.R;

import com.android.volley.Request;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusinessObjectRequestBuilder extends BaseRequestBuilder {
  /**
   * Filled when the class loads and shared by every builder instance.
   */
  private static Map apiConfigs = loadApiConfigs();
  protected String contentType;
  String body = "";
  BaseApi api = null;
  /**
   * Set by buildEntityKey during buildUrl and read later in the same call to decide whether the
   * query string still needs its leading question mark.
   */
  private boolean keyAppended = false;

  public BusinessObjectRequestBuilder(BaseBusinessObject baseBusinessObject) {
    super(baseBusinessObject);
    // Null when the configuration has no entry for this class, in which case buildUrl returns only
    // the base URL.
    api = (BaseApi) getApiConfigs().get(object.getClass().getName());
  }

  private void addIfNotEmpty(String str, List list) {
    if (!StringUtils.isNullOrEmpty(str)) {
      list.add(str);
    }
  }

  /**
   * Opens the raw configuration resource and parses it. If opening or parsing throws, the error is
   * ignored and an empty map is returned, so every lookup then yields null. The stream is closed
   * whether or not parsing succeeded.
   */
  private static Map loadApiConfigs() {
    Map configs = new HashMap();
    InputStream _is = null;
    try {
      _is = ResourceUtils.getResources().openRawResource(R.raw.b1aconfig);
      configs = new ApiConfigParser(_is).parse();
    } catch (Exception e) {
    } finally {
      if (_is != null) {
        try {
          _is.close();
        } catch (Exception e) {
        }
      }
    }
    return configs;
  }

  public static Map getApiConfigs() {
    if (apiConfigs == null) {
      loadApiConfigs();
    }
    return apiConfigs;
  }

  private String getFilterCondition() {
    String condition = "";
    // Only list objects carry a filter clause; any other object gets an empty string, which
    // addIfNotEmpty then drops.
    if (object instanceof BaseBusinessObjectList) {
      return ((BaseBusinessObjectList) object).getFilterCause();
    }
    return condition;
  }

  private String getOrderByCondition() {
    String str = null;
    // A list's own order clause is used only when isPagingList holds. Otherwise, or when that
    // clause is null or empty, the configuration's default order is returned.
    if (object instanceof BaseBusinessObjectList && isPagingList()) {
      str = ((BaseBusinessObjectList) object).getOrderByCause();
    }
    return StringUtils.isNullOrEmpty(str) ? api.getOrderBy() : str;
  }

  private String buildEntityKey() {
    StringBuilder uriBuilder = new StringBuilder();
    uriBuilder.append(api.getPath());
    BaseApi.Key keyField = api.getKey();
    // The key goes into the path only for a single entity that has a configured key field and a
    // method other than Volley's POST code 1.
    this.keyAppended = (api.getEntityKind() == BaseApi.EntityKind.Entity)
      && keyField != null && method != 1;
    if (this.keyAppended) {
      try {
        // Reads the public field named by the key through reflection. On a missing or inaccessible
        // field the exception is only logged and no key text is appended.
        String key = object.getClass().getField(keyField.getName()).get(object).toString();
        // String keys are quoted and other keys are not: a value C001 gives ?$key='C001', while 42
        // gives ?$key=42.
        key = keyField.getType() == BaseApi.KeyType.String ? String.format("?$key='%s'", new Object[]{key}) : String.format("?$key=%s", new Object[]{key});
        uriBuilder.append(key);
      } catch (NoSuchFieldException e) {
        AppLogger.info(e.getMessage());
      } catch (IllegalAccessException e) {
        AppLogger.info(e.getMessage());
      }
    }
    return uriBuilder.toString();
  }

  private String buildPageNumber() {
    if (isPagingList()) {
      return StringUtils.format("pagenumber=%d", ((BusinessObjectPagingList) object).pageIndex);
    } else {
      return "";
    }
  }

  private String buildPageSize() {
    String result = "";
    if (isPagingList()) {
      // fixed page size of paging lists
      result = StringUtils.format("pagesize=%d", 20);
    }
    return result;
  }

  /**
   * True only for a paging list whose isPaging() returns false; only then are the page size, the
   * page number and the list's own order clause used.
   */
  private boolean isPagingList() {
    return object instanceof BusinessObjectPagingList && !((BusinessObjectPagingList) object).isPaging();
  }

  @Override
  public RequestBuilder setContentType(String contentType) {
    this.contentType = contentType;
    return this;
  }

  @Override
  public RequestBuilder setBody(String body) {
    this.body = body;
    return this;
  }

  @Override
  public Request build() {
    CompanyRequest oDataRequest = new CompanyRequest(method, buildUrl(), body, listener, errorListener, object);
    if (!StringUtils.isNullOrEmpty(contentType)) {
      oDataRequest.setContentType(contentType);
    }
    if (this.tag != null) {
      oDataRequest.setTag(this.tag);
    }
    configure(oDataRequest);
    oDataRequest.toString();

    return oDataRequest;
  }

  @Override
  public RequestBuilder setMethod(int i) {
    // The body is decided from the caller's method i, before any configured method replaces it.
    // POST, PUT or PATCH, or an API flagged as having a body, serializes the object to JSON; any
    // other case clears the body.
    if (isBodyMethod(i) || (this.api != null && this.api.hasBody())) {
      JsonSerializer serailizer = new JsonSerializer(object);
      try {
        this.body = serailizer.serialize();
      } catch (IllegalAccessException e) {
        AppLogger.info("error occurs on parsing Java Business Object to JSON string. \n%s", e.getMessage());
      }
    } else {
      this.body = "";
    }
    // A configured HTTP method other than -2 overrides the argument passed in.
    if (this.api != null && this.api.getHttpMethod() != -2) {
      return super.setMethod(this.api.getHttpMethod());
    } else {
      return super.setMethod(i);
    }
  }

  /**
   * Example: an entity set with filter clause f, a paging list at pageIndex 3 and a default order
   * o yields base, path, then ?f&pagesize=20&pagenumber=3&o. For a keyed entity the query already
   * starts with ?$key=…, so the parts follow after an ampersand.
   */
  protected String buildUrl() {
    StringBuilder uriBuilder = new StringBuilder(getBaseUrl());
    if (this.api == null) {
      return uriBuilder.toString();
    }
    String tempStr = null;
    List<String> partList = new ArrayList();
    uriBuilder.append(buildEntityKey());
    // Filter, paging and ordering apply only to entity sets, while the object's addition condition
    // is added for every entity kind.
    if (this.api.getEntityKind().equals(BaseApi.EntityKind.EntitySet)) {
      addIfNotEmpty(getFilterCondition(), partList);
      addIfNotEmpty(buildPageSize(), partList);
      addIfNotEmpty(buildPageNumber(), partList);
      addIfNotEmpty(getOrderByCondition(), partList);
    }
    addIfNotEmpty(object.getAdditonCondition(), partList);
    String[] strings = partList.toArray(new String[partList.size()]);
    tempStr = StringUtils.joinRange(strings, 0, strings.length, "&").trim();
    if (!StringUtils.isNullOrEmpty(tempStr)) {
      if (!keyAppended) {
        uriBuilder.append("?");
      }
      // Stops an ampersand from landing right after a question mark added just above.
      if (!uriBuilder.toString().endsWith("?")) {
        uriBuilder.append("&");
      }
      uriBuilder.append(tempStr);
    }
    return uriBuilder.toString();
  }

  protected String getBaseUrl() {
    // The service URL is filled in lazily and stored. A URL set earlier, as the IMCC and
    // serialized builders do, is kept instead.
    if (this.url == null || this.url.isEmpty()) {
      this.url = ServiceApi.getServiceUrl();
    }
    return this.url;
  }

  /**
   * Volley method codes 1, 2 and 7 are POST, PUT and PATCH.
   */
  protected boolean isBodyMethod(int method) {
    return method == 1 || method == 2 || method == 7;
  }

}
