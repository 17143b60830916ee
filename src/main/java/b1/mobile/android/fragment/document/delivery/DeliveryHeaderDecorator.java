/*
 * Fills the detail header of a single Delivery after the base header decorator has run. The due
 * date goes into its own view, apart from the "DUE: " label. When an open delivery's due date
 * compares as earlier than now, both views are colored.
 */
package b1.mobile.android.fragment.document.delivery;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.fragment.document.DocumentDetailHeaderDecorator;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;

import java.util.Date;

import b1.service.mobile.android.R;

public class DeliveryHeaderDecorator extends DocumentDetailHeaderDecorator {
    public DeliveryHeaderDecorator(Delivery delivery) {
        super(delivery);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        TextView deliveryDate = (TextView) view.findViewById(R.id.deliveryDate);
        TextView deliveryDateLabel = (TextView) view.findViewById(R.id.deliveryDateL);
        // The label and the value live in two views so that each can be colored separately.
        deliveryDateLabel.setText(ResourceUtils.getStringById(R.string.DUE) + ": ");
        deliveryDate.setText(getData().getDocDueDate());
        // The due-date string is parsed with the ISO format and compared with the option flag set
        // to true. A result of -1 on an open delivery marks it as overdue.
        if (DateUtils.compareDatesWithOption(DateUtils.parseDate(DateUtils.isoDateFormat, getData().getDocDueDate()), new Date(), true) == -1 && getData().isOpen()) {
            // highlight overdue open documents
            deliveryDate.setTextColor(view.getResources().getColor(R.color.rejected_status));
            // The label gets the same color as the date, so the whole header entry reads as
            // overdue.
            deliveryDateLabel.setTextColor(view.getResources().getColor(R.color.rejected_status));
        }
    }
}
