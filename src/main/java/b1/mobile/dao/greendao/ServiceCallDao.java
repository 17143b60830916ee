/*
 * Maps ServiceCall objects to and from rows of the SQLite table SERVICE_CALL on top of greenDAO's
 * AbstractDao, which drives these hooks when it inserts, loads, refreshes and updates. Three
 * layouts must stay in step: the zero-based ordinals in Properties, the column order in the CREATE
 * statement, and the positions used when binding (ordinal + 1) and reading (offset + ordinal).
 * Adding, removing or reordering a column therefore means editing Properties, createTable, both
 * bindValues overloads and both readEntity methods together. SERVICE_CALL_ID is the single key
 * column; its value is copied from the SQLite row id after an insert. The DaoSession given at
 * construction is handed to every entity the base class attaches.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.service.ServiceCall;
import dao.DaoSession;

/**
 * DAO for table "SERVICE_CALL".
*/
public class ServiceCallDao extends AbstractDao<ServiceCall, Long> {

    /**
     * The CREATE and DROP statements below spell out the same name in quotes rather than reading
     * this constant, so a rename has to be made in all three places.
     */
    public static final String TABLENAME = "SERVICE_CALL";

    /**
     * Properties of entity ServiceCall.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, entity field name, primary-key flag and
         * column name. This is the only entry flagged as key, and its ordinal 0 means statement
         * slot 1 in bindValues and cursor position offset + 0 in the read methods.
         */
        public final static Property ServiceCallID = new Property(0, Long.class, "serviceCallID", true, "SERVICE_CALL_ID");
        /**
         * Ordinals run 0 to 41 with no gaps, one per column, so the table has 42 columns and each
         * statement binds slots 1 to 42.
         */
        public final static Property DocNum = new Property(1, Long.class, "docNum", false, "DOC_NUM");
        public final static Property Subject = new Property(2, String.class, "subject", false, "SUBJECT");
        public final static Property CustomerCode = new Property(3, String.class, "customerCode", false, "CUSTOMER_CODE");
        public final static Property CustomerName = new Property(4, String.class, "customerName", false, "CUSTOMER_NAME");
        /**
         * Boxed Long columns such as this one can hold NULL: the bind code leaves the slot unbound
         * when the field is null, and the read code turns a NULL column back into null instead of
         * 0.
         */
        public final static Property ContactCode = new Property(5, Long.class, "contactCode", false, "CONTACT_CODE");
        public final static Property ContactName = new Property(6, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property Telephone = new Property(7, String.class, "telephone", false, "TELEPHONE");
        public final static Property BpPhone1 = new Property(8, String.class, "bpPhone1", false, "BP_PHONE1");
        public final static Property BpPhone2 = new Property(9, String.class, "bpPhone2", false, "BP_PHONE2");
        public final static Property BpCellular = new Property(10, String.class, "bpCellular", false, "BP_CELLULAR");
        public final static Property BpEMail = new Property(11, String.class, "bpEMail", false, "BP_EMAIL");
        public final static Property BpShipToAddress = new Property(12, String.class, "bpShipToAddress", false, "BP_SHIP_TO_ADDRESS");
        public final static Property BpBillToAddress = new Property(13, String.class, "bpBillToAddress", false, "BP_BILL_TO_ADDRESS");
        /**
         * Status, call type, problem type, subtype and origin are stored as INTEGER codes, each
         * followed by a TEXT column carrying its name. Both values are kept in every row as given,
         * and nothing here checks that they agree.
         */
        public final static Property Status = new Property(14, Long.class, "status", false, "STATUS");
        public final static Property Priority = new Property(15, String.class, "priority", false, "PRIORITY");
        public final static Property CallType = new Property(16, Long.class, "callType", false, "CALL_TYPE");
        public final static Property CallTypeName = new Property(17, String.class, "callTypeName", false, "CALL_TYPE_NAME");
        public final static Property ProblemType = new Property(18, Long.class, "problemType", false, "PROBLEM_TYPE");
        public final static Property ProblemTypeName = new Property(19, String.class, "problemTypeName", false, "PROBLEM_TYPE_NAME");
        public final static Property ProblemSubType = new Property(20, Long.class, "problemSubType", false, "PROBLEM_SUB_TYPE");
        public final static Property ProblemSubTypeName = new Property(21, String.class, "problemSubTypeName", false, "PROBLEM_SUB_TYPE_NAME");
        public final static Property Origin = new Property(22, Long.class, "origin", false, "ORIGIN");
        public final static Property OriginName = new Property(23, String.class, "originName", false, "ORIGIN_NAME");
        public final static Property Queue = new Property(24, String.class, "queue", false, "QUEUE");
        public final static Property ItemCode = new Property(25, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property ItemDescription = new Property(26, String.class, "itemDescription", false, "ITEM_DESCRIPTION");
        public final static Property InternalSerialNum = new Property(27, String.class, "internalSerialNum", false, "INTERNAL_SERIAL_NUM");
        public final static Property ManufacturerSerialNum = new Property(28, String.class, "manufacturerSerialNum", false, "MANUFACTURER_SERIAL_NUM");
        public final static Property ContractID = new Property(29, String.class, "contractID", false, "CONTRACT_ID");
        /**
         * Dates and times, including the contract end date, are stored as TEXT and pass through
         * unchanged, so any parsing or ordering by date is up to the callers.
         */
        public final static Property ContractEndDate = new Property(30, String.class, "contractEndDate", false, "CONTRACT_END_DATE");
        public final static Property Descriptions = new Property(31, String.class, "descriptions", false, "DESCRIPTIONS");
        public final static Property Resolution = new Property(32, String.class, "resolution", false, "RESOLUTION");
        public final static Property CreationDate = new Property(33, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property CreationTime = new Property(34, String.class, "creationTime", false, "CREATION_TIME");
        public final static Property UpdateDate = new Property(35, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property UpdateTime = new Property(36, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property TechnicianCode = new Property(37, String.class, "technicianCode", false, "TECHNICIAN_CODE");
        /**
         * The entity field is named AbsoluteEntry with a capital A, and the bind and read code use
         * that exact name, so the column ABSOLUTE_ENTRY maps to it.
         */
        public final static Property AbsoluteEntry = new Property(38, Long.class, "AbsoluteEntry", false, "ABSOLUTE_ENTRY");
        public final static Property OriginalJson = new Property(39, String.class, "originalJson", false, "ORIGINAL_JSON");
        /**
         * This entry and the next use primitive boolean.class, which matches the NOT NULL columns
         * in createTable. Both are always bound as 1 or 0 and read without a null check.
         */
        public final static Property FailToBeUploaded = new Property(40, boolean.class, "failToBeUploaded", false, "FAIL_TO_BE_UPLOADED");
        public final static Property IsOfflineAttachmentEdited = new Property(41, boolean.class, "isOfflineAttachmentEdited", false, "IS_OFFLINE_ATTACHMENT_EDITED");
    }

    /**
     * Set only by the two-argument constructor. When the one-argument constructor is used it stays
     * null, and attachEntity then passes null to each entity.
     */
    private DaoSession daoSession;

    /**
     * Builds the DAO without a session, so entities attached through it receive a null DaoSession.
     */
    public ServiceCallDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session besides passing it to the base class, because
     * attachEntity needs it to hand to each entity.
     */
    public ServiceCallDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space in "IF NOT EXISTS " matters: with ifNotExists true the result is
        // CREATE TABLE IF NOT EXISTS "SERVICE_CALL" (...), and with false it is CREATE TABLE
        // "SERVICE_CALL" (...). With false, creating the table a second time raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The columns appear in Properties ordinal order, which the trailing numbered comments
        // confirm. INTEGER PRIMARY KEY makes SERVICE_CALL_ID an alias of the SQLite row id, which
        // is why updateKeyAfterInsert can copy rowId into it. The two flag columns are the only
        // NOT NULL ones.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CALL\" (" + //
                "\"SERVICE_CALL_ID\" INTEGER PRIMARY KEY ," + // 0: serviceCallID
                "\"DOC_NUM\" INTEGER ," + // 1: docNum
                "\"SUBJECT\" TEXT ," + // 2: subject
                "\"CUSTOMER_CODE\" TEXT ," + // 3: customerCode
                "\"CUSTOMER_NAME\" TEXT ," + // 4: customerName
                "\"CONTACT_CODE\" INTEGER ," + // 5: contactCode
                "\"CONTACT_NAME\" TEXT ," + // 6: contactName
                "\"TELEPHONE\" TEXT ," + // 7: telephone
                "\"BP_PHONE1\" TEXT ," + // 8: bpPhone1
                "\"BP_PHONE2\" TEXT ," + // 9: bpPhone2
                "\"BP_CELLULAR\" TEXT ," + // 10: bpCellular
                "\"BP_EMAIL\" TEXT ," + // 11: bpEMail
                "\"BP_SHIP_TO_ADDRESS\" TEXT ," + // 12: bpShipToAddress
                "\"BP_BILL_TO_ADDRESS\" TEXT ," + // 13: bpBillToAddress
                "\"STATUS\" INTEGER ," + // 14: status
                "\"PRIORITY\" TEXT ," + // 15: priority
                "\"CALL_TYPE\" INTEGER ," + // 16: callType
                "\"CALL_TYPE_NAME\" TEXT ," + // 17: callTypeName
                "\"PROBLEM_TYPE\" INTEGER ," + // 18: problemType
                "\"PROBLEM_TYPE_NAME\" TEXT ," + // 19: problemTypeName
                "\"PROBLEM_SUB_TYPE\" INTEGER ," + // 20: problemSubType
                "\"PROBLEM_SUB_TYPE_NAME\" TEXT ," + // 21: problemSubTypeName
                "\"ORIGIN\" INTEGER ," + // 22: origin
                "\"ORIGIN_NAME\" TEXT ," + // 23: originName
                "\"QUEUE\" TEXT ," + // 24: queue
                "\"ITEM_CODE\" TEXT ," + // 25: itemCode
                "\"ITEM_DESCRIPTION\" TEXT ," + // 26: itemDescription
                "\"INTERNAL_SERIAL_NUM\" TEXT ," + // 27: internalSerialNum
                "\"MANUFACTURER_SERIAL_NUM\" TEXT ," + // 28: manufacturerSerialNum
                "\"CONTRACT_ID\" TEXT ," + // 29: contractID
                "\"CONTRACT_END_DATE\" TEXT ," + // 30: contractEndDate
                "\"DESCRIPTIONS\" TEXT ," + // 31: descriptions
                "\"RESOLUTION\" TEXT ," + // 32: resolution
                "\"CREATION_DATE\" TEXT ," + // 33: creationDate
                "\"CREATION_TIME\" TEXT ," + // 34: creationTime
                "\"UPDATE_DATE\" TEXT ," + // 35: updateDate
                "\"UPDATE_TIME\" TEXT ," + // 36: updateTime
                "\"TECHNICIAN_CODE\" TEXT ," + // 37: technicianCode
                "\"ABSOLUTE_ENTRY\" INTEGER ," + // 38: AbsoluteEntry
                "\"ORIGINAL_JSON\" TEXT ," + // 39: originalJson
                "\"FAIL_TO_BE_UPLOADED\" INTEGER NOT NULL ," + // 40: failToBeUploaded
                "\"IS_OFFLINE_ATTACHMENT_EDITED\" INTEGER NOT NULL);"); // 41: isOfflineAttachmentEdited
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error. With true
        // the call does nothing in that case. Either way the rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CALL\"";
        db.execSQL(sql);
    }

    /**
     * Fills the insert or update statement from the entity. Parameter slots are one-based, so
     * every slot is the Property ordinal plus one. Null reference fields leave their slot unbound,
     * so they are written as SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceCall entity) {
        // The statement is reused across entities. Clearing first makes sure a field that is null
        // now is not written with the value bound for the previous entity.
        stmt.clearBindings();

        // When serviceCallID is null, slot 1 stays NULL. On insert SQLite then picks a new row id
        // for the INTEGER PRIMARY KEY column, and updateKeyAfterInsert stores that id back on the
        // entity.
        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }

        // docNum has ordinal 1 and goes to slot 2. Each later field follows the same rule: for
        // example, bpEMail with ordinal 11 is bound at slot 12.
        Long docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindLong(2, docNum);
        }

        String subject = entity.subject;
        if (subject != null) {
            stmt.bindString(3, subject);
        }

        String customerCode = entity.customerCode;
        if (customerCode != null) {
            stmt.bindString(4, customerCode);
        }

        String customerName = entity.customerName;
        if (customerName != null) {
            stmt.bindString(5, customerName);
        }

        // contactCode is a Long, so it uses bindLong. Choosing bindString or bindLong per field
        // has to match the Java type declared in Properties, or the value read back will not match
        // what was written.
        Long contactCode = entity.contactCode;
        if (contactCode != null) {
            stmt.bindLong(6, contactCode);
        }

        String contactName = entity.contactName;
        if (contactName != null) {
            stmt.bindString(7, contactName);
        }

        String telephone = entity.telephone;
        if (telephone != null) {
            stmt.bindString(8, telephone);
        }

        String bpPhone1 = entity.bpPhone1;
        if (bpPhone1 != null) {
            stmt.bindString(9, bpPhone1);
        }

        String bpPhone2 = entity.bpPhone2;
        if (bpPhone2 != null) {
            stmt.bindString(10, bpPhone2);
        }

        String bpCellular = entity.bpCellular;
        if (bpCellular != null) {
            stmt.bindString(11, bpCellular);
        }

        String bpEMail = entity.bpEMail;
        if (bpEMail != null) {
            stmt.bindString(12, bpEMail);
        }

        String bpShipToAddress = entity.bpShipToAddress;
        if (bpShipToAddress != null) {
            stmt.bindString(13, bpShipToAddress);
        }

        String bpBillToAddress = entity.bpBillToAddress;
        if (bpBillToAddress != null) {
            stmt.bindString(14, bpBillToAddress);
        }

        // status, callType, problemType, problemSubType and origin are bound as integers. The
        // paired name fields at the next slot up are bound as strings.
        Long status = entity.status;
        if (status != null) {
            stmt.bindLong(15, status);
        }

        String priority = entity.priority;
        if (priority != null) {
            stmt.bindString(16, priority);
        }

        Long callType = entity.callType;
        if (callType != null) {
            stmt.bindLong(17, callType);
        }

        String callTypeName = entity.callTypeName;
        if (callTypeName != null) {
            stmt.bindString(18, callTypeName);
        }

        Long problemType = entity.problemType;
        if (problemType != null) {
            stmt.bindLong(19, problemType);
        }

        String problemTypeName = entity.problemTypeName;
        if (problemTypeName != null) {
            stmt.bindString(20, problemTypeName);
        }

        Long problemSubType = entity.problemSubType;
        if (problemSubType != null) {
            stmt.bindLong(21, problemSubType);
        }

        String problemSubTypeName = entity.problemSubTypeName;
        if (problemSubTypeName != null) {
            stmt.bindString(22, problemSubTypeName);
        }

        Long origin = entity.origin;
        if (origin != null) {
            stmt.bindLong(23, origin);
        }

        String originName = entity.originName;
        if (originName != null) {
            stmt.bindString(24, originName);
        }

        String queue = entity.queue;
        if (queue != null) {
            stmt.bindString(25, queue);
        }

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(26, itemCode);
        }

        String itemDescription = entity.itemDescription;
        if (itemDescription != null) {
            stmt.bindString(27, itemDescription);
        }

        String internalSerialNum = entity.internalSerialNum;
        if (internalSerialNum != null) {
            stmt.bindString(28, internalSerialNum);
        }

        String manufacturerSerialNum = entity.manufacturerSerialNum;
        if (manufacturerSerialNum != null) {
            stmt.bindString(29, manufacturerSerialNum);
        }

        String contractID = entity.contractID;
        if (contractID != null) {
            stmt.bindString(30, contractID);
        }

        // contractEndDate is bound as an ordinary string at slot 31 with no date conversion,
        // matching its TEXT column.
        String contractEndDate = entity.contractEndDate;
        if (contractEndDate != null) {
            stmt.bindString(31, contractEndDate);
        }

        String descriptions = entity.descriptions;
        if (descriptions != null) {
            stmt.bindString(32, descriptions);
        }

        String resolution = entity.resolution;
        if (resolution != null) {
            stmt.bindString(33, resolution);
        }

        String creationDate = entity.creationDate;
        if (creationDate != null) {
            stmt.bindString(34, creationDate);
        }

        String creationTime = entity.creationTime;
        if (creationTime != null) {
            stmt.bindString(35, creationTime);
        }

        String updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindString(36, updateDate);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(37, updateTime);
        }

        // technicianCode has ordinal 37, so it is bound at slot 38. It is the last string before
        // the AbsoluteEntry integer at slot 39.
        String technicianCode = entity.technicianCode;
        if (technicianCode != null) {
            stmt.bindString(38, technicianCode);
        }

        // The local variable keeps the field's capitalized name. AbsoluteEntry has ordinal 38, so
        // it goes to slot 39.
        Long AbsoluteEntry = entity.AbsoluteEntry;
        if (AbsoluteEntry != null) {
            stmt.bindLong(39, AbsoluteEntry);
        }

        // originalJson is stored as whatever string the entity holds, with no parsing or checking
        // here.
        String originalJson = entity.originalJson;
        if (originalJson != null) {
            stmt.bindString(40, originalJson);
        }

        // Always bound, even for false, which becomes 0, because the column is NOT NULL and an
        // unbound slot would insert NULL. Slot 41 is ordinal 40.
        stmt.bindLong(41, entity.failToBeUploaded ? 1L: 0L);

        // Bound at slot 42, ordinal 41, the last column. Any column added after it would take slot
        // 43.
        stmt.bindLong(42, entity.isOfflineAttachmentEdited ? 1L: 0L);
    }

    /**
     * Repeats the DatabaseStatement overload slot for slot for the raw Android SQLiteStatement.
     * The base class picks the overload from the statement type it holds, so any change to one
     * overload must be copied exactly into the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceCall entity) {
        // Cleared for the same reason as in the other overload: slots left unbound for null fields
        // must not keep values from an earlier entity.
        stmt.clearBindings();

        // A null key leaves slot 1 NULL here too, so SQLite assigns the row id on insert.
        Long serviceCallID = entity.serviceCallID;
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }

        Long docNum = entity.docNum;
        if (docNum != null) {
            stmt.bindLong(2, docNum);
        }

        String subject = entity.subject;
        if (subject != null) {
            stmt.bindString(3, subject);
        }

        String customerCode = entity.customerCode;
        if (customerCode != null) {
            stmt.bindString(4, customerCode);
        }

        String customerName = entity.customerName;
        if (customerName != null) {
            stmt.bindString(5, customerName);
        }

        Long contactCode = entity.contactCode;
        if (contactCode != null) {
            stmt.bindLong(6, contactCode);
        }

        String contactName = entity.contactName;
        if (contactName != null) {
            stmt.bindString(7, contactName);
        }

        String telephone = entity.telephone;
        if (telephone != null) {
            stmt.bindString(8, telephone);
        }

        String bpPhone1 = entity.bpPhone1;
        if (bpPhone1 != null) {
            stmt.bindString(9, bpPhone1);
        }

        String bpPhone2 = entity.bpPhone2;
        if (bpPhone2 != null) {
            stmt.bindString(10, bpPhone2);
        }

        String bpCellular = entity.bpCellular;
        if (bpCellular != null) {
            stmt.bindString(11, bpCellular);
        }

        String bpEMail = entity.bpEMail;
        if (bpEMail != null) {
            stmt.bindString(12, bpEMail);
        }

        String bpShipToAddress = entity.bpShipToAddress;
        if (bpShipToAddress != null) {
            stmt.bindString(13, bpShipToAddress);
        }

        String bpBillToAddress = entity.bpBillToAddress;
        if (bpBillToAddress != null) {
            stmt.bindString(14, bpBillToAddress);
        }

        // Integer codes use bindLong at the same slots as the other overload. Slot 15 here must
        // hold the same field as slot 15 there.
        Long status = entity.status;
        if (status != null) {
            stmt.bindLong(15, status);
        }

        String priority = entity.priority;
        if (priority != null) {
            stmt.bindString(16, priority);
        }

        Long callType = entity.callType;
        if (callType != null) {
            stmt.bindLong(17, callType);
        }

        String callTypeName = entity.callTypeName;
        if (callTypeName != null) {
            stmt.bindString(18, callTypeName);
        }

        Long problemType = entity.problemType;
        if (problemType != null) {
            stmt.bindLong(19, problemType);
        }

        String problemTypeName = entity.problemTypeName;
        if (problemTypeName != null) {
            stmt.bindString(20, problemTypeName);
        }

        Long problemSubType = entity.problemSubType;
        if (problemSubType != null) {
            stmt.bindLong(21, problemSubType);
        }

        String problemSubTypeName = entity.problemSubTypeName;
        if (problemSubTypeName != null) {
            stmt.bindString(22, problemSubTypeName);
        }

        Long origin = entity.origin;
        if (origin != null) {
            stmt.bindLong(23, origin);
        }

        String originName = entity.originName;
        if (originName != null) {
            stmt.bindString(24, originName);
        }

        String queue = entity.queue;
        if (queue != null) {
            stmt.bindString(25, queue);
        }

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(26, itemCode);
        }

        String itemDescription = entity.itemDescription;
        if (itemDescription != null) {
            stmt.bindString(27, itemDescription);
        }

        String internalSerialNum = entity.internalSerialNum;
        if (internalSerialNum != null) {
            stmt.bindString(28, internalSerialNum);
        }

        String manufacturerSerialNum = entity.manufacturerSerialNum;
        if (manufacturerSerialNum != null) {
            stmt.bindString(29, manufacturerSerialNum);
        }

        String contractID = entity.contractID;
        if (contractID != null) {
            stmt.bindString(30, contractID);
        }

        String contractEndDate = entity.contractEndDate;
        if (contractEndDate != null) {
            stmt.bindString(31, contractEndDate);
        }

        String descriptions = entity.descriptions;
        if (descriptions != null) {
            stmt.bindString(32, descriptions);
        }

        String resolution = entity.resolution;
        if (resolution != null) {
            stmt.bindString(33, resolution);
        }

        String creationDate = entity.creationDate;
        if (creationDate != null) {
            stmt.bindString(34, creationDate);
        }

        String creationTime = entity.creationTime;
        if (creationTime != null) {
            stmt.bindString(35, creationTime);
        }

        String updateDate = entity.updateDate;
        if (updateDate != null) {
            stmt.bindString(36, updateDate);
        }

        String updateTime = entity.updateTime;
        if (updateTime != null) {
            stmt.bindString(37, updateTime);
        }

        String technicianCode = entity.technicianCode;
        if (technicianCode != null) {
            stmt.bindString(38, technicianCode);
        }

        // AbsoluteEntry at slot 39 matches the other overload. A mismatch would put values in
        // different columns depending on which statement type the base class uses.
        Long AbsoluteEntry = entity.AbsoluteEntry;
        if (AbsoluteEntry != null) {
            stmt.bindLong(39, AbsoluteEntry);
        }

        String originalJson = entity.originalJson;
        if (originalJson != null) {
            stmt.bindString(40, originalJson);
        }

        // Both flags are bound as 1 or 0 at slots 41 and 42, so the NOT NULL columns always get a
        // value.
        stmt.bindLong(41, entity.failToBeUploaded ? 1L: 0L);

        stmt.bindLong(42, entity.isOfflineAttachmentEdited ? 1L: 0L);
    }

    /**
     * The base class calls this hook when it attaches an entity. After the base behaviour runs,
     * the entity receives this DAO's session, which is null if the one-argument constructor was
     * used.
     */
    @Override
    protected final void attachEntity(ServiceCall entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * offset is where this entity's columns start in the cursor row, so the key is read at offset
     * + 0. The isNull check turns a NULL key into null instead of whatever getLong returns for a
     * NULL column.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the cursor row starting at offset, in Property ordinal order. The
     * arguments are positional, so their order must follow the ServiceCall constructor's
     * parameters and the column order. With offset 0, column 14 gives status and column 40 gives
     * failToBeUploaded.
     */
    @Override
    public ServiceCall readEntity(Cursor cursor, int offset) {
        ServiceCall entity = new ServiceCall( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serviceCallID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // docNum
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // subject
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // customerCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customerName
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // contactCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contactName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // telephone
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bpPhone1
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bpPhone2
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // bpCellular
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bpEMail
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // bpShipToAddress
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bpBillToAddress
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // priority
            cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16), // callType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // callTypeName
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // problemType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // problemTypeName
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // problemSubType
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // problemSubTypeName
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // origin
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // originName
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // queue
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // itemCode
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // itemDescription
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // internalSerialNum
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // manufacturerSerialNum
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // contractID
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // contractEndDate
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // descriptions
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // resolution
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // creationDate
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // creationTime
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // updateDate
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // updateTime
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // technicianCode
            cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38), // AbsoluteEntry
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // originalJson
            cursor.getShort(offset + 40) != 0, // failToBeUploaded
            cursor.getShort(offset + 41) != 0 // isOfflineAttachmentEdited
        );
        // The new entity is returned without a session. Attaching it is left to the base class,
        // which calls attachEntity.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row at offset, for example when the
     * base class refreshes an entity or fills a cached one. No field keeps its earlier value: NULL
     * columns set reference fields to null.
     */
    @Override
    public void readEntity(Cursor cursor, ServiceCall entity, int offset) {
        // The key is overwritten as well, so refreshing from a row with a different
        // SERVICE_CALL_ID changes which row the instance refers to.
        entity.serviceCallID = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.docNum = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.subject = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.customerCode = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.customerName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.contactCode = cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
        entity.contactName = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.telephone = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.bpPhone1 = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.bpPhone2 = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.bpCellular = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.bpEMail = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.bpShipToAddress = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.bpBillToAddress = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        // Integer code columns are read with getLong into Long fields, and their paired name
        // columns with getString. This mirrors the bind calls for slots 15 to 24.
        entity.status = cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14);
        entity.priority = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.callType = cursor.isNull(offset + 16) ? null : cursor.getLong(offset + 16);
        entity.callTypeName = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.problemType = cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18);
        entity.problemTypeName = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.problemSubType = cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20);
        entity.problemSubTypeName = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.origin = cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22);
        entity.originName = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
        entity.queue = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
        entity.itemCode = cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25);
        entity.itemDescription = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.internalSerialNum = cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
        entity.manufacturerSerialNum = cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28);
        entity.contractID = cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29);
        entity.contractEndDate = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.descriptions = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
        entity.resolution = cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32);
        entity.creationDate = cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33);
        entity.creationTime = cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34);
        entity.updateDate = cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35);
        entity.updateTime = cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36);
        entity.technicianCode = cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37);
        // The cursor position is offset + 38, one less than the bind slot 39, because cursor
        // columns count from 0 and statement slots count from 1.
        entity.AbsoluteEntry = cursor.isNull(offset + 38) ? null : cursor.getLong(offset + 38);
        entity.originalJson = cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39);
        // No isNull check is needed because the column is NOT NULL. A stored 1 gives true, 0 gives
        // false, and any other non-zero value also gives true.
        entity.failToBeUploaded = cursor.getShort(offset + 40) != 0;
        entity.isOfflineAttachmentEdited = cursor.getShort(offset + 41) != 0;
     }
    
    /**
     * Because SERVICE_CALL_ID is INTEGER PRIMARY KEY, the row id SQLite reports after the insert
     * is the key. For example, inserting with a null serviceCallID that SQLite assigns row id 7
     * sets entity.serviceCallID to 7, and 7 is returned for the base class to use.
     */
    @Override
    protected final Long updateKeyAfterInsert(ServiceCall entity, long rowId) {
        entity.serviceCallID = rowId;
        return rowId;
    }
    
    /**
     * Returns null either for a null entity or for one whose serviceCallID has not been set yet.
     * Callers cannot tell these two cases apart from the result.
     */
    @Override
    public Long getKey(ServiceCall entity) {
        if(entity != null) {
            return entity.serviceCallID;
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences the entity directly, so it expects a non-null argument. A
     * null or unsaved serviceCallID gives false.
     */
    @Override
    public boolean hasKey(ServiceCall entity) {
        return entity.serviceCallID != null;
    }

    /**
     * Returning true tells the base class that ServiceCall rows can be updated in place using the
     * serviceCallID key.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
