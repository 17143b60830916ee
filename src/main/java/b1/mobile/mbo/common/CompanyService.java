/*
 * Keeps the company settings that documents depend on in a single shared object.
 * deserializeFromJSON fills the fields and then marks the object loaded, and clear empties them
 * again. The two flag getters turn the server's text values into booleans.
 */
package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.CacheBusinessObject;

/**
 * The company's settings that documents depend on (CompanyService): branches, separate net and
 * gross price modes, row discounts. Read once per session.
 */
public class CompanyService extends CacheBusinessObject {

    private static final long serialVersionUID = 1L;

    private static CompanyService instance;

    @BaseApi.ApiField("EnableBranches")
    public String EnableBranches;
    @BaseApi.ApiField("EnableSeparatePriceMode")
    public String EnableSeparatePriceMode;
    @BaseApi.ApiField("CalculateRowDiscount")
    public String CalculateRowDiscount;
    @BaseApi.ApiField("LocalCurrency")
    public String LocalCurrency;
    @BaseApi.ApiField("SystemCurrency")
    public String SystemCurrency;

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized CompanyService getInstance() {
        if (instance == null) {
            instance = new CompanyService();
        }
        return instance;
    }

    public boolean isEnableSeparatePriceMode() {
        // True only for the exact text "tYES"; null or any other value reads as false.
        return "tYES".equals(EnableSeparatePriceMode);
    }

    public boolean isCalculateRowDiscount() {
        return "tYES".equals(CalculateRowDiscount);
    }

    /** Forgets the settings (log off, other company). */
    @Override
    public void clear() {
        // The fields are reset before the base clear runs, so nothing from the previous company
        // remains.
        EnableBranches = null;
        EnableSeparatePriceMode = null;
        CalculateRowDiscount = null;
        LocalCurrency = null;
        SystemCurrency = null;
        super.clear();
    }

    @Override
    public void deserializeFromJSON(Object json) throws org.json.JSONException {
        super.deserializeFromJSON(json);
        // Marked loaded only after the fields are filled; if deserialization throws, this line is
        // not reached.
        setLoaded();
    }
}
