/*
 * Plain builder whose request URL starts at the connection's path plus a trailing slash; a path p
 * gives the base p/.
 */
package app.sap.request;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.Connect;

import com.android.volley.Request;

public class ImccRequestBuilder extends PlainRequestBuilder {

  public ImccRequestBuilder(BaseBusinessObject baseBusinessObject) {
    super(baseBusinessObject);
  }

  @Override
  public Request build() {
    String path = String.format("%s/", new Object[] { Connect.getInstance().b1a_Path });
    // Set before super.build, so getBaseUrl keeps it instead of the service URL.
    setUrl(path);
    return super.build();
  }

}
