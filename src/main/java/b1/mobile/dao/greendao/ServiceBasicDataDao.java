/*
 * Persists ServiceBasicData in the SERVICE_BASIC_DATA table through greenDAO as sixteen columns: a
 * Long id plus fifteen text settings and user fields. Writing binds each non-null field to its
 * positional parameter. Reading constructs no object; it fills whatever
 * ServiceBasicData.getInstance returns, using the three-argument readEntity. Unlike the other two
 * DAOs here, this one keeps no session and does not override attachEntity, so loaded entities are
 * given none. Column positions in Properties, createTable, bindValues and readEntity must match.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.service.ServiceBasicData;
import dao.DaoSession;

/**
 * DAO for table "SERVICE_BASIC_DATA".
*/
public class ServiceBasicDataDao extends AbstractDao<ServiceBasicData, Long> {

    public static final String TABLENAME = "SERVICE_BASIC_DATA";

    /**
     * Properties of entity ServiceBasicData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, type, field name, primary-key flag and column name. The
         * ordinal is the cursor offset, and ordinal + 1 is the bind index; for example, UserCode
         * is read at offset + 2 and bound at parameter 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property TechnicianSettingsGroupCode = new Property(1, String.class, "technicianSettingsGroupCode", false, "TECHNICIAN_SETTINGS_GROUP_CODE");
        public final static Property UserCode = new Property(2, String.class, "userCode", false, "USER_CODE");
        public final static Property AdvancedDashBoard = new Property(3, String.class, "advancedDashBoard", false, "ADVANCED_DASH_BOARD");
        public final static Property Country = new Property(4, String.class, "country", false, "COUNTRY");
        public final static Property CustomizedGroup = new Property(5, String.class, "customizedGroup", false, "CUSTOMIZED_GROUP");
        /**
         * The Enable fields are Strings stored as TEXT. This DAO writes and reads them unchanged
         * and does not convert them to booleans.
         */
        public final static Property EnableActualDuration = new Property(6, String.class, "enableActualDuration", false, "ENABLE_ACTUAL_DURATION");
        public final static Property EnableEditTime = new Property(7, String.class, "enableEditTime", false, "ENABLE_EDIT_TIME");
        public final static Property EnableFollowup = new Property(8, String.class, "enableFollowup", false, "ENABLE_FOLLOWUP");
        public final static Property EnableMultipleSchedulings = new Property(9, String.class, "enableMultipleSchedulings", false, "ENABLE_MULTIPLE_SCHEDULINGS");
        public final static Property EnableReject = new Property(10, String.class, "enableReject", false, "ENABLE_REJECT");
        public final static Property EnableResign = new Property(11, String.class, "enableResign", false, "ENABLE_RESIGN");
        public final static Property EnableSignature = new Property(12, String.class, "enableSignature", false, "ENABLE_SIGNATURE");
        public final static Property EnableStarRating = new Property(13, String.class, "enableStarRating", false, "ENABLE_STAR_RATING");
        public final static Property TechnicianID = new Property(14, String.class, "technicianID", false, "TECHNICIAN_ID");
        /**
         * UniqueSerialNo is the last column, ordinal 15, bound at parameter 16.
         */
        public final static Property UniqueSerialNo = new Property(15, String.class, "uniqueSerialNo", false, "UNIQUE_SERIAL_NO");
    }

    public ServiceBasicDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class; this DAO keeps no reference to it.
     */
    public ServiceBasicDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is INTEGER PRIMARY KEY, an alias of the SQLite rowid. The schema has no other
        // constraint or index, so it does not limit the table to a single row.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_BASIC_DATA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TECHNICIAN_SETTINGS_GROUP_CODE\" TEXT ," + // 1: technicianSettingsGroupCode
                "\"USER_CODE\" TEXT ," + // 2: userCode
                "\"ADVANCED_DASH_BOARD\" TEXT ," + // 3: advancedDashBoard
                "\"COUNTRY\" TEXT ," + // 4: country
                "\"CUSTOMIZED_GROUP\" TEXT ," + // 5: customizedGroup
                "\"ENABLE_ACTUAL_DURATION\" TEXT ," + // 6: enableActualDuration
                "\"ENABLE_EDIT_TIME\" TEXT ," + // 7: enableEditTime
                "\"ENABLE_FOLLOWUP\" TEXT ," + // 8: enableFollowup
                "\"ENABLE_MULTIPLE_SCHEDULINGS\" TEXT ," + // 9: enableMultipleSchedulings
                "\"ENABLE_REJECT\" TEXT ," + // 10: enableReject
                "\"ENABLE_RESIGN\" TEXT ," + // 11: enableResign
                "\"ENABLE_SIGNATURE\" TEXT ," + // 12: enableSignature
                "\"ENABLE_STAR_RATING\" TEXT ," + // 13: enableStarRating
                "\"TECHNICIAN_ID\" TEXT ," + // 14: technicianID
                "\"UNIQUE_SERIAL_NO\" TEXT);"); // 15: uniqueSerialNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_BASIC_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Bind path for greenDAO's Database abstraction; it must stay in step with the SQLiteStatement
     * overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceBasicData entity) {
        // Reset first so that skipped null fields are written as NULL, not as values left by an
        // earlier entity on a reused statement.
        stmt.clearBindings();

        // Parameter index = ordinal + 1. For example, id goes to 1 and technicianSettingsGroupCode
        // to 2.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String technicianSettingsGroupCode = entity.technicianSettingsGroupCode;
        if (technicianSettingsGroupCode != null) {
            stmt.bindString(2, technicianSettingsGroupCode);
        }

        String userCode = entity.userCode;
        if (userCode != null) {
            stmt.bindString(3, userCode);
        }

        String advancedDashBoard = entity.advancedDashBoard;
        if (advancedDashBoard != null) {
            stmt.bindString(4, advancedDashBoard);
        }

        String country = entity.country;
        if (country != null) {
            stmt.bindString(5, country);
        }

        String customizedGroup = entity.customizedGroup;
        if (customizedGroup != null) {
            stmt.bindString(6, customizedGroup);
        }

        String enableActualDuration = entity.enableActualDuration;
        if (enableActualDuration != null) {
            stmt.bindString(7, enableActualDuration);
        }

        String enableEditTime = entity.enableEditTime;
        if (enableEditTime != null) {
            stmt.bindString(8, enableEditTime);
        }

        String enableFollowup = entity.enableFollowup;
        if (enableFollowup != null) {
            stmt.bindString(9, enableFollowup);
        }

        String enableMultipleSchedulings = entity.enableMultipleSchedulings;
        if (enableMultipleSchedulings != null) {
            stmt.bindString(10, enableMultipleSchedulings);
        }

        String enableReject = entity.enableReject;
        if (enableReject != null) {
            stmt.bindString(11, enableReject);
        }

        String enableResign = entity.enableResign;
        if (enableResign != null) {
            stmt.bindString(12, enableResign);
        }

        String enableSignature = entity.enableSignature;
        if (enableSignature != null) {
            stmt.bindString(13, enableSignature);
        }

        String enableStarRating = entity.enableStarRating;
        if (enableStarRating != null) {
            stmt.bindString(14, enableStarRating);
        }

        String technicianID = entity.technicianID;
        if (technicianID != null) {
            stmt.bindString(15, technicianID);
        }

        String uniqueSerialNo = entity.uniqueSerialNo;
        if (uniqueSerialNo != null) {
            stmt.bindString(16, uniqueSerialNo);
        }
    }

    /**
     * Same bindings on Android's SQLiteStatement; edits to one overload must be mirrored in the
     * other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceBasicData entity) {
        // Reset for the same reason as in the other overload.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String technicianSettingsGroupCode = entity.technicianSettingsGroupCode;
        if (technicianSettingsGroupCode != null) {
            stmt.bindString(2, technicianSettingsGroupCode);
        }

        String userCode = entity.userCode;
        if (userCode != null) {
            stmt.bindString(3, userCode);
        }

        String advancedDashBoard = entity.advancedDashBoard;
        if (advancedDashBoard != null) {
            stmt.bindString(4, advancedDashBoard);
        }

        String country = entity.country;
        if (country != null) {
            stmt.bindString(5, country);
        }

        String customizedGroup = entity.customizedGroup;
        if (customizedGroup != null) {
            stmt.bindString(6, customizedGroup);
        }

        String enableActualDuration = entity.enableActualDuration;
        if (enableActualDuration != null) {
            stmt.bindString(7, enableActualDuration);
        }

        String enableEditTime = entity.enableEditTime;
        if (enableEditTime != null) {
            stmt.bindString(8, enableEditTime);
        }

        String enableFollowup = entity.enableFollowup;
        if (enableFollowup != null) {
            stmt.bindString(9, enableFollowup);
        }

        String enableMultipleSchedulings = entity.enableMultipleSchedulings;
        if (enableMultipleSchedulings != null) {
            stmt.bindString(10, enableMultipleSchedulings);
        }

        String enableReject = entity.enableReject;
        if (enableReject != null) {
            stmt.bindString(11, enableReject);
        }

        String enableResign = entity.enableResign;
        if (enableResign != null) {
            stmt.bindString(12, enableResign);
        }

        String enableSignature = entity.enableSignature;
        if (enableSignature != null) {
            stmt.bindString(13, enableSignature);
        }

        String enableStarRating = entity.enableStarRating;
        if (enableStarRating != null) {
            stmt.bindString(14, enableStarRating);
        }

        String technicianID = entity.technicianID;
        if (technicianID != null) {
            stmt.bindString(15, technicianID);
        }

        String uniqueSerialNo = entity.uniqueSerialNo;
        if (uniqueSerialNo != null) {
            stmt.bindString(16, uniqueSerialNo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ServiceBasicData readEntity(Cursor cursor, int offset) {
        // ServiceBasicData is one per process: a row read is loaded into that instance.
        ServiceBasicData entity = ServiceBasicData.getInstance();
        // Delegates to the three-argument overload, so both read paths share one column mapping.
        // If getInstance returns the same object on every call, each row read lands in that
        // object. Loading several rows then yields a list whose elements are all that one object,
        // holding the last row's values.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceBasicData entity, int offset) {
        // Every field is overwritten, and a NULL column sets its field to null. Because this
        // method also serves each load, values set earlier on the filled object are replaced too.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.technicianSettingsGroupCode = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.userCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.advancedDashBoard = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.country = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.customizedGroup = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.enableActualDuration = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.enableEditTime = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.enableFollowup = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.enableMultipleSchedulings = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.enableReject = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.enableResign = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.enableSignature = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.enableStarRating = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.technicianID = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.uniqueSerialNo = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ServiceBasicData entity, long rowId) {
        // Writes the rowid back, since ID is the rowid alias. For example, the first insert into
        // an empty table usually gets 1, and entity.id becomes 1.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(ServiceBasicData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ServiceBasicData entity) {
        // True once id is set, by the caller or by updateKeyAfterInsert. The argument must be
        // non-null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update loaded entities in place through the
        // three-argument readEntity, the same method used for every load here.
        return true;
    }
    
}
