package app.mobile.util;

import preference.PreferenceStore;
import preference.DeviceSettingsStore;

/**
 * Where the user-defined field settings of each module are kept: one JSON text per module in the
 * device settings (DeviceSettingsStore), {"<session cache key>": [shown, hidden, mandatory]} (see
 * UDFSettingsFragment.saveSettings and UdfSettingsProvider). The settings screen of this app
 * writes those of tickets and of the service's sales orders; the other modules are read only (an
 * empty text when nothing was kept).
 */
public class UdfSettingsSource {

    static final String PREFIX = "udf_settings_";
    static final String ACTIVITIES = "activities";
    static final String BUSINESS_PARTNER = "business_partner";
    static final String CONTACT_PERSON = "contact_person";
    static final String SALES_OPPORTUNITIES = "sales_opportunities";
    static final String SALES_QUOTATIONS = "sales_quotations";
    static final String SALES_QUOTATION_LINE = "sales_quotation_line";
    static final String SALES_ORDERS = "sales_orders";
    static final String SERVICE_SALES_ORDERS = "service_sales_orders";
    static final String SALES_ORDER_LINE = "sales_order_line";
    static final String ITEMS = "items";
    static final String TICKET_DETAILS = "ticket_details";
    static final String DELIVERY = "delivery";
    static final String DELIVERY_LINE = "delivery_line";
    static final String INVOICE = "invoice";
    static final String INVOICE_LINE = "invoice_line";

    private static final UdfSettingsSource instance = new UdfSettingsSource();

    public static UdfSettingsSource getInstance() {
        return instance;
    }

    private PreferenceStore store() {
        return DeviceSettingsStore.getInstance();
    }

    private String read(String module) {
        return store().getString(PREFIX + module, "");
    }

    private void write(String module, String json) {
        store().putString(PREFIX + module, json);
    }

    public String getActivitiesJson() {
        return read(ACTIVITIES);
    }

    public String getBusinessPartnerJson() {
        return read(BUSINESS_PARTNER);
    }

    public String getContactPersonJson() {
        return read(CONTACT_PERSON);
    }

    public String getSalesOpportunitiesJson() {
        return read(SALES_OPPORTUNITIES);
    }

    public String getSalesQuotationsJson() {
        return read(SALES_QUOTATIONS);
    }

    public String getSalesQuotationLineJson() {
        return read(SALES_QUOTATION_LINE);
    }

    public String getSalesOrdersJson() {
        return read(SALES_ORDERS);
    }

    public String getServiceSalesOrdersJson() {
        return read(SERVICE_SALES_ORDERS);
    }

    public String getSalesOrderLineJson() {
        return read(SALES_ORDER_LINE);
    }

    public String getItemsJson() {
        return read(ITEMS);
    }

    public String getTicketDetailsJson() {
        return read(TICKET_DETAILS);
    }

    public String getDeliveryJson() {
        return read(DELIVERY);
    }

    public String getDeliveryLineJson() {
        return read(DELIVERY_LINE);
    }

    public String getInvoiceJson() {
        return read(INVOICE);
    }

    public String getInvoiceLineJson() {
        return read(INVOICE_LINE);
    }

    /** The settings of the service's sales orders, as the settings screen keeps them. */
    public String getSalesOrderUdfSettings() {
        return read(SERVICE_SALES_ORDERS);
    }

    public void setSalesOrderUdfSettings(String json) {
        write(SERVICE_SALES_ORDERS, json);
    }

    public String getTicketUdfSettings() {
        return read(TICKET_DETAILS);
    }

    public void setTicketUdfSettings(String json) {
        write(TICKET_DETAILS, json);
    }
}
