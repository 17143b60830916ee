package b1.mobile.mbo.common;

import b1.mobile.mbo.base.CachedBusinessObjectList;
import b1.mobile.mbo.user.Employee;

/** The employees (EmployeesInfo). Read once and shared. */
public class EmployeeInfoList extends CachedBusinessObjectList<Employee> {

    private static EmployeeInfoList instance = null;

    public static synchronized EmployeeInfoList getInstance() {
        if (instance == null) {
            instance = new EmployeeInfoList();
        }
        return instance;
    }

    /** The employee that is the given application user, or null. */
    public Employee getByUserId(String applicationUserId) {
        for (Employee employee : mCollection) {
            if (applicationUserId != null && applicationUserId.equals(employee.ApplicationUserID)) {
                return employee;
            }
        }
        return null;
    }
}
