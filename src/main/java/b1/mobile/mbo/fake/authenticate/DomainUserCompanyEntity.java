/*
 * Company entry read from an OData JSON reply whose fields are filled by ODataJsonMapper through
 * the ApiField names. generateCompanyListByJson builds one entry for each element of the reply's
 * results array. toString shows the company name with the database name in brackets, or the
 * database name alone.
 */
package b1.mobile.mbo.fake.authenticate;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import s1.ODataJsonMapper;

public class DomainUserCompanyEntity extends BaseBusinessObject {

    @BaseApi.ApiField("Name")
    public String company;

    @BaseApi.ApiField("CompanyName")
    public String companyName;

    @BaseApi.ApiField("Localization")
    public String localization;

    /**
     * Expects the shape {"d":{"results":[...]}}; a missing key or a non-JSON string throws
     * JSONException, and an empty results array gives an empty list.
     */
    public static final ArrayList<DomainUserCompanyEntity> generateCompanyListByJson(String response) throws JSONException {
        ArrayList<DomainUserCompanyEntity> companies = new ArrayList<DomainUserCompanyEntity>();

        // Parsing json
        final ODataJsonMapper jsonMapper = new ODataJsonMapper();
        final JSONObject jsonObj = new JSONObject(response);
        final JSONObject dObj = jsonObj.getJSONObject("d");
        final JSONArray jsonLoginObj = dObj.getJSONArray("results");
        for (int i = 0; i < jsonLoginObj.length(); i++) {
            final JSONObject jsonData = jsonLoginObj.getJSONObject(i);
            DomainUserCompanyEntity company = new DomainUserCompanyEntity();
            // Copies the JSON values into the fields marked with ApiField, such as Name into
            // company.
            jsonMapper.map(company, jsonData);
            companies.add(company);
        }

        return companies;
    }

    @Override
    public String getKeyValue() {
        return company;
    }

    @Override
    public String toString() {
        // Falls back to the bare company value when there is no company name.
        if (TextUtils.isEmpty(companyName)) {
            return company;
        }

        // For example, companyName "Demo Ltd" and company "DB01" give "Demo Ltd (DB01)".
        return String.format("%s (%s)", companyName, company);
    }

}
