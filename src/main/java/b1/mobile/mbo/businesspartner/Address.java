/*
 * Holds one business partner address as filled from server JSON through its ApiField fields.
 * copyFrom takes over every field from another Address, and toString builds a one-line address
 * from the non-blank parts. Its key is the address name.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One address of a business partner (BPAddresses): ship-to or bill-to, named by addressName.
 */
public class Address extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    public static final String SHIP_TO = "bo_ShipTo";
    public static final String BILL_TO = "bo_BillTo";

    @BaseApi.ApiField("AddressName")
    public String addressName;
    @BaseApi.ApiField("AddressType")
    public String addressType;
    @BaseApi.ApiField("Street")
    public String street;
    @BaseApi.ApiField("Block")
    public String block;
    @BaseApi.ApiField("City")
    public String city;
    @BaseApi.ApiField("ZipCode")
    public String zipCode;
    @BaseApi.ApiField("County")
    public String county;
    @BaseApi.ApiField("State")
    public String state;
    @BaseApi.ApiField("Country")
    public String country;
    @BaseApi.ApiField("Latitude")
    public Double latitude;
    @BaseApi.ApiField("Longitude")
    public Double longitude;

    public String getAddressName() {
        return addressName;
    }

    /**
     * Only the exact BILL_TO type counts, so a null or any other type is not bill-to.
     */
    public boolean isBillTo() {
        return BILL_TO.equals(addressType);
    }

    @Override
    public String getKeyValue() {
        // The key is the address name as it stands, so it may be null.
        return addressName;
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        // A source that is not an Address copies nothing here beyond the base class.
        if (obj instanceof Address) {
            Address o = (Address) obj;
            addressName = o.addressName;
            addressType = o.addressType;
            street = o.street;
            block = o.block;
            city = o.city;
            zipCode = o.zipCode;
            county = o.county;
            state = o.state;
            country = o.country;
            latitude = o.latitude;
            longitude = o.longitude;
        }
    }

    /** The address as one text: street, block, city zip code, state, country (the parts it has). */
    @Override
    public String toString() {
        List<String> parts = new ArrayList<String>();
        add(parts, street);
        add(parts, block);
        // City and zip code share one part, e.g. city " Berlin " and zip "10115" give "Berlin
        // 10115".
        String cityLine = join(city, zipCode);
        add(parts, cityLine);
        add(parts, county);
        add(parts, state);
        add(parts, country);
        // Parts are joined with ", ", e.g. street "Main St", city "Springfield", zip "12345",
        // country "US" give "Main St, Springfield 12345, US". An address with no parts gives "".
        StringBuilder b = new StringBuilder();
        for (String part : parts) {
            if (b.length() > 0) {
                b.append(", ");
            }
            b.append(part);
        }
        return b.toString();
    }

    private static String join(String a, String b) {
        // When one side is blank, the other is returned untrimmed and may itself be null or blank.
        // add() then trims it or drops it.
        if (a == null || a.trim().isEmpty()) {
            return b;
        }
        if (b == null || b.trim().isEmpty()) {
            return a;
        }
        return a.trim() + " " + b.trim();
    }

    private static void add(List<String> parts, String value) {
        if (value != null && !value.trim().isEmpty()) {
            parts.add(value.trim());
        }
    }
}
