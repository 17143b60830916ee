/*
 * Maps server error code strings to string resource IDs for user-facing messages. getResIdForCode
 * scans the constants in declaration order and falls back to INTERNAL_SERVER_ERROR for any
 * unmatched code; isLogonFailed flags the three logon error codes.
 */
package app.mobile.util;

import b1.service.mobile.android.R;

public enum MobileServiceErrorCode {
    LOGON_FROM_OTHER("-900003", R.string.LOGON_FROM_OTHER),
    INVALID_LISENCE_TYPE("-900002", R.string.INVALID_LISENCE_TYPE),
    INVALID_INSTALLNO("-900001", R.string.INVALID_INSTALLNO),
    INTERNAL_SERVER_ERROR("", R.string.INTERNAL_SERVER_ERROR);

    private final String code;
    private final int resId;
    MobileServiceErrorCode(String code, int resId){
        this.code = code;
        this.resId = resId;
    }

    public String getCode() {
        return code;
    }

    public int getResId() {
        return resId;
    }

    public static int getResIdForCode(String responseCode) {
        for (MobileServiceErrorCode code : MobileServiceErrorCode.values()) {
            // INTERNAL_SERVER_ERROR's code is the empty string, so an empty response code matches
            // it directly; a null code matches nothing and reaches the same fallback.
            if (code.getCode().equals(responseCode)) {
                return code.getResId();
            }
        }
        return INTERNAL_SERVER_ERROR.getResId();
    }

    public static boolean isLogonFailed(String code) {
        return LOGON_FROM_OTHER.code.equals(code) || INVALID_INSTALLNO.code.equals(code) || INVALID_LISENCE_TYPE.code.equals(code);
    }

}
