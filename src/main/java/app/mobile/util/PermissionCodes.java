/*
 * Decides from the permission codes held by Connect whether the user may see customers and leads.
 * An empty code grants access; otherwise only 1 or 2 does. A non-numeric code makes Long.valueOf
 * throw NumberFormatException.
 */
package app.mobile.util;

import b1.mobile.mbo.login.Connect;

public abstract class PermissionCodes {

    public static boolean isCustomerPermitted() {
        if(StringUtils.isNullOrEmpty(Connect.getInstance().CustomerPermissionCode)) return true;
        long code = Long.valueOf(Connect.getInstance().CustomerPermissionCode);
        return code == PermissionValues.CODE_ALL || code == PermissionValues.CODE_OWN;
    }

    public static boolean isLeadPermitted() {
        if(StringUtils.isNullOrEmpty(Connect.getInstance().LeadPermissionCode)) return true;
        long code = Long.valueOf(Connect.getInstance().LeadPermissionCode);
        return code == PermissionValues.CODE_ALL || code == PermissionValues.CODE_OWN;
    }

    abstract static class PermissionValues {
        static long CODE_ALL = 1L;
        static long CODE_OWN = 2L;
    }
}
