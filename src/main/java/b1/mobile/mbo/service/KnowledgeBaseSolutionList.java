/*
 * Pages through knowledge base solutions ordered by SolutionCode, optionally restricted to the
 * codes in solutionIds. The same ids give a local query clause and a remote filter. save and
 * deserializeFromJSON pass each element through the item's own save or init.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.FilterBuilder;
import app.mobile.util.ListUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class KnowledgeBaseSolutionList extends BusinessObjectPagingList<KnowledgeBaseSolution> {

    /**
     * Empty by default, meaning no restriction: queryStatement and getFilterCause both return an
     * empty string.
     */
    private ArrayList<Long> solutionIds = new ArrayList<>();

    public KnowledgeBaseSolutionList() {
        orderByField = "SolutionCode";
    }

    @Override
    public String queryStatement() {
        // Uses the local column name; getFilterCause below builds the matching remote filter from
        // the API field name.
        return ListUtils.isNotEmpty(solutionIds) ? FilterBuilder.buildEqClause(KnowledgeBaseSolutionDao.Properties.SolutionCode.columnName, solutionIds) : "";
    }

    @Override
    public String getFilterCause() {
        return ListUtils.isNotEmpty(solutionIds) ? FilterBuilder.buildEqFilter("SolutionCode", solutionIds) : "";
    }

    @Override
    public void save() {
        // Each solution saves its own attachment, row and UDFs in turn.
        if (ListUtils.isNotEmpty(mCollection)) {
            for (KnowledgeBaseSolution solution : mCollection) {
                solution.save();
            }
        }
    }

    @Override
    public void deserializeFromJSON(Object jsonObject) throws JSONException {
        super.deserializeFromJSON(jsonObject);
        // Each element needs init so its parsed UDFs are attached.
        if (ListUtils.isNotEmpty(mCollection)) {
            for (KnowledgeBaseSolution solution : mCollection) {
                solution.init();
            }
        }
    }

    public ArrayList<Long> getSolutionIds() {
        return solutionIds;
    }

    public void setSolutionIds(ArrayList<Long> solutionIds) {
        // Stores the caller's list itself, so later changes to it alter the filters.
        this.solutionIds = solutionIds;
    }
}
