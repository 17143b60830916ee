package b1.mobile.mbo.inventory;

import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The items, read page by page (each read holds one page; the screen adds the pages up), ordered by orderByField and narrowed by the search keyword (in
 * code, name or bar code); a picker for sales documents asks for sales items only.
 */
public class InventoryList extends BusinessObjectPagingList<Inventory> {

    private static final long serialVersionUID = 1L;

    private boolean onlySalesItem = false;

    public InventoryList() {
        orderByField = "ItemCode";
    }

    public void setIsOnlySalesItem(boolean onlySalesItem) {
        this.onlySalesItem = onlySalesItem;
    }

    /** Drops the rows that are not sales items. */
    public void removeNonSaleItems() {
        for (Iterator<Inventory> it = mCollection.iterator(); it.hasNext(); ) {
            if (!it.next().isSalesItem()) {
                it.remove();
            }
        }
    }

    @Override
    public String getFilterCause() {
        List<String> parts = new ArrayList<String>();
        if (onlySalesItem) {
            parts.add("SalesItem eq 'tYES'");
        }
        if (!StringUtils.isNullOrEmpty(keyword)) {
            String k = keyword.replace("'", "''");
            parts.add(String.format("(substringof('%s', ItemCode) or substringof('%s', ItemName) or BarCode eq '%s')", k, k, k));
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
}
