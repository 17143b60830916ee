package b1.mobile.mbo.fake.authenticate;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A company of the server's log-on facts (LoginInformation's CompanyInformation): its database
 * name, display name and localization.
 */
public class CompanyEntity extends BaseBusinessObject {

    @BaseApi.ApiField("Name")
    public String company;

    @BaseApi.ApiField("CompanyName")
    public String companyName;

    @BaseApi.ApiField("Localization")
    public String localization;

    @Override
    public String getKeyValue() {
        return company;
    }

    /**
     * As the company picker lists it: "Name (DB)", or the database alone without a name.
     */
    @Override
    public String toString() {
        if (TextUtils.isEmpty(companyName)) {
            return company;
        }
        return String.format("%s (%s)", companyName, company);
    }
}
