/*
 * Saves the same deserialized contract twice into the local database and checks that its single
 * line is stored once, with the contract's id and item code. The JSON holds one contract with one
 * line, so any second row could only come from the repeated save.
 */
package b1.mobile.mbo.service;

import static org.junit.Assert.assertEquals;

import dao.DaoManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A downloaded contract kept twice (two downloads) holds its line once, under the contract's id. */
@RunWith(RobolectricTestRunner.class)
public class ServiceContractLineSaveTest {

    @Test
    public void aSecondDownloadReplacesTheLine() throws Exception {
        ServiceContract contract = new ServiceContract();
        contract.deserializeFromJSON(new JSONObject("{\"ContractID\":1,\"ServiceContract_Lines\":"
                + "[{\"ContractID\":1,\"LineNum\":0,\"ItemCode\":\"A1000\",\"StartDate\":\"2025-01-01\"}]}"));
        contract.save();
        contract.save();

        // All rows of the line table are loaded, so a count of one also rules out rows kept from
        // earlier saves.
        List<ServiceContractLine> rows = DaoManager.getInstance().getDaoSession().getServiceContractLineDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(1L), rows.get(0).contractID);
        assertEquals("A1000", rows.get(0).itemCode);
    }
}
