/*
 * Carries one batch of service-contract keys for a request and, in save, stores each contract in
 * the inherited mCollection while updating the shared progress bar and percentage text.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.ServiceContract;

import java.util.ArrayList;
import java.util.List;

public class DataSyncServiceContracts extends BaseBusinessObjectList<ServiceContract> {
    @BaseApi.ApiField("Keys")
    public List<Key> serviceContracts = new ArrayList<Key>();

    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncServiceContracts(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject ticketkey) {
        serviceContracts.add(new Key(ticketkey));
    }

    @Override
    public void save() {
        // Keeps the shared total at least done-so-far plus this batch, so the shown percentage
        // stays at or below 100.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        // The flag is read once before the loop, so the whole batch is saved or none of it; no
        // init call precedes save here.
        if (dataSyncTicketKeys.currentBoolean.get()) {
            for (ServiceContract serviceContract : mCollection) {
                serviceContract.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // 5 done of 20 gives 500 / 20 = 25 percent.
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor(dataSyncTicketKeys.currentCount.get() * 100 / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor(dataSyncTicketKeys.currentCount.get() * 100 / dataSyncTicketKeys.keyCount) + "%");
            }
        }
    }
}
