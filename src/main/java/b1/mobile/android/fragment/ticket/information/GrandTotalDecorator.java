/*
 * Draws a title and value row from a GrandTotal's two strings. isInteractive returns false
 * whatever the row's enabled state.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.GrandTotal;
import b1.service.mobile.android.R;

/**
 * The last row of the summary's sales order group: the grand total's label and amount.
 */
public class GrandTotalDecorator extends GroupListItem<GrandTotal> {

    private static final int LAYOUT = R.layout.view_title_value;

    public GrandTotalDecorator(GrandTotal data) {
        super(data, LAYOUT, false);
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        // title and value go to the text views as given, and a null shows as empty text in a
        // TextView.
        GrandTotal data = getData();
        ((TextView) view.findViewById(R.id.title)).setText(data.title);
        ((TextView) view.findViewById(R.id.value)).setText(data.value);
    }
}
