/*
 * Narrows the sales order list with its own filter strings, one for the API and one for the local
 * store, and turns paging off. Both builders join the status, customer code and document-entry
 * filters with "and". They then append the keyword matches as a single parenthesized "or" group,
 * so a keyword can only narrow within the other limits. The keyword is matched against the
 * document number and the business partner code and name. Sort keys are mapped to local columns,
 * and save stores nothing.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;
import app.mobile.util.FilterBuilder;
import app.mobile.util.ListUtils;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;

public class ServiceOrderList extends SalesOrderList {

	/**
	 * Fixed tag text that marks a change to this list.
	 */
	public static final String BROADCAST_CHANGE_TAG = "service order list changed";

    @Override
    public String getFilterCause() {
        List<String> filters = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer();
        if (!StringUtils.isNullOrEmpty(docStatus)) {
            filters.add(String.format("DocumentStatus eq '%s'", docStatus.replace("'", "''")));
        }
        if (!StringUtils.isNullOrEmpty(cardCode)) {
            filters.add(String.format("CardCode eq '%s'", cardCode.replace("'", "''")));
        }
        if (ListUtils.isNotEmpty(docEntries)) {
            // The whole list of entries goes to FilterBuilder, which forms a single clause over
            // DocEntry.
            filters.add(FilterBuilder.buildEqFilter("DocEntry", docEntries));
        }
        if (filters.size() != 0) {
            String[] originalFilters = filters.toArray(new String[filters.size()]);
            buffer.append(StringUtils.joinRange(originalFilters, 0, filters.size(), " and "));
        }

        List<String> keywordFilters = new ArrayList<String>();
        if (!StringUtils.isNullOrEmpty(keyword)) {
            // Quotes are doubled so the keyword stays inside the OData string literal
            String escapedKeyword = keyword.replace("'", "''");
            // "%1s" has a minimum width of one, so a non-empty keyword goes in unchanged. Example:
            // status "O" and keyword "12" give "DocumentStatus eq 'O' and (substringof('12',
            // DocNum) or substringof('12', CardCode) or substringof('12', CardName))".
            keywordFilters.add(String.format("substringof('%1s', DocNum)", escapedKeyword));
            keywordFilters.add(String.format("substringof('%1s', CardCode)", escapedKeyword));
            keywordFilters.add(String.format("substringof('%1s', CardName)", escapedKeyword));
        }
        if (keywordFilters.size() != 0) {
            // The connector is added only when earlier filters exist, so a keyword alone yields
            // just the parenthesized group.
            if (buffer.length() > 0) {
                buffer.append(" and ");
            }
            buffer.append("(");
            String[] bpPartFilters = keywordFilters.toArray(new String[keywordFilters.size()]);
            buffer.append(StringUtils.joinRange(bpPartFilters, 0, keywordFilters.size(), " or "));
            buffer.append(")");
        }

        return buffer.toString();
    }

    @Override
    public String getOrderByField() {
        Property property = null;
        // orderByField must be non-null or equals throws NullPointerException; an unknown name
        // returns an empty string instead of a column.
        if (orderByField.equals("CardName")) {
            property = SalesOrderDao.Properties.CardName;
        } else if (orderByField.equals("DocDate")) {
            property = SalesOrderDao.Properties.DocDate;
        } else if (orderByField.equals("DocDueDate")) {
            property = SalesOrderDao.Properties.DocDueDate;
        } else if (orderByField.equals("DocNum")) {
            property = SalesOrderDao.Properties.DocNum;
        } else if (orderByField.equals("DocTotal")) {
            property = SalesOrderDao.Properties.DocTotal;
        } else {
            return "";
        }
        return property.columnName;
    }

    @Override
    public boolean isPaging() {
        return false;
    }

    @Override
    public String queryStatement() {
        List<String> filters = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer();
        if (!StringUtils.isNullOrEmpty(docStatus)) {
            filters.add(String.format("%s = '%s'", SalesOrderDao.Properties.DocStatus.columnName, docStatus.replace("'", "''")));
        }
        if (!StringUtils.isNullOrEmpty(cardCode)) {
            filters.add(String.format("%s = '%s'", SalesOrderDao.Properties.CardCode.columnName, cardCode.replace("'", "''")));
        }
        if (ListUtils.isNotEmpty(docEntries)) {
            filters.add(FilterBuilder.buildEqClause(SalesOrderDao.Properties.DocEntry.columnName, docEntries));
        }
        if (filters.size() != 0) {
            String[] originalFilters = filters.toArray(new String[filters.size()]);
            buffer.append(StringUtils.joinRange(originalFilters, 0, filters.size(), " and "));
        }

        List<String> keywordFilters = new ArrayList<String>();
        if (!StringUtils.isNullOrEmpty(keyword)) {
            // Only an integer keyword is compared exactly with the document number; any keyword is
            // still matched against the code and the name.
            if (StringUtils.isInteger(keyword)) {
                keywordFilters.add(String.format("%s = %s", SalesOrderDao.Properties.DocNum.columnName, keyword));
            }
            // Quotes are doubled so the keyword stays inside the SQL string literal
            String escapedKeyword = keyword.replace("\"", "\"\"");
            // "%%" in the format gives a literal "%", so the column matches when it contains the
            // keyword anywhere. For example, keyword "105" gives like "%105%" for code and name,
            // alongside an exact DocNum = 105.
            keywordFilters
                    .add(String.format("%s like \"%%%s%%\"", SalesOrderDao.Properties.CardCode.columnName, escapedKeyword));
            keywordFilters
                    .add(String.format("%s like \"%%%s%%\"", SalesOrderDao.Properties.CardName.columnName, escapedKeyword));
        }
        if (keywordFilters.size() != 0) {
            if (buffer.length() > 0) {
                buffer.append(" and ");
            }
            buffer.append("(");
            String[] bpPartFilters = keywordFilters.toArray(new String[keywordFilters.size()]);
            buffer.append(StringUtils.joinRange(bpPartFilters, 0, keywordFilters.size(), " or "));
            buffer.append(")");
        }

        return buffer.toString();
    }

    /**
     * Stores nothing for the list.
     */
    @Override
    public void save() {
    }
}
