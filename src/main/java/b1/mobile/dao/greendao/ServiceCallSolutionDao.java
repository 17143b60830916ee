/*
 * Maps ServiceCallSolution objects to rows of a three-column SQLite table through greenDAO's
 * AbstractDao, which calls the bindValues methods when writing and the readEntity methods when
 * turning cursor rows back into objects. Each field keeps the same position in the Properties
 * ordinals, the CREATE TABLE column list, the bind indexes (position plus one) and the cursor
 * offsets, so all four must change together. The table has no primary key: the key type is Void
 * and every key method returns null or false, while a unique index over service call ID and line
 * number keeps those pairs from repeating.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.service.ServiceCallSolution;
import dao.DaoSession;

/**
 * DAO for table "SERVICE_CALL_SOLUTION".
*/
public class ServiceCallSolutionDao extends AbstractDao<ServiceCallSolution, Void> {

    public static final String TABLENAME = "SERVICE_CALL_SOLUTION";

    /**
     * Properties of entity ServiceCallSolution.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the column read at cursor offset+0 and bound at parameter 1; none of the
         * three properties is flagged as primary key.
         */
        public final static Property ServiceCallID = new Property(0, Long.class, "serviceCallID", false, "SERVICE_CALL_ID");
        public final static Property LineNum = new Property(1, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property SolutionCode = new Property(2, Long.class, "solutionCode", false, "SOLUTION_CODE");
    }

    /**
     * Held only so attachEntity can hand the session to each entity; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    public ServiceCallSolutionDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceCallSolutionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The same constraint string also guards the index statement, so with ifNotExists both the
        // table and the index creation are skipped when they already exist. SQLite treats NULLs as
        // distinct in a unique index, so rows with a null service call ID or line number never
        // collide.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CALL_SOLUTION\" (" + //
                "\"SERVICE_CALL_ID\" INTEGER ," + // 0: serviceCallID
                "\"LINE_NUM\" INTEGER ," + // 1: lineNum
                "\"SOLUTION_CODE\" INTEGER);"); // 2: solutionCode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVICE_CALL_SOLUTION_SERVICE_CALL_ID_LINE_NUM ON \"SERVICE_CALL_SOLUTION\"" +
                " (\"SERVICE_CALL_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CALL_SOLUTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceCallSolution entity) {
        // The statement is reused across entities, so clearing first makes any null field go in as
        // SQL NULL instead of the value bound for the previous entity.
        stmt.clearBindings();

        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }

        Long solutionCode = entity.solutionCode;
        if (solutionCode != null) {
            stmt.bindLong(3, solutionCode);
        }
    }

    /**
     * Same binding for Android's own statement class; both overloads must bind the same fields at
     * the same positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceCallSolution entity) {
        stmt.clearBindings();

        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }

        Long solutionCode = entity.solutionCode;
        if (solutionCode != null) {
            stmt.bindLong(3, solutionCode);
        }
    }

    @Override
    protected final void attachEntity(ServiceCallSolution entity) {
        super.attachEntity(entity);
        // Gives the entity this DAO's session, which is null if the DAO was built without one.
        entity.__setDaoSession(daoSession);
    }

    /**
     * Without a key column there is nothing to read, so no row is identified by key.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ServiceCallSolution readEntity(Cursor cursor, int offset) {
        // Reads the three columns starting at offset, so with offset 4 in a joined cursor the
        // values come from columns 4, 5 and 6; an SQL NULL becomes a null Long rather than 0.
        ServiceCallSolution entity = new ServiceCallSolution( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serviceCallID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lineNum
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // solutionCode
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceCallSolution entity, int offset) {
        entity.serviceCallID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.lineNum = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.solutionCode = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
     }
    
    @Override
    protected final Void updateKeyAfterInsert(ServiceCallSolution entity, long rowId) {
        // the table has no key column
        return null;
    }
    
    @Override
    public Void getKey(ServiceCallSolution entity) {
        return null;
    }

    @Override
    public boolean hasKey(ServiceCallSolution entity) {
        // the table has no key column
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
