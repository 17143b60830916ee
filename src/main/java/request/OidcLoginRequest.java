package request;

import b1.mobile.mbo.login.Connect;
import oidcsession.OIDCOpenRequestBuilder;

import com.android.volley.Response;

/** The log-on to a company chosen after OIDC sign-in (see OIDCOpenRequestBuilder). */
public class OidcLoginRequest extends OIDCOpenRequestBuilder {

    public OidcLoginRequest(Connect connect) {
        super(connect);
    }

    public OidcLoginRequest setSuccessListener(Response.Listener listener) {
        setListener(listener);
        return this;
    }
}
