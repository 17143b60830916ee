/*
 * Holds one service history record, filled from API fields and stored locally through a greenDAO
 * session. The delete, refresh and update methods need a session attached by __setDaoSession
 * first, or they throw DaoException. Scheduling children are loaded lazily from the local store by
 * serviceCallID on first read. copyFrom copies them deeply, and save writes them ahead of the
 * record itself.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceHistoryDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ListUtils;
import dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ServiceHistory extends BaseBusinessObject {

    @BaseApi.ApiField("DocNum")
    public Long   docNum;
    @BaseApi.ApiField("ServiceCallID")
    public Long   serviceCallID;
    @BaseApi.ApiField("Subject")
    public String subject;
    @BaseApi.ApiField("Priority")
    public String priority;
    @BaseApi.ApiField("Description")
    public String remark;
    @BaseApi.ApiField("Resolution")
    public String resolution;
    @BaseApi.ApiField("ItemCode")
    public String itemCode;
    @BaseApi.ApiField("ManufacturerSerialNum")
    public String mfrSerialNum;
    @BaseApi.ApiField("InternalSerialNum")
    public String serialNum;
    @BaseApi.ApiField("CreationDate")
    public String createDate;
    @BaseApi.ApiField("UpdateDate")
    public String updateDate;
    @BaseApi.ApiField("UpdatedTime")
    public String updateTime;
    /**
     * A null list means the children are not loaded yet: getSchedulings then queries the store,
     * and resetSchedulings sets the list back to null to force a reload.
     */
    @BaseApi.ApiField("ServiceCallSchedulings")
    public List<ServiceHistoryScheduling> schedulings;

    /**
     * Transient, so neither the session nor the DAO is serialized; both are set only through
     * __setDaoSession.
     */
    private transient DaoSession          daoSession;

    private transient ServiceHistoryDao   myDao;



    public ServiceHistory() {
    }

    /**
     * Leaves schedulings null, so the children are loaded on first access.
     */
    public ServiceHistory(Long docNum, Long serviceCallID, String subject, String priority, String remark, String resolution, String itemCode, String mfrSerialNum, String serialNum, String createDate, String updateDate, String updateTime) {
        this.docNum = docNum;
        this.serviceCallID = serviceCallID;
        this.subject = subject;
        this.priority = priority;
        this.remark = remark;
        this.resolution = resolution;
        this.itemCode = itemCode;
        this.mfrSerialNum = mfrSerialNum;
        this.serialNum = serialNum;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.updateTime = updateTime;
    }

    public void __setDaoSession(DaoSession dao) {

        daoSession = dao;
        // A null session also clears the DAO, which returns the entity to the detached state that
        // delete, refresh and update reject.
        myDao = daoSession != null ? daoSession.getServiceHistoryDao() : null;
    }

    @Override
    public void copyFrom(BaseBusinessObject o) {
        super.copyFrom(o);
        if (o instanceof ServiceHistory) {
            ServiceHistory so = (ServiceHistory) o;
            this.docNum = so.docNum;
            this.serviceCallID = so.serviceCallID;
            this.subject = so.subject;
            this.priority = so.priority;
            this.remark = so.remark;
            this.resolution = so.resolution;
            this.itemCode = so.itemCode;
            this.mfrSerialNum = so.mfrSerialNum;
            this.serialNum = so.serialNum;
            this.createDate = so.createDate;
            this.updateDate = so.updateDate;
            this.updateTime = so.updateTime;
            // Each child is copied into a new ServiceHistoryScheduling, so the two records share
            // no scheduling objects; a source with no children leaves an empty list rather than
            // null.
            this.schedulings = new ArrayList<>();
            // Reading through the getter can start the source's lazy load, which throws
            // DaoException when the source has null schedulings and no session.
            List<ServiceHistoryScheduling> ss = so.getSchedulings();
            if (ss != null && !ss.isEmpty()) {
                this.schedulings.clear();
                for (ServiceHistoryScheduling child : ss) {
                    ServiceHistoryScheduling temp = new ServiceHistoryScheduling();
                    temp.copyFrom(child);
                    schedulings.add(temp);
                }
            }
        }
    }

    /**
     * Requires an attached DAO; refresh and update make the same check before touching the store.
     */
    public void delete() {

        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public Long getDocNum() {
        return this.docNum;
    }

    public String getItemCode() {
        return this.itemCode;
    }

    public String getMfrSerialNum() {
        return this.mfrSerialNum;
    }

    public String getPriority() {
        return this.priority;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getResolution() {
        return this.resolution;
    }

    public List<ServiceHistoryScheduling> getSchedulings() {

        if (schedulings == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query; the second null
            // check keeps whichever result was stored first, and both callers then get that same
            // list.
            List<ServiceHistoryScheduling> schedulingsNew = daoSession.getServiceHistorySchedulingDao().querySchedulings(serviceCallID);
            synchronized (this) {
                if (schedulings == null) {
                    schedulings = schedulingsNew;
                }
            }
        }
        return schedulings;

    }

    public String getSerialNum() {
        return this.serialNum;
    }

    public Long getServiceCallID() {
        return this.serviceCallID;
    }

    public String getSubject() {
        return this.subject;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public boolean isHigh() {
        // Priority must be non-null or equals throws NullPointerException; the three checks
        // compare against fixed codes, so at most one of them is true.
        return this.priority.equals("scp_High");
    }

    public boolean isLow() {
        return this.priority.equals("scp_Low");
    }

    public boolean isMedium() {
        return this.priority.equals("scp_Medium");
    }

    @Override
    public String queryStatement() {
        // Yields a WHERE fragment for this record's service call: for example, serviceCallID 42
        // gives the ServiceCallID column name followed by " = 42".
        return String.format("%s = %s", ServiceHistoryDao.Properties.ServiceCallID.columnName, serviceCallID);
    }

    public void refresh() {

        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Uses the same object lock as the assignment in getSchedulings; the next getSchedulings call
     * reloads the children from the store.
     */
    public synchronized void resetSchedulings() {
        schedulings = null;
    }

    @Override
    public void save() {
        // Children are saved before the record; a null or empty list skips them, and only the
        // record is saved.
        if (ListUtils.isNotEmpty(schedulings)) {
            for (ServiceHistoryScheduling item : schedulings) {
                item.save();
            }
        }
        super.save();
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDocNum(Long docNum) {
        this.docNum = docNum;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setMfrSerialNum(String mfrSerialNum) {
        this.mfrSerialNum = mfrSerialNum;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void update() {

        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
