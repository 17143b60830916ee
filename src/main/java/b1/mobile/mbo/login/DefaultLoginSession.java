package b1.mobile.mbo.login;

import b1.mobile.android.MobileApp;

/**
 * The app's sign-in values: the client id the business server's sign-in service knows the app
 * by, a redirect address on the app's own scheme (its package name) and the scopes for a user
 * session that can be renewed.
 */
public class DefaultLoginSession extends LoginSession
{
	public static final String CLIENT_ID = "field-service-app";
	public static final String REDIRECT_PATH = ":/oauth2redirect";
	public static final String SCOPE = "openid profile offline_access";

	@Override
	public String getClientId()
	{
		return CLIENT_ID;
	}

	@Override
	public String getRedirectUri()
	{
		return MobileApp.getApplication().getPackageName() + REDIRECT_PATH;
	}

	@Override
	public String getScope()
	{
		return SCOPE;
	}
}
