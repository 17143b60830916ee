package b1.mobile.mbo.salesdocument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;
import documents.DocumentFactory;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new sales order with two lines, added to the stand-in server and read back through the order list; a new order
 * takes its partner's default addresses and payment terms.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesOrderAddTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Takes a line from the order's own newDocumentLine and fills item, quantity and price as
     * text, always with warehouse "01". The caller still has to add the line to the order's line
     * list, as the test does.
     */
    private static DocumentLine line(SalesOrder order, String item, String quantity, String price) {
        DocumentLine line = order.newDocumentLine();
        line.setItemCode(item);
        line.setQuantity(quantity);
        line.setUnitPrice(price);
        line.setWarehouseCode("01");
        return line;
    }

    @Test
    public void newOrderWithTwoLinesIsSavedAndListed() throws Exception {
        server = LoggedOn.start();

        SalesOrder order = (SalesOrder) DocumentFactory.create("17");
        order.setCardCode("C30000");
        order.setComments("two lines");
        order.getDocumentLineList().add(line(order, "P100", "3", "25"));
        order.getDocumentLineList().add(line(order, "S-LABOR", "1", "90"));
        // Validity is checked before the add, so a failure here points at the built order rather
        // than at the server.
        assertTrue(DocumentFactory.isDocumentValid(order));
        AtomicReference<Object> added = new AtomicReference<>();
        order.add(LoggedOn.to(added));
        assertNotNull(LoggedOn.await(added));
        // A non-null result can still be a Throwable, so the assertion message shows the value
        // when the add failed.
        assertTrue(String.valueOf(added.get()), !(added.get() instanceof Throwable));

        SalesOrderList list = new SalesOrderList();
        list.cardCode = "C30000";
        list.keyword = "";
        AtomicReference<Object> read = new AtomicReference<>();
        list.get(LoggedOn.to(read));
        assertEquals(list, LoggedOn.await(read));
        // The order is picked out by its comment, as its key only exists once the server has saved
        // it. If several orders match, the last one wins.
        SalesOrder found = null;
        for (SalesOrder o : list) {
            if ("two lines".equals(o.getComments())) {
                found = o;
            }
        }
        assertNotNull(found);
        assertNotNull(found.getDocEntry());
        assertEquals(2, found.getDocumentLineList().size());
        // Line order is kept: the second line added is the second line read back.
        assertEquals("S-LABOR", found.getDocumentLineList().get(1).getItemCode());
    }

    @Test
    public void newOrderTakesItsPartnersAddressesAndPaymentTerms() throws Exception {
        server = LoggedOn.start();
        BusinessPartner partner = new BusinessPartner();
        partner.cardCode = "C40000"; // Sunrise Bakery: ship-to and bill-to "Shop", payment terms 1
        AtomicReference<Object> read = new AtomicReference<>();
        partner.get(LoggedOn.to(read));
        assertEquals(partner, LoggedOn.await(read));
        SalesOrder order = (SalesOrder) DocumentFactory.create("17");
        // The partner is passed in after its read has finished, so the addresses and terms copied
        // are the ones the server sent.
        DocumentFactory.applyBusinessPartner(partner, order);
        assertEquals("Shop", order.getShipToCode());
        assertEquals("3 Sun St, Chicago 60601, US", order.getShipTo());
        assertEquals("Shop", order.getPayToCode());
        assertEquals("3 Sun St, Chicago 60601, US", order.getBillTo());
        assertEquals("1", order.getPaymentGroupCode());
        assertEquals("Net 30", order.getPaymentGroupName());
    }
}
