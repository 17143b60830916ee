package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * An add-on the company has installed for the app: its code, name, description (the settings
 * screen's row title and the web page's title) and the address of its page. The address may come
 * without a scheme ("host:port/path"); AddOnWebViewFragment then opens it over http.
 */
public class AddOn extends BaseBusinessObject {

    @BaseApi.ApiField("Code")
    public String code;

    @BaseApi.ApiField("Name")
    public String name;

    @BaseApi.ApiField("Description")
    public String description;

    @BaseApi.ApiField("URL")
    public String url;

    @BaseApi.ApiField("Version")
    public String version;

    @Override
    public String getKeyValue() {
        return code;
    }
}
