/*
 * Holds the user code, database server and company database picked at login. Only dbServer is
 * bound to an API field (DB_SERVER), and the object names no read data access class.
 */
package b1.mobile.mbo.login;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import dataaccess.DataAccess;

public class ChooseCompany extends BaseBusinessObject
{
	public String sboUserCode;

	@BaseApi.ApiField(value = "DB_SERVER")
	public String dbServer;

	public String companyDB;

	public static final String DB_SERVER = "dbserver_name";
	public static final String COMPANY_DB = "company_database_name";
	public static final String SBO_USER_CODE = "sbo_user_code";

	@Override
	public Class<? extends DataAccess> getReadDataAccessClass()
	{
		return null;
	}
}
