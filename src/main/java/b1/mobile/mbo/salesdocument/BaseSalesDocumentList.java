/*
 * Turns the list's search settings into one OData filter string for a paged read of sales
 * documents. The criteria that are set are joined with " and ". A keyword group is then added in
 * parentheses; it matches the keyword against partner code and partner name, and against document
 * number when the keyword is numeric. get reads the name lists first unless it reads from SQLite.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.FilterBuilder;
import app.mobile.util.ListUtils;
import app.mobile.util.StringUtils;
import dataaccess.DataAccessListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list of sales documents, filtered by status, business partner, sales employee, a set of
 * document entries and a search keyword (document number, partner code or name).
 */
public class BaseSalesDocumentList<T extends BaseSalesDocument> extends BusinessObjectPagingList<T>
{
	public String cardCode;
	public String docStatus;
	public String ownerCode;
	public ArrayList docEntries;

	/** The documents are read once the lists that name their codes are (BaseOtherDocument.readNameLists). */
	@Override
	public void get(DataAccessListener listener)
	{
		if (isGetFromSQLite())
			super.get(listener);
		else
			BaseOtherDocument.readNameLists(() -> super.get(listener));
	}

	@Override
	public String getFilterCause()
	{
		List<String> filters = new ArrayList<String>();
		if (!StringUtils.isNullOrEmpty(docStatus))
		{
			// Single quotes are doubled, so O'Neil becomes 'O''Neil' inside the literal.
			filters.add(String.format("DocumentStatus eq '%s'", docStatus.replace("'", "''")));
		}
		if (!StringUtils.isNullOrEmpty(cardCode))
		{
			filters.add(String.format("CardCode eq '%s'", cardCode.replace("'", "''")));
		}
		// The value is inserted unquoted, so it is used only when it is an integer; any other
		// value adds no filter.
		if (!StringUtils.isNullOrEmpty(ownerCode) && StringUtils.isInteger(ownerCode))
		{
			filters.add(String.format("SalesPersonCode eq %s", ownerCode));
		}
		if (ListUtils.isNotEmpty(docEntries))
		{
			filters.add(FilterBuilder.buildEqFilter("DocEntry", docEntries));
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
			keywordFilters.add(String.format("substringof('%s', CardCode)", escapedKeyword));
			keywordFilters.add(String.format("substringof('%s', CardName)", escapedKeyword));
			if (StringUtils.isInteger(keyword))
			{
				keywordFilters.add(String.format("DocNum eq %s", keyword));
			}
			if (buffer.length() > 0)
			{
				buffer.append(" and ");
			}
			// The parentheses keep the OR group apart from the ANDs; with docStatus "O" and
			// keyword "12" the result is DocumentStatus eq 'O' and (substringof('12', CardCode) or
			// substringof('12', CardName) or DocNum eq 12).
			buffer.append("(")
					.append(StringUtils.joinRange(keywordFilters.toArray(new String[keywordFilters.size()]), 0, keywordFilters.size(), " or "))
					.append(")");
		}
		// Empty when no criterion is set.
		return buffer.toString();
	}
}
