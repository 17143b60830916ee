/*
 * Holds the schema version and the list of DAO classes for the app's database, and creates
 * sessions over them. The static createAllTables and dropAllTables call each DAO's own createTable
 * or dropTable on a given Database. The constructor registers the same classes with the base
 * class, so their configurations end up in daoConfigMap. Sessions from newSession receive that
 * map, so a DAO that is not registered in the constructor cannot be reached through a session,
 * even if its table exists. Adding an entity therefore means adding its DAO to all three lists.
 */
package b1.mobile.dao.greendao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import dao.DaoSession;

/**
 * Master of DAO (schema version 13): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the base class as the schema version of the database this master works with.
     */
    public static final int SCHEMA_VERSION = 13;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates only its own table; with ifNotExists true, tables that already exist
        // are kept, so this can run on a partly created database.
        ServiceContractLineDao.createTable(db, ifNotExists);
        ApprovalDraftDao.createTable(db, ifNotExists);
        ApprovalRequestDao.createTable(db, ifNotExists);
        ApprovalRequestLineDao.createTable(db, ifNotExists);
        KnowledgeBaseSolutionDao.createTable(db, ifNotExists);
        ServiceCallSolutionDao.createTable(db, ifNotExists);
        ServiceContractDao.createTable(db, ifNotExists);
        ServiceHistoryDao.createTable(db, ifNotExists);
        OpportunityDao.createTable(db, ifNotExists);
        ServiceBasicDataDao.createTable(db, ifNotExists);
        ValidValuesMDDao.createTable(db, ifNotExists);
        SalesOrderDao.createTable(db, ifNotExists);
        SalesOrderLineDao.createTable(db, ifNotExists);
        DraftForApprovalDao.createTable(db, ifNotExists);
        SalesOpportunitiesLineDao.createTable(db, ifNotExists);
        ServiceCallDao.createTable(db, ifNotExists);
        SchedulingDao.createTable(db, ifNotExists);
        UserFieldsMDDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        ServiceHistorySchedulingDao.createTable(db, ifNotExists);
        BusinessPartnerDao.createTable(db, ifNotExists);
        ContactDao.createTable(db, ifNotExists);
        AttachmentDao.createTable(db, ifNotExists);
        AttachmentLineDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops tables in the same order they are created; with ifExists false, a table that is
        // already gone makes its DROP TABLE fail, and the exception stops the calls after it.
        ServiceContractLineDao.dropTable(db, ifExists);
        ApprovalDraftDao.dropTable(db, ifExists);
        ApprovalRequestDao.dropTable(db, ifExists);
        ApprovalRequestLineDao.dropTable(db, ifExists);
        KnowledgeBaseSolutionDao.dropTable(db, ifExists);
        ServiceCallSolutionDao.dropTable(db, ifExists);
        ServiceContractDao.dropTable(db, ifExists);
        ServiceHistoryDao.dropTable(db, ifExists);
        OpportunityDao.dropTable(db, ifExists);
        ServiceBasicDataDao.dropTable(db, ifExists);
        ValidValuesMDDao.dropTable(db, ifExists);
        SalesOrderDao.dropTable(db, ifExists);
        SalesOrderLineDao.dropTable(db, ifExists);
        DraftForApprovalDao.dropTable(db, ifExists);
        SalesOpportunitiesLineDao.dropTable(db, ifExists);
        ServiceCallDao.dropTable(db, ifExists);
        SchedulingDao.dropTable(db, ifExists);
        UserFieldsMDDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        ServiceHistorySchedulingDao.dropTable(db, ifExists);
        BusinessPartnerDao.dropTable(db, ifExists);
        ContactDao.dropTable(db, ifExists);
        AttachmentDao.dropTable(db, ifExists);
        AttachmentLineDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds one DaoConfig to daoConfigMap; the twenty-four classes registered
        // here are the same set, in the same order, as the create and drop lists above.
        registerDaoClass(ServiceContractLineDao.class);
        registerDaoClass(ApprovalDraftDao.class);
        registerDaoClass(ApprovalRequestDao.class);
        registerDaoClass(ApprovalRequestLineDao.class);
        registerDaoClass(KnowledgeBaseSolutionDao.class);
        registerDaoClass(ServiceCallSolutionDao.class);
        registerDaoClass(ServiceContractDao.class);
        registerDaoClass(ServiceHistoryDao.class);
        registerDaoClass(OpportunityDao.class);
        registerDaoClass(ServiceBasicDataDao.class);
        registerDaoClass(ValidValuesMDDao.class);
        registerDaoClass(SalesOrderDao.class);
        registerDaoClass(SalesOrderLineDao.class);
        registerDaoClass(DraftForApprovalDao.class);
        registerDaoClass(SalesOpportunitiesLineDao.class);
        registerDaoClass(ServiceCallDao.class);
        registerDaoClass(SchedulingDao.class);
        registerDaoClass(UserFieldsMDDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(ServiceHistorySchedulingDao.class);
        registerDaoClass(BusinessPartnerDao.class);
        registerDaoClass(ContactDao.class);
        registerDaoClass(AttachmentDao.class);
        registerDaoClass(AttachmentLineDao.class);
    }

    public DaoSession newSession() {
        // Uses the session identity scope, so within one session, loading the same key twice
        // yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to get a
        // new object on each load.
        return new DaoSession(db, type, daoConfigMap);
    }
}
