/*
 * Holds one scheduling of a past service call, read from the server with the call and kept in the
 * local database. Its id is a local row key with no server field behind it. When the id is
 * missing, save looks it up by call and line number, so that insertOrReplace overwrites the stored
 * row instead of adding another. delete needs the DAO that __setDaoSession binds.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceHistorySchedulingDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import dao.DaoManager;
import dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * A scheduling of a past service call (ServiceHistory), read with it as ServiceCallSchedulings
 * and kept through ServiceHistorySchedulingDao under its serviceCallID.
 */
public class ServiceHistoryScheduling extends BaseBusinessObject {

    /**
     * Has no ApiField, so the server never fills it: it is null on a scheduling just read, and
     * save sets it from a matching stored row.
     */
    public Long id;
    @BaseApi.ApiField("ServiceCallID")
    public Long serviceCallID;
    @BaseApi.ApiField("LineNum")
    public Long lineNum;
    @BaseApi.ApiField("Technician")
    public String technician;
    @BaseApi.ApiField("TechnicianName")
    public String technicianName;
    @BaseApi.ApiField("StartDate")
    public String startDate;
    @BaseApi.ApiField("StartTime")
    public String startTime;
    @BaseApi.ApiField("EndDate")
    public String endDate;
    @BaseApi.ApiField("EndTime")
    public String endTime;
    @BaseApi.ApiField("Remark")
    public String remark;
    /**
     * The server's Address field is kept under the name addressText.
     */
    @BaseApi.ApiField("Address")
    public String addressText;

    private transient DaoSession daoSession;
    private transient ServiceHistorySchedulingDao myDao;

    public ServiceHistoryScheduling() {
    }

    public ServiceHistoryScheduling(Long id, Long serviceCallID, Long lineNum, String technician, String technicianName,
                                    String startDate, String startTime, String endDate, String endTime, String remark,
                                    String addressText) {
        this.id = id;
        this.serviceCallID = serviceCallID;
        this.lineNum = lineNum;
        this.technician = technician;
        this.technicianName = technicianName;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.remark = remark;
        this.addressText = addressText;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, and delete then throws DaoException.
        myDao = daoSession != null ? daoSession.getServiceHistorySchedulingDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof ServiceHistoryScheduling) {
            ServiceHistoryScheduling o = (ServiceHistoryScheduling) obj;
            // The id is copied too, so a copy saves into the same row as its source.
            id = o.id;
            serviceCallID = o.serviceCallID;
            lineNum = o.lineNum;
            technician = o.technician;
            technicianName = o.technicianName;
            startDate = o.startDate;
            startTime = o.startTime;
            endDate = o.endDate;
            endTime = o.endTime;
            remark = o.remark;
            addressText = o.addressText;
        }
    }

    @Override
    public String getKeyValue() {
        return serviceCallID + "-" + lineNum;
    }

    /** Keeps this scheduling in the local database, in the row of its call and line number. */
    @Override
    public void save() {
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        if (dao == null) {
            return;
        }
        // Only a scheduling without an id is looked up; one that already has an id is written to
        // that row as it is.
        if (id == null) {
            List<?> rows = dao.queryBuilder().where(ServiceHistorySchedulingDao.Properties.ServiceCallID.eq(serviceCallID),
                ServiceHistorySchedulingDao.Properties.LineNum.eq(lineNum)).list();
            if (!rows.isEmpty()) {
                id = ((ServiceHistoryScheduling) rows.get(0)).id;
            }
        }
        // With an id found, this replaces the stored row; without one, a new row is inserted.
        dao.insertOrReplace(this);
    }

    public void delete() {
        // Thrown when no session has been bound through __setDaoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
