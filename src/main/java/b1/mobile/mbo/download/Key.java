/*
 * Wraps the single identifier sent for a record in a batch request. It takes that identifier from
 * the field that fits each key type.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class Key {
    @BaseApi.ApiField("Key")
    public String key;

    public Key(String key) {
        this.key = key;
    }

    /**
     * Picks the ID by key type: docEntry for orders, contractID for contracts, serviceCallID for
     * both calls and histories, and SolutionCode for solutions. Any other object leaves key null.
     */
    public Key(BaseBusinessObject ticketKey) {
        if (ticketKey instanceof SalesOrderKey) {
            this.key = ((SalesOrderKey) ticketKey).docEntry;
            return;
        }

        if (ticketKey instanceof ServiceContractKey) {
            this.key = ((ServiceContractKey) ticketKey).contractID;
            return;
        }

        if (ticketKey instanceof ServiceCallKey) {
            this.key = ((ServiceCallKey) ticketKey).serviceCallID;
            return;
        }
        if (ticketKey instanceof ServiceHistoryKey) {
            this.key = ((ServiceHistoryKey) ticketKey).serviceCallID;
            return;
        }
        if (ticketKey instanceof SolutionKey) {
            this.key = ((SolutionKey) ticketKey).SolutionCode;
        }
    }

}
