/*
 * Renders one delivery as a row in a document list on top of the row that DocumentListDecorator
 * prepares. It shows the localized "due" label with the raw due-date string. It paints that date
 * in the rejected-status color when the document is open and its due date compares as earlier than
 * now.
 */
package b1.mobile.android.fragment.document.delivery;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.fragment.document.DocumentListDecorator;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;

import java.util.Date;

import b1.service.mobile.android.R;

public class DeliveryDecorator extends DocumentListDecorator {

    /**
     * Constructs a new instance
     * 
     * @param delivery
     *            The delivery to be displayed
     */
    public DeliveryDecorator(BaseSalesDocument delivery) {
        super(delivery);
    }

    /**
     * Constructs a new instance
     * 
     * @param delivery
     *            The delivery to be displayed
     */
    public DeliveryDecorator(BaseSalesDocument delivery, boolean needDescription) {
        super(delivery, needDescription);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        BaseSalesDocument delivery = getData();

        // TextView postingDate
        TextView date = (TextView) view.findViewById(R.id.postingDate);
        // The due date is shown exactly as the business object stores it. Only the DUE label is
        // localized.
        date.setText(ResourceUtils.getStringById(R.string.DUE) + ": " + delivery.getDocDueDate());

        // The same stored string is parsed with the ISO date format so it can be compared with the
        // current time.
        Date deliveryDate = DateUtils.parseDate(DateUtils.isoDateFormat, delivery.getDocDueDate());
        // Both conditions must hold for the highlight. An open document whose comparison result is
        // 0 or 1, or a closed one whose result is -1, keeps the layout's default text color.
        if (DateUtils.compareDatesWithOption(deliveryDate, new Date(), true) == -1 && delivery.isOpen()) {
            // highlight overdue open documents
            date.setTextColor(view.getResources().getColor(R.color.rejected_status));
        }
    }
}
