package b1.mobile.mbo.inventory;

import static org.junit.Assert.assertEquals;

import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The item list asks the server page by page, so the next page after the last one brings no item again. */
@RunWith(RobolectricTestRunner.class)
public class InventoryPagingTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void secondPageOfTheItemsIsEmpty() throws Exception {
        server = LoggedOn.start();
        InventoryList items = new InventoryList();
        items.setIsOnlySalesItem(true);
        AtomicReference<Object> read = new AtomicReference<>();
        items.get(LoggedOn.to(read));
        assertEquals(items, LoggedOn.await(read));
        assertEquals(5, items.size());

        // The reference is cleared after the page index moves on, so it holds nothing from the
        // first get before the second one reports.
        items.pageIndex++;
        read.set(null);
        items.get(LoggedOn.to(read));
        assertEquals(items, LoggedOn.await(read));
        // The same list went from 5 items to 0, so the second read replaces the first page's items
        // instead of adding to them.
        assertEquals(0, items.size());
    }
}
