package b1.mobile.mbo.base;

import app.mobile.util.StringUtils;

/**
 * A list read page by page: pageIndex is the page asked for next (from 0), orderByField the
 * server's field to order by (isAscending its direction), keyword the search text that the
 * subclass's filters use.
 */
public class BusinessObjectPagingList<T extends BaseBusinessObject> extends BaseBusinessObjectList<T> {

    public int pageIndex = 0;
    public String orderByField = "";
    public boolean isAscending = true;
    public String keyword;

    /**
     * False (the default): the server is asked for one page, pagesize=20 at pagenumber=pageIndex
     * (BusinessObjectRequestBuilder sends the paging of a list whose isPaging() is false); true:
     * the whole list is asked for at once.
     */
    public boolean isPaging() {
        return false;
    }

    /**
     * The server order: orderByField and its direction, e.g. "CardName asc"; empty without a
     * field.
     */
    @Override
    public String getOrderByCause() {
        if (StringUtils.isNullOrEmpty(orderByField)) {
            return "";
        }
        return String.format("%s %s", orderByField, isAscending ? "asc" : "desc");
    }

    /**
     * The local database column for orderByField; subclasses map the server's field names to
     * their columns (empty when there is none).
     */
    public String getOrderByField() {
        return orderByField == null ? "" : orderByField;
    }

    /** The local order used when no order field is set. */
    protected String getDefaultDaoOrderBy() {
        return "";
    }

    /**
     * The local order: the column of getOrderByField() and the direction, else the default.
     */
    @Override
    public String orderByStatement() {
        String column = getOrderByField();
        if (StringUtils.isNullOrEmpty(column)) {
            return getDefaultDaoOrderBy();
        }
        return String.format("%s %s", column, isAscending ? "asc" : "desc");
    }
}
