/*
 * Represents a service contract with API-mapped header fields and a to-many list of
 * ServiceContractLine, loaded from the DAO session by contractID on first access. Display variants
 * of the customer, dates and types sit beside the raw values; the shown code only carries them
 * along and does not derive them. copyFrom deep-copies the lines, save stores each line before the
 * contract, and queryStatement selects by contractID. delete, refresh and update require a DAO
 * session set through __setDaoSession, otherwise they throw DaoException.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceContractDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.ListUtils;
import dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class ServiceContract extends BaseBusinessObject {
    @BaseApi.ApiField("ContractID")
    public Long contractID;
    @BaseApi.ApiField("ContractType")
    public String contractType;
    @BaseApi.ApiField("ContactCode")
    public Long contactCode;
    @BaseApi.ApiField("ContactName")
    public String contactName;
    @BaseApi.ApiField("CustomerCode")
    public String customerCode;
    @BaseApi.ApiField("CustomerName")
    public String customerName;
    /**
     * The API's Description maps to remark; getDescription/setDescription and getRemark/setRemark
     * read and write this same field.
     */
    @BaseApi.ApiField("Description")
    public String remark;
    @BaseApi.ApiField("EndDate")
    public String endDate;
    @BaseApi.ApiField("ServiceType")
    public String serviceType;
    @BaseApi.ApiField("StartDate")
    public String startDate;
    @BaseApi.ApiField("TerminationDate")
    public String terminationDate;

    /**
     * Display fields carry no ApiField mapping; they are set only through the constructor, setters
     * or copyFrom.
     */
    public String customerDisplay;
    public String startDateDisplay;
    public String endDateDisplay;
    public String terminationDateDisplay;
    public String serviceTypeDisplay;
    public String contractTypeDisplay;

    /**
     * Null means not yet loaded, and getContracts then queries by contractID. The full constructor
     * does not set this field, so objects built that way load their lines lazily.
     */
    @BaseApi.ApiField("ServiceContract_Lines")
    public List<ServiceContractLine> contracts;

    private transient DaoSession daoSession;
    private transient ServiceContractDao myDao;

    public ServiceContract(Long contractID, String contractType, Long contactCode, String contactName, String customerCode, String customerName, String remark, String endDate, String serviceType, String startDate, String terminationDate, String customerDisplay, String startDateDisplay, String endDateDisplay, String terminationDateDisplay, String serviceTypeDisplay, String contractTypeDisplay) {
        this.contractID = contractID;
        this.contractType = contractType;
        this.contactCode = contactCode;
        this.contactName = contactName;
        this.customerCode = customerCode;
        this.customerName = customerName;
        this.remark = remark;
        this.endDate = endDate;
        this.serviceType = serviceType;
        this.startDate = startDate;
        this.terminationDate = terminationDate;
        this.customerDisplay = customerDisplay;
        this.startDateDisplay = startDateDisplay;
        this.endDateDisplay = endDateDisplay;
        this.terminationDateDisplay = terminationDateDisplay;
        this.serviceTypeDisplay = serviceTypeDisplay;
        this.contractTypeDisplay = contractTypeDisplay;
    }

    public ServiceContract() {
        //do nothing here
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getServiceContractDao() : null;
    }

    @Override public void copyFrom(BaseBusinessObject obj) {
        // Base state is copied first; the field copy runs only when obj is another
        // ServiceContract.
        super.copyFrom(obj);
        if(obj instanceof ServiceContract){
            ServiceContract bizObj = (ServiceContract) obj;
            this.contractID = bizObj.contractID;
            this.contractType = bizObj.contractType;
            this.contactCode = bizObj.contactCode;
            this.contactName = bizObj.contactName;
            this.customerCode = bizObj.customerCode;
            this.customerName = bizObj.customerName;
            this.remark = bizObj.remark;
            this.endDate = bizObj.endDate;
            this.serviceType = bizObj.serviceType;
            this.startDate = bizObj.startDate;
            this.terminationDate = bizObj.terminationDate;
            this.customerDisplay = bizObj.customerDisplay;
            this.startDateDisplay = bizObj.startDateDisplay;
            this.endDateDisplay = bizObj.endDateDisplay;
            this.terminationDateDisplay = bizObj.terminationDateDisplay;
            this.serviceTypeDisplay = bizObj.serviceTypeDisplay;
            this.contractTypeDisplay = bizObj.contractTypeDisplay;
            // Reading the source's lines through getContracts may query the database, and throws
            // DaoException if the source has no session and no lines loaded. The target always
            // ends with a new non-null list, empty when the source has no lines, so its own
            // getContracts will not query. The list and its line objects are not shared with the
            // source. daoSession and myDao are not copied, so delete, refresh and update on the
            // copy throw until __setDaoSession is called.
            List<ServiceContractLine> lines = bizObj.getContracts();
            contracts = new ArrayList<ServiceContractLine>();
            if(null != lines && !lines.isEmpty()){
                contracts.clear();
                for(ServiceContractLine line : lines){
                    ServiceContractLine recordLine = new ServiceContractLine();
                    recordLine.copyFrom(line);
                    contracts.add(recordLine);
                }
            }
        }
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getContactCode() {
        return contactCode;
    }

    public String getContactName() {
        return contactName;
    }

    public Long getContractID() {
        return contractID;
    }

    public String getContractType() {
        return contractType;
    }

    public String getContractTypeDisplay() {
        return contractTypeDisplay;
    }

    /** To-many relationship, resolved on first access (and after reset). */ public List<ServiceContractLine> getContracts() {
        // Example: with contractID 42 and contracts null, this loads the lines of contract 42. The
        // query runs unlocked, and the second null check under the lock keeps a list that another
        // thread set in the meantime from being replaced.
        if (contracts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<ServiceContractLine> contractsNew = daoSession.getServiceContractLineDao()._loadContracts(contractID);
            synchronized (this) {
                if(contracts == null) {
                    contracts = contractsNew;
                }
            }
        }
        return contracts;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerDisplay() {
        return customerDisplay;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDescription() {
        return remark;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEndDateDisplay() {
        return endDateDisplay;
    }
    public String getRemark() {
        return remark;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeDisplay() {
        return serviceTypeDisplay;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartDateDisplay() {
        return startDateDisplay;
    }

    public String getTerminationDate() {
        return terminationDate;
    }

    public String getTerminationDateDisplay() {
        return terminationDateDisplay;
    }

    @Override
    public String queryStatement() {
        // e.g. contractID 42 gives "<ContractID column> = 42"; a null contractID is formatted as
        // the text null.
        return String.format("%s = %s", ServiceContractDao.Properties.ContractID.columnName, this.contractID);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}.  Entity must attached to an entity context. */ public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */ public synchronized void resetContracts() {
        // Synchronized on the same monitor as the assignment in getContracts; afterwards the next
        // getContracts reloads from the database, discarding the in-memory list.
        contracts = null;
    }

    @Override public void save() {
        // Lines are saved before the contract itself through super.save. The field is read
        // directly, so lines never loaded are not fetched just to be saved.
        if(ListUtils.isNotEmpty(contracts)){
            for(ServiceContractLine line : contracts){
                line.save();
            }
        }
        super.save();
    }

    public void setContactCode(Long contactCode) {
        this.contactCode = contactCode;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContractID(Long contractID) {
        this.contractID = contractID;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setContractTypeDisplay(String contractTypeDisplay) {
        this.contractTypeDisplay = contractTypeDisplay;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerDisplay(String customerDisplay) {
        this.customerDisplay = customerDisplay;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Alias of setRemark: it writes the same remark field that the API's Description maps to.
     */
    public void setDescription(String description) {
        this.remark = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDateDisplay(String endDateDisplay) {
        this.endDateDisplay = endDateDisplay;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeDisplay(String serviceTypeDisplay) {
        this.serviceTypeDisplay = serviceTypeDisplay;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStartDateDisplay(String startDateDisplay) {
        this.startDateDisplay = startDateDisplay;
    }

    public void setTerminationDate(String terminationDate) {
        this.terminationDate = terminationDate;
    }

    public void setTerminationDateDisplay(String terminationDateDisplay) {
        this.terminationDateDisplay = terminationDateDisplay;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}.  Entity must attached to an entity context. */ public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
