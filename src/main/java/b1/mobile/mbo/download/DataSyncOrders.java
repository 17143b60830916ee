/*
 * Carries one batch of sales-order keys for a request and, in save, stores each order in the
 * inherited mCollection while advancing the progress display owned by the DataSyncTicketKeys it
 * was built with.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;

import java.util.ArrayList;
import java.util.List;

public class DataSyncOrders extends BaseBusinessObjectList<SalesOrder> {
    /**
     * Sent under the "Keys" API name whatever this field is called.
     */
    @BaseApi.ApiField("Keys")
    public List<Key> ServiceOrder = new ArrayList<Key>();

    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncOrders(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject ticketkey) {
        ServiceOrder.add(new Key(ticketkey));
    }

    @Override
    public void save() {
        // Lifts the shared total to at least done-so-far plus this batch, so the percentage cannot
        // pass 100: total 25, 20 done and 10 here gives 30.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        for (SalesOrder serviceOrder : mCollection) {
            // Checked per item, so clearing the shared flag stops saving partway through a batch.
            if (dataSyncTicketKeys.currentBoolean.get()) {
                serviceOrder.init();
                serviceOrder.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // Integer division: 3 done of 7 gives 300 / 7 = 42, so floor changes nothing;
                // keyCount must be non-zero here.
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor(dataSyncTicketKeys.currentCount.get() * 100 / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor(dataSyncTicketKeys.currentCount.get() * 100 / dataSyncTicketKeys.keyCount) + "%");
            }
        }
    }
}
