/*
 * Approval request filled from API fields and stored through greenDAO, owning a list of
 * ApprovalRequestLine entries tied to it by code. The lines are loaded on demand through the
 * DaoSession attached by __setDaoSession and cached until resetApprovalRequestLines clears them.
 * deserializeFromJSON orders them newest update first. save writes the request and then each
 * cached line stamped with the request's code. clone and copyFrom give this object or the copy a
 * list of its own, holding the same line objects.
 */
package b1.mobile.mbo.approval;

import b1.mobile.dao.greendao.ApprovalRequestDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import dao.DaoSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class ApprovalRequest extends BaseBusinessObject implements Cloneable {
	/**
	 * Same strings as the ApiField names of status and code.
	 */
	public static final String STATUS = "Status";
	public static final String APPROVAL_KEY = "Code";

	/**
	 * Needed by getApprovalRequestLines when no lines are cached.
	 */
	private transient DaoSession daoSession;

	private transient ApprovalRequestDao myDao;

	@BaseApi.ApiField(value = "Code")
	public Long code;
	@BaseApi.ApiField(value = "ObjectEntry")
	public Long objectEntry;
	@BaseApi.ApiField(value = "ObjectType")
	public String objectType;
	@BaseApi.ApiField(value = "Status")
	public String status;
	@BaseApi.ApiField(value = "CreationDate")
	public String creationDate;
	@BaseApi.ApiField(value = "CreationTime")
	public String creationTime;
	@BaseApi.ApiField(value = "Remarks")
	public String remarks;
	@BaseApi.ApiField(value = "ApprovalTemplatesName")
	public String approvalTemplatesName;
	@BaseApi.ApiField(value = "AuthorizationStatus")
	public String authorizationStatus;
	@BaseApi.ApiField(value = "OriginatorID")
	public Long originatorID;
	@BaseApi.ApiField(value = "ApprovalRequestLines")
	public List<ApprovalRequestLine> approvalRequestLines;
	/** "tNO" when the procedure applies only to new documents, not to updates of existing ones. */
	@BaseApi.ApiField(value = "ActiveForUpdate")
	public String activeForUpdate;

	public ApprovalRequest(Long code, Long objectEntry, String objectType, String status, String creationDate, String creationTime, String remarks, String approvalTemplatesName, String authorizationStatus, Long originatorID) {
		this.code = code;
		this.objectEntry = objectEntry;
		this.objectType = objectType;
		this.status = status;
		this.creationDate = creationDate;
		this.creationTime = creationTime;
		this.remarks = remarks;
		this.approvalTemplatesName = approvalTemplatesName;
		this.authorizationStatus = authorizationStatus;
		this.originatorID = originatorID;
	}

	public ApprovalRequest() {

	}

	/**
	 * A copy for another document: the fields are shared values, the line list is a new list of the
	 * same lines, and the copy is detached from the DAO session.
	 */
	@Override
	public ApprovalRequest clone() {
		ApprovalRequest copy = new ApprovalRequest(code, objectEntry, objectType, status, creationDate, creationTime,
				remarks, approvalTemplatesName, authorizationStatus, originatorID);
		// activeForUpdate has no constructor parameter, so it is copied separately.
		copy.activeForUpdate = activeForUpdate;
		if (approvalRequestLines != null) {
			// Adding or removing lines on the copy leaves this request's list unchanged.
			copy.approvalRequestLines = new ArrayList<ApprovalRequestLine>(approvalRequestLines);
		}
		return copy;
	}

	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getApprovalRequestDao() : null;
	}

	@Override
	public void copyFrom(BaseBusinessObject obj) {
		super.copyFrom(obj);
		if (obj instanceof ApprovalRequest) {
			ApprovalRequest from = (ApprovalRequest) obj;
			this.code = from.code;
			this.objectEntry = from.objectEntry;
			this.objectType = from.objectType;
			this.status = from.status;
			this.creationDate = from.creationDate;
			this.creationTime = from.creationTime;
			this.remarks = from.remarks;
			this.approvalTemplatesName = from.approvalTemplatesName;
			this.authorizationStatus = from.authorizationStatus;
			this.originatorID = from.originatorID;
			this.approvalRequestLines = new ArrayList<ApprovalRequestLine>();
			// Lines come through the getter, so a source with no cached lines needs a session. The
			// target always gets its own list, left empty when the source has no lines.
			List<ApprovalRequestLine> lines = from.getApprovalRequestLines();
			if (lines != null && !lines.isEmpty()) {
				approvalRequestLines.clear();
				approvalRequestLines.addAll(lines);
			}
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

	@Override
	public void deserializeFromJSON(Object obj) throws JSONException {
		super.deserializeFromJSON(obj);
		// Runs after super.deserializeFromJSON so the lines read from JSON are ordered by
		// ApprovalRequestLineComparator, newest update first.
		Collections.sort(approvalRequestLines,
				ApprovalRequestLine.ApprovalRequestLineComparator);
	}

	public List<ApprovalRequestLine> getApprovalRequestLines() {
		// Only a null list triggers a query, and an empty list is cached as is. The second null
		// check under the lock keeps a list that another thread set while the query ran.
		if (approvalRequestLines == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// Lines are queried with this request's code as the key.
			List<ApprovalRequestLine> approvalRequestLineNew = daoSession.getApprovalRequestLineDao()._queryDraftForApproval_DocumentLines(code);
			synchronized (this) {
				if (approvalRequestLines == null) {
					approvalRequestLines = approvalRequestLineNew;
				}
			}
		}
		return approvalRequestLines;
	}

	public String getApprovalTemplatesName() {
		return approvalTemplatesName;
	}

	public String getAuthorizationStatus() {
		return authorizationStatus;
	}

	public Long getCode() {
		return code;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public Long getObjectEntry() {
		return objectEntry;
	}

	public String getObjectType() {
		return objectType;
	}

	public Long getOriginatorID() {
		return originatorID;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String queryStatement() {
		// Condition on the Code column, built the same way as ApprovalDraft's: code 12 gives
		// "<column> = 12".
		return String.format("%s = %s", ApprovalRequestDao.Properties.Code.columnName, this.code);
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

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetApprovalRequestLines() {
		approvalRequestLines = null;
	}

	@Override
	public void save() {
		// The request row is saved first. Each cached line then gets this code so it links back;
		// lines that were never loaded are left alone.
		super.save();
		if (approvalRequestLines != null) {
			Iterator<ApprovalRequestLine> it = approvalRequestLines.iterator();
			while (it.hasNext()) {
				ApprovalRequestLine o = it.next();
				o.code = code;
				o.save();
			}
		}
	}

	public void setApprovalTemplatesName(String approvalTemplatesName) {
		this.approvalTemplatesName = approvalTemplatesName;
	}

	public void setAuthorizationStatus(String authorizationStatus) {
		this.authorizationStatus = authorizationStatus;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public void setObjectEntry(Long objectEntry) {
		this.objectEntry = objectEntry;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setOriginatorID(Long originatorID) {
		this.originatorID = originatorID;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStatus(String status) {
		this.status = status;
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
