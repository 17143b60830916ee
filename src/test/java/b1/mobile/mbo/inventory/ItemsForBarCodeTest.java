package b1.mobile.mbo.inventory;

import static org.junit.Assert.assertEquals;

import standin.server.LoggedOn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A scanned bar code finds a sales item, and no item that is not one (T100, SalesItem tNO). */
@RunWith(RobolectricTestRunner.class)
public class ItemsForBarCodeTest {

    @Test
    public void barCodeFindsSalesItemsOnly() throws Exception {
        ItemsForBarCode items = new ItemsForBarCode();
        items.addBarCode("4006381333931");
        items.addBarCode("4006381333979");

        assertEquals(items, LoggedOn.readFromStandIn(items));
        assertEquals(1, items.size());
        assertEquals("A1000", items.get(0).itemCode);
    }
}
