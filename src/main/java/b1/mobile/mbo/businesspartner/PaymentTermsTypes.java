package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The payment terms groups. Read once and shared. */
public class PaymentTermsTypes extends CachedBusinessObjectList<PaymentTermsType> {

    private static PaymentTermsTypes instance = null;

    public static synchronized PaymentTermsTypes getInstance() {
        if (instance == null) {
            instance = new PaymentTermsTypes();
        }
        return instance;
    }

    /** The group name of the given group number; "" when there is none. */
    public String getBONameByCode(String code) {
        if (code == null) {
            return "";
        }
        for (PaymentTermsType item : mCollection) {
            if (code.equals(item.getKeyValue())) {
                return item.toString();
            }
        }
        return "";
    }
}
