/*
 * Holds one warehouse read from the server, keyed by its code; WarehouseList finds names through
 * it.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** A warehouse (Warehouses entry WarehouseCode). */
public class Warehouse extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("WarehouseCode")
    public String code;
    @BaseApi.ApiField("WarehouseName")
    public String name;

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        // A null or empty name falls back to the code, and a null code prints as "null".
        return name == null || name.isEmpty() ? String.valueOf(code) : name;
    }
}
