/*
 * Links one approval request to the draft document it covers, through the keys code (the request)
 * and docEntry (the draft), and can also be filled from the API fields ApprovalRequests and
 * Drafts. getApprovalRequest and getDraft load the related objects on demand through the
 * DaoSession attached by __setDaoSession. Each caches its object together with the key it was
 * resolved for, so changing code or docEntry makes the next call reload. The setters keep each key
 * and cached object in step, and save writes the request and draft before the link itself.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.ApprovalDraftDao;
import b1.mobile.dao.greendao.ApprovalRequestDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

import dao.DaoSession;

import java.util.Comparator;
import java.util.Date;

import org.greenrobot.greendao.DaoException;

public class ApprovalDraft extends BaseBusinessObject {
	public static final String BROADCAST_CHANGE_TAG = "draft-changes";

	private transient DaoSession daoSession;

	private transient ApprovalDraftDao myDao;

	/**
	 * Value of code when approvalRequest was last loaded or set; null means unresolved, so
	 * getApprovalRequest queries again.
	 */
	private transient Long approvalRequest__resolvedKey;

	/**
	 * Value of docEntry when draft was last loaded or set, used the same way by getDraft.
	 */
	private transient Long draft__resolvedKey;

	public Long code;
	public Long docEntry;
	public String docObjectCode;
	public Long originatorID;

	/**
	 * The getter replaces this object whenever code differs from the resolved key.
	 */
	@BaseApi.ApiField(value = "ApprovalRequests")
	public ApprovalRequest approvalRequest;

	@BaseApi.ApiField(value = "Drafts")
	public DraftForApproval draft;

	public ApprovalDraft(Long code, Long docEntry, String docObjectCode, Long originatorID) {
		this.code = code;
		this.docEntry = docEntry;
		this.docObjectCode = docObjectCode;
		this.originatorID = originatorID;
	}

	public ApprovalDraft() {

	}
	/**
	 *  Orders drafts by the creation date and time of their approval request, newest first.
	 *  Pass it to Collections.sort or Arrays.sort to sort instances of the class.
	 */
	public static Comparator<ApprovalDraft> ApprovalDraftComparator = new Comparator<ApprovalDraft>() {
		@Override
		public int compare(ApprovalDraft o1, ApprovalDraft o2) {
			// Arguments are swapped so the ascending compareTo gives newest first: if o1 is later,
			// o2.compareTo(o1) is negative and o1 sorts ahead.
			return o2.compareTo(o1);
		}
	};

	/**
	 * Compare approvalRequest.CreationDate, approvalRequest.CreationTime between two objects  
	 * @param o the ApprovalDraft to be compared
	 * @return a positive value if this draft is later, a negative value if it is earlier, 0 otherwise;
	 *         a missing date or time counts as earlier
	 */
	private int compareTo(ApprovalDraft o) {
		// Reads the approvalRequest field directly, not through getApprovalRequest, so both drafts
		// need their request attached; nothing is loaded here.
		int result = 0;
		if (!(StringUtils.isNullOrEmpty(this.approvalRequest.creationDate) || StringUtils.isNullOrEmpty(o.approvalRequest.creationDate))) {
			Date creationDate1 = DateUtils.parseDate(DateUtils.isoDateFormat, this.approvalRequest.creationDate);
			Date creationDate2 = DateUtils.parseDate(DateUtils.isoDateFormat, o.approvalRequest.creationDate);
			// Equal dates fall through to the time fields as a tie-breaker.
			result = creationDate1.compareTo(creationDate2);
			if (result == 0) {
				if (!(StringUtils.isNullOrEmpty(this.approvalRequest.creationTime) || StringUtils.isNullOrEmpty(o.approvalRequest.creationTime))) {
					Date creationTime1 = DateUtils.parseDate(DateUtils.timeFormat, this.approvalRequest.creationTime);
					Date creationTime2 = DateUtils.parseDate(DateUtils.timeFormat, o.approvalRequest.creationTime);
					result = creationTime1.compareTo(creationTime2);
				} else {
					// Exactly one time present makes that side later; both missing keeps 0.
					if (!StringUtils.isNullOrEmpty(this.approvalRequest.creationTime) && StringUtils.isNullOrEmpty(o.approvalRequest.creationTime)) {
						result = 1;
					} else {
						if (StringUtils.isNullOrEmpty(this.approvalRequest.creationTime) && !StringUtils.isNullOrEmpty(o.approvalRequest.creationTime)) {
							result = -1;
						}
					}
				}
			}
		} else {
			// Exactly one date present makes that side later; both missing keeps 0 and the times
			// are not checked.
			if (!StringUtils.isNullOrEmpty(this.approvalRequest.creationDate) && StringUtils.isNullOrEmpty(o.approvalRequest.creationDate)) {
				result = 1;
			} else {
				if (StringUtils.isNullOrEmpty(this.approvalRequest.creationDate) && !StringUtils.isNullOrEmpty(o.approvalRequest.creationDate)) {
					result = -1;
				}
			}
		}
		return result;
	}

	/**
	 * Passing null detaches the entity; delete, refresh and update then throw DaoException, and so
	 * do the getters unless their object is already resolved for the current key.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getApprovalDraftDao() : null;
	}

	@Override
	public void copyFrom(BaseBusinessObject obj) {
		super.copyFrom(obj);
		if (obj instanceof ApprovalDraft) {
			ApprovalDraft from = (ApprovalDraft) obj;
			this.code = from.code;
			this.docEntry = from.docEntry;
			this.docObjectCode = from.docObjectCode;
			this.originatorID = from.originatorID;
			// The source's related objects come through its getters and are copied into fresh
			// instances rather than shared; the resolved keys stay unset here, so a later getter
			// call on this object loads from its own session.
			this.approvalRequest = new ApprovalRequest();
			this.approvalRequest.copyFrom(from.getApprovalRequest());
			this.draft = new DraftForApproval();
			this.draft.copyFrom(from.getDraft());
		}
	}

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

	public ApprovalRequest getApprovalRequest() {
		Long __key = this.code;
		// Reloads when nothing is resolved yet or code has changed: with resolved key 5 and code
		// now 7, request 7 is loaded. A null result for a missing row is cached while the key
		// still matches.
		if (approvalRequest__resolvedKey == null || !approvalRequest__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			ApprovalRequestDao targetDao = daoSession.getApprovalRequestDao();
			// The query runs outside the lock; the object and its key are then assigned together
			// under the same instance lock the setters use.
			ApprovalRequest approvalRequestNew = targetDao.load(__key);
			synchronized (this) {
				approvalRequest = approvalRequestNew;
				approvalRequest__resolvedKey = __key;
			}
		}
		return approvalRequest;
	}

	public Long getCode() {
		return code;
	}

	public Long getDocEntry() {
		return docEntry;
	}

	public String getDocObjectCode() {
		return docObjectCode;
	}

	public DraftForApproval getDraft() {
		Long __key = this.docEntry;
		if (draft__resolvedKey == null || !draft__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			DraftForApproval draftNew = daoSession.getDraftForApprovalDao().load(__key);
			synchronized (this) {
				draft = draftNew;
				draft__resolvedKey = __key;
			}
		}
		return draft;
	}

	public Long getOriginatorID() {
		return originatorID;
	}

	@Override
	public String queryStatement() {
		// Condition on the Code column; code 12 gives "<column> = 12", and a null code is
		// formatted as the text null.
		return String.format("%s = %s", ApprovalDraftDao.Properties.Code.columnName, code);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	@Override
	public void save() {
		// Uses the fields directly rather than the getters, so both related objects must already
		// be set before save.
		approvalRequest.save();
		draft.save();
		super.save();
	}

	public void setApprovalRequest(ApprovalRequest approvalRequest) {
		synchronized (this) {
			this.approvalRequest = approvalRequest;
			// The key follows the object so the next getApprovalRequest returns it without a
			// query; a null request clears both.
			code = approvalRequest == null ? null : approvalRequest.getCode();
			approvalRequest__resolvedKey = code;
		}
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public void setDocEntry(Long docEntry) {
		this.docEntry = docEntry;
	}

	public void setDocObjectCode(String docObjectCode) {
		this.docObjectCode = docObjectCode;
	}

	public void setDraft(DraftForApproval draft) {
		synchronized (this) {
			this.draft = draft;
			// Same pairing as setApprovalRequest, keyed by the draft's docEntry.
			docEntry = draft == null ? null : draft.getDocEntry();
			draft__resolvedKey = docEntry;
		}
	}

	public void setOriginatorID(Long originatorID) {
		this.originatorID = originatorID;
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

}
