package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The countries (code and name). Read once and shared. */
public class Countries extends CachedBusinessObjectList<Countries.Country> {

    /** One country. */
    public static class Country extends BaseBusinessObject {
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
            return name == null || name.isEmpty() ? String.valueOf(code) : name;
        }
    }

    private static Countries instance = null;

    public static synchronized Countries getInstance() {
        if (instance == null) {
            instance = new Countries();
        }
        return instance;
    }

    /** The name of the country with the given code; the code itself when it is not known. */
    public String getNameByCode(String code) {
        for (Country country : mCollection) {
            if (country.code != null && country.code.equals(code)) {
                return country.toString();
            }
        }
        return code == null ? "" : code;
    }
}
