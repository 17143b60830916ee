/*
 * Maps ApprovalRequestLine objects to rows of a keyless SQLite table through greenDAO. createTable
 * and dropTable manage the schema, the two bindValues overloads write an entity's ten fields into
 * a prepared statement, and the two readEntity overloads build or refresh an entity from a cursor
 * row. All of these share one column order: a field's Properties ordinal, its cursor column
 * (offset + ordinal) and its bind index (ordinal + 1) must stay aligned, so a new column has to go
 * in at the same position everywhere. The key type is Void, so the base class never gets a key for
 * these rows. Lines for one code are fetched through a parameterised query that is built once and
 * then reused.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

import b1.mobile.mbo.approval.ApprovalRequestLine;
import dao.DaoSession;

/**
 * DAO for table "APPROVAL_REQUEST_LINE".
*/
public class ApprovalRequestLineDao extends AbstractDao<ApprovalRequestLine, Void> {

    /**
     * Table name, matching the quoted name used in the CREATE, index and DROP statements below.
     */
    public static final String TABLENAME = "APPROVAL_REQUEST_LINE";

    /**
     * Properties of entity ApprovalRequestLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both this column's cursor offset and, plus one, its bind index. Every
         * property here passes false as the primary-key flag, which matches a table with no key
         * column.
         */
        public final static Property Code = new Property(0, Long.class, "code", false, "CODE");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property UserCode = new Property(2, String.class, "userCode", false, "USER_CODE");
        /**
         * userId and code together form the unique index, so two rows may not share both values.
         * SQLite treats NULLs in a unique index as distinct, so a row with a NULL in either column
         * is not held to this.
         */
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Remarks = new Property(5, String.class, "remarks", false, "REMARKS");
        public final static Property UpdateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property UpdateTime = new Property(7, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreationDate = new Property(8, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property CreationTime = new Property(9, String.class, "creationTime", false, "CREATION_TIME");
    }

    /**
     * Built lazily on the first call of _queryDraftForApproval_DocumentLines and reused after
     * that, guarded by the lock on this DAO.
     */
    private Query<ApprovalRequestLine> draftForApproval_DocumentLinesQuery;

    public ApprovalRequestLineDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is only handed to the base class. No copy is kept here, and there is no
     * attachEntity override to give it to entities.
     */
    public ApprovalRequestLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the index statement. With true, an existing table and index are
        // both left alone; with false, the call fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVAL_REQUEST_LINE\" (" + //
                "\"CODE\" INTEGER ," + // 0: code
                "\"USER_NAME\" TEXT ," + // 1: userName
                "\"USER_CODE\" TEXT ," + // 2: userCode
                "\"USER_ID\" TEXT ," + // 3: userId
                "\"STATUS\" TEXT ," + // 4: status
                "\"REMARKS\" TEXT ," + // 5: remarks
                "\"UPDATE_DATE\" TEXT ," + // 6: updateDate
                "\"UPDATE_TIME\" TEXT ," + // 7: updateTime
                "\"CREATION_DATE\" TEXT ," + // 8: creationDate
                "\"CREATION_TIME\" TEXT);"); // 9: creationTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_APPROVAL_REQUEST_LINE_CODE_USER_ID ON \"APPROVAL_REQUEST_LINE\"" +
                " (\"CODE\" ASC,\"USER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops IDX_APPROVAL_REQUEST_LINE_CODE_USER_ID along with the table. With ifExists
        // false, a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVAL_REQUEST_LINE\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at ordinal + 1; for example, status (ordinal 4) goes to parameter 5. The
     * clear must come first because prepared statements are reused and a null field is simply
     * skipped. Without the clear, a skipped field would keep an earlier entity's value instead of
     * being written as NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ApprovalRequestLine entity) {
        stmt.clearBindings();

        Long code = entity.code;
        if (code != null) {
            stmt.bindLong(1, code);
        }

        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String userCode = entity.userCode;
        if (userCode != null) {
            stmt.bindString(3, userCode);
        }

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(5, status);
        }

        String remarks = entity.remarks;
        if (remarks != null) {
            stmt.bindString(6, remarks);
        }

        String updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }

        String creationDate = entity.creationDate;
        if (creationDate != null) {
            stmt.bindString(9, creationDate);
        }

        String creationTime = entity.creationTime;
        if (creationTime != null) {
            stmt.bindString(10, creationTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the Android statement type. The two
     * must be kept identical in order and indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ApprovalRequestLine entity) {
        stmt.clearBindings();

        Long code = entity.code;
        if (code != null) {
            stmt.bindLong(1, code);
        }

        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(2, userName);
        }

        String userCode = entity.userCode;
        if (userCode != null) {
            stmt.bindString(3, userCode);
        }

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(4, userId);
        }

        String status = entity.status;
        if (status != null) {
            stmt.bindString(5, status);
        }

        String remarks = entity.remarks;
        if (remarks != null) {
            stmt.bindString(6, remarks);
        }

        String updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindString(7, updateDate);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(8, updateTime);
        }

        String creationDate = entity.creationDate;
        if (creationDate != null) {
            stmt.bindString(9, creationDate);
        }

        String creationTime = entity.creationTime;
        if (creationTime != null) {
            stmt.bindString(10, creationTime);
        }
    }

    /**
     * There is no key column to read, so every row yields a null key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a new entity, reading each field from column offset + ordinal. The offset is nonzero
     * when this entity's columns follow others in the cursor; for example, offset 10 reads code
     * from column 10 and creationTime from column 19. The isNull checks turn NULL columns into
     * null fields.
     */
    @Override
    public ApprovalRequestLine readEntity(Cursor cursor, int offset) {
        ApprovalRequestLine entity = new ApprovalRequestLine( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // remarks
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // updateDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // updateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // creationDate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // creationTime
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance using the same column positions as the
     * constructing overload. A field whose column is NULL becomes null even if the object held a
     * value.
     */
    @Override
    public void readEntity(Cursor cursor, ApprovalRequestLine entity, int offset) {
        entity.code = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.userName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.userCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.userId = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.status = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.remarks = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.updateDate = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.updateTime = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.creationDate = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.creationTime = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
     }
    
    /**
     * The SQLite row id from the insert is not stored on the entity, so a freshly inserted line
     * carries no link back to its row.
     */
    @Override
    protected final Void updateKeyAfterInsert(ApprovalRequestLine entity, long rowId) {
        // the table has no key column
        return null;
    }
    
    /**
     * Always null, so an entity cannot be matched to its stored row by key. Rows are found by
     * querying their columns instead.
     */
    @Override
    public Void getKey(ApprovalRequestLine entity) {
        return null;
    }

    @Override
    public boolean hasKey(ApprovalRequestLine entity) {
        // the table has no key column
        return false;
    }

    /**
     * True lets the base class refresh an existing instance through the in-place readEntity
     * overload.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "approvalRequestLines" to-many relationship of ApprovalRequest. */
    public List<ApprovalRequestLine> _queryDraftForApproval_DocumentLines(Long code) {
        // The lock ensures only one thread builds the query. The eq(null) condition just reserves
        // parameter 0, which is filled on each call.
        synchronized (this) {
            if (draftForApproval_DocumentLinesQuery == null) {
                QueryBuilder<ApprovalRequestLine> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Code.eq(null));
                draftForApproval_DocumentLinesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here does not disturb a concurrent call. For example, code 42 returns every
        // line whose CODE is 42; there is no ORDER BY, so the order is unspecified.
        Query<ApprovalRequestLine> query = draftForApproval_DocumentLinesQuery.forCurrentThread();
        query.setParameter(0, code);
        return query.list();
    }
    
}
