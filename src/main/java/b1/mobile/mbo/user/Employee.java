/*
 * Holds an employee's ID, application user ID and sales person code, each filled from the API
 * field of the same name, with reads going through DataAccessObject.
 */
package b1.mobile.mbo.user;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import dataaccess.DataAccess;

public class Employee extends BaseBusinessObject {
	@BaseApi.ApiField("EmployeeID")
	public String EmployeeID;
	@BaseApi.ApiField("ApplicationUserID")
	public String ApplicationUserID;
	@BaseApi.ApiField("SalesPersonCode")
	public String SalesPersonCode;

	@Override
	public Class<? extends DataAccess> getReadDataAccessClass() {
		return DataAccessObject.class;
	}
}
