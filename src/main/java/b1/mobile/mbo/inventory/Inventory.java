/*
 * Holds one item as read from the server, its fields filled by the base JSON mapping under their
 * ApiField names. Reading then builds the price and stock texts that lists show, and copyFrom
 * carries both the read fields and those texts, so a copy shows the same without a rebuild.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

import org.json.JSONException;

/**
 * An item (Items entry ItemCode): name, bar code, price and stock, and whether it is sold.
 */
public class Inventory extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("ItemCode")
    public String itemCode;
    @BaseApi.ApiField("ItemName")
    public String itemName;
    @BaseApi.ApiField("BarCode")
    public String barCode;
    @BaseApi.ApiField("InventoryItem")
    public String inventoryItem;
    @BaseApi.ApiField("SalesItem")
    public String salesItem;
    @BaseApi.ApiField("ManageSerialNumbers")
    public String manageSerialNumbers;
    @BaseApi.ApiField("Price")
    public Double price;
    @BaseApi.ApiField("Currency")
    public String currency;
    @BaseApi.ApiField("QuantityOnStock")
    public Double quantityOnStock;
    @BaseApi.ApiField("DefaultWarehouse")
    public String defaultWarehouse;
    @BaseApi.ApiField("Picture")
    public String picture;

    /** The price and the stock as lists show them. */
    public String unitPriceDisplay;
    /**
     * Both are empty strings, not null, when the value behind them is missing, and they keep their
     * old text after price, currency or stock change until populateVariables runs again.
     */
    public String totalAvailableDisplay;

    @Override
    public String getKeyValue() {
        return itemCode;
    }

    @Override
    public String getTableName() {
        return "OITM";
    }

    public boolean isSalesItem() {
        // Any value but exactly "tNO" counts as sold, so a null or unread salesItem makes the item
        // a sales item.
        return !"tNO".equals(salesItem);
    }

    /** The picture's address on the server, or null when the item has none. */
    public String getImageURL() {
        return StringUtils.isNullOrEmpty(picture) ? null : picture;
    }

    /** Makes the display texts from the read values. */
    public void populateVariables() {
        // For example price 12.0 with currency "EUR" gives "12 EUR", 12.5 without a currency gives
        // "12.5", and a null price gives "".
        unitPriceDisplay = price == null ? "" : (currency == null ? format(price) : format(price) + " " + currency);
        totalAvailableDisplay = quantityOnStock == null ? "" : format(quantityOnStock);
    }

    private static String format(double value) {
        // Whole values lose their ".0": 12.0 equals rint(12.0) and prints as "12", while 12.5
        // differs from its rint of 12.0 and keeps its decimals.
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        // Runs after the base mapping so the texts come from the values just read.
        populateVariables();
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof Inventory) {
            Inventory o = (Inventory) obj;
            itemCode = o.itemCode;
            itemName = o.itemName;
            barCode = o.barCode;
            inventoryItem = o.inventoryItem;
            salesItem = o.salesItem;
            manageSerialNumbers = o.manageSerialNumbers;
            price = o.price;
            currency = o.currency;
            quantityOnStock = o.quantityOnStock;
            defaultWarehouse = o.defaultWarehouse;
            picture = o.picture;
            unitPriceDisplay = o.unitPriceDisplay;
            totalAvailableDisplay = o.totalAvailableDisplay;
        }
    }

    @Override
    public String toString() {
        return StringUtils.isNullOrEmpty(itemName) ? String.valueOf(itemCode) : itemName;
    }
}
