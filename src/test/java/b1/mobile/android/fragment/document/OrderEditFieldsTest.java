/*
 * Holds four tests of sales-order editing that need no shown screen. They cover series naming
 * through SeriesListCache, DocumentFactory's edit block for a new and a closed order, the editor
 * that BaseEditFragment.createDetailCell gives a date cell, and the lines that
 * SalesOrderAddFragment makes from picked items. Screen gives three of BaseEditFragment's methods
 * empty bodies and exposes createDetailCell, so that a single FragmentCell can be turned into
 * rows.
 */
package b1.mobile.android.fragment.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.BaseAdapter;

import b1.mobile.android.fragment.BaseEditFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.KVO;
import b1.mobile.android.fragment.document.order.SalesOrderAddFragment;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.commoneditor.DateTimeEditDialog;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.Series;
import b1.mobile.mbo.salesdocument.SeriesListCache;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import documents.DocumentFactory;
import model.BusinessObject;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An order's series is shown by name, a new order can be edited, and a date cell is edited in a date dialog. */
@RunWith(RobolectricTestRunner.class)
public class OrderEditFieldsTest {

    /** An edit screen with nothing but the base's rows. */
    public static class Screen extends BaseEditFragment {
        /**
         * The three overrides do nothing, since these tests never show the screen.
         */
        protected BaseAdapter getCustomizedListAdapter() { return null; }
        protected IGenericListItemCollection getListItemCollection() { return null; }
        protected void getData() { }
        /**
         * Exposes createDetailCell to the test; it adds the cell's rows to the given builder.
         */
        void row(FragmentCell cell, BusinessObject object, GroupListItemCollection.GroupBuilder rows) {
            createDetailCell(cell, object, rows);
        }
    }

    @Test
    public void seriesOfAnOrderIsNamed() {
        Series primary = new Series();
        primary.code = "1";
        primary.name = "Primary";
        // The series is added to the shared cache before the order is named, so code "1" can be
        // found in it.
        SeriesListCache.getInstance().orderSeriesList.add(primary);
        SalesOrder order = new SalesOrder();
        order.setSeries("1");
        // Sets the order's series name from the cache entry whose code matches the order's series.
        SeriesListCache.getInstance().intiDefaultSeries(order);
        assertEquals("Primary", order.getSeriesName());
    }

    @Test
    public void newOrderIsEditableAndClosedOneIsNot() {
        SalesOrder order = (SalesOrder) DocumentFactory.createDocument("17");
        assertFalse(DocumentFactory.isEditBlocked(order));
        // Setting this status is enough to block editing the same order.
        order.setDocumentStatus("bost_Close");
        assertTrue(DocumentFactory.isEditBlocked(order));
    }

    @Test
    public void deliveryDateCellIsEditedInADateDialog() {
        FragmentCell cell = new FragmentCell();
        cell.setTitle("DELIVERY_DATE");
        cell.setActionType(FragmentCell.ActionType.Edit_Act_Date);
        // Binds the cell's "value" to the order's "docDueDate".
        cell.addKVO(new KVO("value", "docDueDate", null));
        SalesOrder order = (SalesOrder) DocumentFactory.createDocument("17");
        GroupListItemCollection.GroupBuilder rows = new GroupListItemCollection.GroupBuilder();
        new Screen().row(cell, order, rows);
        // One cell gives exactly one row.
        assertEquals(1, rows.getItemCount());
        // The row's fragment creator must produce the date dialog.
        assertTrue(((GroupListItem) rows.getItems().get(0)).getFragmentCreator().getFragment() instanceof DateTimeEditDialog);
    }

    @Test
    public void eachPickedItemBecomesOneLine() {
        SalesOrderAddFragment screen = new SalesOrderAddFragment();
        screen.salesDocument = DocumentFactory.createDocument("17");
        // addItem is called with a fresh builder before the pick arrives through onDataChanged.
        screen.addItem("Items", new GroupListItemCollection.GroupBuilder());
        Inventory item = new Inventory();
        item.itemCode = "A1000";
        ArrayList<Inventory> picked = new ArrayList<>();
        picked.add(item);
        screen.onDataChanged(picked, null);
        // One picked item gives one line.
        assertEquals(1, screen.salesDocument.getDocumentLineList().size());
    }
}
