package b1.mobile.mbo.login;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import dataaccess.DataAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * The companies the signed-in (OIDC) user may log on to: {"UserBindings":{"results":[...]}}
 * (b1aconfig: UserCompanies), read in the session the sign-in opened.
 */
public class UserCompanyResult extends BaseBusinessObject
{
	/**
	 * The list part of the answer.
	 */
	public static class UserBindings extends BaseBusinessObject
	{
		@BaseApi.ApiField("results")
		public ArrayList<UserCompany> results = new ArrayList<UserCompany>();

		public List<UserCompany> getResults()
		{
			return results;
		}
	}

	@BaseApi.ApiField("UserBindings")
	public UserBindings userBindings = new UserBindings();

	public UserBindings getUserBindings()
	{
		return userBindings;
	}

	/**
	 * Always from the server: the list belongs to the sign-in, not to a company's data.
	 */
	@Override
	public Class<? extends DataAccess> getReadDataAccessClass()
	{
		return DataAccessObject.class;
	}

	@Override
	public boolean isSaveToSQLite()
	{
		return false;
	}
}
