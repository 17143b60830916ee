package app.service;

import android.text.TextUtils;

import b1.mobile.mbo.service.ServiceBasicData;

/**
 * Helper functions for flags of configuration options.
 */
public abstract class ServiceFlags
{

    /**
     * Gets the enable actual duration.
     * 
     * @return the enable actual duration
     */
    public static boolean isActualDurationEnabled()
    {
        // Only the exact value "tYES" turns the option on. Null, empty or any other value reads as
        // disabled.
        return !TextUtils.isEmpty(ServiceBasicData.getInstance().enableActualDuration)
            && "tYES".equals(ServiceBasicData.getInstance().enableActualDuration);
    }

    /**
     * Gets the enable followup.
     * 
     * @return the enable followup
     */
    public static boolean isFollowupEnabled()
    {
        return !TextUtils.isEmpty(ServiceBasicData.getInstance().enableFollowup)
            && "tYES".equals(ServiceBasicData.getInstance().enableFollowup);
    }

    /**
     * Gets the enable signature.
     * 
     * @return the enable signature
     */
    public static boolean isSignatureEnabled()
    {
        return !TextUtils.isEmpty(ServiceBasicData.getInstance().enableSignature)
            && "tYES".equals(ServiceBasicData.getInstance().enableSignature);
    }

    /**
     * True only when uniqueSerialNo is exactly "usn_MfrSerialNumber". A null setting gives false,
     * not an exception.
     */
    public static boolean isMfrSerialNumber()
    {
        return "usn_MfrSerialNumber".equals(ServiceBasicData.getInstance().uniqueSerialNo);
    }

    /**
     * Same rule as isMfrSerialNumber, for "usn_SerialNumber". Both can be false at once.
     */
    public static boolean isSerialNumber()
    {
        return "usn_SerialNumber".equals(ServiceBasicData.getInstance().uniqueSerialNo);
    }
}
