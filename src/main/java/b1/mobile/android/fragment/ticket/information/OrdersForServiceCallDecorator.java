/*
 * Shows a summary row for a sales order linked to a service call. The row holds the document
 * number and the discount percent, discount amount, tax, total and rounding, each formatted to two
 * decimals with the document currency or a percent sign. Below that, one inflated line view per
 * order line is added to an item container. The row is not interactive, and the container is
 * emptied before lines are added.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.List;

public class OrdersForServiceCallDecorator extends GenericListItem<SalesOrderForServiceCall> {

    /**
     * Joins an amount or label, a space, then a currency or percent sign.
     */
    static final String FORMAT = "%s %s";
    static final int LAYOUT = R.layout.view_summary_salesorder_item;

    public OrdersForServiceCallDecorator(SalesOrderForServiceCall salesOrderForServiceCall)
    {
        super(salesOrderForServiceCall, LAYOUT, true);
    }

    @Override
    public boolean isInteractive()
    {
        // Returns false, so the summary row is for display only.
        return false;
    }

    @Override
    public void prepareView(View v){
        super.prepareView(v);

        SalesOrderForServiceCall po = getData();

        //line0 controls
        TextView textSalesOrder = (TextView)v.findViewById(R.id.textSalesOrder);

        //line0 contents
        textSalesOrder.setText(String.format(FORMAT, ResourceUtils.getStringById(R.string.SALES_ORDER), po.docNum));

        TextView valueDisCountPer = (TextView) v.findViewById(R.id.valueDisCountPer);
        // The percent sign is passed as an argument because a bare % written into FORMAT would be
        // read as a format specifier.
        valueDisCountPer.setText(String.format(FORMAT,StringUtils.formatCurrencyTwoDecimals(po.discountPercent), "%"));

        TextView valueDisCountAmo = (TextView) v.findViewById(R.id.valueDisCountAmo);
        valueDisCountAmo.setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(po.totalDiscountVL), po.docCurrency));

        TextView valueTax = (TextView) v.findViewById(R.id.valueTax);
        valueTax.setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(po.vatSumVl), po.docCurrency));

        TextView textTotal = (TextView)v.findViewById(R.id.valueTotal);
        // The total is built from getTotalDiscountVL() turned into a string, then formatted like
        // the other amounts.
        textTotal.setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(po.getTotalDiscountVL()+""), po.docCurrency));

        TextView valueRounding = (TextView)v.findViewById(R.id.valueRounding);
        valueRounding.setText(String.format(FORMAT,StringUtils.formatCurrencyTwoDecimals(po.roundingVL), po.docCurrency));

        //below is expandable area
        LinearLayout layoutItemContainer = (LinearLayout)v.findViewById(R.id.item_container);
        // A reused view may still hold an earlier order's lines; without this, the old lines would
        // stay and the new ones would be added after them.
        layoutItemContainer.removeAllViews();

        List<SalesOrderLine> documentLines = po.documentLines;
        // A null line list leaves the container empty, just as an empty list does.
        if (documentLines != null)
        {
            for (SalesOrderLine poLine : documentLines)
            {
                // Inflated with no parent, so each line view is added to the container explicitly
                // at the end of its pass.
                View vLayoutline = LayoutInflater.from(v.getContext()).inflate(R.layout.view_line_servicecall, null);

                TextView textItemName = (TextView)vLayoutline.findViewById(R.id.textItemName);
                textItemName.setText(String.format("%s : %s", poLine.itemCode, poLine.itemDescription));

                TextView textType = (TextView)vLayoutline.findViewById(R.id.textType);
                textType.setText(poLine.getItemTypeDisplay());

                TextView textSum = (TextView)vLayoutline.findViewById(R.id.textSum);
                // Shows the unit price with its currency, times the quantity, both to two
                // decimals.
                textSum.setText(String.format("%s %s * %s", StringUtils.formatCurrencyTwoDecimals(poLine.unitPrice), poLine.currency, StringUtils.formatCurrencyTwoDecimals(poLine.quantity)));

                TextView textDiscount = (TextView)vLayoutline.findViewById(R.id.textDiscount);
                textDiscount.setText(String.format(FORMAT, StringUtils.formatCurrencyTwoDecimals(poLine.discountPercent), "%"));

                TextView textItemTotal = (TextView)vLayoutline.findViewById(R.id.textItemTotal);
                // The line total uses the line's document currency, with two spaces as the
                // separator.
                textItemTotal.setText(String.format("%s  %s", StringUtils.formatCurrencyTwoDecimals(poLine.lineTotalVL), poLine.docCurrency));

                layoutItemContainer.addView(vLayoutline);
            }
        }
    }
}
