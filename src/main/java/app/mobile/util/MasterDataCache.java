/*
 * Manages the app's singleton reference-data lists as a group. clearAllCaches empties fourteen of
 * them. preloadReferenceData loads six of them, each only when it reports not yet loaded, so
 * repeated calls skip data already present.
 */
package app.mobile.util;

import b1.mobile.mbo.businesspartner.Countries;
import b1.mobile.mbo.businesspartner.IndustryList;
import b1.mobile.mbo.businesspartner.PaymentTermsTypes;
import b1.mobile.mbo.businesspartner.States;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.common.EmployeeInfoList;
import b1.mobile.mbo.common.SalesEmployeeList;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.opportunity.SalesStageList;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.ProjectList;
import b1.mobile.mbo.salesdocument.SeriesListCache;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.user.UserList;

public abstract class MasterDataCache {
    public static void clearAllCaches() {
        SalesStageList.getInstance().clear();
        SalesEmployeeList.getInstance().clear();
        PaymentTermsTypes.getInstance().clear();
        ShippingTypeList.getInstance().clear();
        EmployeeInfoList.getInstance().clear();
        ProjectList.getInstance().clear();
        UserList.getInstance().clear();
        Countries.getInstance().clear();
        States.getInstance().clear();
        IndustryList.getInstance().clear();
        SeriesListCache.getInstance().clear();
        CurrencyList.getInstance().clear();
        ServiceBasicData.getInstance().clear();
        CompanyService.getInstance().clear();
    }

    /**
     * Every load passes null as its single argument. CompanyService is fetched with get rather
     * than loadData, and the series and currency lists are checked with isDataLoaded instead of
     * isLoaded.
     */
    public static void preloadReferenceData() {
        if (!Countries.getInstance().isLoaded()) {
            Countries.getInstance().loadData(null);
        }
        if (!States.getInstance().isLoaded()) {
            States.getInstance().loadData(null);
        }
        if (!IndustryList.getInstance().isLoaded()) {
            IndustryList.getInstance().loadData(null);
        }
        if (!CompanyService.getInstance().isLoaded()) {
            CompanyService.getInstance().get(null);
        }
        if (!SeriesListCache.getInstance().isDataLoaded()) {
            SeriesListCache.getInstance().loadData(null);
        }
        if (!CurrencyList.getInstance().isDataLoaded()) {
            CurrencyList.getInstance().loadData(null);
        }
    }
}
