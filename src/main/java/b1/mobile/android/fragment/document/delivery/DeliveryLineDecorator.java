/*
 * Renders one line of a delivery as an interactive grouped-list row. It shows item name, code,
 * quantity, open quantity, unit price and line total, with the prices taken from preformatted
 * display strings. When the row knows its parent delivery, the open quantity is colored whenever
 * quantity remains, the delivery is open and the delivery's due date compares as earlier than now.
 */
package b1.mobile.android.fragment.document.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryLine;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;

import java.util.Date;

import b1.service.mobile.android.R;

public class DeliveryLineDecorator extends GroupListItem<DocumentLine> {

    /**
     * Both constructors pass this one layout to the base item.
     */
    static final int LAYOUT = R.layout.view_deliveryline_list;
    /**
     * Stays null when the first constructor is used. Then isOverdue is false and the open quantity
     * always gets the default color.
     */
    private Delivery delivery;

    /**
     * Constructs a new instance
     * 
     * @param line
     *            The document line to be displayed
     */
    public DeliveryLineDecorator(DocumentLine line, int groupResId) {
        // Leaves delivery null and passes only the line and layout to the base item.
        super(line, LAYOUT);
    }

    public DeliveryLineDecorator(Delivery delivery, DocumentLine line, Class<? extends Fragment> detailFragment, Bundle detailBundle) {
        super(line, LAYOUT, true, detailFragment, detailBundle, false);
        // Keeps the parent delivery so that its due date and open state can drive the highlighting
        // in prepareView.
        this.delivery = delivery;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        TextView itemName = (TextView) view.findViewById(R.id.itemName);
        TextView itemCode = (TextView) view.findViewById(R.id.itemCode);
        TextView quantity = (TextView) view.findViewById(R.id.quantity);
        TextView openQuantity = (TextView) view.findViewById(R.id.open_quantity);
        TextView price = (TextView) view.findViewById(R.id.unitPrice);
        TextView totalPrice = (TextView) view.findViewById(R.id.quantity_total);

        // The data must be a DeliveryLine even though the item is typed on DocumentLine. Any other
        // line type fails this cast.
        DeliveryLine line = (DeliveryLine) getData();
        itemName.setText(line.getItemDescription());
        itemCode.setText(line.getItemCode());
        quantity.setText(ResourceUtils.getStringById(R.string.QUANTITY) + ": " + line.getQuantity());
        openQuantity.setText(ResourceUtils.getStringById(R.string.OPEN_QUANTITY) + ": " + line.getRemainingOpenQuantity());
        price.setText(ResourceUtils.getStringById(R.string.UNIT_PRICE) + ": " + line.unitPriceDisplay);
        totalPrice.setText(ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL) + ": " + line.unitPriceLineTotalDisplay);

        quantity.setTextColor(view.getResources().getColor(R.color.B1Color13));
        totalPrice.setTextColor(view.getResources().getColor(R.color.B1Color13));

        // The null check comes first, so a row without a parent delivery never reaches
        // getDocDueDate.
        boolean isOverdue = delivery != null && DateUtils.compareDatesWithOption(DateUtils.parseDate(DateUtils.isoDateFormat, delivery.getDocDueDate()), new Date(), true) == -1;
        // The remaining quantity string is parsed as a double. For example, "2.5" on an open
        // delivery due before now is highlighted, while "0" falls to the default color. A
        // non-numeric string throws here.
        if (Double.valueOf(line.getRemainingOpenQuantity()) > 0 && isOverdue && delivery.isOpen()) {
            // highlight open quantity of overdue open deliveries
            openQuantity.setTextColor(view.getResources().getColor(R.color.B1ColorSC1));
        } else {
            // The color is set on both branches, so the result never depends on what color the
            // view carried before.
            openQuantity.setTextColor(view.getResources().getColor(R.color.B1Color13));
        }

        // isInteractive always returns true here, so the level-1 background is always applied.
        if (isInteractive()) {
            setViewBackgroundLevel(view, 1);
        }
    }

}
