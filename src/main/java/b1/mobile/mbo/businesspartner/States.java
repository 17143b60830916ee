package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The states of the countries (code, country, name). Read once and shared. */
public class States extends CachedBusinessObjectList<States.State> {

    /** One state of a country. */
    public static class State extends BaseBusinessObject {
        private static final long serialVersionUID = 1L;

        @BaseApi.ApiField("Code")
        public String code;
        @BaseApi.ApiField("Country")
        public String country;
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

    private static States instance = null;

    public static synchronized States getInstance() {
        if (instance == null) {
            instance = new States();
        }
        return instance;
    }

    /** The name of the state with the given code in the given country; the code when not known. */
    public String getNameByCode(String country, String code) {
        for (State state : mCollection) {
            if (state.code != null && state.code.equals(code) && (country == null || country.equals(state.country))) {
                return state.toString();
            }
        }
        return code == null ? "" : code;
    }
}
