/*
 * Mirrors a draft's header from the server through its ApiField names and in the local database
 * through greenDAO. __setDaoSession binds the row to DraftForApprovalDao. delete, refresh and
 * update all go through that bound DAO and throw DaoException until a non-null session has been
 * set. queryStatement finds the local row by DocEntry, and copyFrom takes over all eleven data
 * fields from another draft.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.DraftForApprovalDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

import dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * The draft side of an approval: the head of a document draft sent for approval, keyed by
 * docEntry. The status list shows it next to its approval request.
 */
public class DraftForApproval extends BaseBusinessObject {

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient DraftForApprovalDao myDao;

	/**
	 * The key that queryStatement matches on; docNum is only the number shown to the user.
	 */
	@BaseApi.ApiField(value = "DocEntry")
	public Long docEntry;
	@BaseApi.ApiField(value = "DocNum")
	public Long docNum;
	@BaseApi.ApiField(value = "DocObjectCode")
	public String docObjectCode;
	@BaseApi.ApiField(value = "CardCode")
	public String cardCode;
	@BaseApi.ApiField(value = "CardName")
	public String cardName;
	@BaseApi.ApiField(value = "DocDate")
	public String docDate;
	@BaseApi.ApiField(value = "DocDueDate")
	public String docDueDate;
	/**
	 * Boxed types let the numbers hold null, which a primitive double or long could not.
	 */
	@BaseApi.ApiField(value = "DocTotal")
	public Double docTotal;
	@BaseApi.ApiField(value = "DocCurrency")
	public String docCurrency;
	@BaseApi.ApiField(value = "DocumentStatus")
	public String docStatus;
	@BaseApi.ApiField(value = "Comments")
	public String comments;

	/**
	 * Takes all eleven data fields in declared order; the no-argument constructor below leaves
	 * every one of them null.
	 */
	public DraftForApproval(Long docEntry, Long docNum, String docObjectCode, String cardCode, String cardName, String docDate, String docDueDate, Double docTotal, String docCurrency, String docStatus, String comments) {
		this.docEntry = docEntry;
		this.docNum = docNum;
		this.docObjectCode = docObjectCode;
		this.cardCode = cardCode;
		this.cardName = cardName;
		this.docDate = docDate;
		this.docDueDate = docDueDate;
		this.docTotal = docTotal;
		this.docCurrency = docCurrency;
		this.docStatus = docStatus;
		this.comments = comments;
	}

	public DraftForApproval() {
	}

	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session clears myDao as well, detaching the entity so the database calls below
		// throw again.
		myDao = daoSession != null ? daoSession.getDraftForApprovalDao() : null;
	}

	/** The partner as shown: its name, else its code. */
	public String getCardDisplay() {
		// An empty name counts as missing, e.g. cardName "" and cardCode "C100" show "C100"; when
		// both are null the result is null.
		return StringUtils.isNullOrEmpty(cardName) ? cardCode : cardName;
	}

	@Override
	public void copyFrom(BaseBusinessObject obj) {
		// The base fields are copied first, then this class's fields, only when the source is a
		// DraftForApproval; a source of another class leaves them unchanged.
		super.copyFrom(obj);
		if (obj instanceof DraftForApproval) {
			DraftForApproval from = (DraftForApproval) obj;
			// Plain reference copies: the strings and boxed numbers are immutable, so both objects
			// can share them.
			this.docEntry = from.docEntry;
			this.docNum = from.docNum;
			this.docObjectCode = from.docObjectCode;
			this.cardCode = from.cardCode;
			this.cardName = from.cardName;
			this.docDate = from.docDate;
			this.docDueDate = from.docDueDate;
			this.docTotal = from.docTotal;
			this.docCurrency = from.docCurrency;
			this.docStatus = from.docStatus;
			this.comments = from.comments;
		}
	}

	@Override
	public String queryStatement() {
		// The entry is put into the text with %s, e.g. docEntry 42 gives the DocEntry column name
		// followed by " = 42".
		return String.format("%s = %s", DraftForApprovalDao.Properties.DocEntry.columnName, docEntry);
	}

	/**
	 * The fields are public as well, so these accessors and direct field access read and change
	 * the same state.
	 */
	public Long getDocEntry() { return docEntry; }
	public void setDocEntry(Long docEntry) { this.docEntry = docEntry; }
	public Long getDocNum() { return docNum; }
	public void setDocNum(Long docNum) { this.docNum = docNum; }
	public String getDocObjectCode() { return docObjectCode; }
	public void setDocObjectCode(String docObjectCode) { this.docObjectCode = docObjectCode; }
	public String getCardCode() { return cardCode; }
	public void setCardCode(String cardCode) { this.cardCode = cardCode; }
	public String getCardName() { return cardName; }
	public void setCardName(String cardName) { this.cardName = cardName; }
	public String getDocDate() { return docDate; }
	public void setDocDate(String docDate) { this.docDate = docDate; }
	public String getDocDueDate() { return docDueDate; }
	public void setDocDueDate(String docDueDate) { this.docDueDate = docDueDate; }
	public Double getDocTotal() { return docTotal; }
	public void setDocTotal(Double docTotal) { this.docTotal = docTotal; }
	public String getDocCurrency() { return docCurrency; }
	public void setDocCurrency(String docCurrency) { this.docCurrency = docCurrency; }
	public String getDocStatus() { return docStatus; }
	public void setDocStatus(String docStatus) { this.docStatus = docStatus; }
	public String getComments() { return comments; }
	public void setComments(String comments) { this.comments = comments; }

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Reloads this object's fields from its database row, so changes not yet written are lost.
		myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// Writes the current fields over the existing row with the same key; it does not insert a
		// missing row.
		myDao.update(this);
	}
}
