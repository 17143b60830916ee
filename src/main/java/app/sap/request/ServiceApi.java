/*
 * Base for API configurations; the service URL is the connection path followed by /sap/.
 */
package app.sap.request;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.login.Connect;

public abstract class ServiceApi extends BaseApi {
    public static String getServiceUrl() {
        return String.format("%s%s", Connect.getInstance().b1a_Path, "/sap/");
    }

    protected ServiceApi() {
        super(null, null, null, null);
    }
}
