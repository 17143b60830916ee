/*
 * Shared header names, a listener key and two request codes. The fields are static but not final,
 * so any caller can reassign them.
 */
package b1.mobile.android;

public abstract class ApiConstants {
    public static String AUTHORIZATION_HEADER = "Authorization";
    public static String COMPANY_ID_HEADER = "X-b1-companyid";
    public static String LISTENER_KEY = "LISTENER_KEY";
    public static String MOBILE_ID_HEADER = "X-b1-mobileid";
    public static int REQUEST_CODE_PRIMARY = 22;
    public static int REQUEST_CODE_SECONDARY = 23;
}
