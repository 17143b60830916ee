/*
 * Maps ApprovalRequest entities to the ten columns of the APPROVAL_REQUEST SQLite table for
 * greenDAO's AbstractDao. A column's position is shared by its Property ordinal, its place in
 * createTable, its bind index minus one and its cursor offset. Any field change must therefore
 * touch all four, together with the constructor argument order used by readEntity. CODE is the key
 * and, being INTEGER PRIMARY KEY, takes the SQLite rowid when inserted as null;
 * updateKeyAfterInsert copies it back. Date and time are kept as TEXT, so the database compares
 * them as strings.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.approval.ApprovalRequest;
import dao.DaoSession;

/**
 * DAO for table "APPROVAL_REQUEST".
*/
public class ApprovalRequestDao extends AbstractDao<ApprovalRequest, Long> {

    public static final String TABLENAME = "APPROVAL_REQUEST";

    /**
     * Properties of entity ApprovalRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged as key; readKey reads it from cursor offset + 0.
         */
        public final static Property Code = new Property(0, Long.class, "code", true, "CODE");
        public final static Property ObjectEntry = new Property(1, Long.class, "objectEntry", false, "OBJECT_ENTRY");
        public final static Property ObjectType = new Property(2, String.class, "objectType", false, "OBJECT_TYPE");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        /**
         * CreationDate and CreationTime are separate String columns, so ordering by them sorts
         * text, not time values.
         */
        public final static Property CreationDate = new Property(4, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property CreationTime = new Property(5, String.class, "creationTime", false, "CREATION_TIME");
        /**
         * Remarks has ordinal 6, so it binds at index 7 and is read from offset + 6.
         */
        public final static Property Remarks = new Property(6, String.class, "remarks", false, "REMARKS");
        public final static Property ApprovalTemplatesName = new Property(7, String.class, "approvalTemplatesName", false, "APPROVAL_TEMPLATES_NAME");
        public final static Property AuthorizationStatus = new Property(8, String.class, "authorizationStatus", false, "AUTHORIZATION_STATUS");
        /**
         * The last column, ordinal 9; readEntity's argument list ends with it.
         */
        public final static Property OriginatorID = new Property(9, Long.class, "originatorID", false, "ORIGINATOR_ID");
    }

    /**
     * Null when the DAO is built through the single-argument constructor, and then passed on as
     * null to every attached entity.
     */
    private DaoSession daoSession;

    public ApprovalRequestDao(DaoConfig config) {
        super(config);
    }
    
    public ApprovalRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CODE as INTEGER PRIMARY KEY is SQLite's rowid, so a row inserted without a code receives
        // a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVAL_REQUEST\" (" + //
                "\"CODE\" INTEGER PRIMARY KEY ," + // 0: code
                "\"OBJECT_ENTRY\" INTEGER ," + // 1: objectEntry
                "\"OBJECT_TYPE\" TEXT ," + // 2: objectType
                "\"STATUS\" TEXT ," + // 3: status
                "\"CREATION_DATE\" TEXT ," + // 4: creationDate
                "\"CREATION_TIME\" TEXT ," + // 5: creationTime
                "\"REMARKS\" TEXT ," + // 6: remarks
                "\"APPROVAL_TEMPLATES_NAME\" TEXT ," + // 7: approvalTemplatesName
                "\"AUTHORIZATION_STATUS\" TEXT ," + // 8: authorizationStatus
                "\"ORIGINATOR_ID\" INTEGER);"); // 9: originatorID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVAL_REQUEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApprovalRequest entity) {
        // The statement is reused across rows, so old values are cleared first; a null field then
        // stays unbound and is stored as NULL.
        stmt.clearBindings();

        Long code = entity.code;
        if (code != null) {
            // Bind index 1 for ordinal 0: every bind index is one above its ordinal.
            stmt.bindLong(1, code);
        }

        Long objectEntry = entity.objectEntry;
        if (objectEntry != null) {
            stmt.bindLong(2, objectEntry);
        }

        String objectType = entity.objectType;
        if (objectType != null) {
            stmt.bindString(3, objectType);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(4, status);
        }

        String creationDate = entity.creationDate;
        if (creationDate != null) {
            // Stored exactly as the text held; no date parsing happens here.
            stmt.bindString(5, creationDate);
        }

        String creationTime = entity.creationTime;
        if (creationTime != null) {
            stmt.bindString(6, creationTime);
        }

        String remarks = entity.remarks;
        if (remarks != null) {
            stmt.bindString(7, remarks);
        }

        String approvalTemplatesName = entity.approvalTemplatesName;
        if (approvalTemplatesName != null) {
            stmt.bindString(8, approvalTemplatesName);
        }

        String authorizationStatus = entity.authorizationStatus;
        if (authorizationStatus != null) {
            stmt.bindString(9, authorizationStatus);
        }

        Long originatorID = entity.originatorID;
        if (originatorID != null) {
            // Index 10 fills the last of the ten placeholders.
            stmt.bindLong(10, originatorID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApprovalRequest entity) {
        // Mirrors the DatabaseStatement overload for a raw SQLiteStatement; the two must bind the
        // same fields at the same indices.
        stmt.clearBindings();

        Long code = entity.code;
        if (code != null) {
            stmt.bindLong(1, code);
        }

        Long objectEntry = entity.objectEntry;
        if (objectEntry != null) {
            stmt.bindLong(2, objectEntry);
        }

        String objectType = entity.objectType;
        if (objectType != null) {
            stmt.bindString(3, objectType);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(4, status);
        }

        String creationDate = entity.creationDate;
        if (creationDate != null) {
            stmt.bindString(5, creationDate);
        }

        String creationTime = entity.creationTime;
        if (creationTime != null) {
            stmt.bindString(6, creationTime);
        }

        String remarks = entity.remarks;
        if (remarks != null) {
            stmt.bindString(7, remarks);
        }

        String approvalTemplatesName = entity.approvalTemplatesName;
        if (approvalTemplatesName != null) {
            stmt.bindString(8, approvalTemplatesName);
        }

        String authorizationStatus = entity.authorizationStatus;
        if (authorizationStatus != null) {
            stmt.bindString(9, authorizationStatus);
        }

        Long originatorID = entity.originatorID;
        if (originatorID != null) {
            stmt.bindLong(10, originatorID);
        }
    }

    @Override
    protected final void attachEntity(ApprovalRequest entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks where this entity's columns begin in the cursor row, so joined queries can
        // read it after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ApprovalRequest readEntity(Cursor cursor, int offset) {
        // isNull guards each read because getLong returns a primitive and cannot report NULL. The
        // argument order must match the ApprovalRequest constructor.
        ApprovalRequest entity = new ApprovalRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // objectEntry
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // creationDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // creationTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remarks
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // approvalTemplatesName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // authorizationStatus
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // originatorID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ApprovalRequest entity, int offset) {
        // Overwrites all ten fields of the given entity in place, so none keeps a value from
        // before the read.
        entity.code = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.objectEntry = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.objectType = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.status = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.creationDate = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.creationTime = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.remarks = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.approvalTemplatesName = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.authorizationStatus = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.originatorID = cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ApprovalRequest entity, long rowId) {
        // Copies the rowid chosen by SQLite into code; with INTEGER PRIMARY KEY it is the CODE
        // value.
        entity.code = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(ApprovalRequest entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.code;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApprovalRequest entity) {
        // Needs a non-null entity, unlike getKey; false when code was never set.
        return entity.code != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
