package b1.mobile.mbo.salesdocument;

import static org.junit.Assert.assertEquals;

import b1.mobile.mbo.salesdocument.order.SalesOrder;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An order read from the server shows its total and its lines' totals in its currency (order 1: 2 x 12.50 + 2 x
 * 90), and its sales employee by name (code 1: Tom Tech).
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderTotalTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void readOrderShowsItsTotals() throws Exception {
        server = LoggedOn.start();
        AtomicReference<Object> currencies = new AtomicReference<>();
        CurrencyList.getInstance().loadData(LoggedOn.to(currencies)); // as the app does before its order screens
        LoggedOn.await(currencies);
        SalesOrder order = new SalesOrder();
        order.docEntry = 1L;
        AtomicReference<Object> read = new AtomicReference<>();
        order.get(LoggedOn.to(read));
        assertEquals(order, LoggedOn.await(read));
        assertEquals("205.00 USD", order.docTotalDisplay);
        assertEquals("25.00 USD", order.getDocumentLineList().get(0).lineTotalDisplay);
        assertEquals("Tom Tech", order.getSalesPersonName());
    }

    @Test
    public void orderWithoutTotalShowsZero() throws Exception {
        server = LoggedOn.start();
        AtomicReference<Object> currencies = new AtomicReference<>();
        CurrencyList.getInstance().loadData(LoggedOn.to(currencies));
        LoggedOn.await(currencies);
        SalesOrder order = new SalesOrder();
        order.setDocCurrency(CurrencyList.getInstance().LocalCurrency);
        assertEquals("0.00 USD", order.getDocTotalByCurrency());
    }
}
