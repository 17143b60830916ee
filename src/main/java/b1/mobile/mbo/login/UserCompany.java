package b1.mobile.mbo.login;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A company the signed-in user may log on to (a row of the server's UserCompanies), with the
 * user code and the database instance to log on with.
 */
public class UserCompany extends BaseBusinessObject
{
	@BaseApi.ApiField("UserCode")
	public String b1UserCode;

	@BaseApi.ApiField("CompanyDB")
	public String companyID;

	@BaseApi.ApiField("CompanyName")
	public String companyDisplayName;

	@BaseApi.ApiField("Localization")
	public String localization;

	@BaseApi.ApiField("DBInstance")
	public String databaseInstanceName;

	@BaseApi.ApiField("DBInstanceID")
	public String databaseInstanceID;

	@Override
	public String getKeyValue()
	{
		return companyID;
	}

	/**
	 * As the company chooser lists it: "Name (DB)", or the database alone without a name.
	 */
	@Override
	public String toString()
	{
		if (TextUtils.isEmpty(companyDisplayName))
		{
			return companyID;
		}
		return String.format("%s (%s)", companyDisplayName, companyID);
	}
}
