package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The message of a server error: {"lang":..,"value":..}. The description is the text shown.
 */
public class ErrorMessage extends BaseBusinessObject {

    @BaseApi.ApiField("lang")
    public String language;

    @BaseApi.ApiField("value")
    public String description;
}
