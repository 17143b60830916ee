/*
 * Builds the WHERE text for reading sales orders from the local database out of the list's filter
 * fields, and names the default sort. Exact filters on status, customer and chosen entries are
 * joined with "and"; a search keyword adds a bracketed group of "or" matches.
 */
package b1.mobile.mbo.salesdocument.order;

import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import app.mobile.util.FilterBuilder;
import app.mobile.util.ListUtils;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The sales orders, newest first unless another order is chosen; read from the server or, offline,
 * from the local database with the same filters.
 */
public class SalesOrderList extends BaseSalesDocumentList<SalesOrder>
{
	@Override
	public String queryStatement()
	{
		List<String> filters = new ArrayList<String>();
		// Single quotes are doubled so a value such as A'B stays inside its quoted SQL literal as
		// 'A''B'.
		if (!StringUtils.isNullOrEmpty(docStatus))
		{
			filters.add(String.format("%s = '%s'", SalesOrderDao.Properties.DocStatus.columnName, docStatus.replace("'", "''")));
		}
		if (!StringUtils.isNullOrEmpty(cardCode))
		{
			filters.add(String.format("%s = '%s'", SalesOrderDao.Properties.CardCode.columnName, cardCode.replace("'", "''")));
		}
		if (ListUtils.isNotEmpty(docEntries))
		{
			filters.add(FilterBuilder.buildEqClause(SalesOrderDao.Properties.DocEntry.columnName, docEntries));
		}
		StringBuffer buffer = new StringBuffer();
		if (!filters.isEmpty())
		{
			buffer.append(StringUtils.joinRange(filters.toArray(new String[filters.size()]), 0, filters.size(), " and "));
		}
		if (!StringUtils.isNullOrEmpty(keyword))
		{
			String escapedKeyword = keyword.replace("'", "''");
			List<String> keywordFilters = new ArrayList<String>();
			// A numeric keyword also matches the document number exactly, unquoted; any keyword
			// matches the customer code or name as a substring.
			if (StringUtils.isInteger(keyword))
			{
				keywordFilters.add(String.format("%s = %s", SalesOrderDao.Properties.DocNum.columnName, keyword));
			}
			keywordFilters.add(String.format("%s like '%%%s%%'", SalesOrderDao.Properties.CardCode.columnName, escapedKeyword));
			keywordFilters.add(String.format("%s like '%%%s%%'", SalesOrderDao.Properties.CardName.columnName, escapedKeyword));
			if (buffer.length() > 0)
			{
				buffer.append(" and ");
			}
			// The brackets keep the "or" terms together, so the status and customer filters still
			// bind every keyword match.
			buffer.append("(")
					.append(StringUtils.joinRange(keywordFilters.toArray(new String[keywordFilters.size()]), 0, keywordFilters.size(), " or "))
					.append(")");
		}
		return buffer.toString();
	}

	@Override
	protected String getDefaultDaoOrderBy()
	{
		// Without another order chosen, the highest docEntry comes first.
		return String.format("%s %s", SalesOrderDao.Properties.DocEntry.columnName, "desc");
	}
}
