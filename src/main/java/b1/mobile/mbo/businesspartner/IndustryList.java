/*
 * Keeps the industries as one shared cached list. Each Industry is keyed by its numeric code as
 * text and shown by its name.
 */
package b1.mobile.mbo.businesspartner;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CachedBusinessObjectList;

/** The industries a business partner can belong to. Read once and shared. */
public class IndustryList extends CachedBusinessObjectList<IndustryList.Industry> {

    /** One industry. */
    public static class Industry extends BaseBusinessObject {
        private static final long serialVersionUID = 1L;

        @BaseApi.ApiField("IndustryCode")
        public Long industryCode;
        @BaseApi.ApiField("IndustryName")
        public String industryName;

        @Override
        public String getKeyValue() {
            return industryCode == null ? "" : industryCode.toString();
        }

        @Override
        public String toString() {
            // Falls back to the key, so an industry without a name shows its code, such as "3", or
            // "" when the code is null too.
            return industryName == null ? getKeyValue() : industryName;
        }
    }

    private static IndustryList instance = null;

    /**
     * Synchronized, so concurrent first calls create a single instance and every caller shares its
     * rows.
     */
    public static synchronized IndustryList getInstance() {
        if (instance == null) {
            instance = new IndustryList();
        }
        return instance;
    }
}
