/*
 * Holds one sales opportunity as both an API-mapped business object and a greenDAO entity. The
 * ApiField annotations name the JSON keys that deserializeFromJSON fills. The DAO session attached
 * through __setDaoSession lets the user-defined fields, the stage lines and the business partner
 * load lazily from the local database. save writes the lines, the partner and the UDFs before the
 * opportunity row itself, so each line and bpId point at this record. copyFrom clones another
 * instance, reloads its lines and partner, and rebuilds the display strings.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.dao.greendao.BusinessPartnerDao;
import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.dao.greendao.SalesOpportunitiesLineDao;
import b1.mobile.dao.greendao.UserFieldsMDDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.StringUtils;

import udf.UdfHelper;

import dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

/**
 * Opportunity object
 */
public class Opportunity extends BaseBusinessObject {
	public static final String TABLE_NAME = "OOPR";
	public static final String BROADCAST_CHANGE_TAG = "opportunity-changes";
	public static final String BROADCAST_LOADED_TAG = "opportunity-loaded";
	public static final String BROADCAST_STATUSUPDATE_TAG = "opportunity-status-change";

	@Override
	public String getTableName() {
		// The base class uses this name for the local table backing this entity.
		return TABLE_NAME;
	}

	@BaseApi.ApiField(value = "SequentialNo")
	public long sequentialNo;

	@BaseApi.ApiField(value = "OpportunityName")
	public String opportunityName;
	@BaseApi.ApiField(value = "CardCode")
	public String cardCode;
	@BaseApi.ApiField(value = "CustomerName")
	public String customerName;
	@BaseApi.ApiField(value = "SalesPerson")
	public String salesPerson;
	@BaseApi.ApiField(value = "SalesPersonName")
	public String salesPersonName;
	@BaseApi.ApiField(value = "ContactPerson")
	public String contactPerson;
	@BaseApi.ApiField(value = "ContactPersonName")
	public String contactPersonName;
	@BaseApi.ApiField(value = "Status")
	public String status;

	@BaseApi.ApiField(value = "StartDate")
	public String startDate;
	@BaseApi.ApiField(value = "EndDate")
	public String endDate;
	@BaseApi.ApiField(value = "ClosingDate")
	public String closingDate;

	@BaseApi.ApiField(value = "ClosingPercentage")
	public Double closingRate;
	@BaseApi.ApiField(value = "CurrentStageNo")
	public String currentStageNo;
	@BaseApi.ApiField(value = "MaxLocalTotal")
	public Double maxLocalTotal;
	@BaseApi.ApiField(value = "Remarks")
	public String remarks;
	@BaseApi.ApiField(value = "PredictedClosingDate")
	public String predictedClosingDate;

	/**
	 * Local key of the business partner; getBusinessPartner loads by it, and save and
	 * setBusinessPartner set it from the partner's id.
	 */
	public long bpId;

	//for UDF
	public Long objectIndex;

	@BaseApi.ApiField(value = "UserDefinedFields")
	public List<UserFieldsMD> udfs;

	@BaseApi.ApiField(value = "SalesOpportunitiesLines")
	public List<SalesOpportunitiesLine> OpportunitiesLineList;

	@BaseApi.ApiField(value = "Attachment")
	public Attachment attachment;

	@BaseApi.ApiField(value = "BusinessPartner")
	public BusinessPartner BusinessPartner;
	/** Used to resolve relations */
	private transient DaoSession daoSession;
	/** Used for active entity operations. */
	private transient OpportunityDao myDao;
	/**
	 * Records which bpId the cached BusinessPartner was loaded for, so getBusinessPartner reloads
	 * only when bpId changes.
	 */
	private transient Long BusinessPartner__resolvedKey;

	public void setSequentialNo(long i){
		this.sequentialNo = i;
	}


	public Opportunity(long sequentialNo, String opportunityName, String cardCode, String customerName, String salesPerson, String salesPersonName, String contactPerson, String contactPersonName, String status, String startDate, String endDate, String closingDate, Double closingRate, String currentStageNo, Double maxLocalTotal, String remarks, String predictedClosingDate, long bpId, Long objectIndex) {
		Long defaultIndex = UdfHelper.DEFAULT_OBJECT_INDEX;
		this.sequentialNo = sequentialNo;
		this.opportunityName = opportunityName;
		this.cardCode = cardCode;
		this.customerName = customerName;
		this.salesPerson = salesPerson;
		this.salesPersonName = salesPersonName;
		this.contactPerson = contactPerson;
		this.contactPersonName = contactPersonName;
		this.status = status;
		this.startDate = startDate;
		this.endDate = endDate;
		this.closingDate = closingDate;
		this.closingRate = closingRate;
		this.currentStageNo = currentStageNo;
		this.maxLocalTotal = maxLocalTotal;
		this.remarks = remarks;
		this.predictedClosingDate = predictedClosingDate;
		this.bpId = bpId;
		this.objectIndex = objectIndex;
	}

	public void setSequentialNo(Long i) {
		// Unboxes the argument, so passing null throws NullPointerException.
		this.sequentialNo = i;
	}

	public Opportunity() {
		// New instances start with an empty partner rather than null, so save always has a partner
		// to persist.
		this.objectIndex = UdfHelper.OPPORTUNITY_OBJECT_INDEX;
		this.BusinessPartner = new BusinessPartner();
	}

	public long getSequentialNo() {
		return this.sequentialNo;
	}

	public String getOpportunityName() {
		return this.opportunityName;
	}

	public String getCardCode() {
		return this.cardCode;
	}

	public String getCustomerName() {
		return this.customerName;
	}

	public String getSalesPerson() {
		return this.salesPerson;
	}

	public String getSalesPersonName() {
		return this.salesPersonName;
	}

	public String getContactPerson() {
		return this.contactPerson;
	}

	public String getContactPersonName() {
		return this.contactPersonName;
	}

	public String getStatus() {
		return this.status;
	}

	public String getStartDate() {
		return this.startDate;
	}

	public String getEndDate() {
		return this.endDate;
	}

	public String getClosingDate() {
		return this.closingDate;
	}

	public Double getClosingRate() {
		return this.closingRate;
	}

	public String getCurrentStageNo() {
		return this.currentStageNo;
	}

	public Double getMaxLocalTotal() {
		return this.maxLocalTotal;
	}

	public String getRemarks() {
		return this.remarks;
	}

	public String getPredictedClosingDate() {
		return this.predictedClosingDate;
	}

	public void setOpportunityName(String opportunityName) {
		this.opportunityName = opportunityName;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setSalesPerson(String salesPerson) {
		this.salesPerson = salesPerson;
	}

	public void setSalesPersonName(String salesPersonName) {
		this.salesPersonName = salesPersonName;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public void setContactPersonName(String contactPersonName) {
		this.contactPersonName = contactPersonName;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setClosingDate(String closingDate) {
		this.closingDate = closingDate;
	}

	public void setClosingRate(Double closingRate) {
		this.closingRate = closingRate;
	}

	public void setCurrentStageNo(String currentStageNo) {
		this.currentStageNo = currentStageNo;
	}

	public void setMaxLocalTotal(Double maxLocalTotal) {
		this.maxLocalTotal = maxLocalTotal;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setPredictedClosingDate(String predictedClosingDate) {
		this.predictedClosingDate = predictedClosingDate;
	}

	//*****************************************For UDF*****************************************************/

	public Long getObjectIndex() {
		return objectIndex;
	}

	public void setObjectIndex(Long objectIndex) {
		this.objectIndex = objectIndex;
	}

	public List<UserFieldsMD> getUdfs() {
		// Loads lazily: the query runs outside the lock, and the re-check inside it keeps the
		// first result if two threads race. Needs an attached session, or a DaoException is
		// thrown.
		if (udfs == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			UserFieldsMDDao targetDao = daoSession.getUserFieldsMDDao();
			List<UserFieldsMD> udfsNew = targetDao.queryUdfs(objectIndex, sequentialNo);
			synchronized (this) {
				if (udfs == null) {
					udfs = udfsNew;
				}
			}
		}
		return udfs;
	}

	@Override
	public List<UserFieldsMD> getUserFieldsMD() {
		// Unlike getUdfs, returns the field as it is and never queries, so it is null until loaded
		// or deserialized.
		return udfs;
	}

	public synchronized void resetUdfs() {
		// The next getUdfs call queries again.
		udfs = null;
	}

	public void init() {
		// Hands the deserialized UDF list to UdfHelper together with this object.
		UdfHelper.initUdfs(udfs, this);
	}

	public long getBpId() {
		return this.bpId;
	}

	public void setBpId(long bpId) {
		this.bpId = bpId;
	}

	/** To-one relationship, resolved on first access. */
	public BusinessPartner getBusinessPartner() {
		long __key = this.bpId;
		// A null key means never resolved; a different key means bpId changed since the last load,
		// for example through copyFrom or direct assignment.
		if (BusinessPartner__resolvedKey == null || !BusinessPartner__resolvedKey.equals(__key)) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			BusinessPartnerDao targetDao = daoSession.getBusinessPartnerDao();
			// greenDAO's load returns null when no row has this key, and that null is cached like
			// a found partner.
			BusinessPartner BusinessPartnerNew = targetDao.load(__key);
			synchronized (this) {
				BusinessPartner = BusinessPartnerNew;
				BusinessPartner__resolvedKey = __key;
			}
		}
		return BusinessPartner;
	}

	protected BusinessPartner getBusinessPartnerAndContact() {
		BusinessPartner bPartner = this.getBusinessPartner();
		//load contacts
		bPartner.getContacts();
		return bPartner;
	}

	public void setBusinessPartner(BusinessPartner BusinessPartner) {
		// bpId is a primitive long, so a to-one link cannot be cleared by passing null.
		if (BusinessPartner == null) {
			throw new DaoException(
					"To-one property 'bpId' has not-null constraint; cannot set to-one to null");
		}
		synchronized (this) {
			this.BusinessPartner = BusinessPartner;
			bpId = BusinessPartner.getId();
			// Setting the resolved key to the new id lets the next getBusinessPartner return this
			// instance without a query.
			BusinessPartner__resolvedKey = bpId;
		}
	}

	/**
	 * To-many relationship, resolved on first access (and after reset).
	 */
	public List<SalesOpportunitiesLine> getOpportunitiesLineList() {
		if (OpportunitiesLineList == null) {
			final DaoSession daoSession = this.daoSession;
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			SalesOpportunitiesLineDao targetDao = daoSession.getSalesOpportunitiesLineDao();
			// Lines are found by the parent's sequentialNo, the same value save writes into each
			// line.
			List<SalesOpportunitiesLine> OpportunitiesLineListNew = targetDao.queryOpportunitiesLines(sequentialNo);
			synchronized (this) {
				if (OpportunitiesLineList == null) {
					OpportunitiesLineList = OpportunitiesLineListNew;
				}
			}
		}
		return OpportunitiesLineList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetOpportunitiesLineList() {
		OpportunitiesLineList = null;
	}

	/**
	 * Convenient call for AbstractDao.update(T).
	 * Entity must attached to an entity context.
	 */
	public void update() {
		// update, refresh and delete all need __setDaoSession to have been called with a non-null
		// session first.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/**
	 * Convenient call for AbstractDao.refresh(T).
	 * Entity must attached to an entity context.
	 */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);

	}

	/*
     * For dao internal call
     */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session detaches the entity: both fields become null, and every lazy getter and
		// DAO call then throws DaoException.
		myDao = daoSession != null ? daoSession.getOpportunityDao() : null;
	}

	@Override
	public String queryStatement() {
		// Builds a where clause on the key column, for example sequentialNo 42 gives
		// "<SequentialNo column> = 42".
		return String.format("%s = %s", OpportunityDao.Properties.SequentialNo.columnName, Long.valueOf(sequentialNo));
	}

	@Override
	public void save() {
		// Each line is stamped with this opportunity's sequentialNo before it is saved, so the
		// lines query finds it later.
		for (SalesOpportunitiesLine line : OpportunitiesLineList) {
			line.sequentialNo = sequentialNo;
			line.save();
		}
		BusinessPartner partner = this.BusinessPartner;
		if (partner != null) {
			partner.save();
			// bpId is read only after partner.save, so it matches the partner as it was stored.
			this.bpId = this.BusinessPartner.id;
		}
		List<UserFieldsMD> udfs = this.udfs;
		if (udfs != null) {
			saveUDF(udfs, sequentialNo);
		}
		// The opportunity row is written last, after its children and the partner key are in
		// place.
		super.save();
	}

	/**************************************Copy and display*************************************************/
	public String lastStageKey;
	public String lastStageName;
	public String lastStageMaxLocalTotal;
	public String lastStageClosingRate;
	public String displayedLastStageClosingRate;
	public String lastStageStartDate;
	public String lastStageEndDate;
	public String lastStageSalesPersonCode;
	public String lastStageSalesPersonName;
	public String lastStageStatus;
	public Long lastStageLineNum;
	public String lastStageDocType;
	public String lastStageDocTypeDesc;
	public Long lastStageDocNumber;
	public String lastStageDisplayedDocNumber;
	public String lastStageRemarks;
	public String bpDisplayedName;
	public Contact contact;

	@Override
	@SuppressWarnings("unchecked")
	public void copyFrom(BaseBusinessObject bo) {
		super.copyFrom(bo);
		// Other business object types get only the base-class copy.
		if( bo instanceof Opportunity) {
			Opportunity _opp = ((Opportunity) bo);
			// Clearing the source's cached lines makes the getOpportunitiesLineList call below
			// read them again from the database, so the source must be attached.
			_opp.resetOpportunitiesLineList();
			preCopyFrom(_opp);
			// A new list, filled from the source's UDFs, loaded through getUdfs if needed, so
			// later edits to this list do not change the source's list.
			this.udfs = new ArrayList<UserFieldsMD>();
			UdfHelper.copyUdfs(this.udfs, _opp.getUdfs());

			// preCopyFrom leaves out currentStageNo and bpId, so they are set here.
			this.currentStageNo = _opp.currentStageNo;
			this.bpId = _opp.bpId;
			this.BusinessPartner__resolvedKey = _opp.BusinessPartner__resolvedKey;

			//copy sales list
			this.OpportunitiesLineList = new ArrayList<SalesOpportunitiesLine>();
			List<SalesOpportunitiesLine> slList = _opp.getOpportunitiesLineList();
			if(slList != null && !slList.isEmpty()) {
				this.OpportunitiesLineList.clear();
				this.OpportunitiesLineList.addAll(slList);
			}
			// Overwrites the partner reference from preCopyFrom with one resolved from the
			// source's bpId, with its contacts requested.
			this.BusinessPartner = _opp.getBusinessPartnerAndContact();
			this.setBpDisplayedName();
			// Display strings are recomputed from the copied values, not taken from the source.
			this.setLineDisplayedClosingRate();
		}
	}

	/**
	 * Copies fields by reference. The lines list is a new list holding the same line objects, and
	 * udfs is the source's own list.
	 */
	public void preCopyFrom(Opportunity _opp) {
		this.sequentialNo = _opp.sequentialNo;
		this.opportunityName = _opp.opportunityName;
		this.cardCode = _opp.cardCode;
		this.customerName = _opp.customerName;
		this.salesPerson = _opp.salesPerson;
		this.salesPersonName = _opp.salesPersonName;
		this.contactPerson = _opp.contactPerson;
		this.contactPersonName = _opp.contactPersonName;
		this.status = _opp.status;
		this.startDate = _opp.startDate;
		this.endDate = _opp.endDate;
		this.closingDate = _opp.closingDate;
		this.closingRate = _opp.closingRate;
		this.maxLocalTotal = _opp.maxLocalTotal;

		this.OpportunitiesLineList = new ArrayList<SalesOpportunitiesLine>();
		List<SalesOpportunitiesLine> slList = _opp.OpportunitiesLineList;
		if (slList != null && !slList.isEmpty()) {
			this.OpportunitiesLineList.clear();
			this.OpportunitiesLineList.addAll(_opp.OpportunitiesLineList);
		}

		this.remarks = _opp.remarks;
		this.predictedClosingDate = _opp.predictedClosingDate;

		this.BusinessPartner = _opp.BusinessPartner;
		this.lastStageLineNum = _opp.lastStageLineNum;
		this.lastStageKey = _opp.lastStageKey;
		this.lastStageName = _opp.lastStageName;
		this.lastStageMaxLocalTotal = _opp.lastStageMaxLocalTotal;
		this.lastStageClosingRate = _opp.lastStageClosingRate;
		this.displayedLastStageClosingRate = _opp.displayedLastStageClosingRate;
		this.lastStageStartDate = _opp.lastStageStartDate;
		this.lastStageEndDate = _opp.lastStageEndDate;
		this.lastStageSalesPersonName = _opp.lastStageSalesPersonName;
		this.lastStageSalesPersonCode = _opp.lastStageSalesPersonCode;
		this.lastStageStatus = _opp.lastStageStatus;
		this.lastStageDocType = _opp.lastStageDocType;
		this.lastStageDocTypeDesc = _opp.lastStageDocTypeDesc;
		this.lastStageDocNumber = _opp.lastStageDocNumber;
		this.lastStageDisplayedDocNumber = _opp.lastStageDisplayedDocNumber;
		this.lastStageRemarks = _opp.lastStageRemarks;
		this.contact = _opp.contact;
		this.bpDisplayedName = _opp.bpDisplayedName;

		this.udfs = _opp.udfs;
	}

	@Override
	public void deserializeFromJSON(Object jsonObj) throws JSONException {
		super.deserializeFromJSON(jsonObj);
		// UDFs are initialised before the display strings are built from the freshly filled
		// fields.
		this.init();

		this.setLineDisplayedClosingRate();
		this.setBpDisplayedName();
	}

	private void setLineDisplayedClosingRate() {
		for (SalesOpportunitiesLine line: OpportunitiesLineList) {
			// Each line gets its closing rate formatted to two decimals with a percent sign
			// appended.
			line.displayedClosingRate = StringUtils.formatCurrencyTwoDecimals(line.closingRate) + "%";
		}
	}

	public void setBpDisplayedName() {
		// Falls back to the card code when the customer name is null or empty, for example "" and
		// "C001" gives "C001".
		bpDisplayedName = StringUtils.isNullOrEmpty(customerName) ? cardCode : customerName;
	}

	public String displayedOpportunity() {
		StringBuilder sb = new StringBuilder();
		// Gives for example "15 - Upgrade". With a null or empty name the result is "15 - ",
		// separator included.
		sb.append(sequentialNo).append(" - ");
		if (!StringUtils.isNullOrEmpty(opportunityName)) {
			sb.append(opportunityName);
		}
		return sb.toString();
	}

	public String displayedClosingRate() {
		// Concatenation turns a null closingRate into the text "null" before it is formatted.
		return StringUtils.formatCurrencyTwoDecimals(closingRate + "") + "%";
	}

}
