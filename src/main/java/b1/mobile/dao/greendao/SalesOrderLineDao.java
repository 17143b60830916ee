/*
 * Maps SalesOrderLine objects to the SALES_ORDER_LINE SQLite table through greenDAO's AbstractDao,
 * keyed by the nullable Long id and tied to a parent order by docEntry. Each property ordinal is
 * at once the column position in createTable, the one-based bind slot minus one in both bindValues
 * overloads, and the cursor position minus offset in readEntity, so these must move together.
 * Besides the write, read, key and attach hooks that AbstractDao calls, it keeps one lazily built,
 * cached query returning every line with a given docEntry. A unique index allows each pair of
 * docEntry and lineNum at most once.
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

import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import dao.DaoSession;

/**
 * DAO for table "SALES_ORDER_LINE".
*/
public class SalesOrderLineDao extends AbstractDao<SalesOrderLine, Long> {

    /**
     * The table and index SQL below and dropTable all repeat this name literally, so a rename
     * means editing each string.
     */
    public static final String TABLENAME = "SALES_ORDER_LINE";

    /**
     * Properties of entity SalesOrderLine.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the line's own key, stored in the INTEGER PRIMARY KEY column "ID", so SQLite
         * uses it as the rowid. An entity inserted with a null id receives its rowid through
         * updateKeyAfterInsert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * This holds the docEntry of the SalesOrder the line belongs to.
         * _querySalesOrder_DocumentLines filters on this column, and together with lineNum it is
         * covered by the unique index.
         */
        public final static Property DocEntry = new Property(1, Long.class, "docEntry", false, "DOC_ENTRY");
        /**
         * lineNum is TEXT, so uniqueness within a document compares strings: "1" and "01" count as
         * different lines.
         */
        public final static Property LineNum = new Property(2, String.class, "lineNum", false, "LINE_NUM");
        public final static Property ItemCode = new Property(3, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property ItemDescription = new Property(4, String.class, "itemDescription", false, "ITEM_DESCRIPTION");
        /**
         * Quantities, prices, percentages and totals here are all Strings stored as TEXT. ORDER BY
         * or comparisons on them in SQL are therefore textual, for example "10" sorting before
         * "9", and any arithmetic has to parse them first.
         */
        public final static Property Quantity = new Property(5, String.class, "quantity", false, "QUANTITY");
        public final static Property RemainingOpenQuantity = new Property(6, String.class, "remainingOpenQuantity", false, "REMAINING_OPEN_QUANTITY");
        public final static Property UnitPrice = new Property(7, String.class, "unitPrice", false, "UNIT_PRICE");
        public final static Property Price = new Property(8, String.class, "price", false, "PRICE");
        public final static Property GrossPrice = new Property(9, String.class, "grossPrice", false, "GROSS_PRICE");
        public final static Property PriceAfterVAT = new Property(10, String.class, "priceAfterVAT", false, "PRICE_AFTER_VAT");
        public final static Property Currency = new Property(11, String.class, "currency", false, "CURRENCY");
        public final static Property MeasureUnit = new Property(12, String.class, "measureUnit", false, "MEASURE_UNIT");
        public final static Property VatGroup = new Property(13, String.class, "vatGroup", false, "VAT_GROUP");
        public final static Property DiscountPercent = new Property(14, String.class, "discountPercent", false, "DISCOUNT_PERCENT");
        public final static Property LineTotal = new Property(15, String.class, "lineTotal", false, "LINE_TOTAL");
        public final static Property LineType = new Property(16, String.class, "lineType", false, "LINE_TYPE");
        /**
         * This is kept as its own column next to currency at ordinal 11; this class does not
         * relate the two.
         */
        public final static Property DocCurrency = new Property(17, String.class, "docCurrency", false, "DOC_CURRENCY");
        public final static Property WarehouseCode = new Property(18, String.class, "warehouseCode", false, "WAREHOUSE_CODE");
        public final static Property WarehouseName = new Property(19, String.class, "warehouseName", false, "WAREHOUSE_NAME");
        public final static Property ProjectCode = new Property(20, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property ProjectName = new Property(21, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property TaxCode = new Property(22, String.class, "taxCode", false, "TAX_CODE");
        /**
         * This is the last ordinal, 23, so it binds to slot 24 and is read from column offset +
         * 23; a new property would take ordinal 24.
         */
        public final static Property ShipDate = new Property(23, String.class, "shipDate", false, "SHIP_DATE");
    }

    /**
     * This is null if the one-argument constructor was used; attachEntity passes it to each entity
     * as it is.
     */
    private DaoSession daoSession;

    /**
     * The query is built on first use and then reused for every later call; only its creation
     * happens inside synchronized (this).
     */
    private Query<SalesOrderLine> salesOrder_DocumentLinesQuery;

    public SalesOrderLineDao(DaoConfig config) {
        super(config);
    }
    
    public SalesOrderLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes onto both the table and the index statement, so with ifNotExists
        // true a repeat call leaves both untouched instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Besides the table, this creates a unique index on (DOC_ENTRY, LINE_NUM). Inserting a
        // second line with the same pair raises a constraint error, while rows where either column
        // is NULL never collide, because SQLite treats NULLs as distinct in unique indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"SALES_ORDER_LINE\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DOC_ENTRY\" INTEGER ," + // 1: docEntry
                "\"LINE_NUM\" TEXT ," + // 2: lineNum
                "\"ITEM_CODE\" TEXT ," + // 3: itemCode
                "\"ITEM_DESCRIPTION\" TEXT ," + // 4: itemDescription
                "\"QUANTITY\" TEXT ," + // 5: quantity
                "\"REMAINING_OPEN_QUANTITY\" TEXT ," + // 6: remainingOpenQuantity
                "\"UNIT_PRICE\" TEXT ," + // 7: unitPrice
                "\"PRICE\" TEXT ," + // 8: price
                "\"GROSS_PRICE\" TEXT ," + // 9: grossPrice
                "\"PRICE_AFTER_VAT\" TEXT ," + // 10: priceAfterVAT
                "\"CURRENCY\" TEXT ," + // 11: currency
                "\"MEASURE_UNIT\" TEXT ," + // 12: measureUnit
                "\"VAT_GROUP\" TEXT ," + // 13: vatGroup
                "\"DISCOUNT_PERCENT\" TEXT ," + // 14: discountPercent
                "\"LINE_TOTAL\" TEXT ," + // 15: lineTotal
                "\"LINE_TYPE\" TEXT ," + // 16: lineType
                "\"DOC_CURRENCY\" TEXT ," + // 17: docCurrency
                "\"WAREHOUSE_CODE\" TEXT ," + // 18: warehouseCode
                "\"WAREHOUSE_NAME\" TEXT ," + // 19: warehouseName
                "\"PROJECT_CODE\" TEXT ," + // 20: projectCode
                "\"PROJECT_NAME\" TEXT ," + // 21: projectName
                "\"TAX_CODE\" TEXT ," + // 22: taxCode
                "\"SHIP_DATE\" TEXT);"); // 23: shipDate
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SALES_ORDER_LINE_DOC_ENTRY_LINE_NUM ON \"SALES_ORDER_LINE\"" +
                " (\"DOC_ENTRY\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes a table's indexes along with the table, so no separate DROP INDEX is
        // needed for the unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SALES_ORDER_LINE\"";
        db.execSQL(sql);
    }

    /**
     * This overload is used on the greenDAO Database wrapper path; the SQLiteStatement overload
     * must bind the same 24 slots in the same order.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SalesOrderLine entity) {
        // AbstractDao reuses statements, so without this a null field, which is skipped below,
        // would carry over the previous entity's value instead of being stored as NULL.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            // Slot numbers are ordinal plus one. A null id leaves slot 1 NULL, so an insert gets a
            // rowid from SQLite.
            stmt.bindLong(1, id);
        }

        Long docEntry = entity.docEntry;
        if (docEntry != null) {
            // A null docEntry stores NULL, so the line matches no non-null docEntry in
            // _querySalesOrder_DocumentLines and never collides in the unique index.
            stmt.bindLong(2, docEntry);
        }

        String lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindString(3, lineNum);
        }

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(4, itemCode);
        }

        String itemDescription = entity.itemDescription;
        if (itemDescription != null) {
            stmt.bindString(5, itemDescription);
        }

        String quantity = entity.quantity;
        if (quantity != null) {
            stmt.bindString(6, quantity);
        }

        String remainingOpenQuantity = entity.remainingOpenQuantity;
        if (remainingOpenQuantity != null) {
            stmt.bindString(7, remainingOpenQuantity);
        }

        String unitPrice = entity.unitPrice;
        if (unitPrice != null) {
            stmt.bindString(8, unitPrice);
        }

        String price = entity.price;
        if (price != null) {
            stmt.bindString(9, price);
        }

        String grossPrice = entity.grossPrice;
        if (grossPrice != null) {
            stmt.bindString(10, grossPrice);
        }

        String priceAfterVAT = entity.priceAfterVAT;
        if (priceAfterVAT != null) {
            stmt.bindString(11, priceAfterVAT);
        }

        String currency = entity.currency;
        if (currency != null) {
            stmt.bindString(12, currency);
        }

        String measureUnit = entity.measureUnit;
        if (measureUnit != null) {
            stmt.bindString(13, measureUnit);
        }

        String vatGroup = entity.vatGroup;
        if (vatGroup != null) {
            stmt.bindString(14, vatGroup);
        }

        String discountPercent = entity.discountPercent;
        if (discountPercent != null) {
            stmt.bindString(15, discountPercent);
        }

        String lineTotal = entity.lineTotal;
        if (lineTotal != null) {
            stmt.bindString(16, lineTotal);
        }

        String lineType = entity.lineType;
        if (lineType != null) {
            stmt.bindString(17, lineType);
        }

        String docCurrency = entity.docCurrency;
        if (docCurrency != null) {
            stmt.bindString(18, docCurrency);
        }

        String warehouseCode = entity.warehouseCode;
        if (warehouseCode != null) {
            stmt.bindString(19, warehouseCode);
        }

        String warehouseName = entity.warehouseName;
        if (warehouseName != null) {
            stmt.bindString(20, warehouseName);
        }

        String projectCode = entity.projectCode;
        if (projectCode != null) {
            stmt.bindString(21, projectCode);
        }

        String projectName = entity.projectName;
        if (projectName != null) {
            stmt.bindString(22, projectName);
        }

        String taxCode = entity.taxCode;
        if (taxCode != null) {
            stmt.bindString(23, taxCode);
        }

        String shipDate = entity.shipDate;
        if (shipDate != null) {
            stmt.bindString(24, shipDate);
        }
    }

    /**
     * This binds exactly as the DatabaseStatement overload does, but for a raw Android
     * SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SalesOrderLine entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long docEntry = entity.docEntry;
        if (docEntry != null) {
            stmt.bindLong(2, docEntry);
        }

        String lineNum = entity.lineNum;
        if (lineNum != null) {
            stmt.bindString(3, lineNum);
        }

        String itemCode = entity.itemCode;
        if (itemCode != null) {
            stmt.bindString(4, itemCode);
        }

        String itemDescription = entity.itemDescription;
        if (itemDescription != null) {
            stmt.bindString(5, itemDescription);
        }

        String quantity = entity.quantity;
        if (quantity != null) {
            stmt.bindString(6, quantity);
        }

        String remainingOpenQuantity = entity.remainingOpenQuantity;
        if (remainingOpenQuantity != null) {
            stmt.bindString(7, remainingOpenQuantity);
        }

        String unitPrice = entity.unitPrice;
        if (unitPrice != null) {
            stmt.bindString(8, unitPrice);
        }

        String price = entity.price;
        if (price != null) {
            stmt.bindString(9, price);
        }

        String grossPrice = entity.grossPrice;
        if (grossPrice != null) {
            stmt.bindString(10, grossPrice);
        }

        String priceAfterVAT = entity.priceAfterVAT;
        if (priceAfterVAT != null) {
            stmt.bindString(11, priceAfterVAT);
        }

        String currency = entity.currency;
        if (currency != null) {
            stmt.bindString(12, currency);
        }

        String measureUnit = entity.measureUnit;
        if (measureUnit != null) {
            stmt.bindString(13, measureUnit);
        }

        String vatGroup = entity.vatGroup;
        if (vatGroup != null) {
            stmt.bindString(14, vatGroup);
        }

        String discountPercent = entity.discountPercent;
        if (discountPercent != null) {
            stmt.bindString(15, discountPercent);
        }

        String lineTotal = entity.lineTotal;
        if (lineTotal != null) {
            stmt.bindString(16, lineTotal);
        }

        String lineType = entity.lineType;
        if (lineType != null) {
            stmt.bindString(17, lineType);
        }

        String docCurrency = entity.docCurrency;
        if (docCurrency != null) {
            stmt.bindString(18, docCurrency);
        }

        String warehouseCode = entity.warehouseCode;
        if (warehouseCode != null) {
            stmt.bindString(19, warehouseCode);
        }

        String warehouseName = entity.warehouseName;
        if (warehouseName != null) {
            stmt.bindString(20, warehouseName);
        }

        String projectCode = entity.projectCode;
        if (projectCode != null) {
            stmt.bindString(21, projectCode);
        }

        String projectName = entity.projectName;
        if (projectName != null) {
            stmt.bindString(22, projectName);
        }

        String taxCode = entity.taxCode;
        if (taxCode != null) {
            stmt.bindString(23, taxCode);
        }

        String shipDate = entity.shipDate;
        if (shipDate != null) {
            stmt.bindString(24, shipDate);
        }
    }

    @Override
    protected final void attachEntity(SalesOrderLine entity) {
        super.attachEntity(entity);
        // This runs after the base registration, so the entity receives this DAO's session only
        // once it is attached.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, read at offset + 0; NULL becomes
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SalesOrderLine readEntity(Cursor cursor, int offset) {
        // An empty entity is created and filled by the three-argument overload, so both read paths
        // share one column mapping.
        SalesOrderLine entity = new SalesOrderLine();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SalesOrderLine entity, int offset) {
        // Field i comes from column offset + i, with NULL giving null. For example, with offset
        // 13, for a cursor whose first 13 columns belong to a SalesOrder, id is column 13, lineNum
        // column 15 and shipDate column 36.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.docEntry = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.lineNum = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.itemCode = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.itemDescription = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.quantity = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.remainingOpenQuantity = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.unitPrice = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.price = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.grossPrice = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.priceAfterVAT = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.currency = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.measureUnit = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.vatGroup = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.discountPercent = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.lineTotal = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.lineType = cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16);
        entity.docCurrency = cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17);
        entity.warehouseCode = cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18);
        entity.warehouseName = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.projectCode = cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20);
        entity.projectName = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.taxCode = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.shipDate = cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SalesOrderLine entity, long rowId) {
        // The rowid of the insert is copied into id, so the caller's entity holds its new key and
        // hasKey becomes true.
        entity.id = rowId;
        return rowId;
    }
    
    @Override
    public Long getKey(SalesOrderLine entity) {
        // A null entity yields null here rather than an exception.
        if(entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SalesOrderLine entity) {
        // Unlike getKey, this reads entity.id directly, so entity must not be null.
        return entity.id != null;
    }

    /**
     * Returning true lets AbstractDao treat these entities as mutable, for example writing
     * generated keys back during batch inserts.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "documentLines" to-many relationship of SalesOrder. */
    public List<SalesOrderLine> _querySalesOrder_DocumentLines(Long docEntry) {
        // Locking on this DAO makes concurrent first calls build the cached query only once; each
        // later call still takes the lock briefly but finds the query already built.
        synchronized (this) {
            if (salesOrder_DocumentLinesQuery == null) {
                QueryBuilder<SalesOrderLine> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; setParameter below
                // supplies the real value on each call.
                queryBuilder.where(Properties.DocEntry.eq(null));
                salesOrder_DocumentLinesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance owned by the calling thread, so setting
        // parameter 0 here cannot change what another thread is running from the shared cached
        // query.
        Query<SalesOrderLine> query = salesOrder_DocumentLinesQuery.forCurrentThread();
        // Index 0 is the single placeholder from the eq clause; for docEntry 42 the query selects
        // every row whose DOC_ENTRY is 42.
        query.setParameter(0, docEntry);
        // The query runs and loads all matching lines at once; an order with no lines gives an
        // empty list.
        return query.list();
    }
    
}
