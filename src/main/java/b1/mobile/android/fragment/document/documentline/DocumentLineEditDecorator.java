/*
 * Editable cart row for a document line. It shows item name, code and one or two price/total
 * lines, and offers a quantity field, plus and minus buttons and a delete button. Quantity edits
 * are written straight into the DocumentLine. The buttons report to the listener given through
 * setDataChangeListener, and typed edits only set a preview flag when that listener is a
 * BaseDocumentItemCartFragment. The listener must be set before the user interacts, or button
 * presses change the line without notifying anyone.
 */
package b1.mobile.android.fragment.document.documentline;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.document.BaseDocumentItemCartFragment;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.mobile.view.ExtendedEditText;

import b1.service.mobile.android.R;

/** Editable list item of a document line */
public class DocumentLineEditDecorator extends GroupListItem<DocumentLine> {

    /**
     * The constructor takes its layout as a parameter, so this constant only applies where a
     * caller passes it.
     */
    public static final int LAYOUT = R.layout.fiori2_documentline_edit;
    /**
     * Null until setDataChangeListener is called. Each callback checks it before use.
     */
    private IDataChangeListener listener;

    public DocumentLineEditDecorator(DocumentLine line, int layout) {
        super(line, layout, true);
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

        // Get business object and text view from layout
        final DocumentLine documentLine = getData();
        TextView name = (TextView) view.findViewById(R.id.itemName);
        name.setText(documentLine.getItemDescription());
        TextView itemCode = (TextView) view.findViewById(R.id.itemCode);
        itemCode.setText(documentLine.getItemCode());

        final ExtendedEditText quantity = (ExtendedEditText) view.findViewById(R.id.quantity);
        // qty is captured once, when the view is prepared. The watcher compares against the
        // line's current quantity, not against this value.
        final String qty = documentLine.getQuantity();
        quantity.setText(qty);

        TextView firstLinePriceView = (TextView) view.findViewById(R.id.firstLinePrice);
        firstLinePriceView.setText(documentLine.firstLinePriceDisplay);
        TextView firstLineTotalView = (TextView) view.findViewById(R.id.firstLineTotal);
        firstLineTotalView.setText(documentLine.firstLineTotalDisplay);
        TextView secondLinePriceView = (TextView) view.findViewById(R.id.secondLinePrice);
        secondLinePriceView.setText(documentLine.secondLinePriceDisplay);
        TextView secondLineTotalView = (TextView) view.findViewById(R.id.secondLineTotal);
        secondLineTotalView.setText(documentLine.secondLineTotalDisplay);

        // For PriceMode: pmdNetAndGross, show second line price and second line total
        if (documentLine.priceMode != null && documentLine.priceMode.equals("pmdNetAndGross")) {
            LinearLayout secondLinePrice = (LinearLayout) view.findViewById(R.id.secondLinePriceLinearLayout);
            LinearLayout secondLineTotal = (LinearLayout) view.findViewById(R.id.secondLineTotalLinearLayout);
            secondLinePrice.setVisibility(View.VISIBLE);
            secondLineTotal.setVisibility(View.VISIBLE);
        }

        // Each focus change, gained or lost, calls removeAllTextChangedListeners and installs the
        // watcher again.
        quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {

                quantity.removeAllTextChangedListeners();
                quantity.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int newChar) {}

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    public void afterTextChanged(Editable s) {
                        try {
                            String newQty = quantity.getText().toString();
                            // An emptied field is ignored, so the line keeps its previous
                            // quantity.
                            if (StringUtils.isNullOrEmpty(newQty)) {
                                return;
                            }
                            Double originalQtyDou = Double.parseDouble(documentLine.getQuantity());
                            // The values are compared numerically. Line quantity "2" and typed
                            // "2.0" are equal and nothing changes. Text that cannot be parsed,
                            // such as "abc", throws and is swallowed by the empty catch, leaving
                            // the line unchanged.
                            Double newQtyDou = Double.parseDouble(newQty);
                            if (!originalQtyDou.equals(newQtyDou)) {
                                // The typed text is stored as entered, for example "2.50". The
                                // listener is not called from here.
                                documentLine.setQuantity(newQty);
                                // Only this listener type gets its needPreviewDocument flag set.
                                // Any other listener hears nothing about typed edits.
                                if (listener instanceof BaseDocumentItemCartFragment) {
                                    ((BaseDocumentItemCartFragment) listener).needPreviewDocument = true;
                                }
                            }
                        } catch (Exception e) {

                        }

                    }
                });

            }
        });
        // Alternative lines tint the name and all price views. The item code keeps its color.
        if (documentLine.isAlternative()) {
            int color = ResourceUtils.getColor(R.color.B1Color5);
            name.setTextColor(color);
            firstLinePriceView.setTextColor(color);
            firstLineTotalView.setTextColor(color);
            secondLinePriceView.setTextColor(color);
            secondLineTotalView.setTextColor(color);
        }

        ImageButton minus = (ImageButton) view.findViewById(R.id.minusButton);
        minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DocumentLine documentLine = getData();
                // The quantity is truncated to an int, so "2.7" becomes 2. An empty quantity
                // counts as 0.
                int count = StringUtils.isNullOrEmpty(documentLine.getQuantity()) ? 0 : (int) Double.parseDouble(documentLine.getQuantity());
                // The quantity never goes below 1. From "2.7" it becomes "1". From "1" it stays
                // unchanged, yet the listener is still notified.
                if (count > 1) {
                    count -= 1;
                    documentLine.setQuantity(String.valueOf(count));
                    // If the watcher is installed, this setText reaches it with equal values (for
                    // example 1.0 and 1.0), so it does not write again.
                    quantity.setText(documentLine.getQuantity());
                }

                if (listener != null) {
                    // The first argument is null here, while delete passes the line itself.
                    listener.onDataChanged(null, DocumentLineEditDecorator.this);
                }
            }
        });
        ImageButton plus = (ImageButton) view.findViewById(R.id.plusButton);
        plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                DocumentLine documentLine = getData();
                int count = StringUtils.isNullOrEmpty(documentLine.getQuantity()) ? 0 : (int) Double.parseDouble(documentLine.getQuantity());
                // There is no upper bound. An empty quantity becomes "1", and "2.7" becomes "3".
                count += 1;
                documentLine.setQuantity(String.valueOf(count));
                quantity.setText(documentLine.getQuantity());

                if (listener != null) {
                    listener.onDataChanged(null, DocumentLineEditDecorator.this);
                }
            }
        });

        View delete = view.findViewById(R.id.deleteButton);
        delete.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                if (listener != null) {
                    DocumentLine documentLine = getData();
                    // The row does not remove itself. Removal is left to the listener, which
                    // receives the line and this row.
                    listener.onDataChanged(documentLine, DocumentLineEditDecorator.this);
                }
            }
        });
    }

    public void setDataChangeListener(IDataChangeListener listener) {
        // Replaces any previous listener. Only one is notified at a time.
        this.listener = listener;
    }

}
