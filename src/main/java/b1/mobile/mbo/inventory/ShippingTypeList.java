package b1.mobile.mbo.inventory;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The shipping types. Read once and shared. */
public class ShippingTypeList extends CachedBusinessObjectList<ShippingType> {

    private static ShippingTypeList instance = null;

    public static synchronized ShippingTypeList getInstance() {
        if (instance == null) {
            instance = new ShippingTypeList();
        }
        return instance;
    }

    /** The name of the shipping type with the given code; "" when there is none. */
    public String getBONameByCode(String code) {
        if (code == null) {
            return "";
        }
        for (ShippingType item : mCollection) {
            if (code.equals(item.getKeyValue())) {
                return item.toString();
            }
        }
        return "";
    }
}
