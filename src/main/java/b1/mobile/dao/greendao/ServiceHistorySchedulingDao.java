/*
 * Maps ServiceHistoryScheduling objects to rows of SERVICE_HISTORY_SCHEDULING through greenDAO's
 * AbstractDao, using an ID key in the first column. Each row points to a service call through
 * SERVICE_CALL_ID, and a unique index permits one row per (SERVICE_CALL_ID, LINE_NUM) pair.
 * querySchedulings returns all rows for one service call in LINE_NUM order; it compiles its query
 * once, then gives each thread its own copy. The Properties ordinals, the 1-based bind parameters
 * and the 0-based cursor offsets must follow the same column order.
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

import b1.mobile.mbo.service.ServiceHistoryScheduling;
import dao.DaoSession;

/**
 * DAO for table "SERVICE_HISTORY_SCHEDULING".
*/
public class ServiceHistorySchedulingDao extends AbstractDao<ServiceHistoryScheduling, Long> {

    /**
     * DaoConfig takes the table name reflectively from this constant; it must equal the name in
     * the SQL below.
     */
    public static final String TABLENAME = "SERVICE_HISTORY_SCHEDULING";

    /**
     * Properties of entity ServiceHistoryScheduling.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key (fourth argument true) at ordinal 0. Ordinals equal cursor columns
         * and are one less than statement parameters.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * A plain, non-key column here. It holds the SERVICE_CALL_ID of a SERVICE_HISTORY row and
         * is the filter used by querySchedulings.
         */
        public final static Property ServiceCallID = new Property(1, Long.class, "serviceCallID", false, "SERVICE_CALL_ID");
        /**
         * Orders the rows of one service call and, together with ServiceCallID, must be unique.
         */
        public final static Property LineNum = new Property(2, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property Technician = new Property(3, String.class, "technician", false, "TECHNICIAN");
        public final static Property TechnicianName = new Property(4, String.class, "technicianName", false, "TECHNICIAN_NAME");
        public final static Property StartDate = new Property(5, String.class, "startDate", false, "START_DATE");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndDate = new Property(7, String.class, "endDate", false, "END_DATE");
        public final static Property EndTime = new Property(8, String.class, "endTime", false, "END_TIME");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
        public final static Property AddressText = new Property(10, String.class, "addressText", false, "ADDRESS_TEXT");
    }

    /**
     * Set only by the two-argument constructor and handed to every attached entity.
     */
    private DaoSession daoSession;

    /**
     * Built lazily by querySchedulings on first use and shared afterwards; each call takes a
     * thread-local copy before setting its parameter.
     */
    private Query<ServiceHistoryScheduling> serviceHistory_SchedulingsQuery;

    public ServiceHistorySchedulingDao(DaoConfig config) {
        super(config);
    }
    
    public ServiceHistorySchedulingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The same constraint string is reused for the unique index created after the table, so
        // ifNotExists covers both statements. The index rejects a second row with the same
        // SERVICE_CALL_ID and LINE_NUM, such as two rows (42, 1). SQLite treats NULLs as distinct,
        // so rows with either column NULL never collide. This column order fixes the offsets that
        // readKey and readEntity read.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_HISTORY_SCHEDULING\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVICE_CALL_ID\" INTEGER ," + // 1: serviceCallID
                "\"LINE_NUM\" INTEGER ," + // 2: lineNum
                "\"TECHNICIAN\" TEXT ," + // 3: technician
                "\"TECHNICIAN_NAME\" TEXT ," + // 4: technicianName
                "\"START_DATE\" TEXT ," + // 5: startDate
                "\"START_TIME\" TEXT ," + // 6: startTime
                "\"END_DATE\" TEXT ," + // 7: endDate
                "\"END_TIME\" TEXT ," + // 8: endTime
                "\"REMARK\" TEXT ," + // 9: remark
                "\"ADDRESS_TEXT\" TEXT);"); // 10: addressText
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVICE_HISTORY_SCHEDULING_SERVICE_CALL_ID_LINE_NUM ON \"SERVICE_HISTORY_SCHEDULING\"" +
                " (\"SERVICE_CALL_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_HISTORY_SCHEDULING\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity to a cached statement: ordinal n goes to parameter n + 1. Both bindValues
     * overloads must match field for field.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceHistoryScheduling entity) {
        // Clears the previous entity's values so that skipped null fields bind as NULL.
        stmt.clearBindings();

        Long id = entity.id;
        // A null id stays unbound, so an insert lets SQLite choose the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(2, serviceCallID);
        }

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }

        String technician = entity.technician;
        if (technician != null) {
            stmt.bindString(4, technician);
        }

        String technicianName = entity.technicianName;
        if (technicianName != null) {
            stmt.bindString(5, technicianName);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(6, startDate);
        }

        String startTime = entity.startTime;
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }

        String endTime = entity.endTime;
        if (endTime != null) {
            stmt.bindString(9, endTime);
        }

        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(10, remark);
        }

        String addressText = entity.addressText;
        if (addressText != null) {
            stmt.bindString(11, addressText);
        }
    }

    /**
     * Same bindings as above, for Android's SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceHistoryScheduling entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(2, serviceCallID);
        }

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }

        String technician = entity.technician;
        if (technician != null) {
            stmt.bindString(4, technician);
        }

        String technicianName = entity.technicianName;
        if (technicianName != null) {
            stmt.bindString(5, technicianName);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(6, startDate);
        }

        String startTime = entity.startTime;
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }

        String endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }

        String endTime = entity.endTime;
        if (endTime != null) {
            stmt.bindString(9, endTime);
        }

        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(10, remark);
        }

        String addressText = entity.addressText;
        if (addressText != null) {
            stmt.bindString(11, addressText);
        }
    }

    /**
     * Gives each loaded or inserted entity this DAO's session (null with the one-argument
     * constructor) after the base class has recorded it.
     */
    @Override
    protected final void attachEntity(ServiceHistoryScheduling entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of this table, so it is read at offset itself.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor position of this table's first column, which is non-zero when a joined
     * table's columns come first. Each NULL column becomes null.
     */
    @Override
    public ServiceHistoryScheduling readEntity(Cursor cursor, int offset) {
        ServiceHistoryScheduling entity = new ServiceHistoryScheduling( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serviceCallID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lineNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // technician
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // technicianName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // remark
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // addressText
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance field by field, using the same offsets as the constructor
     * variant.
     */
    @Override
    public void readEntity(Cursor cursor, ServiceHistoryScheduling entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.serviceCallID = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.lineNum = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.technician = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.technicianName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.startDate = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.startTime = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.endDate = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.endTime = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.remark = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.addressText = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
     }
    
    /**
     * Writes SQLite's new row id into id, which the ID column aliases as INTEGER PRIMARY KEY;
     * later updates and deletes find the row by this value.
     */
    @Override
    protected final Long updateKeyAfterInsert(ServiceHistoryScheduling entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(ServiceHistoryScheduling entity) {
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    /**
     * The entity must be non-null; false means it has no id yet.
     */
    @Override
    public boolean hasKey(ServiceHistoryScheduling entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "schedulings" to-many relationship of ServiceHistory. */
    public List<ServiceHistoryScheduling> querySchedulings(Long serviceCallID) {
        // Locking on the DAO ensures that only one thread builds and stores the shared query.
        synchronized (this) {
            if (serviceHistory_SchedulingsQuery == null) {
                QueryBuilder<ServiceHistoryScheduling> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder that setParameter(0, ...) fills on each call, so
                // the SQL is compiled once for all service calls.
                queryBuilder.where(Properties.ServiceCallID.eq(null));
                // The raw ORDER BY uses T, the alias greenDAO gives this table in its queries. For
                // example, lines stored as 3, 1, 2 come back as 1, 2, 3.
                queryBuilder.orderRaw("T.'LINE_NUM' ASC");
                serviceHistory_SchedulingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so another thread running the same
        // query cannot change the parameter set here.
        Query<ServiceHistoryScheduling> query = serviceHistory_SchedulingsQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause.
        query.setParameter(0, serviceCallID);
        // Loads all matching rows at once; the list is empty when the call has no schedulings.
        return query.list();
    }

}
