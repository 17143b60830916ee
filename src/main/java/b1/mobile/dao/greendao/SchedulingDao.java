/*
 * Maps Scheduling entities to rows of the SCHEDULING table and back on top of greenDAO's
 * AbstractDao, keyed by a nullable Long id. Writes go through one of the two bindValues overloads,
 * which bind each non-null field to a positional statement parameter. Reads go through readKey and
 * the readEntity overloads, which pull columns from a cursor starting at a given offset.
 * Properties, createTable, bindValues and readEntity all work by raw position rather than by name,
 * so the column order must stay identical across all four. Rows belonging to one service call can
 * be fetched in line-number order through a query that is built lazily and then cached.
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

import b1.mobile.mbo.service.Scheduling;
import dao.DaoSession;

/**
 * DAO for table "SCHEDULING".
*/
public class SchedulingDao extends AbstractDao<Scheduling, Long> {

    /**
     * Table name as greenDAO refers to it. createTable and dropTable spell the name out literally,
     * so a rename has to change those strings too.
     */
    public static final String TABLENAME = "SCHEDULING";

    /**
     * Properties of entity Scheduling.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. The ordinal is the cursor offset used in readEntity and is one less than
         * the parameter index used in bindValues. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * ServiceCallID is the column filtered on by _queryServiceCall_Schedulings. createTable
         * declares it as a plain INTEGER with no foreign-key constraint, so the schema does not
         * require a matching service call to exist.
         */
        public final static Property ServiceCallID = new Property(1, Long.class, "serviceCallID", false, "SERVICE_CALL_ID");
        /**
         * LineNum sets the order of the service-call query's results. Ordinal 2 means it is read
         * at cursor offset + 2 and bound at statement parameter 3.
         */
        public final static Property LineNum = new Property(2, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property Technician = new Property(3, String.class, "technician", false, "TECHNICIAN");
        public final static Property TechnicianName = new Property(4, String.class, "technicianName", false, "TECHNICIAN_NAME");
        /**
         * Dates, times, durations and flags from here on are Strings stored as TEXT. This DAO
         * neither parses nor checks their format, and any SQL condition on them compares text
         * lexically, not by date or number.
         */
        public final static Property StartDate = new Property(5, String.class, "startDate", false, "START_DATE");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property EndDate = new Property(7, String.class, "endDate", false, "END_DATE");
        public final static Property EndTime = new Property(8, String.class, "endTime", false, "END_TIME");
        public final static Property Duration = new Property(9, String.class, "duration", false, "DURATION");
        public final static Property DurationType = new Property(10, String.class, "durationType", false, "DURATION_TYPE");
        public final static Property Remark = new Property(11, String.class, "remark", false, "REMARK");
        public final static Property HandledBy = new Property(12, String.class, "handledBy", false, "HANDLED_BY");
        public final static Property IsClosed = new Property(13, String.class, "isClosed", false, "IS_CLOSED");
        public final static Property ActualDuration = new Property(14, String.class, "actualDuration", false, "ACTUAL_DURATION");
        public final static Property ActualDurationType = new Property(15, String.class, "actualDurationType", false, "ACTUAL_DURATION_TYPE");
        public final static Property CheckInDate = new Property(16, String.class, "checkInDate", false, "CHECK_IN_DATE");
        public final static Property CheckInTime = new Property(17, String.class, "checkInTime", false, "CHECK_IN_TIME");
        public final static Property CheckInLocation = new Property(18, String.class, "checkInLocation", false, "CHECK_IN_LOCATION");
        public final static Property CheckInLatitude = new Property(19, String.class, "checkInLatitude", false, "CHECK_IN_LATITUDE");
        public final static Property CheckInLongitude = new Property(20, String.class, "checkInLongitude", false, "CHECK_IN_LONGITUDE");
        public final static Property CheckOutDate = new Property(21, String.class, "checkOutDate", false, "CHECK_OUT_DATE");
        public final static Property CheckOutTime = new Property(22, String.class, "checkOutTime", false, "CHECK_OUT_TIME");
        public final static Property AddressText = new Property(23, String.class, "addressText", false, "ADDRESS_TEXT");
        public final static Property SalesOrders = new Property(24, String.class, "salesOrders", false, "SALES_ORDERS");
        public final static Property SignatureName = new Property(25, String.class, "signatureName", false, "SIGNATURE_NAME");
        public final static Property OfflineFollowUp = new Property(26, String.class, "offlineFollowUp", false, "OFFLINE_FOLLOW_UP");
        /**
         * OriginalJson is the last column, ordinal 27, so it is bound at parameter 28, the highest
         * index used here. A new column after it must be added in Properties, createTable, both
         * bindValues and both readEntity methods.
         */
        public final static Property OriginalJson = new Property(27, String.class, "originalJson", false, "ORIGINAL_JSON");
    }

    /**
     * Session handed to each entity in attachEntity. It stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Cached service-call query. It is built at most once, under this DAO's monitor, and shared
     * afterwards; each caller works on a per-thread copy.
     */
    private Query<Scheduling> serviceCall_SchedulingsQuery;

    /**
     * Builds the DAO without a session, so daoSession stays null and attachEntity passes null to
     * entities.
     */
    public SchedulingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session locally as well as passing it to the base class, because attachEntity
     * needs it for each entity.
     */
    public SchedulingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on an existing table makes execSQL fail; with true,
        // the call leaves the table alone. The trailing space keeps the words apart when the
        // prefix is concatenated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the rowid. An
        // insert with ID unbound gets a new key from SQLite, and updateKeyAfterInsert copies that
        // key back. Every other column is nullable and has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"SCHEDULING\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVICE_CALL_ID\" INTEGER ," + // 1: serviceCallID
                "\"LINE_NUM\" INTEGER ," + // 2: lineNum
                "\"TECHNICIAN\" TEXT ," + // 3: technician
                "\"TECHNICIAN_NAME\" TEXT ," + // 4: technicianName
                "\"START_DATE\" TEXT ," + // 5: startDate
                "\"START_TIME\" TEXT ," + // 6: startTime
                "\"END_DATE\" TEXT ," + // 7: endDate
                "\"END_TIME\" TEXT ," + // 8: endTime
                "\"DURATION\" TEXT ," + // 9: duration
                "\"DURATION_TYPE\" TEXT ," + // 10: durationType
                "\"REMARK\" TEXT ," + // 11: remark
                "\"HANDLED_BY\" TEXT ," + // 12: handledBy
                "\"IS_CLOSED\" TEXT ," + // 13: isClosed
                "\"ACTUAL_DURATION\" TEXT ," + // 14: actualDuration
                "\"ACTUAL_DURATION_TYPE\" TEXT ," + // 15: actualDurationType
                "\"CHECK_IN_DATE\" TEXT ," + // 16: checkInDate
                "\"CHECK_IN_TIME\" TEXT ," + // 17: checkInTime
                "\"CHECK_IN_LOCATION\" TEXT ," + // 18: checkInLocation
                "\"CHECK_IN_LATITUDE\" TEXT ," + // 19: checkInLatitude
                "\"CHECK_IN_LONGITUDE\" TEXT ," + // 20: checkInLongitude
                "\"CHECK_OUT_DATE\" TEXT ," + // 21: checkOutDate
                "\"CHECK_OUT_TIME\" TEXT ," + // 22: checkOutTime
                "\"ADDRESS_TEXT\" TEXT ," + // 23: addressText
                "\"SALES_ORDERS\" TEXT ," + // 24: salesOrders
                "\"SIGNATURE_NAME\" TEXT ," + // 25: signatureName
                "\"OFFLINE_FOLLOW_UP\" TEXT ," + // 26: offlineFollowUp
                "\"ORIGINAL_JSON\" TEXT);"); // 27: originalJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error. A successful drop
        // discards every stored row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHEDULING\"";
        db.execSQL(sql);
    }

    /**
     * Bind path for greenDAO's Database abstraction. The SQLiteStatement overload below must bind
     * the same fields at the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Scheduling entity) {
        // Earlier bindings are cleared first because a compiled statement can be reused for many
        // entities. Null fields are skipped rather than bound, so without this a null field would
        // be written with the previous entity's value instead of NULL.
        stmt.clearBindings();

        // Statement parameters are 1-based, so the id goes to parameter 1. A null id stays
        // unbound, which means NULL and lets SQLite choose the key on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each field follows the rule parameter index = ordinal + 1. For example, serviceCallID
        // has ordinal 1 and binds to parameter 2.
        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(2, serviceCallID);
        }

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }

        // From here on every field is a String bound with bindString. A null field stays NULL in
        // the row.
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

        String duration = entity.duration;
        if (duration != null) {
            stmt.bindString(10, duration);
        }

        String durationType = entity.durationType;
        if (durationType != null) {
            stmt.bindString(11, durationType);
        }

        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(12, remark);
        }

        String handledBy = entity.handledBy;
        if (handledBy != null) {
            stmt.bindString(13, handledBy);
        }

        String isClosed = entity.isClosed;
        if (isClosed != null) {
            stmt.bindString(14, isClosed);
        }

        String actualDuration = entity.actualDuration;
        if (actualDuration != null) {
            stmt.bindString(15, actualDuration);
        }

        String actualDurationType = entity.actualDurationType;
        if (actualDurationType != null) {
            stmt.bindString(16, actualDurationType);
        }

        String checkInDate = entity.checkInDate;
        if (checkInDate != null) {
            stmt.bindString(17, checkInDate);
        }

        String checkInTime = entity.checkInTime;
        if (checkInTime != null) {
            stmt.bindString(18, checkInTime);
        }

        String checkInLocation = entity.checkInLocation;
        if (checkInLocation != null) {
            stmt.bindString(19, checkInLocation);
        }

        String checkInLatitude = entity.checkInLatitude;
        if (checkInLatitude != null) {
            stmt.bindString(20, checkInLatitude);
        }

        String checkInLongitude = entity.checkInLongitude;
        if (checkInLongitude != null) {
            stmt.bindString(21, checkInLongitude);
        }

        String checkOutDate = entity.checkOutDate;
        if (checkOutDate != null) {
            stmt.bindString(22, checkOutDate);
        }

        String checkOutTime = entity.checkOutTime;
        if (checkOutTime != null) {
            stmt.bindString(23, checkOutTime);
        }

        String addressText = entity.addressText;
        if (addressText != null) {
            stmt.bindString(24, addressText);
        }

        String salesOrders = entity.salesOrders;
        if (salesOrders != null) {
            stmt.bindString(25, salesOrders);
        }

        String signatureName = entity.signatureName;
        if (signatureName != null) {
            stmt.bindString(26, signatureName);
        }

        String offlineFollowUp = entity.offlineFollowUp;
        if (offlineFollowUp != null) {
            stmt.bindString(27, offlineFollowUp);
        }

        // The last binding, parameter 28, matches the 28 columns created by createTable.
        String originalJson = entity.originalJson;
        if (originalJson != null) {
            stmt.bindString(28, originalJson);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement directly.
     * A change to one overload must be mirrored in the other, or rows written through the two
     * paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Scheduling entity) {
        // Reset for the same reason as in the other overload, so skipped null fields end up NULL
        // rather than holding stale values.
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

        String duration = entity.duration;
        if (duration != null) {
            stmt.bindString(10, duration);
        }

        String durationType = entity.durationType;
        if (durationType != null) {
            stmt.bindString(11, durationType);
        }

        String remark = entity.remark;
        if (remark != null) {
            stmt.bindString(12, remark);
        }

        String handledBy = entity.handledBy;
        if (handledBy != null) {
            stmt.bindString(13, handledBy);
        }

        String isClosed = entity.isClosed;
        if (isClosed != null) {
            stmt.bindString(14, isClosed);
        }

        String actualDuration = entity.actualDuration;
        if (actualDuration != null) {
            stmt.bindString(15, actualDuration);
        }

        String actualDurationType = entity.actualDurationType;
        if (actualDurationType != null) {
            stmt.bindString(16, actualDurationType);
        }

        String checkInDate = entity.checkInDate;
        if (checkInDate != null) {
            stmt.bindString(17, checkInDate);
        }

        String checkInTime = entity.checkInTime;
        if (checkInTime != null) {
            stmt.bindString(18, checkInTime);
        }

        String checkInLocation = entity.checkInLocation;
        if (checkInLocation != null) {
            stmt.bindString(19, checkInLocation);
        }

        String checkInLatitude = entity.checkInLatitude;
        if (checkInLatitude != null) {
            stmt.bindString(20, checkInLatitude);
        }

        String checkInLongitude = entity.checkInLongitude;
        if (checkInLongitude != null) {
            stmt.bindString(21, checkInLongitude);
        }

        String checkOutDate = entity.checkOutDate;
        if (checkOutDate != null) {
            stmt.bindString(22, checkOutDate);
        }

        String checkOutTime = entity.checkOutTime;
        if (checkOutTime != null) {
            stmt.bindString(23, checkOutTime);
        }

        String addressText = entity.addressText;
        if (addressText != null) {
            stmt.bindString(24, addressText);
        }

        String salesOrders = entity.salesOrders;
        if (salesOrders != null) {
            stmt.bindString(25, salesOrders);
        }

        String signatureName = entity.signatureName;
        if (signatureName != null) {
            stmt.bindString(26, signatureName);
        }

        String offlineFollowUp = entity.offlineFollowUp;
        if (offlineFollowUp != null) {
            stmt.bindString(27, offlineFollowUp);
        }

        String originalJson = entity.originalJson;
        if (originalJson != null) {
            stmt.bindString(28, originalJson);
        }
    }

    /**
     * Runs the base class's bookkeeping first, then hands the entity this DAO's session, which is
     * null if the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(Scheduling entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is the first column of this entity's block in the cursor. offset is where that block
     * starts: 0 for a plain query on this table, and larger when other columns come first.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Scheduling readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity through the all-fields constructor. The argument order must match
        // the constructor's parameter order; swapping two String arguments would still compile but
        // store each value in the other field. Long columns use getLong, the rest use getString,
        // and a NULL column becomes Java null.
        Scheduling entity = new Scheduling( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // serviceCallID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lineNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // technician
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // technicianName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // endTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // duration
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // durationType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remark
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // handledBy
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // isClosed
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // actualDuration
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // actualDurationType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // checkInDate
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // checkInTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // checkInLocation
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // checkInLatitude
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // checkInLongitude
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // checkOutDate
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // checkOutTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // addressText
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // salesOrders
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // signatureName
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // offlineFollowUp
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // originalJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Scheduling entity, int offset) {
        // Overwrites every field of an existing entity in place instead of creating a new one. A
        // NULL column resets its field to null rather than keeping the old value.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.serviceCallID = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.lineNum = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
        entity.technician = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.technicianName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.startDate = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.startTime = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.endDate = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.endTime = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.duration = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.durationType = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.remark = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.handledBy = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.isClosed = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.actualDuration = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.actualDurationType = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.checkInDate = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.checkInTime = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.checkInLocation = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.checkInLatitude = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.checkInLongitude = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.checkOutDate = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.checkOutTime = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.addressText = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.salesOrders = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.signatureName = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.offlineFollowUp = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.originalJson = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Scheduling entity, long rowId) {
        // Copies the SQLite rowid into the entity after an insert; since ID is the rowid alias,
        // the rowid is the key. For example, inserting with id null into a table whose largest ID
        // is 41 typically yields 42, and entity.id becomes 42.
        entity.id = rowId;
        // Returned boxed so that the base class receives the same key it just stored in the
        // entity.
        return rowId;
    }
    
    @Override
    public Long getKey(Scheduling entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Scheduling entity) {
        // True once the id is set, either by the caller or by updateKeyAfterInsert. The entity is
        // dereferenced directly, so the argument must be non-null.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update already-loaded entities in place, which relies
        // on the three-argument readEntity.
        return true;
    }
    
    /** Internal query to resolve the "schedulings" to-many relationship of ServiceCall. */
    public List<Scheduling> _queryServiceCall_Schedulings(Long serviceCallID) {
        // The lazy build runs under the DAO's monitor, and the null check sits inside the block. A
        // thread that waited for the lock therefore sees the finished query and skips building a
        // second one.
        synchronized (this) {
            if (serviceCall_SchedulingsQuery == null) {
                QueryBuilder<Scheduling> queryBuilder = queryBuilder();
                // eq(null) only creates the placeholder parameter at position 0. The real id is
                // set on each call, so one built query serves every service call id.
                queryBuilder.where(Properties.ServiceCallID.eq(null));
                // The raw order clause refers to the table through the alias T, which greenDAO's
                // query builder gives this entity's table. Ascending LINE_NUM returns schedulings
                // in line order, and SQLite sorts rows with a NULL line number before all others.
                queryBuilder.orderRaw("T.'LINE_NUM' ASC");
                serviceCall_SchedulingsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy tied to the calling thread, so setting the parameter here
        // cannot alter a query another thread is running.
        Query<Scheduling> query = serviceCall_SchedulingsQuery.forCurrentThread();
        // Fills the placeholder created by eq(null); index 0 is the only parameter.
        query.setParameter(0, serviceCallID);
        // Runs the query and returns every matching row as an entity. If nothing matches, the list
        // is empty.
        return query.list();
    }

}
