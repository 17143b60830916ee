/*
 * A list row that renders one sales order: its number, discount, tax, total and rounding, followed
 * by a child view for each document line. TicketPreviewFragment adds one of these rows per loaded
 * order.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.util.FormatUtils;
import app.mobile.util.StringUtils;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import b1.service.mobile.android.R;

import java.util.List;

public class TicketPreviewSODecorator extends GroupListItem<SalesOrderForServiceCall> {

    /**
     * Joins a value and its unit with one space, as in a formatted amount followed by "%" or the
     * document currency.
     */
    final static String FORMAT      = "%s %s";
    private static final int LAYOUT = R.layout.view_summary_salesorder_item;

    public TicketPreviewSODecorator(SalesOrderForServiceCall data) {
        super(data, LAYOUT);
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        // The discount-amount row shows the raw totalDiscountVL field. The total row shows
        // getTotalDiscountVL(), the same value the fragment adds into its grand total.
        SalesOrderForServiceCall data = getData();
        ((TextView)view.findViewById(R.id.textSalesOrder)).setText(String.format(FORMAT, FormatUtils.getStringById(R.string.SALES_ORDER), data.docNum));

        ((TextView)view.findViewById(R.id.valueDisCountPer)).setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(data.discountPercent) , "%"));

        ((TextView)view.findViewById(R.id.valueDisCountAmo)).setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(data.totalDiscountVL), data.docCurrency));

        ((TextView)view.findViewById(R.id.valueTax)).setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(data.vatSumVl), data.docCurrency));

        ((TextView)view.findViewById(R.id.valueTotal)).setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(data.getTotalDiscountVL()+""), data.docCurrency));

        ((TextView)view.findViewById(R.id.valueRounding)).setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(data.roundingVL), data.docCurrency));

        //Add Sales Order Items
        ViewGroup itemContainer = (LinearLayout)view.findViewById(R.id.item_container);
        // The container is emptied first, so repeated prepareView calls on the same view do not
        // stack line rows.
        itemContainer.removeAllViews();
        List<SalesOrderLine> lines = data.documentLines;
        // A null line list leaves the container empty.
        if (lines != null)
        {
            for (SalesOrderLine d : lines) {
                // Each line row is inflated without a parent and shows code and description, then
                // unit price, currency and quantity as "price currency * qty", then discount
                // percent and line total.
                View child = LayoutInflater.from(view.getContext()).inflate(R.layout.view_line_servicecall, null);

                ((TextView)child.findViewById(R.id.textItemName)).setText(String.format("%s : %s", d.itemCode, d.itemDescription));

                ((TextView)child.findViewById(R.id.textType)).setText(d.getItemTypeDisplay());

                ((TextView)child.findViewById(R.id.textSum)).setText(String.format("%s %s * %s", StringUtils.formatCurrencyTwoDecimals(d.unitPrice), d.currency, StringUtils.formatCurrencyTwoDecimals(d.quantity)));

                ((TextView)child.findViewById(R.id.textDiscount)).setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(d.discountPercent), "%"));

                ((TextView)child.findViewById(R.id.textItemTotal)).setText(String.format("%s  %s", StringUtils.formatCurrencyTwoDecimals(d.lineTotalVL), d.docCurrency));

                // Rows are appended in the order of documentLines.
                itemContainer.addView(child);
            }
        }
    }
}
