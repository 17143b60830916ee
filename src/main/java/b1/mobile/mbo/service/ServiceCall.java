package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceCallDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.AppLogger;
import app.mobile.util.ListUtils;
import app.mobile.util.StringUtils;
import dao.DaoSession;
import dataaccess.DataAccessListener;
import json.JsonMapper;
import json.JsonSerializer;
import model.BusinessObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A service call (ticket): the customer, the item serviced, the problem and its resolution, and
 * its schedulings, items used, solutions and user-defined fields. Read and written on the server
 * as ServiceCalls (see res/raw/b1aconfig); kept in the local database through ServiceCallDao for
 * offline work, with originalJson holding the call as the server last sent it, so offline edits
 * can be told (isOfflineEdited) and undone after the upload (jsonToBO).
 */
public class ServiceCall extends BaseBusinessObject {

    /** Status value of a closed call. */
    public static final long STATUS_CLOSED = -1;

    @BaseApi.ApiField("ServiceCallID")
    public Long serviceCallID;
    @BaseApi.ApiField("DocNum")
    public Long docNum;
    @BaseApi.ApiField("Subject")
    public String subject;
    @BaseApi.ApiField("CustomerCode")
    public String customerCode;
    @BaseApi.ApiField("CustomerName")
    public String customerName;
    /** The customer (CustomerCode, CustomerName, see init); a new sales order for the call starts from it. */
    @BaseApi.ApiField(value = "BusinessPartner", readOnly = true)
    public BusinessPartner BusinessPartner;
    @BaseApi.ApiField("ContactCode")
    public Long contactCode;
    @BaseApi.ApiField("ContactName")
    public String contactName;
    @BaseApi.ApiField("Telephone")
    public String telephone;
    @BaseApi.ApiField(value = "BPPhone1", readOnly = true)
    public String bpPhone1;
    @BaseApi.ApiField(value = "BPPhone2", readOnly = true)
    public String bpPhone2;
    @BaseApi.ApiField(value = "BPCellular", readOnly = true)
    public String bpCellular;
    @BaseApi.ApiField(value = "BPEMail", readOnly = true)
    public String bpEMail;
    @BaseApi.ApiField(value = "BPShipToAddress", readOnly = true)
    public String bpShipToAddress;
    @BaseApi.ApiField(value = "BPBillToAddress", readOnly = true)
    public String bpBillToAddress;
    @BaseApi.ApiField("Status")
    public Long status;
    @BaseApi.ApiField("Priority")
    public String priority;
    @BaseApi.ApiField("CallType")
    public Long callType;
    @BaseApi.ApiField(value = "CallTypeName", readOnly = true)
    public String callTypeName;
    @BaseApi.ApiField("ProblemType")
    public Long problemType;
    @BaseApi.ApiField(value = "ProblemTypeName", readOnly = true)
    public String problemTypeName;
    @BaseApi.ApiField("ProblemSubType")
    public Long problemSubType;
    @BaseApi.ApiField(value = "ProblemSubTypeName", readOnly = true)
    public String problemSubTypeName;
    @BaseApi.ApiField("Origin")
    public Long origin;
    @BaseApi.ApiField(value = "OriginName", readOnly = true)
    public String originName;
    @BaseApi.ApiField(value = "Queue", readOnly = true)
    public String queue;
    @BaseApi.ApiField("ItemCode")
    public String itemCode;
    @BaseApi.ApiField("ItemDescription")
    public String itemDescription;
    @BaseApi.ApiField("InternalSerialNum")
    public String internalSerialNum;
    @BaseApi.ApiField("ManufacturerSerialNum")
    public String manufacturerSerialNum;
    @BaseApi.ApiField(value = "ContractID", readOnly = true)
    public String contractID;
    @BaseApi.ApiField(value = "ContractEndDate", readOnly = true)
    public String contractEndDate;
    @BaseApi.ApiField("Description")
    public String descriptions;
    @BaseApi.ApiField("Resolution")
    public String resolution;
    @BaseApi.ApiField(value = "CreationDate", readOnly = true)
    public String creationDate;
    @BaseApi.ApiField(value = "CreationTime", readOnly = true)
    public String creationTime;
    @BaseApi.ApiField(value = "UpdateDate", readOnly = true)
    public String updateDate;
    @BaseApi.ApiField(value = "UpdateTime", readOnly = true)
    public String updateTime;
    @BaseApi.ApiField(value = "TechnicianCode", readOnly = true)
    public String technicianCode;
    @BaseApi.ApiField("AttachmentEntry")
    public Long AbsoluteEntry;
    @BaseApi.ApiField("ServiceCallSchedulings")
    public List<Scheduling> schedulings;
    @BaseApi.ApiField("ServiceCallInventoryExpenses")
    public List<ServiceCallInventory> serviceCallInventoryExpenses;
    @BaseApi.ApiField("ServiceCallSolutions")
    public List<ServiceCallSolution> serviceCallSolutions;
    @BaseApi.ApiField("UserDefinedFields")
    public List<UserFieldsMD> udfs;
    /** Read with the call when the server sends it; sent on its own (attachment screens, sync back). */
    @BaseApi.ApiField(value = "Attachment", readOnly = true)
    public Attachment attachment;

    /** The call's JSON as the server last sent it. */
    public String originalJson;
    /** An offline edit whose upload failed. */
    public boolean failToBeUploaded;
    /** Attachments were added while offline. */
    public boolean isOfflineAttachmentEdited;
    /** Set while a follow-up is being saved (see TicketDetailFragment). */
    public transient boolean operateFollowUp;

    private transient DaoSession daoSession;
    private transient ServiceCallDao myDao;

    public ServiceCall() {
    }

    public ServiceCall(Long serviceCallID, Long docNum, String subject, String customerCode, String customerName,
                       Long contactCode, String contactName, String telephone, String bpPhone1, String bpPhone2,
                       String bpCellular, String bpEMail, String bpShipToAddress, String bpBillToAddress, Long status,
                       String priority, Long callType, String callTypeName, Long problemType, String problemTypeName,
                       Long problemSubType, String problemSubTypeName, Long origin, String originName, String queue,
                       String itemCode, String itemDescription, String internalSerialNum, String manufacturerSerialNum,
                       String contractID, String contractEndDate, String descriptions, String resolution,
                       String creationDate, String creationTime, String updateDate, String updateTime,
                       String technicianCode, Long AbsoluteEntry, String originalJson, boolean failToBeUploaded,
                       boolean isOfflineAttachmentEdited) {
        this.serviceCallID = serviceCallID;
        this.docNum = docNum;
        this.subject = subject;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.contactCode = contactCode;
        this.contactName = contactName;
        this.telephone = telephone;
        this.bpPhone1 = bpPhone1;
        this.bpPhone2 = bpPhone2;
        this.bpCellular = bpCellular;
        this.bpEMail = bpEMail;
        this.bpShipToAddress = bpShipToAddress;
        this.bpBillToAddress = bpBillToAddress;
        this.status = status;
        this.priority = priority;
        this.callType = callType;
        this.callTypeName = callTypeName;
        this.problemType = problemType;
        this.problemTypeName = problemTypeName;
        this.problemSubType = problemSubType;
        this.problemSubTypeName = problemSubTypeName;
        this.origin = origin;
        this.originName = originName;
        this.queue = queue;
        this.itemCode = itemCode;
        this.itemDescription = itemDescription;
        this.internalSerialNum = internalSerialNum;
        this.manufacturerSerialNum = manufacturerSerialNum;
        this.contractID = contractID;
        this.contractEndDate = contractEndDate;
        this.descriptions = descriptions;
        this.resolution = resolution;
        this.creationDate = creationDate;
        this.creationTime = creationTime;
        this.updateDate = updateDate;
        this.updateTime = updateTime;
        this.technicianCode = technicianCode;
        this.AbsoluteEntry = AbsoluteEntry;
        this.originalJson = originalJson;
        this.failToBeUploaded = failToBeUploaded;
        this.isOfflineAttachmentEdited = isOfflineAttachmentEdited;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getServiceCallDao() : null;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        originalJson = json instanceof JSONObject ? json.toString() : String.valueOf(json);
        init();
        if (ListUtils.isNotEmpty(schedulings)) {
            for (Scheduling s : schedulings) {
                s.saveOriginalJson();
            }
        }
    }

    /** Ties each scheduling, item line and solution to this call and works out their derived values. */
    public void init() {
        if (udfs == null) {
            udfs = daoSession != null ? getUdfs() : new ArrayList<UserFieldsMD>();
        }
        // a call without attachment has entry 0, as the attachment screens read it (the server sends null)
        if (AbsoluteEntry == null) {
            AbsoluteEntry = 0L;
        }
        // the attachment made while the call had none takes the entry the server has given it since
        if (attachment != null && attachment.AbsoluteEntry == 0) {
            attachment.AbsoluteEntry = AbsoluteEntry;
        }
        // the customer as a new sales order of the call starts from it (a ServiceCalls answer has no BusinessPartner)
        if (BusinessPartner == null && customerCode != null) {
            BusinessPartner = new BusinessPartner();
            BusinessPartner.cardCode = customerCode;
            BusinessPartner.cardName = customerName;
        }
        List<Scheduling> list = getSchedulings();
        if (list != null) {
            for (Scheduling s : list) {
                s.serviceCall = this;
                s.init();
            }
        }
        if (serviceCallSolutions != null) {
            for (ServiceCallSolution solution : serviceCallSolutions) {
                solution.serviceCallID = serviceCallID;
            }
        }
        if (serviceCallInventoryExpenses != null) {
            for (ServiceCallInventory line : serviceCallInventoryExpenses) {
                line.serviceCallID = serviceCallID;
            }
        }
    }

    /** Fills the given scheduling with this call's scheduling of the same line number. */
    public void initScheduling(Scheduling scheduling) {
        init();
        if (schedulings == null) {
            return;
        }
        for (Scheduling s : schedulings) {
            if (s.lineNum != null && s.lineNum.equals(scheduling.lineNum)) {
                scheduling.copyFrom(s);
                break;
            }
        }
        scheduling.serviceCall = this;
        scheduling.init();
    }

    /**
     * Whether this call holds changes not yet on the server: attachments added offline, or a
     * scheduling, a field or a user-defined field that differs from the call as the server sent it.
     */
    public boolean isOfflineEdited() {
        if (isOfflineAttachmentEdited) {
            return true;
        }
        if (StringUtils.isNullOrEmpty(originalJson)) {
            return false;
        }
        try {
            ServiceCall server = new ServiceCall();
            new JsonMapper().map(server, originalJson);
            // the same derived state as this call (empty lists in place of absent ones)
            server.init();
            // lines the local database does not give back with a call read from it
            if (serviceCallSolutions == null) {
                server.serviceCallSolutions = null;
            }
            if (serviceCallInventoryExpenses == null) {
                server.serviceCallInventoryExpenses = null;
            }
            return !new JsonSerializer(server).serialize().equals(new JsonSerializer(this).serialize());
        } catch (JSONException | IllegalAccessException e) {
            AppLogger.error(e, "cannot compare service call %s", serviceCallID);
            return false;
        }
    }

    /** Puts back the call as the server last sent it (originalJson), dropping local edits. */
    public void jsonToBO() {
        if (StringUtils.isNullOrEmpty(originalJson)) {
            return;
        }
        try {
            List<Scheduling> old = schedulings;
            new JsonMapper().map(this, originalJson);
            if (old != null && schedulings != null) {
                for (Scheduling s : schedulings) {
                    for (Scheduling o : old) {
                        if (o.lineNum != null && o.lineNum.equals(s.lineNum)) {
                            s.id = o.id;
                        }
                    }
                }
            }
            isOfflineAttachmentEdited = false;
            init();
            for (Scheduling s : schedulings == null ? new ArrayList<Scheduling>() : schedulings) {
                s.saveOriginalJson();
            }
        } catch (JSONException e) {
            AppLogger.error(e, "cannot read service call %s", serviceCallID);
        }
    }

    /** Sales orders can be made for an open call of a customer. */
    public boolean enableSOForTicket() {
        return !StringUtils.isNullOrEmpty(customerCode) && (status == null || status != STATUS_CLOSED);
    }

    public boolean isBelongToAQueue() {
        return !StringUtils.isNullOrEmpty(queue);
    }

    public void setFailToBeUploaded(boolean failToBeUploaded) {
        this.failToBeUploaded = failToBeUploaded;
    }

    public boolean getFailToBeUploaded() {
        return failToBeUploaded;
    }

    public boolean getIsOfflineAttachmentEdited() {
        return isOfflineAttachmentEdited;
    }

    /** To-many relationship, resolved on first access. */
    public List<Scheduling> getSchedulings() {
        if (schedulings == null && daoSession != null) {
            List<Scheduling> schedulingsNew = daoSession.getSchedulingDao()._queryServiceCall_Schedulings(serviceCallID);
            synchronized (this) {
                if (schedulings == null) {
                    schedulings = schedulingsNew;
                }
            }
        }
        return schedulings;
    }

    public synchronized void resetSchedulings() {
        schedulings = null;
    }

    /** To-many relationship, resolved on first access. */
    public List<UserFieldsMD> getUdfs() {
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().queryUdfs(UserFieldsMD.SERVICE_CALL_OBJECT_INDEX, serviceCallID);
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
        return udfs;
    }

    @Override
    public String getTableName() {
        return "OSCL";
    }

    @Override
    public String getKeyValue() {
        return String.valueOf(serviceCallID);
    }

    @Override
    public String queryStatement() {
        // serviceCallID is a number (Long), so the raw WHERE text holds no quoted input.
        return String.format("%s = %s", ServiceCallDao.Properties.ServiceCallID.columnName, serviceCallID);
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (!(obj instanceof ServiceCall) || obj == this) {
            return;
        }
        ServiceCall c = (ServiceCall) obj;
        serviceCallID = c.serviceCallID;
        docNum = c.docNum;
        subject = c.subject;
        customerCode = c.customerCode;
        customerName = c.customerName;
        contactCode = c.contactCode;
        contactName = c.contactName;
        telephone = c.telephone;
        bpPhone1 = c.bpPhone1;
        bpPhone2 = c.bpPhone2;
        bpCellular = c.bpCellular;
        bpEMail = c.bpEMail;
        bpShipToAddress = c.bpShipToAddress;
        bpBillToAddress = c.bpBillToAddress;
        status = c.status;
        priority = c.priority;
        callType = c.callType;
        callTypeName = c.callTypeName;
        problemType = c.problemType;
        problemTypeName = c.problemTypeName;
        problemSubType = c.problemSubType;
        problemSubTypeName = c.problemSubTypeName;
        origin = c.origin;
        originName = c.originName;
        queue = c.queue;
        itemCode = c.itemCode;
        itemDescription = c.itemDescription;
        internalSerialNum = c.internalSerialNum;
        manufacturerSerialNum = c.manufacturerSerialNum;
        contractID = c.contractID;
        contractEndDate = c.contractEndDate;
        descriptions = c.descriptions;
        resolution = c.resolution;
        creationDate = c.creationDate;
        creationTime = c.creationTime;
        updateDate = c.updateDate;
        updateTime = c.updateTime;
        technicianCode = c.technicianCode;
        AbsoluteEntry = c.AbsoluteEntry;
        attachment = c.attachment;
        originalJson = c.originalJson;
        failToBeUploaded = c.failToBeUploaded;
        isOfflineAttachmentEdited = c.isOfflineAttachmentEdited;
        daoSession = c.daoSession;
        myDao = c.myDao;
        schedulings = new ArrayList<>();
        List<Scheduling> source = c.getSchedulings();
        if (source != null) {
            for (Scheduling s : source) {
                Scheduling copy = new Scheduling();
                copy.copyFrom(s);
                copy.serviceCall = this;
                schedulings.add(copy);
            }
        }
        serviceCallInventoryExpenses = c.serviceCallInventoryExpenses == null ? null : new ArrayList<>(c.serviceCallInventoryExpenses);
        serviceCallSolutions = c.serviceCallSolutions == null ? null : new ArrayList<>(c.serviceCallSolutions);
        udfs = new ArrayList<>();
        // A call read from the local database loads its user-defined fields on first access.
        List<UserFieldsMD> sourceUdfs = c.udfs == null && c.daoSession != null ? c.getUdfs() : c.udfs;
        if (sourceUdfs != null) {
            for (UserFieldsMD u : sourceUdfs) {
                try {
                    udfs.add(u.clone());
                } catch (CloneNotSupportedException e) {
                    AppLogger.info(e.getMessage());
                }
            }
        }
    }

    /**
     * Reads the call. Read from the server, it then reads its customer (BusinessPartner, made in
     * init from CustomerCode) as a partner chosen from the list is read, so that a new sales order
     * of the call starts from the whole partner (currency, addresses, payment terms); the listener
     * hears of the call's success and end after that.
     */
    @Override
    public void get(final DataAccessListener listener) {
        if (isGetFromSQLite() || listener == null) {
            super.get(listener);
            return;
        }
        super.get(new DataAccessListener() {
            private boolean read;
            public void onPreDataAccess(BusinessObject o) { listener.onPreDataAccess(o); }
            public void onPreDataAccess() { listener.onPreDataAccess(); }
            public void onDataAccessFailed(BusinessObject o, Throwable e) { listener.onDataAccessFailed(o, e); }
            public void onPostDataAccess(BusinessObject o) { if (!read) listener.onPostDataAccess(o); }
            public void onPostDataAccess() { if (!read) listener.onPostDataAccess(); }
            public void onDataAccessSuccess(final BusinessObject o) {
                read = true;
                DataAccessListener done = new DataAccessListener() {
                    public void onPreDataAccess(BusinessObject b) { }
                    public void onPreDataAccess() { }
                    public void onPostDataAccess(BusinessObject b) { }
                    public void onPostDataAccess() { }
                    public void onDataAccessSuccess(BusinessObject b) { end(); }
                    public void onDataAccessFailed(BusinessObject b, Throwable e) { end(); }
                    private void end() {
                        listener.onDataAccessSuccess(o);
                        listener.onPostDataAccess(o);
                        listener.onPostDataAccess();
                    }
                };
                if (BusinessPartner != null) {
                    BusinessPartner.get(done);
                } else {
                    done.onDataAccessSuccess(null);
                }
            }
        });
    }

    /** Keeps the call, then its schedulings, solutions and user-defined fields, in the local database. */
    @Override
    public void save() {
        super.save();
        if (ListUtils.isNotEmpty(schedulings)) {
            for (Scheduling s : schedulings) {
                s.serviceCall = this;
                s.save();
            }
        }
        if (ListUtils.isNotEmpty(serviceCallSolutions)) {
            for (ServiceCallSolution solution : serviceCallSolutions) {
                solution.serviceCallID = serviceCallID;
                solution.save();
            }
        }
        if (ListUtils.isNotEmpty(udfs)) {
            for (UserFieldsMD u : udfs) {
                u.bindOwner(UserFieldsMD.SERVICE_CALL_OBJECT_INDEX, serviceCallID);
            }
            saveUDF(udfs, serviceCallID);
        }
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
