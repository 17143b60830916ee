/*
 * Links a service call line to a knowledge base solution through solutionCode, as an entity bound
 * to a DAO session. getSolution loads the linked solution lazily and caches it against the key it
 * was loaded for. setSolution keeps the object, the code and the cached key in step. delete,
 * refresh and update need __setDaoSession to have been called with a non-null session, or they
 * throw DaoException.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceCallSolutionDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class ServiceCallSolution extends BaseBusinessObject {

    public Long serviceCallID;
    @BaseApi.ApiField("LineNum")
    public Long lineNum;

    @BaseApi.ApiField("SolutionID")
    public Long solutionCode;
    public KnowledgeBaseSolution solution;

    /**
     * Key for which solution was last loaded or set; getSolution reloads whenever it differs from
     * solutionCode.
     */
    private transient Long solution__resolvedKey;
    private transient DaoSession daoSession;
    private transient ServiceCallSolutionDao myDao;
    public ServiceCallSolution(Long serviceCallID, Long lineNum, Long solutionCode) {
        this.serviceCallID = serviceCallID;
        this.lineNum = lineNum;
        this.solutionCode = solutionCode;
    }

    public ServiceCallSolution() {
        //do nothing here
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getServiceCallSolutionDao() : null;
    }

    /**
     * Copying onto itself only resolves the solution. Otherwise the copy shares the source's
     * daoSession but not its DAO, so delete, refresh and update on the copy throw until
     * __setDaoSession is called. The solution is first resolved on the source, which throws if the
     * source is detached and unresolved, and is then copied into a new KnowledgeBaseSolution.
     */
    @Override public void copyFrom(BaseBusinessObject obj) {
        if(this == obj){
            getSolution();
        }else{
            super.copyFrom(obj);
            if(obj instanceof ServiceCallSolution){
                ServiceCallSolution bizObj = (ServiceCallSolution) obj;
                this.serviceCallID = bizObj.serviceCallID;
                this.solutionCode = bizObj.solutionCode;
                this.lineNum = bizObj.lineNum;
                this.daoSession = bizObj.daoSession;
                bizObj.getSolution();
                this.solution = new KnowledgeBaseSolution();
                this.solution.copyFrom(bizObj.solution);
                this.solution__resolvedKey = bizObj.solution__resolvedKey;
            }
        }
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public Long getLineNum() {
        return lineNum;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    /** To-one relationship, resolved on first access. */ public KnowledgeBaseSolution getSolution() {
        Long __key = this.solutionCode;
        // Example: resolved for key 5, a later setSolutionCode(7) makes the keys differ, so the
        // next call loads 7; the load runs outside the lock, and only the two assignments are
        // synchronized so they change together.
        if (solution__resolvedKey == null || !solution__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            KnowledgeBaseSolution solutionNew = daoSession.getKnowledgeBaseSolutionDao().load(__key);
            synchronized (this) {
                solution = solutionNew;
                solution__resolvedKey = __key;
            }
        }
        return solution;
    }

    public Long getSolutionCode() {
        return solutionCode;
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}.  Entity must attached to an entity context. */ public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void setLineNum(Long lineNum) {
        this.lineNum = lineNum;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public void setSolution(KnowledgeBaseSolution solution) {
        synchronized (this) {
            this.solution = solution;
            // Setting the code and the resolved key together lets the next getSolution return this
            // object without a load; null clears both.
            solutionCode = solution == null ? null : solution.getSolutionCode();
            solution__resolvedKey = solution == null ? null : solution.getSolutionCode();
        }
    }

    public void setSolutionCode(Long solutionCode) {
        this.solutionCode = solutionCode;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}.  Entity must attached to an entity context. */ public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }
}
