package b1.mobile.mbo.login;

import b1.mobile.mbo.base.BaseBusinessObject;
import dataaccess.DataAccess;

/**
 * The OpenID Connect sign-in as the log-on screens hear of it: its success (the tokens are kept
 * by AuthStateManager) leads to the user's company list, its failure to a new sign-in. It is not
 * read from the server itself.
 */
public class OIDCLogin extends BaseBusinessObject
{
	@Override
	public Class<? extends DataAccess> getReadDataAccessClass()
	{
		return null;
	}
}
