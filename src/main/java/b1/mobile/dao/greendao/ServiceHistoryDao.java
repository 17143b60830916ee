/*
 * Maps ServiceHistory objects to rows of the SERVICE_HISTORY SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when it inserts, updates and loads rows. Three places fix
 * the same column order and must agree: the ordinals in Properties, the 1-based statement
 * parameters in the bindValues overloads, and the 0-based cursor offsets in readKey and
 * readEntity. The key is the second column, SERVICE_CALL_ID, not the first as in the scheduling
 * and user-field DAOs, so key reads use offset + 1. Loaded and inserted entities receive the
 * DaoSession given to the constructor so they can reach other DAOs.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.service.ServiceHistory;
import dao.DaoSession;

/**
 * DAO for table "SERVICE_HISTORY".
*/
public class ServiceHistoryDao extends AbstractDao<ServiceHistory, Long> {

    /**
     * DaoConfig reads this constant reflectively to learn the table name, so it must match the
     * literal used in createTable and dropTable.
     */
    public static final String TABLENAME = "SERVICE_HISTORY";

    /**
     * Properties of entity ServiceHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Property's first argument is its ordinal, which equals the cursor column and is one
         * less than the statement parameter; the fourth argument marks the primary key. DocNum is
         * ordinal 0 but is an ordinary nullable column, not the key.
         */
        public final static Property DocNum = new Property(0, Long.class, "docNum", false, "DOC_NUM");
        /**
         * The primary key sits at ordinal 1. Because it is declared INTEGER PRIMARY KEY, it is
         * SQLite's rowid, which is why updateKeyAfterInsert writes the new row id back into it.
         */
        public final static Property ServiceCallID = new Property(1, Long.class, "serviceCallID", true, "SERVICE_CALL_ID");
        public final static Property Subject = new Property(2, String.class, "subject", false, "SUBJECT");
        public final static Property Priority = new Property(3, String.class, "priority", false, "PRIORITY");
        public final static Property Remark = new Property(4, String.class, "remark", false, "REMARK");
        public final static Property Resolution = new Property(5, String.class, "resolution", false, "RESOLUTION");
        public final static Property ItemCode = new Property(6, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property MfrSerialNum = new Property(7, String.class, "mfrSerialNum", false, "MFR_SERIAL_NUM");
        public final static Property SerialNum = new Property(8, String.class, "serialNum", false, "SERIAL_NUM");
        /**
         * Dates and times are stored as TEXT, so query ordering and comparison on them are by
         * string, not by calendar value.
         */
        public final static Property CreateDate = new Property(9, String.class, "createDate", false, "CREATE_DATE");
        public final static Property UpdateDate = new Property(10, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property UpdateTime = new Property(11, String.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity then hands null to each
     * entity.
     */
    private DaoSession daoSession;

    public ServiceHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The order of this column list defines the cursor positions that readKey and readEntity
        // assume. Adding or moving a column means changing Properties, both bindValues methods and
        // both readEntity methods together.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_HISTORY\" (" + //
                "\"DOC_NUM\" INTEGER ," + // 0: docNum
                "\"SERVICE_CALL_ID\" INTEGER PRIMARY KEY ," + // 1: serviceCallID
                "\"SUBJECT\" TEXT ," + // 2: subject
                "\"PRIORITY\" TEXT ," + // 3: priority
                "\"REMARK\" TEXT ," + // 4: remark
                "\"RESOLUTION\" TEXT ," + // 5: resolution
                "\"ITEM_CODE\" TEXT ," + // 6: itemCode
                "\"MFR_SERIAL_NUM\" TEXT ," + // 7: mfrSerialNum
                "\"SERIAL_NUM\" TEXT ," + // 8: serialNum
                "\"CREATE_DATE\" TEXT ," + // 9: createDate
                "\"UPDATE_DATE\" TEXT ," + // 10: updateDate
                "\"UPDATE_TIME\" TEXT);"); // 11: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, SQLite reports an error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_HISTORY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a cached insert or update statement from the entity: ordinal n goes to parameter n +
     * 1. This overload serves greenDAO's DatabaseStatement wrapper and the next one Android's
     * SQLiteStatement; the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceHistory entity) {
        // Statements are reused, so clearing first makes every null field skipped below bind as
        // SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindLong(1, docNum);
        }

        Long serviceCallID = entity.serviceCallID;
        // A null key is left unbound, so on insert SQLite picks the rowid itself, and
        // updateKeyAfterInsert copies it back.
        if (serviceCallID != null) {
            stmt.bindLong(2, serviceCallID);
        }

        String subject = entity.subject;
        if (subject != null) {
            stmt.bindString(3, subject);
        }

        String priority = entity.priority;
        if (priority != null) {
            stmt.bindString(4, priority);
        }

        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(5, remark);
        }

        String resolution = entity.resolution;
        if (resolution != null) {
            stmt.bindString(6, resolution);
        }

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(7, itemCode);
        }

        String mfrSerialNum = entity.mfrSerialNum;
        if (mfrSerialNum != null) {
            stmt.bindString(8, mfrSerialNum);
        }

        String serialNum = entity.serialNum;
        if (serialNum != null) {
            stmt.bindString(9, serialNum);
        }

        String createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindString(10, createDate);
        }

        String updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindString(11, updateDate);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(12, updateTime);
        }
    }

    /**
     * Same mapping as the DatabaseStatement overload, for the platform statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceHistory entity) {
        stmt.clearBindings();

        Long docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindLong(1, docNum);
        }

        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(2, serviceCallID);
        }

        String subject = entity.subject;
        if (subject != null) {
            stmt.bindString(3, subject);
        }

        String priority = entity.priority;
        if (priority != null) {
            stmt.bindString(4, priority);
        }

        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(5, remark);
        }

        String resolution = entity.resolution;
        if (resolution != null) {
            stmt.bindString(6, resolution);
        }

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(7, itemCode);
        }

        String mfrSerialNum = entity.mfrSerialNum;
        if (mfrSerialNum != null) {
            stmt.bindString(8, mfrSerialNum);
        }

        String serialNum = entity.serialNum;
        if (serialNum != null) {
            stmt.bindString(9, serialNum);
        }

        String createDate = entity.createDate;
        if (createDate != null) {
            stmt.bindString(10, createDate);
        }

        String updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindString(11, updateDate);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(12, updateTime);
        }
    }

    /**
     * Runs for entities that are loaded or inserted. The base class records the entity (in the
     * identity scope when one is configured), and the entity then gets the session so it can load
     * related data.
     */
    @Override
    protected final void attachEntity(ServiceHistory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is read at offset + 1 because SERVICE_CALL_ID is the second column. With offset 0 it
     * reads column 1; with offset 12, where another table's columns come first, it reads column
     * 13. A NULL key yields null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /**
     * Builds a new entity from one row. offset is where this table's columns start in the cursor,
     * which lets joined queries put other tables' columns before them. Each NULL column becomes
     * null rather than the 0 that getLong would return.
     */
    @Override
    public ServiceHistory readEntity(Cursor cursor, int offset) {
        ServiceHistory entity = new ServiceHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docNum
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serviceCallID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subject
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // priority
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remark
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // resolution
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // itemCode
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // mfrSerialNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serialNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // createDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // updateTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object from the row, using the same offsets as the
     * constructor variant, so an instance already in memory can be reloaded without being
     * replaced.
     */
    @Override
    public void readEntity(Cursor cursor, ServiceHistory entity, int offset) {
        entity.docNum = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.serviceCallID = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.subject = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.priority = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.remark = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.resolution = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.itemCode = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.mfrSerialNum = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.serialNum = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.createDate = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.updateDate = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.updateTime = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
     }
    
    /**
     * Called after an insert with SQLite's new row id. Since SERVICE_CALL_ID aliases the rowid,
     * this is the stored key. For example, inserting with serviceCallID null when the largest key
     * is 41 normally sets it to 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(ServiceHistory entity, long rowId) {
        entity.serviceCallID = rowId;
        return rowId;
    }
    
    /**
     * A null entity gives null rather than an exception.
     */
    @Override
    public Long getKey(ServiceHistory entity) {
        if(entity != null) {
            return entity.serviceCallID;
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this reads the field directly, so the entity must not be null; false means no
     * key has been set or assigned yet.
     */
    @Override
    public boolean hasKey(ServiceHistory entity) {
        return entity.serviceCallID != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
