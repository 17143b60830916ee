/*
 * Paged list of approval drafts that turns the optional docObjectCode and originatorID filters
 * into two condition strings. getFilterCause uses eq operators and queryStatement uses the local
 * DAO column names. save copies each draft's keys from its related objects before saving it.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.ApprovalDraftDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApprovalDraftList extends BusinessObjectPagingList<ApprovalDraft> {
	public String docObjectCode;
	public String originatorID;

	@Override
	public String getFilterCause() {
		List<String> list = new ArrayList<String>();
		StringBuffer cause = new StringBuffer();
		// A filter is added only when it is non-blank; with neither set the result is the empty
		// string, and with one set there is no " and ".
		if (!StringUtils.isNullOrEmpty(docObjectCode)) {
			list.add(String.format("DocObjectCode eq '%s'", docObjectCode));
		}
		if (!StringUtils.isNullOrEmpty(originatorID)) {
			// originatorID goes in unquoted, as a number, while docObjectCode is quoted.
			list.add(String.format("OriginatorID eq %s", originatorID));
		}
		if (list.size() != 0) {
			cause.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
		}
		return cause.toString();
	}

	@Override
	public String getOrderByCause() {
		return "";
	}

	@Override
	public String queryStatement() {
		List<String> list = new ArrayList<String>();
		StringBuffer cause = new StringBuffer();
		if (!StringUtils.isNullOrEmpty(docObjectCode)) {
			list.add(String.format("%s = '%s'", ApprovalDraftDao.Properties.DocObjectCode.columnName, docObjectCode));
		}
		if (!StringUtils.isNullOrEmpty(originatorID)) {
			list.add(String.format("%s = %s", ApprovalDraftDao.Properties.OriginatorID.columnName, originatorID));
		}
		if (list.size() != 0) {
			cause.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
		}
		return cause.toString();
	}

	@Override
	public void save() {
		// Each draft's keys are copied from its approvalRequest and draft fields so the stored
		// link matches the records saved with it; both fields must be non-null.
		Iterator<ApprovalDraft> it = mCollection.iterator();
		while (it.hasNext()) {
			ApprovalDraft o = it.next();
			ApprovalRequest approvalRequest = o.approvalRequest;
			o.code = approvalRequest.code;
			DraftForApproval draft = o.draft;
			o.docEntry = draft.docEntry;
			o.docObjectCode = draft.docObjectCode;
			// The originator is taken from the request, not the draft.
			o.originatorID = approvalRequest.originatorID;
			o.save();
		}
	}

}
