package b1.mobile.mbo.inventory;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The warehouses. Read once and shared. */
public class WarehouseList extends CachedBusinessObjectList<Warehouse> {

    private static WarehouseList instance = null;

    public static synchronized WarehouseList getInstance() {
        if (instance == null) {
            instance = new WarehouseList();
        }
        return instance;
    }

    /** The name of the warehouse with the given code; "" when there is none. */
    public String getBONameByCode(String code) {
        if (code == null) {
            return "";
        }
        for (Warehouse item : mCollection) {
            if (code.equals(item.getKeyValue())) {
                return item.toString();
            }
        }
        return "";
    }
}
