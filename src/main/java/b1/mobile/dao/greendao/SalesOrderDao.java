/*
 * Maps SalesOrder objects to rows of the SALES_ORDER SQLite table through greenDAO's AbstractDao,
 * using the nullable Long docEntry as the row key. Each field's ordinal in Properties is also its
 * column position in createTable. It is also its one-based bind slot minus one in both bindValues
 * overloads, and its cursor position minus offset in readEntity, so all four must change together.
 * AbstractDao calls bindValues to write, readEntity and readKey to load, updateKeyAfterInsert
 * after an insert, and attachEntity to hand each entity the session kept in daoSession.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.salesdocument.order.SalesOrder;
import dao.DaoSession;

/**
 * DAO for table "SALES_ORDER".
*/
public class SalesOrderDao extends AbstractDao<SalesOrder, Long> {

    /**
     * createTable and dropTable also spell this name out literally inside their SQL, so a rename
     * has to touch all three places.
     */
    public static final String TABLENAME = "SALES_ORDER";

    /**
     * Properties of entity SalesOrder.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is stored in "_id", which createTable declares INTEGER PRIMARY KEY, so
         * SQLite treats it as the rowid. An entity inserted with a null docEntry gets a rowid
         * chosen by SQLite, and updateKeyAfterInsert copies it back.
         */
        public final static Property DocEntry = new Property(0, Long.class, "docEntry", true, "_id");
        public final static Property DocNum = new Property(1, String.class, "docNum", false, "DOC_NUM");
        public final static Property ObjType = new Property(2, String.class, "objType", false, "OBJ_TYPE");
        public final static Property CardCode = new Property(3, String.class, "cardCode", false, "CARD_CODE");
        public final static Property CardName = new Property(4, String.class, "cardName", false, "CARD_NAME");
        public final static Property DocDate = new Property(5, String.class, "docDate", false, "DOC_DATE");
        public final static Property DocDueDate = new Property(6, String.class, "docDueDate", false, "DOC_DUE_DATE");
        public final static Property DocCurrency = new Property(7, String.class, "docCurrency", false, "DOC_CURRENCY");
        /**
         * This is the only floating-point column: it is bound with bindDouble, read with getDouble
         * and stored as REAL, while every other non-key column is TEXT.
         */
        public final static Property DocTotal = new Property(8, Double.class, "docTotal", false, "DOC_TOTAL");
        public final static Property DocStatus = new Property(9, String.class, "docStatus", false, "DOC_STATUS");
        public final static Property Comments = new Property(10, String.class, "comments", false, "COMMENTS");
        /**
         * Date and time are kept as two separate strings; this class does no parsing, so whatever
         * format the entity holds is what is stored and compared in SQL.
         */
        public final static Property UpdateDate = new Property(11, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property UpdateTime = new Property(12, String.class, "updateTime", false, "UPDATE_TIME");
    }

    /**
     * This is null when the one-argument constructor is used, and attachEntity then passes null to
     * each entity.
     */
    private DaoSession daoSession;

    public SalesOrderDao(DaoConfig config) {
        super(config);
    }
    
    public SalesOrderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, callers can run createTable at every startup without an error
        // once the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_ORDER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: docEntry
                "\"DOC_NUM\" TEXT ," + // 1: docNum
                "\"OBJ_TYPE\" TEXT ," + // 2: objType
                "\"CARD_CODE\" TEXT ," + // 3: cardCode
                "\"CARD_NAME\" TEXT ," + // 4: cardName
                "\"DOC_DATE\" TEXT ," + // 5: docDate
                "\"DOC_DUE_DATE\" TEXT ," + // 6: docDueDate
                "\"DOC_CURRENCY\" TEXT ," + // 7: docCurrency
                "\"DOC_TOTAL\" REAL ," + // 8: docTotal
                "\"DOC_STATUS\" TEXT ," + // 9: docStatus
                "\"COMMENTS\" TEXT ," + // 10: comments
                "\"UPDATE_DATE\" TEXT ," + // 11: updateDate
                "\"UPDATE_TIME\" TEXT);"); // 12: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_ORDER\"";
        db.execSQL(sql);
    }

    /**
     * This overload is used on the greenDAO Database wrapper path; the SQLiteStatement overload
     * below must bind the same thirteen slots in the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesOrder entity) {
        // Clearing first matters because AbstractDao reuses compiled statements: a field skipped
        // below because it is null would otherwise keep the value bound for the previous entity
        // instead of becoming NULL.
        stmt.clearBindings();

        Long docEntry = entity.docEntry;
        if (docEntry != null) {
            // Slots are one-based, so slot 1 holds property ordinal 0; for example docTotal,
            // ordinal 8, goes to slot 9. A null docEntry leaves slot 1 NULL, which on insert lets
            // SQLite pick the rowid.
            stmt.bindLong(1, docEntry);
        }

        String docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindString(2, docNum);
        }

        String objType = entity.objType;
        if (objType != null) {
            stmt.bindString(3, objType);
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

        String docCurrency = entity.docCurrency;
        if (docCurrency != null) {
            stmt.bindString(8, docCurrency);
        }

        Double docTotal = entity.docTotal;
        if (docTotal != null) {
            stmt.bindDouble(9, docTotal);
        }

        String docStatus = entity.docStatus;
        if (docStatus != null) {
            stmt.bindString(10, docStatus);
        }

        String comments = entity.comments;
        if (comments != null) {
            stmt.bindString(11, comments);
        }

        String updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindString(12, updateDate);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }
    }

    /**
     * This binds exactly as the DatabaseStatement overload does, but for a raw Android
     * SQLiteStatement, so the two must be kept in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesOrder entity) {
        stmt.clearBindings();

        Long docEntry = entity.docEntry;
        if (docEntry != null) {
            stmt.bindLong(1, docEntry);
        }

        String docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindString(2, docNum);
        }

        String objType = entity.objType;
        if (objType != null) {
            stmt.bindString(3, objType);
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

        String docCurrency = entity.docCurrency;
        if (docCurrency != null) {
            stmt.bindString(8, docCurrency);
        }

        Double docTotal = entity.docTotal;
        if (docTotal != null) {
            stmt.bindDouble(9, docTotal);
        }

        String docStatus = entity.docStatus;
        if (docStatus != null) {
            stmt.bindString(10, docStatus);
        }

        String comments = entity.comments;
        if (comments != null) {
            stmt.bindString(11, comments);
        }

        String updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindString(12, updateDate);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(13, updateTime);
        }
    }

    @Override
    protected final void attachEntity(SalesOrder entity) {
        super.attachEntity(entity);
        // The session is set after the base class has registered the entity, and it is the one
        // given to the two-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, so readKey with offset 0 reads
        // column 0 and with offset 13 reads column 13; NULL becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SalesOrder readEntity(Cursor cursor, int offset) {
        // An empty entity is created and filled through the three-argument readEntity, so both
        // read paths share one column mapping.
        SalesOrder entity = new SalesOrder();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SalesOrder entity, int offset) {
        // Each field is read from column offset plus its ordinal, with SQL NULL mapped to Java
        // null. For example, with offset 13, as when this entity's columns follow a 13-column
        // block in a joined cursor, docNum comes from column 14 and updateTime from column 25.
        entity.docEntry = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.docNum = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.objType = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.cardCode = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.cardName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.docDate = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.docDueDate = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.docCurrency = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.docTotal = cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8);
        entity.docStatus = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.comments = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.updateDate = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.updateTime = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SalesOrder entity, long rowId) {
        // The SQLite rowid from the insert is written back into the entity, so after
        // insert(entity) the caller sees the assigned docEntry and hasKey turns true.
        entity.docEntry = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(SalesOrder entity) {
        // A null entity yields null here rather than an exception.
        if(entity != null) {
            return entity.docEntry;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalesOrder entity) {
        // This dereferences entity directly, so callers must pass a non-null entity; a null
        // docEntry means the entity has not yet been given a key.
        return entity.docEntry != null;
    }

    /**
     * Returning true tells AbstractDao that entities of this type are mutable, which it uses, for
     * instance in batch inserts, to decide whether generated keys are written back through
     * updateKeyAfterInsert.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
