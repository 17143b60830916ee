/*
 * Carries one batch of service-history keys for a request and, in save, stores each history entry
 * in the inherited mCollection and moves the shared progress on.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.ServiceHistory;

import java.util.ArrayList;
import java.util.List;

public class DataSyncServiceHistorys extends BaseBusinessObjectList<ServiceHistory> {
    @BaseApi.ApiField("Keys")
    public List<Key> ServiceHistory = new ArrayList<Key>();

    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncServiceHistorys(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    /**
     * Accepts only ServiceHistoryKey, whose serviceCallID becomes the request key.
     */
    public void addKey(ServiceHistoryKey ticketkey) {
        ServiceHistory.add(new Key(ticketkey));
    }

    @Override
    public void save() {
        // Raises the shared total when this batch would exceed it, so progress tops out at 100.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        for (ServiceHistory serviceHistory : mCollection) {
            // Per-item check: clearing the flag skips the remaining entries; entries are saved
            // without init.
            if (dataSyncTicketKeys.currentBoolean.get()) {
                serviceHistory.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor(dataSyncTicketKeys.currentCount.get() * 100 / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor(dataSyncTicketKeys.currentCount.get() * 100 / dataSyncTicketKeys.keyCount) + "%");
            }
        }
    }
}
