/*
 * Binds one DocumentLine to a row of the document line list. prepareView fills the item name, item
 * code, quantity, and two price and total pairs from the line's display strings. It then colours
 * alternative lines and applies an optional caller-set colour to quantity and first total when
 * separate price mode is off. The second price and total layouts are made visible only for
 * pmdNetAndGross lines. Rows report themselves as always enabled and interactive.
 */
package b1.mobile.android.fragment.document.documentline;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.FormatUtils;

import b1.service.mobile.android.R;

/**
 * Decorate document line, format which will be shown on the document line list.
 */
public class DocumentLineListDecorator extends GroupListItem<DocumentLine> {
    public static final int LAYOUT = R.layout.fiori2_view_documentline_list;
    /**
     * 0 means no override. Otherwise this holds a colour id resolved through getColor, the same
     * kind of value as the ColorIds constants.
     */
    private int valueTextColor = 0;

    public DocumentLineListDecorator(DocumentLine documentLine,
            Class<? extends Fragment> navigateTo, Bundle params) {
        super(documentLine, LAYOUT, true, navigateTo, params, false);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        DocumentLine dataObject = getData();

        // Each view lookup assumes the row layout contains these ids; a missing id would fail on
        // the cast or setText that follows.
        TextView rowView = (TextView) view.findViewById(R.id.itemName);
        rowView.setText(dataObject.getItemDescription());
        TextView itemCodeView = (TextView) view.findViewById(R.id.itemCode);
        itemCodeView.setText(dataObject.getItemCode());

        TextView itemQuiantyView = (TextView) view.findViewById(R.id.quantiy);
        // The localized QUANTITY label, then ": ", then the raw quantity text as stored, without
        // number formatting.
        itemQuiantyView.setText(FormatUtils.getStringById(R.string.QUANTITY) + ": "
                + dataObject.getQuantity());

        TextView itemPriceView = (TextView) view.findViewById(R.id.firstLinePrice);
        itemPriceView.setText(dataObject.firstLinePriceDisplay);

        TextView itemTotalView = (TextView) view.findViewById(R.id.firstLineTotal);
        itemTotalView.setText(dataObject.firstLineTotalDisplay);

        TextView itemPriceView2 = (TextView) view.findViewById(R.id.secondLinePrice);
        itemPriceView2.setText(dataObject.secondLinePriceDisplay);
        TextView itemTotalView2 = (TextView) view.findViewById(R.id.secondLineTotal);
        itemTotalView2.setText(dataObject.secondLineTotalDisplay);

        // Alternative lines colour every text view except the item code with B1Color14.
        if (dataObject.isAlternative()) {
            int alterColor = FormatUtils.getColor(R.color.B1Color14);
            rowView.setTextColor(alterColor);
            itemQuiantyView.setTextColor(alterColor);
            itemPriceView.setTextColor(alterColor);
            itemTotalView.setTextColor(alterColor);
            itemPriceView2.setTextColor(alterColor);
            itemTotalView2.setTextColor(alterColor);
        }

        // Change value color according to mode
        if(valueTextColor != 0 && !CompanyService.getInstance().isEnableSeparatePriceMode()){
            itemQuiantyView.setTextColor(FormatUtils.getColor(valueTextColor));
            itemTotalView.setTextColor(FormatUtils.getColor(valueTextColor));
        }

        // A null priceMode skips this. The second price and total layouts are only ever made
        // visible here and are never hidden in this method.
        if (dataObject.priceMode != null && dataObject.priceMode.equals("pmdNetAndGross")) {
            LinearLayout secondLinePriceLinearLayout = (LinearLayout) view
                    .findViewById(R.id.secondLinePriceLinearLayout);
            LinearLayout secondLineTotalLinearLayout = (LinearLayout) view
                    .findViewById(R.id.secondLineTotalLinearLayout);
            secondLinePriceLinearLayout.setVisibility(View.VISIBLE);
            secondLineTotalLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a colour resource id that prepareView resolves through getColor; 0 turns the override
     * off.
     */
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }
}
