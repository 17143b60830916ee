/*
 * Holds three tests of the sales-order cart and line editing. The first builds the cart's rows
 * through a subclass that calls createDetail, renders each TitleValueListItem into
 * view_title_value and compares title=value pairs. The second checks that add_edit_view holds the
 * bottom bar's container and text view. The third picks a warehouse for a line whose quantity was
 * cleared and checks that the quantity stays empty.
 */
package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.fragment.document.documentline.DocumentLineEditFragment;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.inventory.Warehouse;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.service.mobile.android.R;
import documents.DocumentFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The item cart's rows (its partner, one Discount % and one Document Total as previewed) and its Choose Item bar. */
@RunWith(RobolectricTestRunner.class)
public class ItemCartTest {

    /** The cart, its rows built as on the screen. */
    public static class Cart extends ServiceDcoumentItemCartFragment {
        /**
         * Fills a fresh collection from the salesDocument that initData set, so initData must run
         * first.
         */
        GroupListItemCollection rows() {
            GroupListItemCollection rows = new GroupListItemCollection();
            createDetail(rows, 0, salesDocument);
            return rows;
        }
    }

    @Test
    public void cartShowsPartnerAndPreviewedTotalOnce() {
        // createDocument("17") yields a SalesOrder, as the cast relies on.
        SalesOrder order = (SalesOrder) DocumentFactory.createDocument("17");
        order.setCardCode("C40000");
        order.setCardName("Sunrise Bakery");
        order.docTotalDisplay = "900.00 USD"; // as the preview answered
        Cart cart = new Cart();
        // setBundle builds the arguments that initData reads the order from.
        cart.initData(Cart.setBundle(null, order));
        GroupListItemCollection rows = cart.rows();
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        List<String> shown = new ArrayList<>();
        // Only TitleValueListItem rows are rendered; other row kinds are skipped and do not appear
        // in the list.
        for (int i = 0; i < rows.count(); i++) {
            if (rows.getItem(i) instanceof TitleValueListItem) {
                View view = inflater.inflate(R.layout.view_title_value, null);
                ((TitleValueListItem) rows.getItem(i)).prepareView(view);
                shown.add(((TextView) view.findViewById(R.id.title)).getText() + "=" + ((TextView) view.findViewById(R.id.value)).getText());
            }
        }
        // Discount % shows an empty value, and Document Total appears once with the previewed
        // display string.
        assertEquals(Arrays.asList("Customer=C40000", "BP Name=Sunrise Bakery", "Discount %=", "Document Total=900.00 USD"), shown);
    }

    @Test
    public void cartLayoutHasTheChooseItemBar() {
        View view = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.add_edit_view, null);
        assertNotNull(view.findViewById(R.id.bottomConatiner));
        assertNotNull(view.findViewById(R.id.bottomTextView));
    }

    @Test
    public void warehousePickAfterQuantityClearedKeepsTheLineEdit() {
        SalesOrder order = (SalesOrder) DocumentFactory.createDocument("17");
        DocumentLine line = order.newDocumentLine();
        // The empty quantity is the edge case: picking a warehouse must leave it as it is.
        line.setQuantity("");
        Warehouse warehouse = new Warehouse();
        warehouse.code = "01";
        warehouse.name = "Main";
        // The fragment is never attached; only its onDataChanged handling of a Warehouse is used.
        new DocumentLineEditFragment(null, line, order).onDataChanged(warehouse, null);
        // The display joins the code and the name with " - ".
        assertEquals("01 - Main", line.warehouseDisplay);
        assertEquals("", line.getQuantity());
    }
}
