package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The business partners of one card type (filterSymbol: cCustomer or cLid), read page by page,
 * ordered by orderByField and narrowed by the search keyword (in code or name).
 */
public class BusinessPartnerList extends BusinessObjectPagingList<BusinessPartner> {

    private static final long serialVersionUID = 1L;

    /** The card type the list holds; null or empty for all. */
    public String filterSymbol;

    public BusinessPartnerList() {
        orderByField = "CardName";
    }

    @Override
    public String getFilterCause() {
        List<String> parts = new ArrayList<String>();
        if (!StringUtils.isNullOrEmpty(filterSymbol)) {
            parts.add(String.format("CardType eq '%s'", filterSymbol.replace("'", "''")));
        }
        if (!StringUtils.isNullOrEmpty(keyword)) {
            String k = keyword.replace("'", "''");
            parts.add(String.format("(substringof('%s', CardCode) or substringof('%s', CardName))", k, k));
        }
        StringBuilder b = new StringBuilder();
        for (String part : parts) {
            if (b.length() > 0) {
                b.append(" and ");
            }
            b.append(part);
        }
        return b.toString();
    }

    /**
     * The next page is added to the rows read so far (partners already held are not added again);
     * the first page replaces them.
     */
    @Override
    public void deserializeFromJSON(Object json) throws org.json.JSONException {
        if (pageIndex == 0) {
            super.deserializeFromJSON(json);
            return;
        }
        List<BusinessPartner> before = new ArrayList<BusinessPartner>(mCollection);
        super.deserializeFromJSON(json);
        List<BusinessPartner> page = new ArrayList<BusinessPartner>(mCollection);
        mCollection.clear();
        mCollection.addAll(before);
        java.util.Set<String> held = new java.util.HashSet<String>();
        for (BusinessPartner bp : before) {
            held.add(bp.cardCode);
        }
        for (BusinessPartner bp : page) {
            if (held.add(bp.cardCode)) {
                mCollection.add(bp);
            }
        }
    }
}
