/*
 * Holds one shipping type read from the server, keyed by its code; ShippingTypeList finds names
 * through it.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** A shipping type (ShippingTypes entry Code). */
public class ShippingType extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("Code")
    public String code;
    @BaseApi.ApiField("Name")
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
