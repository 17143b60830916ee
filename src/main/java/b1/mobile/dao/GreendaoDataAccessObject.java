/*
 * Reads business objects from the local greenDAO database instead of the network.
 * performDataAccess, reached through the base get, picks the DAO for the object from DaoManager,
 * builds a query from the object's raw where and order-by strings, and copies the rows into the
 * object. A list receives every matching row, while a single object needs exactly one row or a
 * GreenDaoNoDataException is reported. Outcomes go through the base callSuccess, with empty
 * content, or callFailed on the calling thread.
 */
package b1.mobile.dao;

import app.mobile.util.StringUtils;
import b1.mobile.dao.greendao.OpportunityDao;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.opportunity.Opportunity;
import dao.DaoManager;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * DataAccessObject using greendao.
 */
public class GreendaoDataAccessObject extends DataAccessObject {
    public GreendaoDataAccessObject() {

    }

    /**
     * Returns false without querying when queryStatement is null or empty; otherwise returns true
     * if at least one row matches the raw where clause.
     */
    public static boolean query(BaseBusinessObject clazz) {
        DaoManager daoMgr = DaoManager.getInstance();
        AbstractDao dao = daoMgr.getDao(clazz);
        List result = null;
        if (!StringUtils.isNullOrEmpty(clazz.queryStatement()))

            result = dao.queryBuilder().where(new WhereCondition.StringCondition(clazz.queryStatement())).build().list();

        if ((result != null) && (!result.isEmpty())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only Opportunity is handled, by looking up its sequentialNo through OpportunityDao; any
     * other object yields null.
     */
    protected BaseBusinessObject loadBusinessObject(BaseBusinessObject clazz, AbstractDao dao) {

        if (clazz instanceof Opportunity) {
            return ((OpportunityDao) dao).getBySequentialNo(((Opportunity) clazz).sequentialNo);
        }

        return null;
    }

    @Override
    protected void performDataAccess() {
        try {
            DaoManager daoMgr = DaoManager.getInstance();
            AbstractDao dao = daoMgr.getDao(mBusinessObject);

            // judge whether the mBO is list
            if (mBusinessObject instanceof BaseBusinessObjectList) {
                List result = null;

                String queryStr = mBusinessObject.queryStatement();
                String orderByStr = mBusinessObject.orderByStatement();

                QueryBuilder queryBuilder = null;


                // Four cases: where plus order, where only, order only, or an unfiltered query
                // that returns every row of the table.
                if ((!StringUtils.isNullOrEmpty(queryStr)) && (!StringUtils.isNullOrEmpty(orderByStr)))
                    queryBuilder = dao.queryBuilder().where(new WhereCondition.StringCondition(queryStr))
                            .orderRaw(orderByStr);
                else {

                    if (!StringUtils.isNullOrEmpty(queryStr))
                        queryBuilder = dao.queryBuilder().where(new WhereCondition.StringCondition(queryStr));
                    else if (!StringUtils.isNullOrEmpty(orderByStr))
                        queryBuilder = dao.queryBuilder().orderRaw(orderByStr);
                    else
                        queryBuilder = dao.queryBuilder();
                }


                // The list may be empty; copyFrom then receives an empty list, and the load still
                // reports success.
                result = queryBuilder.build().list();


                ((BaseBusinessObjectList) mBusinessObject).copyFrom(result);


            } else if (mBusinessObject instanceof BaseBusinessObject) {
                List result = null;
                QueryBuilder queryBuilder = null;

                String queryStr = mBusinessObject.queryStatement();

                if (!StringUtils.isNullOrEmpty(queryStr))
                    queryBuilder = dao.queryBuilder().where(new WhereCondition.StringCondition(queryStr));
                else
                    queryBuilder = dao.queryBuilder();

                result = queryBuilder.build().list();

                if (!result.isEmpty()) {

                    // Exactly one row is required; for example, a where clause that matches two
                    // rows is treated the same as one that matches none.
                    if (result.size() == 1) {

                        BaseBusinessObject mBO = (BaseBusinessObject) result.get(0);
                        mBO.reset();

                        mBusinessObject.copyFrom(mBO);

                    } else {
                        callFailed(new GreenDaoNoDataException(mBusinessObject));
                        return;
                    }
                } else {
                    callFailed(new GreenDaoNoDataException(mBusinessObject));
                    return;
                }

            } else {
                // Reached only when mBusinessObject is null, because its field type is
                // BaseBusinessObject; no listener callback is made in this case.
                return;
            }
            // The base callSuccess ignores the content and saves the object only if it is marked
            // to be saved and not marked as read from SQLite.
            callSuccess("");

        } catch (Exception e) {
            // Any exception, including a query error, is reported as a failure.
            callFailed(e);
        }
    }


}
