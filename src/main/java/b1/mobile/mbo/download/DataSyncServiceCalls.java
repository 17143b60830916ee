/*
 * Carries one batch of service-call keys for a request and, in save, initialises and stores each
 * call in the inherited mCollection, counting it toward the shared DataSyncTicketKeys progress.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.ServiceCall;

import java.util.ArrayList;
import java.util.List;

public class DataSyncServiceCalls extends BaseBusinessObjectList<ServiceCall> {
    @BaseApi.ApiField("Keys")
    public List<Key> ServiceCalls = new ArrayList<Key>();

    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncServiceCalls(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    /**
     * The Key constructor takes the serviceCallID from a ServiceCallKey.
     */
    public void addKey(BaseBusinessObject ticketkey) {
        ServiceCalls.add(new Key(ticketkey));
    }

    @Override
    public void save() {
        // Grows the shared total by this batch when needed: 20 done, 10 here and a total of 25
        // makes the total 30.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        for (ServiceCall serviceCall : mCollection) {
            // Re-read for every item, so a cleared flag stops the rest of the batch.
            if (dataSyncTicketKeys.currentBoolean.get()) {
                serviceCall.init();
                serviceCall.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // Percent uses int arithmetic, e.g. 7 done of 9 gives 700 / 9 = 77.
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor(dataSyncTicketKeys.currentCount.get() * 100 / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor(dataSyncTicketKeys.currentCount.get() * 100 / dataSyncTicketKeys.keyCount) + "%");
            }
        }
    }
}
