/*
 * Holds one sales employee, keyed by its code and shown by its name.
 */
package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** A sales employee (SalesPersons entry SalesEmployeeCode). */
public class SalesEmployee extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("SalesEmployeeCode")
    public String code;
    @BaseApi.ApiField("SalesEmployeeName")
    public String name;

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        // An empty or missing name shows the code instead, and a null code shows as "null".
        return name == null || name.isEmpty() ? String.valueOf(code) : name;
    }
}
