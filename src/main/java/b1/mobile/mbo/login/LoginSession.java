package b1.mobile.mbo.login;

/**
 * What the app signs in with by OpenID Connect: its client id, the redirect address the sign-in
 * returns to and the scope it asks for. MobileApp holds the app's one (ServiceApplication sets a
 * DefaultLoginSession); the sign-in service itself is found from the server's log-on facts
 * (LoginInformation's issuer).
 */
public abstract class LoginSession
{
	public abstract String getClientId();

	public abstract String getRedirectUri();

	public abstract String getScope();

	/**
	 * Where the sign-in service's session end returns to.
	 */
	public String getPostLogoutRedirectUri()
	{
		return getRedirectUri();
	}

	/**
	 * Whether the session is on one of the demo systems (chosen on the log-on screen).
	 */
	public static boolean isDemoServer()
	{
		return UserSession.isDemoMode();
	}
}
