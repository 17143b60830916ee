package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The "error" member of a server answer that failed: its code and message.
 */
public class ServerErrorInfo extends BaseBusinessObject {

    @BaseApi.ApiField("code")
    public long errorCode;

    @BaseApi.ApiField("message")
    public ErrorMessage errorMessage;
}
