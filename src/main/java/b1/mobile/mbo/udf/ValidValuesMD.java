/*
 * Holds one allowed value of a user-defined field: a Value code with its Description, tagged by
 * field name, field position (udfIndex) and objectIndex. Value and Description map to API fields
 * of the same names, reads go through DataAccessObject, and the record's key is its Value. delete,
 * update and refresh act on the stored row through the greenDAO session set by __setDaoSession,
 * and throw DaoException until a non-null session is attached.
 */
package b1.mobile.mbo.udf;

import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.greendao.ValidValuesMDDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import dao.DaoSession;

import dataaccess.DataAccess;

import org.greenrobot.greendao.DaoException;

public class ValidValuesMD extends BaseBusinessObject {

    public Long id;
    public Long objectIndex;
    public String name;
    @BaseApi.ApiField("Description")
    public String Description;
    @BaseApi.ApiField("Value")
    public String Value;
    public int udfIndex;

    /**
     * Argument order differs from field order: value comes before description, and position is
     * stored as udfIndex.
     */
    public ValidValuesMD(Long id, Long objectIndex, String name, String value, String description, int position){
        this.id = id;
        this.objectIndex = objectIndex;
        this.name = name;
        this.Value = value;
        this.Description = description;
        this.udfIndex = position;
    }

    /**
     * Description starts empty, so toString gives "A - " instead of "A - null" when only Value is
     * set later.
     */
    public ValidValuesMD() {
        this.Description = "";
    }
    /**
     * Links the value to its owning field; the primitive objectIndex is boxed into the Long field.
     */
    public void init(String name, int udfIndex, long objectIndex)
    {
        this.name = name;
        this.udfIndex = udfIndex;
        this.objectIndex = objectIndex;
    }
    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }
    @Override
    public String getKeyValue() {
        return this.Value;
    }

    @Override
    public void copyFrom(BaseBusinessObject source) {
        // Copies only when the source is also a ValidValuesMD; id and name are left as they were
        // on this object.
        super.copyFrom(source);
        if(source instanceof ValidValuesMD)
        {
            ValidValuesMD source1 = (ValidValuesMD)source;
            this.Description = source1.Description;
            this.udfIndex = source1.udfIndex;
            this.Value = source1.Value;
            this.objectIndex = source1.objectIndex;
        }
    }
    @Override
    public String toString() {
        // For example, Value "A" and Description "Active" give "A - Active".
        return this.Value + " - " + this.Description;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Long getObjectIndex() {
        return this.objectIndex;
    }
    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }
    
    public int getUdfIndex() {
        return this.udfIndex;
    }
    
    public void setUdfIndex(int udfIndex) {
        this.udfIndex = udfIndex;
    }

    public String getValue() {
        return this.Value;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public String getDescription() {
        return this.Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }
    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }
    /** Used for active entity operations. */
    private transient ValidValuesMDDao myDao;
    private transient DaoSession daoSession;
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getValidValuesMDDao() : null;
    }
    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Guard used by all three entity operations: a detached entity fails before any DAO call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
    /** Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
