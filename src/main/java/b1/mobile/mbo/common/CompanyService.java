package b1.mobile.mbo.common;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The company's settings that documents follow (read once per session, see MasterDataCache):
 * whether branches are used, whether prices are kept separately as net and gross, and whether
 * a row's discount is calculated. Flags are "tYES" / "tNO".
 */
public class CompanyService extends BaseBusinessObject {

    private static final String YES = "tYES";

    private static CompanyService instance = new CompanyService();

    public static CompanyService getInstance() {
        return instance;
    }

    @BaseApi.ApiField("EnableBranches")
    public String EnableBranches;

    @BaseApi.ApiField("EnableSeparatePriceMode")
    public String EnableSeparatePriceMode;

    @BaseApi.ApiField("CalculateRowDiscount")
    public String CalculateRowDiscount;

    public boolean isEnableSeparatePriceMode() {
        return YES.equals(EnableSeparatePriceMode);
    }

    public boolean isCalculateRowDiscount() {
        return YES.equals(CalculateRowDiscount);
    }

    /** Forgets the read settings (log-off, another company). */
    @Override
    public void clear() {
        super.clear();
        EnableBranches = null;
        EnableSeparatePriceMode = null;
        CalculateRowDiscount = null;
    }
}
