/*
 * Builds, for one open database, a DAO for each entity class and the per-session cache of loaded
 * entities that greenDAO calls an identity scope. The constructor takes each DAO's shared
 * configuration from the map, clones it, and gives the clone its own identity scope. It then
 * builds the DAO on that clone with this session and registers the DAO under its entity class, so
 * the base session can find it by class. clear empties every scope without touching rows, and the
 * getters hand out the typed DAOs. DaoManager creates a session through DaoMaster, looks DAOs up
 * by class, runs transactions on it, and clears it when the database is closed, emptied or
 * rebuilt.
 */
package dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import b1.mobile.mbo.service.ServiceContractLine;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.ServiceCallSolution;
import b1.mobile.mbo.service.ServiceContract;
import b1.mobile.mbo.service.ServiceHistory;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.udf.ValidValuesMD;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.approval.DraftForApproval;
import b1.mobile.mbo.opportunity.SalesOpportunitiesLine;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.SearchHistory;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;

import b1.mobile.dao.greendao.ServiceContractLineDao;
import b1.mobile.dao.greendao.ApprovalDraftDao;
import b1.mobile.dao.greendao.ApprovalRequestDao;
import b1.mobile.dao.greendao.ApprovalRequestLineDao;
import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.dao.greendao.ServiceCallSolutionDao;
import b1.mobile.dao.greendao.ServiceContractDao;
import b1.mobile.dao.greendao.ServiceHistoryDao;
import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.dao.greendao.ServiceBasicDataDao;
import b1.mobile.dao.greendao.ValidValuesMDDao;
import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.dao.greendao.SalesOrderLineDao;
import b1.mobile.dao.greendao.DraftForApprovalDao;
import b1.mobile.dao.greendao.SalesOpportunitiesLineDao;
import b1.mobile.dao.greendao.ServiceCallDao;
import b1.mobile.dao.greendao.SchedulingDao;
import b1.mobile.dao.greendao.UserFieldsMDDao;
import b1.mobile.dao.greendao.SearchHistoryDao;
import b1.mobile.dao.greendao.ServiceHistorySchedulingDao;
import b1.mobile.dao.greendao.BusinessPartnerDao;
import b1.mobile.dao.greendao.ContactDao;
import b1.mobile.dao.greendao.AttachmentDao;
import b1.mobile.dao.greendao.AttachmentLineDao;

/**
 * The DAOs of one open database, with the entities they read kept once per session (identity scope).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the 24 DAO configurations; each copy carries the identity scope of its
     * entity for this session only, and clear works through these fields.
     */
    private final DaoConfig serviceContractLineDaoConfig;
    private final DaoConfig approvalDraftDaoConfig;
    private final DaoConfig approvalRequestDaoConfig;
    private final DaoConfig approvalRequestLineDaoConfig;
    private final DaoConfig knowledgeBaseSolutionDaoConfig;
    private final DaoConfig serviceCallSolutionDaoConfig;
    private final DaoConfig serviceContractDaoConfig;
    private final DaoConfig serviceHistoryDaoConfig;
    private final DaoConfig opportunityDaoConfig;
    private final DaoConfig serviceBasicDataDaoConfig;
    private final DaoConfig validValuesMDDaoConfig;
    private final DaoConfig salesOrderDaoConfig;
    private final DaoConfig salesOrderLineDaoConfig;
    private final DaoConfig draftForApprovalDaoConfig;
    private final DaoConfig salesOpportunitiesLineDaoConfig;
    private final DaoConfig serviceCallDaoConfig;
    private final DaoConfig schedulingDaoConfig;
    private final DaoConfig userFieldsMDDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig serviceHistorySchedulingDaoConfig;
    private final DaoConfig businessPartnerDaoConfig;
    private final DaoConfig contactDaoConfig;
    private final DaoConfig attachmentDaoConfig;
    private final DaoConfig attachmentLineDaoConfig;

    /**
     * One DAO per entity, all built on this session and its configuration copies; the fields are
     * final, so a session never swaps its DAOs and another database needs a new session.
     */
    private final ServiceContractLineDao serviceContractLineDao;
    private final ApprovalDraftDao approvalDraftDao;
    private final ApprovalRequestDao approvalRequestDao;
    private final ApprovalRequestLineDao approvalRequestLineDao;
    private final KnowledgeBaseSolutionDao knowledgeBaseSolutionDao;
    private final ServiceCallSolutionDao serviceCallSolutionDao;
    private final ServiceContractDao serviceContractDao;
    private final ServiceHistoryDao serviceHistoryDao;
    private final OpportunityDao opportunityDao;
    private final ServiceBasicDataDao serviceBasicDataDao;
    private final ValidValuesMDDao validValuesMDDao;
    private final SalesOrderDao salesOrderDao;
    private final SalesOrderLineDao salesOrderLineDao;
    private final DraftForApprovalDao draftForApprovalDao;
    private final SalesOpportunitiesLineDao salesOpportunitiesLineDao;
    private final ServiceCallDao serviceCallDao;
    private final SchedulingDao schedulingDao;
    private final UserFieldsMDDao userFieldsMDDao;
    private final SearchHistoryDao searchHistoryDao;
    private final ServiceHistorySchedulingDao serviceHistorySchedulingDao;
    private final BusinessPartnerDao businessPartnerDao;
    private final ContactDao contactDao;
    private final AttachmentDao attachmentDao;
    private final AttachmentLineDao attachmentLineDao;

    /**
     * The map holds one configuration per DAO class, shared by the sessions of the same database;
     * the type decides whether loaded entities are cached in this session. A map without an entry
     * for any of the 24 DAO classes makes get return null, and the clone below then throws
     * NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database for transactions and getDatabase, which DaoManager
        // uses for runInTx in clearAll and for dropping and creating tables in upgradeDatabase.
        super(db);

        // Cloning keeps the scope set up on the next line private to this session; initialising
        // the shared map entry instead would let sessions of the same database share cached
        // entities. Each block down to the attachment lines repeats this clone and scope step for
        // one DAO class.
        serviceContractLineDaoConfig = daoConfigMap.get(ServiceContractLineDao.class).clone();
        // Must run before the DAO is constructed below, because a greenDAO DAO takes its identity
        // scope from its configuration when it is built; a DAO made first would run without the
        // cache.
        serviceContractLineDaoConfig.initIdentityScope(type);

        approvalDraftDaoConfig = daoConfigMap.get(ApprovalDraftDao.class).clone();
        approvalDraftDaoConfig.initIdentityScope(type);

        approvalRequestDaoConfig = daoConfigMap.get(ApprovalRequestDao.class).clone();
        approvalRequestDaoConfig.initIdentityScope(type);

        approvalRequestLineDaoConfig = daoConfigMap.get(ApprovalRequestLineDao.class).clone();
        approvalRequestLineDaoConfig.initIdentityScope(type);

        knowledgeBaseSolutionDaoConfig = daoConfigMap.get(KnowledgeBaseSolutionDao.class).clone();
        knowledgeBaseSolutionDaoConfig.initIdentityScope(type);

        serviceCallSolutionDaoConfig = daoConfigMap.get(ServiceCallSolutionDao.class).clone();
        serviceCallSolutionDaoConfig.initIdentityScope(type);

        serviceContractDaoConfig = daoConfigMap.get(ServiceContractDao.class).clone();
        serviceContractDaoConfig.initIdentityScope(type);

        serviceHistoryDaoConfig = daoConfigMap.get(ServiceHistoryDao.class).clone();
        serviceHistoryDaoConfig.initIdentityScope(type);

        opportunityDaoConfig = daoConfigMap.get(OpportunityDao.class).clone();
        opportunityDaoConfig.initIdentityScope(type);

        serviceBasicDataDaoConfig = daoConfigMap.get(ServiceBasicDataDao.class).clone();
        serviceBasicDataDaoConfig.initIdentityScope(type);

        validValuesMDDaoConfig = daoConfigMap.get(ValidValuesMDDao.class).clone();
        validValuesMDDaoConfig.initIdentityScope(type);

        salesOrderDaoConfig = daoConfigMap.get(SalesOrderDao.class).clone();
        salesOrderDaoConfig.initIdentityScope(type);

        salesOrderLineDaoConfig = daoConfigMap.get(SalesOrderLineDao.class).clone();
        salesOrderLineDaoConfig.initIdentityScope(type);

        draftForApprovalDaoConfig = daoConfigMap.get(DraftForApprovalDao.class).clone();
        draftForApprovalDaoConfig.initIdentityScope(type);

        salesOpportunitiesLineDaoConfig = daoConfigMap.get(SalesOpportunitiesLineDao.class).clone();
        salesOpportunitiesLineDaoConfig.initIdentityScope(type);

        serviceCallDaoConfig = daoConfigMap.get(ServiceCallDao.class).clone();
        serviceCallDaoConfig.initIdentityScope(type);

        schedulingDaoConfig = daoConfigMap.get(SchedulingDao.class).clone();
        schedulingDaoConfig.initIdentityScope(type);

        userFieldsMDDaoConfig = daoConfigMap.get(UserFieldsMDDao.class).clone();
        userFieldsMDDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        serviceHistorySchedulingDaoConfig = daoConfigMap.get(ServiceHistorySchedulingDao.class).clone();
        serviceHistorySchedulingDaoConfig.initIdentityScope(type);

        businessPartnerDaoConfig = daoConfigMap.get(BusinessPartnerDao.class).clone();
        businessPartnerDaoConfig.initIdentityScope(type);

        contactDaoConfig = daoConfigMap.get(ContactDao.class).clone();
        contactDaoConfig.initIdentityScope(type);

        attachmentDaoConfig = daoConfigMap.get(AttachmentDao.class).clone();
        attachmentDaoConfig.initIdentityScope(type);

        attachmentLineDaoConfig = daoConfigMap.get(AttachmentLineDao.class).clone();
        attachmentLineDaoConfig.initIdentityScope(type);

        // Each DAO gets its own cloned configuration and this session, so the entities it loads
        // are cached in this session's scope and its related lookups go through this session.
        serviceContractLineDao = new ServiceContractLineDao(serviceContractLineDaoConfig, this);
        approvalDraftDao = new ApprovalDraftDao(approvalDraftDaoConfig, this);
        approvalRequestDao = new ApprovalRequestDao(approvalRequestDaoConfig, this);
        approvalRequestLineDao = new ApprovalRequestLineDao(approvalRequestLineDaoConfig, this);
        knowledgeBaseSolutionDao = new KnowledgeBaseSolutionDao(knowledgeBaseSolutionDaoConfig, this);
        serviceCallSolutionDao = new ServiceCallSolutionDao(serviceCallSolutionDaoConfig, this);
        serviceContractDao = new ServiceContractDao(serviceContractDaoConfig, this);
        serviceHistoryDao = new ServiceHistoryDao(serviceHistoryDaoConfig, this);
        opportunityDao = new OpportunityDao(opportunityDaoConfig, this);
        serviceBasicDataDao = new ServiceBasicDataDao(serviceBasicDataDaoConfig, this);
        validValuesMDDao = new ValidValuesMDDao(validValuesMDDaoConfig, this);
        salesOrderDao = new SalesOrderDao(salesOrderDaoConfig, this);
        salesOrderLineDao = new SalesOrderLineDao(salesOrderLineDaoConfig, this);
        draftForApprovalDao = new DraftForApprovalDao(draftForApprovalDaoConfig, this);
        salesOpportunitiesLineDao = new SalesOpportunitiesLineDao(salesOpportunitiesLineDaoConfig, this);
        serviceCallDao = new ServiceCallDao(serviceCallDaoConfig, this);
        schedulingDao = new SchedulingDao(schedulingDaoConfig, this);
        userFieldsMDDao = new UserFieldsMDDao(userFieldsMDDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        serviceHistorySchedulingDao = new ServiceHistorySchedulingDao(serviceHistorySchedulingDaoConfig, this);
        businessPartnerDao = new BusinessPartnerDao(businessPartnerDaoConfig, this);
        contactDao = new ContactDao(contactDaoConfig, this);
        attachmentDao = new AttachmentDao(attachmentDaoConfig, this);
        attachmentLineDao = new AttachmentLineDao(attachmentLineDaoConfig, this);

        // Registration maps the entity class to its DAO in the base session; getDao(class) in
        // DaoManager.getDao and getAllDaos in DaoManager.clearAll see only registered DAOs. For
        // example, a ServiceContractLine object, or a list whose element class is
        // ServiceContractLine, reaches serviceContractLineDao through this entry, while a class
        // registered nowhere makes getDao throw DaoException, which DaoManager.getDao turns into
        // null.
        registerDao(ServiceContractLine.class, serviceContractLineDao);
        registerDao(ApprovalDraft.class, approvalDraftDao);
        registerDao(ApprovalRequest.class, approvalRequestDao);
        registerDao(ApprovalRequestLine.class, approvalRequestLineDao);
        registerDao(KnowledgeBaseSolution.class, knowledgeBaseSolutionDao);
        registerDao(ServiceCallSolution.class, serviceCallSolutionDao);
        registerDao(ServiceContract.class, serviceContractDao);
        registerDao(ServiceHistory.class, serviceHistoryDao);
        registerDao(Opportunity.class, opportunityDao);
        registerDao(ServiceBasicData.class, serviceBasicDataDao);
        registerDao(ValidValuesMD.class, validValuesMDDao);
        registerDao(SalesOrder.class, salesOrderDao);
        registerDao(SalesOrderLine.class, salesOrderLineDao);
        registerDao(DraftForApproval.class, draftForApprovalDao);
        registerDao(SalesOpportunitiesLine.class, salesOpportunitiesLineDao);
        registerDao(ServiceCall.class, serviceCallDao);
        registerDao(Scheduling.class, schedulingDao);
        registerDao(UserFieldsMD.class, userFieldsMDDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(ServiceHistoryScheduling.class, serviceHistorySchedulingDao);
        registerDao(BusinessPartner.class, businessPartnerDao);
        registerDao(Contact.class, contactDao);
        registerDao(Attachment.class, attachmentDao);
        // A new entity needs all five steps: a configuration field, the clone and scope, the DAO,
        // this registration and a line in clear; without the clear line its cached objects survive
        // a clear.
        registerDao(AttachmentLine.class, attachmentLineDao);
    }
    
    /**
     * Forgets every cached entity of the 24 scopes while the rows stay in the database, so the
     * next load by key reads the row again instead of returning the object cached earlier.
     * DaoManager calls it on close, after deleting all rows and after rebuilding tables, where
     * cached objects would no longer match the database.
     */
    public void clear() {
        serviceContractLineDaoConfig.clearIdentityScope();
        approvalDraftDaoConfig.clearIdentityScope();
        approvalRequestDaoConfig.clearIdentityScope();
        approvalRequestLineDaoConfig.clearIdentityScope();
        knowledgeBaseSolutionDaoConfig.clearIdentityScope();
        serviceCallSolutionDaoConfig.clearIdentityScope();
        serviceContractDaoConfig.clearIdentityScope();
        serviceHistoryDaoConfig.clearIdentityScope();
        opportunityDaoConfig.clearIdentityScope();
        serviceBasicDataDaoConfig.clearIdentityScope();
        validValuesMDDaoConfig.clearIdentityScope();
        salesOrderDaoConfig.clearIdentityScope();
        salesOrderLineDaoConfig.clearIdentityScope();
        draftForApprovalDaoConfig.clearIdentityScope();
        salesOpportunitiesLineDaoConfig.clearIdentityScope();
        serviceCallDaoConfig.clearIdentityScope();
        schedulingDaoConfig.clearIdentityScope();
        userFieldsMDDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        serviceHistorySchedulingDaoConfig.clearIdentityScope();
        businessPartnerDaoConfig.clearIdentityScope();
        contactDaoConfig.clearIdentityScope();
        attachmentDaoConfig.clearIdentityScope();
        attachmentLineDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the same instances that are registered, typed so callers need no cast
     * from the raw AbstractDao that getDao(class) gives back.
     */
    public ServiceContractLineDao getServiceContractLineDao() {
        return serviceContractLineDao;
    }

    public ApprovalDraftDao getApprovalDraftDao() {
        return approvalDraftDao;
    }

    public ApprovalRequestDao getApprovalRequestDao() {
        return approvalRequestDao;
    }

    public ApprovalRequestLineDao getApprovalRequestLineDao() {
        return approvalRequestLineDao;
    }

    public KnowledgeBaseSolutionDao getKnowledgeBaseSolutionDao() {
        return knowledgeBaseSolutionDao;
    }

    public ServiceCallSolutionDao getServiceCallSolutionDao() {
        return serviceCallSolutionDao;
    }

    public ServiceContractDao getServiceContractDao() {
        return serviceContractDao;
    }

    public ServiceHistoryDao getServiceHistoryDao() {
        return serviceHistoryDao;
    }

    public OpportunityDao getOpportunityDao() {
        return opportunityDao;
    }

    public ServiceBasicDataDao getServiceBasicDataDao() {
        return serviceBasicDataDao;
    }

    public ValidValuesMDDao getValidValuesMDDao() {
        return validValuesMDDao;
    }

    public SalesOrderDao getSalesOrderDao() {
        return salesOrderDao;
    }

    public SalesOrderLineDao getSalesOrderLineDao() {
        return salesOrderLineDao;
    }

    public DraftForApprovalDao getDraftForApprovalDao() {
        return draftForApprovalDao;
    }

    public SalesOpportunitiesLineDao getSalesOpportunitiesLineDao() {
        return salesOpportunitiesLineDao;
    }

    public ServiceCallDao getServiceCallDao() {
        return serviceCallDao;
    }

    public SchedulingDao getSchedulingDao() {
        return schedulingDao;
    }

    public UserFieldsMDDao getUserFieldsMDDao() {
        return userFieldsMDDao;
    }

    /** The same DAO as getUserFieldsMDDao (both spellings are called). */
    public UserFieldsMDDao getUserFieldsMdDao() {
        return userFieldsMDDao;
    }

    /**
     * Search history lives in the same per-user database as the copies of server data, so
     * DaoManager.clear and clearAll remove it along with them.
     */
    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public ServiceHistorySchedulingDao getServiceHistorySchedulingDao() {
        return serviceHistorySchedulingDao;
    }

    public BusinessPartnerDao getBusinessPartnerDao() {
        return businessPartnerDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }

    public AttachmentDao getAttachmentDao() {
        return attachmentDao;
    }

    /**
     * Like every getter here, returns a DAO bound to this session's database, which DaoManager
     * closes when another user signs on or another application instance runs; a DAO kept from an
     * earlier session still points at the closed database, so fetch DAOs from the current session.
     */
    public AttachmentLineDao getAttachmentLineDao() {
        return attachmentLineDao;
    }
}
