/*
 * Maps a knowledge base solution record to API fields and a greenDAO table. Its UDF list and
 * attachment are loaded lazily through the DaoSession set by __setDaoSession. save writes the
 * attachment, then the row, then the UDFs. copyFrom deep-copies another solution, and copying an
 * object onto itself only forces the lazy parts to load.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.AppLogger;

import udf.UdfHelper;

import dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class KnowledgeBaseSolution extends BaseBusinessObject {

    public static final String BROADCAST_CHANGE_TAG = "solution-changes";

    /**
     * Returned by getTableName for the base class's persistence.
     */
    public static final String TABLE_NAME = "OSLT";

    @BaseApi.ApiField("ItemCode")
    public String itemCode;

    @BaseApi.ApiField("Status")
    public Long status;

    @BaseApi.ApiField("CreatedBy")
    public Long createdBy;

    @BaseApi.ApiField("CreationDate")
    public String creationDate;

    @BaseApi.ApiField("LastUpdatedBy")
    public Long lastUpdatedBy;

    @BaseApi.ApiField("LastUpdateDate")
    public String lastUpdateDate;

    @BaseApi.ApiField("Solution")
    public String solution;

    @BaseApi.ApiField("Symptom")
    public String symptom;

    @BaseApi.ApiField("Cause")
    public String cause;

    @BaseApi.ApiField("Description")
    public String desc;

    @BaseApi.ApiField("SolutionCode")
    public Long solutionCode;

    @BaseApi.ApiField("AttachmentEntry")
    public Long attachmentEntry;

    /**
     * null means not loaded yet; getUdfs queries on null, and resetUdfs sets null again to force a
     * reload.
     */
    @BaseApi.ApiField("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /**
     * Used with solutionCode as the key of the UDF query in getUdfs.
     */
    public Long objectIndex = UdfHelper.DEFAULT_OBJECT_INDEX;

    /**
     * Cached value; getAttachment keeps it only while attachment__resolvedKey equals
     * attachmentEntry.
     */
    @BaseApi.ApiField("Attachment")
    public Attachment attachment;

    public KnowledgeBaseSolution() {
    }

    /**
     * Leaves udfs and attachment null, so they are resolved lazily on first access.
     */
    public KnowledgeBaseSolution(String itemCode, Long status, Long createdBy, String creationDate, Long lastUpdatedBy,
            String lastUpdateDate, String solution, String symptom, String cause, String desc, Long solutionCode,
            Long attachmentEntry, Long objectIndex) {
        this.itemCode = itemCode;
        this.status = status;
        this.createdBy = createdBy;
        this.creationDate = creationDate;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdateDate = lastUpdateDate;
        this.solution = solution;
        this.symptom = symptom;
        this.cause = cause;
        this.desc = desc;
        this.solutionCode = solutionCode;
        this.attachmentEntry = attachmentEntry;
        this.objectIndex = objectIndex;
    }

    /**
     * Used for active entity operations.
     */
    private transient KnowledgeBaseSolutionDao myDao;

    /**
     * null while detached; getUdfs and getAttachment then throw DaoException when they need to
     * load.
     */
    private transient DaoSession daoSession;

    /**
     * The attachmentEntry whose attachment is cached; while null, the next getAttachment always
     * loads.
     */
    private transient Long attachment__resolvedKey;

    /**
     * Passing null detaches the entity, after which delete, update and refresh throw DaoException.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getKnowledgeBaseSolutionDao() : null;
    }

    /**
     * Runs after JSON deserialization, both here and in KnowledgeBaseSolutionList, so the parsed
     * UDFs get attached.
     */
    public void init() {
        UdfHelper.attachUdfs(udfs, this);
    }

    /**
     * The attachment is saved first, then the base row, then the UDFs keyed by solutionCode.
     * attachmentEntry changes before super.save() runs.
     */
    @Override
    public void save() {
        // With no attachment, attachmentEntry keeps whatever value it already had.
        if (attachment != null) {
            attachment.save();
            attachmentEntry = attachment.AbsoluteEntry;
        }
        super.save();
        // A null list means UDFs were never loaded or set, so none are written.
        if (udfs != null) {
            saveUDF(udfs, solutionCode);
        }
    }

    @Override
    public String getKeyValue() {
        // Throws NullPointerException while solutionCode is null, as on a newly constructed
        // instance.
        return solutionCode.toString();
    }

    @Override
    public String queryStatement() {
        // For solutionCode 42 this gives the SolutionCode column name followed by = 42; a null
        // code is formatted as the text null.
        return String.format("%s = %s", KnowledgeBaseSolutionDao.Properties.SolutionCode.columnName, solutionCode);
    }


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Long getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Long createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public Long getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(Long lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Long getSolutionCode() {
        return solutionCode;
    }

    public void setSolutionCode(Long solutionCode) {
        this.solutionCode = solutionCode;
    }

    public Long getAttachmentEntry() {
        return attachmentEntry;
    }

    public void setAttachmentEntry(Long attachmentEntry) {
        this.attachmentEntry = attachmentEntry;
    }


    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UserFieldsMD> getUdfs() {
        // The query runs outside the lock, so two threads may both query; the re-check under the
        // lock keeps only the first result.
        if (udfs == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Keyed by objectIndex and solutionCode, so both must be set before the first access.
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMdDao()._queryKnowledgeBaseSolution_Udfs(objectIndex,solutionCode);
            synchronized (this) {
                if(udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUdfs() {
        udfs = null;
    }

    /** To-one relationship, resolved on first access. */
    public Attachment getAttachment() {
        Long __key = this.attachmentEntry;
        // Reloads when nothing has been resolved or attachmentEntry has changed, e.g. resolved key
        // 5 with entry now 7 loads entry 7. While attachmentEntry stays null, each call loads
        // again.
        if (attachment__resolvedKey == null || !attachment__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Attachment attachmentNew = daoSession.getAttachmentDao().load(__key);
            synchronized (this) {
                attachment = attachmentNew;
            	attachment__resolvedKey = __key;
            }
        }
        return attachment;
    }

    /**
     * Setting the resolved key to the new entry means getAttachment returns this object without a
     * reload.
     */
    public void setAttachment(Attachment attachment) {
        synchronized (this) {
            this.attachment = attachment;
            attachmentEntry = attachment == null ? null : attachment.getAbsoluteEntry();
            attachment__resolvedKey = attachmentEntry;
        }
    }

    @Override
    public void copyFrom(BaseBusinessObject baseBusinessObject) {
        // Copying onto itself only forces the UDFs and the attachment to load, and applies
        // copyMetaData to each UDF; without a DaoSession this throws when anything is still
        // unresolved.
        if(this == baseBusinessObject) {
            this.getUdfs();
            for(UserFieldsMD userFieldsMD : this.getUdfs()) {
                UserFieldsMD.copyMetaData(userFieldsMD);
            }
            this.getAttachment();
        } else {
            // Base fields are copied first; the solution fields below overwrite only when the
            // source is a KnowledgeBaseSolution.
            super.copyFrom(baseBusinessObject);
            if(baseBusinessObject instanceof KnowledgeBaseSolution) {
                KnowledgeBaseSolution md = (KnowledgeBaseSolution) baseBusinessObject;
                attachmentEntry = md.attachmentEntry;
                cause = md.cause;
                createdBy = md.createdBy;
                creationDate = md.creationDate;
                desc = md.desc;
                itemCode = md.itemCode;
                objectIndex = md.objectIndex;
                solution = md.solution;
                solutionCode = md.solutionCode;
                status = md.status;
                symptom = md.symptom;
                lastUpdateDate = md.lastUpdateDate;
                lastUpdatedBy = md.lastUpdatedBy;
                // The session is shared so lazy loads on the copy use the source's session; myDao
                // is not copied, so delete, update and refresh still need __setDaoSession.
                daoSession = md.daoSession;
                List<UserFieldsMD> userFieldsMDS = new ArrayList<>();
                // When the source's udfs is still null, this queries them with its keys. Each UDF is
                // cloned so the new list shares no objects with the one it came from.
                List<UserFieldsMD> copySource = md.getUdfs();
                if (copySource != null && !copySource.isEmpty()) {
                    try {
                        for (UserFieldsMD item : copySource) {
                            userFieldsMDS.add(item.clone());
                        }
                    } catch (CloneNotSupportedException e) {
                        AppLogger.info(e.getMessage());
                    }
                }
                // Set to a list, empty when the source has none, so a later getUdfs does not
                // query.
                udfs = userFieldsMDS;
                // The copy is a new Attachment. When the source has none, this object's attachment
                // is left as it was. attachment__resolvedKey is not changed, so getAttachment may
                // replace the copy with a loaded one unless that key already equals the copied
                // attachmentEntry.
                if(md.getAttachment() != null) {
                    attachment = new Attachment();
                    attachment.copyFrom(md.getAttachment());
                }
            }
        }
    }

    @Override
    public void deserializeFromJSON(Object jsonObject) throws JSONException {
        // init must follow the base deserialization, which fills udfs first.
        super.deserializeFromJSON(jsonObject);
        init();
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession.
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

    public Long getObjectIndex() {
        return objectIndex;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }
}
