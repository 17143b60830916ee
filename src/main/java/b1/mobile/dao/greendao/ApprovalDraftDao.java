/*
 * Maps ApprovalDraft entities to rows of the APPROVAL_DRAFT SQLite table for greenDAO's
 * AbstractDao. Each of the four fields has one column whose position is the same everywhere: the
 * Property ordinal, the order in createTable, the bind index minus one, and the cursor offset in
 * readEntity. CODE is the key; a draft inserted without one gets the rowid SQLite assigns, which
 * updateKeyAfterInsert writes back. Changing a field means changing all these places together.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.approval.ApprovalDraft;
import dao.DaoSession;

/**
 * DAO for table "APPROVAL_DRAFT".
*/
public class ApprovalDraftDao extends AbstractDao<ApprovalDraft, Long> {

    public static final String TABLENAME = "APPROVAL_DRAFT";

    /**
     * Properties of entity ApprovalDraft.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and key flag true: this is the column readKey and getKey work with.
         */
        public final static Property Code = new Property(0, Long.class, "code", true, "CODE");
        public final static Property DocEntry = new Property(1, Long.class, "docEntry", false, "DOC_ENTRY");
        public final static Property DocObjectCode = new Property(2, String.class, "docObjectCode", false, "DOC_OBJECT_CODE");
        public final static Property OriginatorID = new Property(3, Long.class, "originatorID", false, "ORIGINATOR_ID");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    public ApprovalDraftDao(DaoConfig config) {
        super(config);
    }
    
    public ApprovalDraftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes CODE an alias of SQLite's rowid, which is why a null code gets
        // a fresh value on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVAL_DRAFT\" (" + //
                "\"CODE\" INTEGER PRIMARY KEY ," + // 0: code
                "\"DOC_ENTRY\" INTEGER ," + // 1: docEntry
                "\"DOC_OBJECT_CODE\" TEXT ," + // 2: docObjectCode
                "\"ORIGINATOR_ID\" INTEGER);"); // 3: originatorID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVAL_DRAFT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApprovalDraft entity) {
        // The statement is reused across rows, so old values are cleared first; a null field is
        // then left unbound and its column gets NULL.
        stmt.clearBindings();

        Long code = entity.code;
        if (code != null) {
            // Bind indices start at 1, one above the Property ordinal.
            stmt.bindLong(1, code);
        }

        Long docEntry = entity.docEntry;
        if (docEntry != null) {
            stmt.bindLong(2, docEntry);
        }

        String docObjectCode = entity.docObjectCode;
        if (docObjectCode != null) {
            stmt.bindString(3, docObjectCode);
        }

        Long originatorID = entity.originatorID;
        if (originatorID != null) {
            stmt.bindLong(4, originatorID);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ApprovalDraft entity) {
        // Same bindings as the overload above, for a raw SQLiteStatement; both must keep the same
        // fields at the same indices.
        stmt.clearBindings();

        Long code = entity.code;
        if (code != null) {
            stmt.bindLong(1, code);
        }

        Long docEntry = entity.docEntry;
        if (docEntry != null) {
            stmt.bindLong(2, docEntry);
        }

        String docObjectCode = entity.docObjectCode;
        if (docObjectCode != null) {
            stmt.bindString(3, docObjectCode);
        }

        Long originatorID = entity.originatorID;
        if (originatorID != null) {
            stmt.bindLong(4, originatorID);
        }
    }

    @Override
    protected final void attachEntity(ApprovalDraft entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so joined queries can
        // read it after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ApprovalDraft readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getLong returns a primitive and cannot
        // report NULL.
        ApprovalDraft entity = new ApprovalDraft( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // docEntry
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // docObjectCode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // originatorID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ApprovalDraft entity, int offset) {
        // Refills an existing entity in place, with the same column order as the constructor call
        // above.
        entity.code = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.docEntry = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.docObjectCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.originatorID = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ApprovalDraft entity, long rowId) {
        // Stores the rowid SQLite chose as code, which is the same value as the CODE column.
        entity.code = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(ApprovalDraft entity) {
        if(entity != null) {
            return entity.code;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ApprovalDraft entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.code != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
