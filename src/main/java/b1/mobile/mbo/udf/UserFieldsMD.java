package b1.mobile.mbo.udf;

import b1.mobile.dao.greendao.UserFieldsMDDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;
import dao.DaoManager;
import dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * A user-defined field of a business object: its description (table, name, type, valid values,
 * whether it must be filled) together with the object's value. Read from the server as
 * UserFieldsMD; kept in the local database through UserFieldsMDDao, tied to its owner by
 * objectIndex (the kind of owner) and ownerKey (the owner's key).
 */
public class UserFieldsMD extends BaseBusinessObject implements Cloneable {

    public static final long SERVICE_CALL_OBJECT_INDEX = 191;
    public static final long SCHEDULING_OBJECT_INDEX = 1910;

    /** The descriptions of the fields read last, by table and name, for copyMetaData. */
    private static final List<UserFieldsMD> META_DATA = new ArrayList<>();

    public Long id;
    public Long objectIndex;
    public Long ownerKey;

    @BaseApi.ApiField("TableName")
    public String tableName;
    @BaseApi.ApiField("FieldID")
    public String fieldID;
    @BaseApi.ApiField("Name")
    public String name;
    @BaseApi.ApiField(value = "Description", readOnly = true)
    public String description;
    @BaseApi.ApiField(value = "Type", readOnly = true)
    public String type;
    @BaseApi.ApiField(value = "SubType", readOnly = true)
    public String subType;
    @BaseApi.ApiField(value = "Size", readOnly = true)
    public Long size;
    @BaseApi.ApiField(value = "DefaultValue", readOnly = true)
    public String defaultValue;
    @BaseApi.ApiField(value = "Mandatory", readOnly = true)
    public String isMandotory;
    @BaseApi.ApiField(value = "ValidValuesMD", readOnly = true)
    public List<ValidValuesMD> validValuesMD;
    @BaseApi.ApiField("Value")
    public String value;
    @BaseApi.ApiField(value = "ValueDescription", readOnly = true)
    public String valueDescription;

    private transient DaoSession daoSession;
    private transient UserFieldsMDDao myDao;

    public UserFieldsMD() {
    }

    public UserFieldsMD(Long id, Long objectIndex, Long ownerKey, String tableName, String fieldID, String name,
                        String description, String type, String subType, Long size, String defaultValue,
                        String isMandotory, String value, String valueDescription) {
        this.id = id;
        this.objectIndex = objectIndex;
        this.ownerKey = ownerKey;
        this.tableName = tableName;
        this.fieldID = fieldID;
        this.name = name;
        this.description = description;
        this.type = type;
        this.subType = subType;
        this.size = size;
        this.defaultValue = defaultValue;
        this.isMandotory = isMandotory;
        this.value = value;
        this.valueDescription = valueDescription;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserFieldsMDDao() : null;
    }

    /** Ties this field to the object that owns it before it is kept. */
    public void bindOwner(long objectIndex, Long ownerKey) {
        this.objectIndex = objectIndex;
        this.ownerKey = ownerKey;
    }

    public boolean isMandotory() {
        return "tYES".equals(isMandotory);
    }

    public String getTitleDisplay() {
        if (type == null) {
            copyMetaData(this); // the title the editors compare is the described one from the start
        }
        return getTitleDisplay(description, name);
    }

    /** The description, or the name when there is none. */
    public static String getTitleDisplay(String description, String name) {
        return StringUtils.isNullOrEmpty(description) ? name : description;
    }

    /** Remembers the descriptions of fields (read from the server) for copyMetaData. */
    public static void putMetaData(List<? extends UserFieldsMD> fields) {
        synchronized (META_DATA) {
            for (UserFieldsMD f : fields) {
                META_DATA.removeIf(m -> same(m, f));
                META_DATA.add(f);
            }
        }
    }

    private static boolean same(UserFieldsMD a, UserFieldsMD b) {
        return StringUtils.isNullOrEmpty(a.tableName) ? StringUtils.isNullOrEmpty(b.tableName) && a.name != null && a.name.equals(b.name)
            : a.tableName.equals(b.tableName) && a.name != null && a.name.equals(b.name);
    }

    /**
     * Fills in the description of a field kept with a value only (type, title, valid values) from
     * the descriptions read last from the server.
     */
    public static void copyMetaData(UserFieldsMD field) {
        if (field == null) {
            return;
        }
        synchronized (META_DATA) {
            for (UserFieldsMD m : META_DATA) {
                if (m.name != null && m.name.equals(field.name)
                    && (field.tableName == null || field.tableName.equals(m.tableName))) {
                    field.tableName = m.tableName;
                    field.fieldID = m.fieldID;
                    field.description = m.description;
                    field.type = m.type;
                    field.subType = m.subType;
                    field.size = m.size;
                    field.defaultValue = m.defaultValue;
                    field.isMandotory = m.isMandotory;
                    field.validValuesMD = m.validValuesMD;
                    return;
                }
            }
        }
    }

    @Override
    public UserFieldsMD clone() throws CloneNotSupportedException {
        UserFieldsMD copy = (UserFieldsMD) super.clone();
        copy.validValuesMD = validValuesMD == null ? null : new ArrayList<>(validValuesMD);
        return copy;
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof UserFieldsMD) {
            UserFieldsMD o = (UserFieldsMD) obj;
            id = o.id;
            objectIndex = o.objectIndex;
            ownerKey = o.ownerKey;
            tableName = o.tableName;
            fieldID = o.fieldID;
            name = o.name;
            description = o.description;
            type = o.type;
            subType = o.subType;
            size = o.size;
            defaultValue = o.defaultValue;
            isMandotory = o.isMandotory;
            validValuesMD = o.validValuesMD == null ? null : new ArrayList<>(o.validValuesMD);
            value = o.value;
            valueDescription = o.valueDescription;
        }
    }

    @Override
    public String getKeyValue() {
        return tableName + "." + name;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    /** Keeps this field and its value in the local database, in the row of its owner and name. */
    @Override
    public void save() {
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        if (dao == null) {
            return;
        }
        if (id == null && ownerKey != null) {
            List<?> rows = dao.queryBuilder().where(UserFieldsMDDao.Properties.ObjectIndex.eq(objectIndex),
                UserFieldsMDDao.Properties.OwnerKey.eq(ownerKey), UserFieldsMDDao.Properties.Name.eq(name)).list();
            if (!rows.isEmpty()) {
                id = ((UserFieldsMD) rows.get(0)).id;
            }
        }
        dao.insertOrReplace(this);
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
