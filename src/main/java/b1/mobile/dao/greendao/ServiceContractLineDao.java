/*
 * Persists ServiceContractLine objects in a thirteen-column SQLite table through greenDAO's
 * AbstractDao and loads the lines that carry one contract ID. The table has no primary key, so the
 * key type is Void and every key method returns null or false; a unique index over contract ID and
 * line number keeps those pairs from repeating. Each field keeps the same position in the
 * Properties ordinals, the CREATE TABLE column list, the bind indexes (position plus one) and the
 * cursor offsets. _loadContracts builds its query once, caches it in a field shared by all
 * threads, and gives each caller a thread-local copy with the contract ID filled in.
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

import b1.mobile.mbo.service.ServiceContractLine;
import dao.DaoSession;

/**
 * DAO for table "SERVICE_CONTRACT_LINE".
*/
public class ServiceContractLineDao extends AbstractDao<ServiceContractLine, Void> {

    public static final String TABLENAME = "SERVICE_CONTRACT_LINE";

    /**
     * Properties of entity ServiceContractLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Not a primary key here; it is the column _loadContracts filters on and, together with
         * lineNum, the columns of the unique index.
         */
        public final static Property ContractID = new Property(0, Long.class, "contractID", false, "CONTRACT_ID");
        public final static Property LineNum = new Property(1, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property ItemCode = new Property(2, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property ItemName = new Property(3, String.class, "itemName", false, "ITEM_NAME");
        public final static Property ItemGroupName = new Property(4, String.class, "itemGroupName", false, "ITEM_GROUP_NAME");
        public final static Property ManufacturerSerialNum = new Property(5, String.class, "manufacturerSerialNum", false, "MANUFACTURER_SERIAL_NUM");
        public final static Property InternalSerialNum = new Property(6, String.class, "internalSerialNum", false, "INTERNAL_SERIAL_NUM");
        public final static Property StartDate = new Property(7, String.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(8, String.class, "endDate", false, "END_DATE");
        public final static Property TerminationDate = new Property(9, String.class, "terminationDate", false, "TERMINATION_DATE");
        public final static Property StartDateDisplay = new Property(10, String.class, "startDateDisplay", false, "START_DATE_DISPLAY");
        public final static Property EndDateDisplay = new Property(11, String.class, "endDateDisplay", false, "END_DATE_DISPLAY");
        public final static Property TerminationDateDisplay = new Property(12, String.class, "terminationDateDisplay", false, "TERMINATION_DATE_DISPLAY");
    }

    /**
     * Built lazily by _loadContracts and then reused; the check and assignment run while holding
     * this DAO's lock.
     */
    private Query<ServiceContractLine> serviceContract_ContractsQuery;

    public ServiceContractLineDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * No session is stored and attachEntity is not overridden, so this class hands no session to
     * the lines it loads.
     */
    public ServiceContractLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The constraint string also guards the index statement below, so with ifNotExists both
        // are skipped when present. SQLite treats NULLs as distinct in a unique index, so lines
        // with a null contract ID or line number never collide with each other.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CONTRACT_LINE\" (" + //
                "\"CONTRACT_ID\" INTEGER ," + // 0: contractID
                "\"LINE_NUM\" INTEGER ," + // 1: lineNum
                "\"ITEM_CODE\" TEXT ," + // 2: itemCode
                "\"ITEM_NAME\" TEXT ," + // 3: itemName
                "\"ITEM_GROUP_NAME\" TEXT ," + // 4: itemGroupName
                "\"MANUFACTURER_SERIAL_NUM\" TEXT ," + // 5: manufacturerSerialNum
                "\"INTERNAL_SERIAL_NUM\" TEXT ," + // 6: internalSerialNum
                "\"START_DATE\" TEXT ," + // 7: startDate
                "\"END_DATE\" TEXT ," + // 8: endDate
                "\"TERMINATION_DATE\" TEXT ," + // 9: terminationDate
                "\"START_DATE_DISPLAY\" TEXT ," + // 10: startDateDisplay
                "\"END_DATE_DISPLAY\" TEXT ," + // 11: endDateDisplay
                "\"TERMINATION_DATE_DISPLAY\" TEXT);"); // 12: terminationDateDisplay
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVICE_CONTRACT_LINE_CONTRACT_ID_LINE_NUM ON \"SERVICE_CONTRACT_LINE\"" +
                " (\"CONTRACT_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CONTRACT_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceContractLine entity) {
        // Clearing before binding keeps a previous entity's values out of the reused statement;
        // null fields then go in as SQL NULL.
        stmt.clearBindings();

        Long contractID = entity.contractID;
        if (contractID != null) {
            stmt.bindLong(1, contractID);
        }

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            // Bind positions are the column position plus one: itemCode is column 2 and is bound
            // at parameter 3.
            stmt.bindString(3, itemCode);
        }

        String itemName = entity.itemName;
        if (itemName != null) {
            stmt.bindString(4, itemName);
        }

        String itemGroupName = entity.itemGroupName;
        if (itemGroupName != null) {
            stmt.bindString(5, itemGroupName);
        }

        String manufacturerSerialNum = entity.manufacturerSerialNum;
        if (manufacturerSerialNum != null) {
            stmt.bindString(6, manufacturerSerialNum);
        }

        String internalSerialNum = entity.internalSerialNum;
        if (internalSerialNum != null) {
            stmt.bindString(7, internalSerialNum);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(8, startDate);
        }

        String endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindString(9, endDate);
        }

        String terminationDate = entity.terminationDate;
        if (terminationDate != null) {
            stmt.bindString(10, terminationDate);
        }

        String startDateDisplay = entity.startDateDisplay;
        if (startDateDisplay != null) {
            stmt.bindString(11, startDateDisplay);
        }

        String endDateDisplay = entity.endDateDisplay;
        if (endDateDisplay != null) {
            stmt.bindString(12, endDateDisplay);
        }

        String terminationDateDisplay = entity.terminationDateDisplay;
        if (terminationDateDisplay != null) {
            stmt.bindString(13, terminationDateDisplay);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceContractLine entity) {
        // Same binding for Android's own statement class; both overloads must bind the same fields
        // at the same positions.
        stmt.clearBindings();

        Long contractID = entity.contractID;
        if (contractID != null) {
            stmt.bindLong(1, contractID);
        }

        Long lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(3, itemCode);
        }

        String itemName = entity.itemName;
        if (itemName != null) {
            stmt.bindString(4, itemName);
        }

        String itemGroupName = entity.itemGroupName;
        if (itemGroupName != null) {
            stmt.bindString(5, itemGroupName);
        }

        String manufacturerSerialNum = entity.manufacturerSerialNum;
        if (manufacturerSerialNum != null) {
            stmt.bindString(6, manufacturerSerialNum);
        }

        String internalSerialNum = entity.internalSerialNum;
        if (internalSerialNum != null) {
            stmt.bindString(7, internalSerialNum);
        }

        String startDate = entity.startDate;
        if (startDate != null) {
            stmt.bindString(8, startDate);
        }

        String endDate = entity.endDate;
        if (endDate != null) {
            stmt.bindString(9, endDate);
        }

        String terminationDate = entity.terminationDate;
        if (terminationDate != null) {
            stmt.bindString(10, terminationDate);
        }

        String startDateDisplay = entity.startDateDisplay;
        if (startDateDisplay != null) {
            stmt.bindString(11, startDateDisplay);
        }

        String endDateDisplay = entity.endDateDisplay;
        if (endDateDisplay != null) {
            stmt.bindString(12, endDateDisplay);
        }

        String terminationDateDisplay = entity.terminationDateDisplay;
        if (terminationDateDisplay != null) {
            stmt.bindString(13, terminationDateDisplay);
        }
    }

    /**
     * No key column exists, so no key is ever read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public ServiceContractLine readEntity(Cursor cursor, int offset) {
        // Builds the object with its no-argument constructor and fills it through the
        // three-argument readEntity, so the column reading lives in one place.
        ServiceContractLine entity = new ServiceContractLine();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ServiceContractLine entity, int offset) {
        // Columns are read from offset onward; with offset 0 endDate comes from column 8, and any
        // SQL NULL becomes null.
        entity.contractID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.lineNum = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.itemCode = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.itemName = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.itemGroupName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.manufacturerSerialNum = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.internalSerialNum = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.startDate = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.endDate = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.terminationDate = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.startDateDisplay = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.endDateDisplay = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.terminationDateDisplay = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
     }
    
    /**
     * The row ID SQLite assigns on insert is discarded because no field stores it.
     */
    @Override
    protected final Void updateKeyAfterInsert(ServiceContractLine entity, long rowId) {
        // the table has no key column
        return null;
    }
    
    @Override
    public Void getKey(ServiceContractLine entity) {
        return null;
    }

    @Override
    public boolean hasKey(ServiceContractLine entity) {
        // the table has no key column
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "contracts" to-many relationship of ServiceContract. */
    public List<ServiceContractLine> _loadContracts(Long contractID) {
        // The lock makes sure only one thread builds and stores the shared query; later calls find
        // it set and skip the builder.
        synchronized (this) {
            if (serviceContract_ContractsQuery == null) {
                QueryBuilder<ServiceContractLine> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the where clause; the real contract ID is
                // set on the per-thread copy below.
                queryBuilder.where(Properties.ContractID.eq(null));
                serviceContract_ContractsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setting its parameter
        // does not change what another thread's call sees.
        Query<ServiceContractLine> query = serviceContract_ContractsQuery.forCurrentThread();
        // Parameter 0 is the CONTRACT_ID condition; for contract 7 the list holds every row whose
        // CONTRACT_ID is 7.
        query.setParameter(0, contractID);
        // No ordering is added, so lines come back in whatever order SQLite returns them rather
        // than sorted by line number.
        return query.list();
    }
    
}
