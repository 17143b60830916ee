package b1.mobile.mbo.common;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The sales employees. Read once and shared. */
public class SalesEmployeeList extends CachedBusinessObjectList<SalesEmployee> {

    private static SalesEmployeeList instance = null;

    public static synchronized SalesEmployeeList getInstance() {
        if (instance == null) {
            instance = new SalesEmployeeList();
        }
        return instance;
    }

    /** The name of the sales employee with the given code; "" when there is none. */
    public String getBONameByCode(String code) {
        if (code == null) {
            return "";
        }
        for (SalesEmployee item : mCollection) {
            if (code.equals(item.getKeyValue())) {
                return item.toString();
            }
        }
        return "";
    }
}
