package b1.mobile.mbo.opportunity;

import b1.mobile.dao.greendao.SalesOpportunitiesLineDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * A stage line of an opportunity. In the local database id is its own key and sequentialNo the
 * key of its opportunity.
 */
public class SalesOpportunitiesLine extends BaseBusinessObject {

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient SalesOpportunitiesLineDao myDao;

	public Long id;

	/** Key of the opportunity this line belongs to. */
	public long sequentialNo;

	@BaseApi.ApiField(value = "LineNum")
	public Long lineNum;
	@BaseApi.ApiField(value = "SalesPerson")
	public String salesPerson;
	@BaseApi.ApiField(value = "StartDate")
	public String startDate;
	@BaseApi.ApiField(value = "ClosingDate")
	public String closingDate;
	@BaseApi.ApiField(value = "StageKey")
	public String stageKey;
	@BaseApi.ApiField(value = "PercentageRate")
	public String closingRate;
	@BaseApi.ApiField(value = "MaxLocalTotal")
	public Double maxLocalTotal;
	@BaseApi.ApiField(value = "Remarks")
	public String remarks;
	@BaseApi.ApiField(value = "Status")
	public String status;

	/** closingRate as shown: two decimals and "%". */
	public String displayedClosingRate;

	public SalesOpportunitiesLine() {
	}

	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getSalesOpportunitiesLineDao() : null;
	}

	@Override
	public void copyFrom(BaseBusinessObject obj) {
		super.copyFrom(obj);
		if (obj instanceof SalesOpportunitiesLine) {
			SalesOpportunitiesLine from = (SalesOpportunitiesLine) obj;
			this.id = from.id;
			this.sequentialNo = from.sequentialNo;
			this.lineNum = from.lineNum;
			this.salesPerson = from.salesPerson;
			this.startDate = from.startDate;
			this.closingDate = from.closingDate;
			this.stageKey = from.stageKey;
			this.closingRate = from.closingRate;
			this.maxLocalTotal = from.maxLocalTotal;
			this.remarks = from.remarks;
			this.status = from.status;
			this.displayedClosingRate = from.displayedClosingRate;
		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getSequentialNo() {
		return sequentialNo;
	}

	public void setSequentialNo(long sequentialNo) {
		this.sequentialNo = sequentialNo;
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
