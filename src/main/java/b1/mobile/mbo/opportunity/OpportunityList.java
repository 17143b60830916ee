/*
 * Describes a pageable query over opportunities and turns the same criteria into two forms:
 * queryStatement builds an SQL where clause for the local greenDAO table, and getFilterCause
 * builds an OData-style filter string for the remote service. Fixed criteria (status, stage, card
 * code) are joined with and. A keyword adds a bracketed group of alternatives joined with or, and
 * that group is appended to the fixed criteria with and. getOrderByField, getOrderByCause and
 * getDefaultDaoOrderBy supply the sort order for the paging base class.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.dao.GreendaoDataAccessObject;
import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

public class OpportunityList extends BusinessObjectPagingList<Opportunity> {

	/**
	 * These values name the remote sort fields; getOrderByField maps each one to a local column.
	 */
	public static final String ORDER_BY_AMOUNT = "MaxLocalTotal";
	public static final String ORDER_BY_CLOSINGRATE = "ClosingPercentage";
	public static final String ORDER_BY_NAME = "CustomerName";
	public static final String ORDER_BY_SEQ = "SequentialNo";

	public String cardCode;
	public String docType = "0";
	public String docStatus;
	public String currentStageNo;

	@Override
	public void save() {
		return ;
	}

	private void save(AbstractDao<Opportunity, ? extends Object> dao, Opportunity opp) {
		if (dao != null) {
			AbstractDaoSession session = dao.getSession();
			Opportunity _opp = new Opportunity();
			_opp.sequentialNo = opp.sequentialNo;
			
			boolean isFoundExistedData = GreendaoDataAccessObject.query(_opp);
			
			if (session != null) {
				if (!isFoundExistedData) {
					session.insert(opp);
				} else {
					session.insertOrReplace(opp);
				}
			}
		}
	}

	private boolean isOpportunityNeedUpdate(Opportunity oldOpp, Opportunity newOpp) {
		if (oldOpp.sequentialNo == newOpp.sequentialNo) {
			if ((oldOpp.opportunityName != null && !oldOpp.opportunityName.equals(newOpp.opportunityName)) 
				|| (oldOpp.opportunityName == null && newOpp.opportunityName != null)) 
			{
				if ((oldOpp.maxLocalTotal != null && !oldOpp.maxLocalTotal.equals(newOpp.maxLocalTotal)) 
						|| (oldOpp.maxLocalTotal == null && newOpp.maxLocalTotal != null)) 
				{
					if ((oldOpp.predictedClosingDate != null && !oldOpp.predictedClosingDate.equals(newOpp.predictedClosingDate)) 
							|| (oldOpp.predictedClosingDate == null && newOpp.predictedClosingDate != null)) 
					{
						if ((oldOpp.closingRate != null && !oldOpp.closingRate.equals(newOpp.closingRate)) 
								|| (oldOpp.closingRate == null && newOpp.closingRate != null)) 
						{
							if ((oldOpp.status != null && !oldOpp.status.equals(newOpp.status)) 
									|| (oldOpp.status == null && newOpp.status != null)) {
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	@Override
	public String queryStatement() {
		List<String> list = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();

		if (!StringUtils.isNullOrEmpty(docStatus)) {
			 // Quotes are doubled, so a status such as O'X stays inside one string literal.
			 list.add(String.format("%s = '%s'", OpportunityDao.Properties.Status.columnName, escapeQuotes(docStatus)));
		}
		if (!StringUtils.isNullOrEmpty(currentStageNo)) {
			list.add(String.format("%s = %s", OpportunityDao.Properties.CurrentStageNo.columnName, stageNoLiteral()));
		}
		// Tested against null only, so an empty cardCode still adds a condition matching an empty
		// card code.
		if (cardCode != null) {
			list.add(String.format("%s = '%s'", OpportunityDao.Properties.CardCode.columnName, escapeQuotes(cardCode)));
		}

		if (list.size() != 0) {
			// For example docStatus "O" and cardCode "C1" give "<Status column> = 'O' and
			// <CardCode column> = 'C1'".
			sb.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
		}
		list.clear();

		if (!StringUtils.isNullOrEmpty(keyword)) {
			// quotes are doubled so the keyword stays inside its SQL string literal
			String escapedKeyword = keyword.replace("'", "''");
			// Local matching uses like on substrings, as getFilterCause does.
			list.add(String.format("%s like '%%%s%%'", OpportunityDao.Properties.OpportunityName.columnName, escapedKeyword));
			list.add(String.format("%s like '%%%s%%'", OpportunityDao.Properties.CardCode.columnName, escapedKeyword));
			list.add(String.format("%s like '%%%s%%'", OpportunityDao.Properties.CustomerName.columnName, escapedKeyword));
			if (StringUtils.isInteger(keyword)) {
				// The keyword is inserted unquoted here because isInteger has accepted it; it is
				// compared for equality with both the sequence number and the stage number.
				list.add(String.format("%s = %s", OpportunityDao.Properties.SequentialNo.columnName, keyword));
				list.add(String.format("%s = %s", OpportunityDao.Properties.CurrentStageNo.columnName, keyword));
			}
		}
		if (list.size() != 0) {
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			// The keyword group is bracketed so its or terms do not bind with the and conditions
			// before it.
			sb.append("(").append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " or ")).append(")");
		}
		return sb.toString();
	}

	@Override
	public String getFilterCause() {
		List<String> list = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();

		if (!StringUtils.isNullOrEmpty(docStatus)) {
			list.add(String.format("Status eq '%s'", escapeQuotes(docStatus)));
		}
		if (!StringUtils.isNullOrEmpty(currentStageNo)) {
			// Uses the same quoting rule as the local query through stageNoLiteral.
			list.add(String.format("CurrentStageNo eq %s", stageNoLiteral()));
		}
		if (cardCode != null) {
			list.add(String.format("CardCode eq '%s'", escapeQuotes(cardCode)));
		}

		if (list.size() != 0) {
			sb.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
		}
		list.clear();

		if (!StringUtils.isNullOrEmpty(keyword)) {
			// quotes are doubled so the keyword stays inside its filter string literal
			String escapedKeyword = keyword.replace("'", "''");
			// The %1s width of one leaves any non-empty keyword unchanged; substringof tests
			// whether the field contains the keyword.
			list.add(String.format("substringof('%1s', OpportunityName)", escapedKeyword));
			list.add(String.format("substringof('%1s', CardCode)", escapedKeyword));
			list.add(String.format("substringof('%1s', CustomerName)", escapedKeyword));
			if (StringUtils.isInteger(keyword)) {
				// The remote filter matches an integer keyword against the sequence number only,
				// while the local query also compares it with the stage number.
				list.add(String.format("SequentialNo eq %s", keyword));
			}
		}
		if (list.size() != 0) {
			if (sb.length() > 0) {
				sb.append(" and ");
			}
			sb.append("(").append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " or ")).append(")");
		}
		return sb.toString();
	}

	@Override
	public String getOrderByField() {
		String val;
		// Throws NullPointerException when orderByField is null. Any other value sorts by the
		// closing-rate column.
		if (this.orderByField.equals(ORDER_BY_NAME)) {
			val = OpportunityDao.Properties.CustomerName.columnName;
		} else if (this.orderByField.equals(ORDER_BY_AMOUNT)) {
			val = OpportunityDao.Properties.MaxLocalTotal.columnName;
		} else if (this.orderByField.equals(ORDER_BY_SEQ)) {
			val = OpportunityDao.Properties.SequentialNo.columnName;
		} else {
			val = OpportunityDao.Properties.ClosingRate.columnName;
		}
		return val;
	}

	@Override
	public String getOrderByCause() {
		// Uses the raw orderByField, not the column from getOrderByField, and always adds a
		// descending sequence number second. For example MaxLocalTotal ascending gives
		// "MaxLocalTotal asc, SequentialNo desc".
		return String.format("%s %s, %s %s", this.orderByField, this.isAscending == true ? "asc"
				: "desc", ORDER_BY_SEQ, "desc");
	}

	private static String escapeQuotes(String value) {
		// Doubles each single quote, for example O'Brien becomes O''Brien.
		return value.replace("'", "''");
	}

	private String stageNoLiteral() {
		// Integer stage numbers are compared as bare numbers; anything else becomes a quoted
		// literal, for example a'b gives 'a''b'.
		if (StringUtils.isInteger(currentStageNo)) {
			return currentStageNo;
		}
		return "'" + escapeQuotes(currentStageNo) + "'";
	}

	@Override
	protected String getDefaultDaoOrderBy() {
		// Without another sort order, local rows come newest sequence number first.
		return String.format("%s %s", OpportunityDao.Properties.SequentialNo.columnName, "desc");
	}

}
