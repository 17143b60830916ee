/*
 * Lazily created shared list of users, read through DataAccessObject with a filter on one user
 * code. setUserCode must be called before the read, because the filter is built from that field.
 * As the data access listener of its own read, it follows up a successful user load by loading the
 * matching Employee with itself as listener. The first user in the list supplies the user id and
 * name.
 */
package b1.mobile.mbo.login;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.user.Employee;
import b1.mobile.mbo.user.User;
import dataaccess.DataAccess;
import dataaccess.DataAccessListener;
import model.BusinessObject;

public class LoginUser extends BaseBusinessObjectList<User> implements DataAccessListener
{
	private String userCode;

    private Employee employee = new Employee();


	private static LoginUser mInstance;

	public static LoginUser getInstance()
	{
		// Not synchronized, so creation is meant to happen from one thread.
		if(mInstance==null)
		{
			mInstance = new LoginUser();
		}

		return mInstance;
	}
    public Employee getEmployee()
    {
        return this.employee;
    }


	@Override
	public Class<? extends DataAccess> getReadDataAccessClass()
	{
		return DataAccessObject.class;
	}

	public String getUserId()
	{
		// An empty list yields Integer.MIN_VALUE as text, "-2147483648", in place of a real key.
		return !isEmpty() ? get(0).InternalKey.toString() : Integer.MIN_VALUE + "";
	}

	public String getUserName()
	{
		return !isEmpty() ? get(0).UserName : "";
	}


	@Override
	public String getFilterCause()
	{
		// Example: user code manager gives UserCode eq 'manager'; an unset code gives UserCode eq
		// 'null'.
		return String.format("UserCode eq '%s'", userCode);
	}

	public void setUserCode(String userCode){
	    this.userCode=userCode;
    }

	@Override
	public void onPreDataAccess(BusinessObject data)
	{

	}

	@Override
	public void onPostDataAccess(BusinessObject data)
	{

	}

	@Override
	public void onDataAccessFailed(BusinessObject businessObject, Throwable error) {
     }

	@Override
	public void onDataAccessSuccess(BusinessObject businessObject) {
        // once the user is loaded, read the matching employee
        if (businessObject == this && !isEmpty()) {
            employee.ApplicationUserID = mCollection.get(0).InternalKey.toString();
            employee.get(this);
        }
    }

	@Override
	public void onPreDataAccess() {}

    @Override
    public void onPostDataAccess() {
    }
}
