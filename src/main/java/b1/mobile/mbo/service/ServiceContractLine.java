/*
 * Holds one line of a service contract, both as read from the server and as kept in the local
 * database. BaseBusinessObject's JSON reading fills the server fields, and then init works out the
 * three display dates from them. copyFrom carries the raw dates and the display dates, so a copy
 * needs no new init. save replaces the stored row by contract and line number, while delete and
 * update work only after __setDaoSession has given the entity a DAO.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceContractLineDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;
import dao.DaoManager;
import dao.DaoSession;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * One line (an item covered) of a service contract, read with the contract as
 * ServiceContract_Lines and kept through ServiceContractLineDao under its contractID.
 */
public class ServiceContractLine extends BaseBusinessObject {

    @BaseApi.ApiField("ContractID")
    public Long contractID;
    @BaseApi.ApiField("LineNum")
    public Long lineNum;
    @BaseApi.ApiField("ItemCode")
    public String itemCode;
    @BaseApi.ApiField("ItemName")
    public String itemName;
    @BaseApi.ApiField("ItemGroupName")
    public String itemGroupName;
    @BaseApi.ApiField("InternalSerialNum")
    public String internalSerialNum;
    @BaseApi.ApiField("ManufacturerSerialNum")
    public String manufacturerSerialNum;
    @BaseApi.ApiField("StartDate")
    public String startDate;
    @BaseApi.ApiField("EndDate")
    public String endDate;
    @BaseApi.ApiField("TerminationDate")
    public String terminationDate;

    /**
     * Worked out by init from the raw dates and not read from the server; empty when the raw date
     * is null or empty.
     */
    public String startDateDisplay;
    public String endDateDisplay;
    public String terminationDateDisplay;

    private transient DaoSession daoSession;
    /**
     * Null until __setDaoSession binds a session; delete and update throw DaoException while it is
     * null.
     */
    private transient ServiceContractLineDao myDao;

    public ServiceContractLine() {
    }

    public ServiceContractLine(Long contractID, Long lineNum, String itemCode, String itemName, String itemGroupName,
                               String internalSerialNum, String manufacturerSerialNum, String startDate, String endDate,
                               String terminationDate, String startDateDisplay, String endDateDisplay, String terminationDateDisplay) {
        this.contractID = contractID;
        this.lineNum = lineNum;
        this.itemCode = itemCode;
        this.itemName = itemName;
        this.itemGroupName = itemGroupName;
        this.internalSerialNum = internalSerialNum;
        this.manufacturerSerialNum = manufacturerSerialNum;
        this.startDate = startDate;
        this.endDate = endDate;
        this.terminationDate = terminationDate;
        this.startDateDisplay = startDateDisplay;
        this.endDateDisplay = endDateDisplay;
        this.terminationDateDisplay = terminationDateDisplay;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which detaches the entity again for delete and update.
        myDao = daoSession != null ? daoSession.getServiceContractLineDao() : null;
    }

    /** Works out the display dates (the server sends yyyy-MM-dd). */
    public void init() {
        startDateDisplay = display(startDate);
        endDateDisplay = display(endDate);
        terminationDateDisplay = display(terminationDate);
    }

    private static String display(String isoDate) {
        if (StringUtils.isNullOrEmpty(isoDate)) {
            return "";
        }
        // Only the first ten characters are parsed, so a value with a time part such as
        // yyyy-MM-ddTHH:mm:ss is read as its date alone; a shorter string is parsed whole.
        Date date = DateUtils.parseDate(DateUtils.isoDateFormat, isoDate.substring(0, Math.min(10, isoDate.length())));
        // A value that does not parse is shown as it came rather than dropped.
        return date == null ? isoDate : DateUtils.formatDateDefault(date);
    }

    @Override
    public void deserializeFromJSON(Object json) throws org.json.JSONException {
        super.deserializeFromJSON(json);
        // Runs after the base reading, so the display dates come from the raw dates just read.
        init();
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof ServiceContractLine) {
            ServiceContractLine o = (ServiceContractLine) obj;
            contractID = o.contractID;
            lineNum = o.lineNum;
            itemCode = o.itemCode;
            itemName = o.itemName;
            itemGroupName = o.itemGroupName;
            internalSerialNum = o.internalSerialNum;
            manufacturerSerialNum = o.manufacturerSerialNum;
            startDate = o.startDate;
            endDate = o.endDate;
            terminationDate = o.terminationDate;
            startDateDisplay = o.startDateDisplay;
            endDateDisplay = o.endDateDisplay;
            terminationDateDisplay = o.terminationDateDisplay;
        }
    }

    @Override
    public String getKeyValue() {
        return contractID + "-" + lineNum;
    }

    /** Keeps this line in the local database, replacing the row of its contract and line number. */
    @Override
    public void save() {
        // Without a DAO for this type, nothing is kept and no error is raised.
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        if (dao == null) {
            return;
        }
        // The table has no key of its own: the row of this contract and line is replaced.
        dao.queryBuilder().where(ServiceContractLineDao.Properties.ContractID.eq(contractID),
            ServiceContractLineDao.Properties.LineNum.eq(lineNum)).buildDelete().executeDeleteWithoutDetachingEntities();
        // A plain insert is enough because the row of this contract and line was removed just
        // above.
        dao.insert(this);
    }

    public void delete() {
        // Same guard as in update: the entity needs the DAO that __setDaoSession takes from the
        // session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
