/*
 * Carries one batch of knowledge-base solution keys for a request and, in save, initialises and
 * stores each solution, delegating the progress display to DataSyncTicketKeys.showProgressBar.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.KnowledgeBaseSolution;

import java.util.ArrayList;
import java.util.List;

public class DataSyncSolutions extends BaseBusinessObjectList<KnowledgeBaseSolution> {
    @BaseApi.ApiField("Keys")
    public List<Key> solutions = new ArrayList<Key>();

    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncSolutions(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject ticketkey) {
        solutions.add(new Key(ticketkey));
    }

    @Override
    public void save() {
        // Same total adjustment as the other batches, so the percentage shown cannot exceed 100.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        for (KnowledgeBaseSolution solution : mCollection) {
            if (dataSyncTicketKeys.currentBoolean.get()) {
                solution.init();
                solution.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // Uses the shared method instead of computing the percentage inline.
                dataSyncTicketKeys.showProgressBar();
            }
        }
    }
}
