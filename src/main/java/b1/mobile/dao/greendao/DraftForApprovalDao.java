/*
 * Stores DraftForApproval objects in the DRAFT_FOR_APPROVAL table, one row per document keyed by
 * docEntry. Each field's ordinal in Properties is its column position in createTable and its
 * cursor offset when reading, and it is one less than its bind index when writing, so these lists
 * must keep the same order. The base class calls bindValues to write, updateKeyAfterInsert to copy
 * back SQLite's row id, and readKey or readEntity to turn cursor rows into objects. Dates and the
 * currency are stored as text and the total as a REAL column, and a NULL in any column maps to a
 * null field. Unlike ContactDao, this DAO keeps no relation query.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.approval.DraftForApproval;
import dao.DaoSession;

/**
 * DAO for table "DRAFT_FOR_APPROVAL".
*/
public class DraftForApprovalDao extends AbstractDao<DraftForApproval, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "DRAFT_FOR_APPROVAL";

    /**
     * Properties of entity DraftForApproval.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * docEntry is the key: ordinal 0, primary-key flag set, stored in the INTEGER PRIMARY KEY
         * column that SQLite uses as the row id.
         */
        public final static Property DocEntry = new Property(0, Long.class, "docEntry", true, "DOC_ENTRY");
        public final static Property DocNum = new Property(1, Long.class, "docNum", false, "DOC_NUM");
        public final static Property DocObjectCode = new Property(2, String.class, "docObjectCode", false, "DOC_OBJECT_CODE");
        public final static Property CardCode = new Property(3, String.class, "cardCode", false, "CARD_CODE");
        public final static Property CardName = new Property(4, String.class, "cardName", false, "CARD_NAME");
        /**
         * Dates are plain strings, so SQL ordering or comparison on DOC_DATE or DOC_DUE_DATE works
         * on text, not on calendar values.
         */
        public final static Property DocDate = new Property(5, String.class, "docDate", false, "DOC_DATE");
        public final static Property DocDueDate = new Property(6, String.class, "docDueDate", false, "DOC_DUE_DATE");
        /**
         * The only Double property; it maps to a REAL column, is written with bindDouble and is
         * read with getDouble.
         */
        public final static Property DocTotal = new Property(7, Double.class, "docTotal", false, "DOC_TOTAL");
        public final static Property DocCurrency = new Property(8, String.class, "docCurrency", false, "DOC_CURRENCY");
        public final static Property DocStatus = new Property(9, String.class, "docStatus", false, "DOC_STATUS");
        public final static Property Comments = new Property(10, String.class, "comments", false, "COMMENTS");
    }

    /**
     * Null when the DAO is built through the one-argument constructor; attachEntity passes on
     * whatever is held here.
     */
    private DaoSession daoSession;

    public DraftForApprovalDao(DaoConfig config) {
        super(config);
    }
    
    public DraftForApprovalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so running it again on an existing table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRAFT_FOR_APPROVAL\" (" + //
                "\"DOC_ENTRY\" INTEGER PRIMARY KEY ," + // 0: docEntry
                "\"DOC_NUM\" INTEGER ," + // 1: docNum
                "\"DOC_OBJECT_CODE\" TEXT ," + // 2: docObjectCode
                "\"CARD_CODE\" TEXT ," + // 3: cardCode
                "\"CARD_NAME\" TEXT ," + // 4: cardName
                "\"DOC_DATE\" TEXT ," + // 5: docDate
                "\"DOC_DUE_DATE\" TEXT ," + // 6: docDueDate
                "\"DOC_TOTAL\" REAL ," + // 7: docTotal
                "\"DOC_CURRENCY\" TEXT ," + // 8: docCurrency
                "\"DOC_STATUS\" TEXT ," + // 9: docStatus
                "\"COMMENTS\" TEXT);"); // 10: comments
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFT_FOR_APPROVAL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DraftForApproval entity) {
        // Clearing first means every null field skipped below is bound as SQL NULL, instead of
        // keeping a value bound for an earlier entity on this statement.
        stmt.clearBindings();

        Long docEntry = entity.docEntry;
        // A null docEntry stays unbound, so an insert lets SQLite choose the row id, which
        // updateKeyAfterInsert then writes back.
        if (docEntry != null) {
            stmt.bindLong(1, docEntry);
        }

        Long docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindLong(2, docNum);
        }

        String docObjectCode = entity.docObjectCode;
        if (docObjectCode != null) {
            stmt.bindString(3, docObjectCode);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            stmt.bindString(4, cardCode);
        }

        String cardName = entity.cardName;
        if (cardName != null) {
            stmt.bindString(5, cardName);
        }

        String docDate = entity.docDate;
        if (docDate != null) {
            stmt.bindString(6, docDate);
        }

        String docDueDate = entity.docDueDate;
        if (docDueDate != null) {
            stmt.bindString(7, docDueDate);
        }

        Double docTotal = entity.docTotal;
        // A null total is stored as NULL, not 0.0, and readEntity turns it back into null.
        if (docTotal != null) {
            stmt.bindDouble(8, docTotal);
        }

        String docCurrency = entity.docCurrency;
        if (docCurrency != null) {
            stmt.bindString(9, docCurrency);
        }

        String docStatus = entity.docStatus;
        if (docStatus != null) {
            stmt.bindString(10, docStatus);
        }

        String comments = entity.comments;
        if (comments != null) {
            stmt.bindString(11, comments);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DraftForApproval entity) {
        // Same bindings as the DatabaseStatement overload, for Android's statement type; any new
        // column must be bound in both overloads at the same index.
        stmt.clearBindings();

        Long docEntry = entity.docEntry;
        if (docEntry != null) {
            stmt.bindLong(1, docEntry);
        }

        Long docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindLong(2, docNum);
        }

        String docObjectCode = entity.docObjectCode;
        if (docObjectCode != null) {
            stmt.bindString(3, docObjectCode);
        }

        String cardCode = entity.cardCode;
        if (cardCode != null) {
            stmt.bindString(4, cardCode);
        }

        String cardName = entity.cardName;
        if (cardName != null) {
            stmt.bindString(5, cardName);
        }

        String docDate = entity.docDate;
        if (docDate != null) {
            stmt.bindString(6, docDate);
        }

        String docDueDate = entity.docDueDate;
        if (docDueDate != null) {
            stmt.bindString(7, docDueDate);
        }

        Double docTotal = entity.docTotal;
        if (docTotal != null) {
            stmt.bindDouble(8, docTotal);
        }

        String docCurrency = entity.docCurrency;
        if (docCurrency != null) {
            stmt.bindString(9, docCurrency);
        }

        String docStatus = entity.docStatus;
        if (docStatus != null) {
            stmt.bindString(10, docStatus);
        }

        String comments = entity.comments;
        if (comments != null) {
            stmt.bindString(11, comments);
        }
    }

    @Override
    protected final void attachEntity(DraftForApproval entity) {
        // The base class attaches the entity first; then the entity is given the session held by
        // this DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's starting offset; a NULL there becomes null
        // rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DraftForApproval readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row, so with offset 0 comments come
        // from column 10, and with offset 5 from column 15.
        DraftForApproval entity = new DraftForApproval( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // docEntry
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // docNum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // docObjectCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cardCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cardName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // docDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // docDueDate
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // docTotal
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // docCurrency
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // docStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // comments
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DraftForApproval entity, int offset) {
        // Overwrites each field of an existing instance from the same offsets, so a refreshed
        // object matches the row exactly, including its nulls.
        entity.docEntry = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.docNum = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.docObjectCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cardCode = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.cardName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.docDate = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.docDueDate = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.docTotal = cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7);
        entity.docCurrency = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.docStatus = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.comments = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DraftForApproval entity, long rowId) {
        // Example: a draft inserted with docEntry null, for which SQLite assigns row 42, ends up
        // with docEntry 42, and 42 is returned.
        entity.docEntry = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(DraftForApproval entity) {
        // Returns null for a null entity; hasKey below has no such check and needs a non-null
        // argument.
        if(entity != null) {
            return entity.docEntry;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DraftForApproval entity) {
        // True only when docEntry is set; a new draft whose docEntry is still null counts as
        // having no key.
        return entity.docEntry != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
