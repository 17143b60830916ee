/*
 * Fills the read-only header row of a sales document detail view: document number and partner,
 * localized status with an open or closed badge and color, and a due date whose label depends on
 * the document type. The layout is chosen once, when the class loads, from the approval-enhanced
 * edition check. prepareView repeats that check to decide how the date label is set.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.util.ResourceUtils;

import b1.mobile.android.MobileApp;
import b1.mobile.android.VersionController;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;

import b1.service.mobile.android.R;

import documents.DocumentFactory;

public class DocumentDetailHeaderDecorator extends GenericListItem<BaseSalesDocument> {
	static final int LAYOUT = R.layout.view_document_detail_header;
	static final int LAYOUT_pl07 = R.layout.view_document_detail_header_pl07;
	static int layout;
    static {
        // Runs once at class load, so every instance built with the one-argument constructor
        // shares this layout choice.
        layout = LAYOUT;
        if (VersionController.isApprovalEnhancedEdition()) {
            layout = LAYOUT_pl07;
        }
    }
	public DocumentDetailHeaderDecorator(BaseSalesDocument data) {
		super(data, layout, true);
	}

	public DocumentDetailHeaderDecorator(BaseSalesDocument data, int layoutId) {
		super(data, layoutId, true);
	}

    /**
     * True for sales quotations and for drafts flagged as quotation drafts; these documents label
     * the date as valid-until instead of delivery.
     */
    private boolean isValidUnitilDisplayed(BaseSalesDocument document){
        boolean isOpportunity = false;
        if (document instanceof  Draft) {
            if (((Draft)document).isQuotaionDraft)
                isOpportunity = true;
        }
        return isOpportunity ||  document instanceof SalesQuotation;
    }

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void prepareView(View v) {
		super.prepareView(v);
		BaseSalesDocument salesDoc = getData();
		TextView salesNOandBPName = (TextView) v.findViewById(R.id.cardName);
		salesNOandBPName.setText(salesDoc.getDocNum() + " - " + salesDoc.getCardName());
		TextView docStatus = (TextView) v.findViewById(R.id.docStatus);
		docStatus.setText(salesDoc.getDocStatusLocalized());
		ImageView statusImage = (ImageView) v.findViewById(R.id.image);
		int c = 0;
		// A scheme color of 0 means no override, so the layout's text color is kept. The image
		// view is null-checked because a layout passed to the second constructor may lack it.
		if (salesDoc.isOpen()) {
			if (statusImage != null) {
				statusImage.setBackgroundResource(R.drawable.circle_open);
			}
			c = MobileApp.getInstance().getColorScheme().getOpenStatusColor();
			if (c != 0) {
				docStatus.setTextColor(ResourceUtils.getColor(c));
			}
		} else {
			if (statusImage != null) {
				statusImage.setBackgroundResource(R.drawable.circle_lost);
			}
			c = MobileApp.getInstance().getColorScheme().getLostStatusColor();
			if (c != 0) {
				docStatus.setTextColor(ResourceUtils.getColor(c));
			}
		}

		TextView deliverDate = (TextView) v.findViewById(R.id.deliveryDate);
		TextView deliverDateL = (TextView) v.findViewById(R.id.deliveryDateL);
		deliverDate.setText(salesDoc.getDocDueDate());
		setDocDateTextColor(deliverDateL, deliverDate, salesDoc);

		// With approval support, the authorization status is shown and the date label is always
		// set. For example, an Invoice gets the DUE text plus a colon. The method then returns, so
		// the plain labeling below is skipped.
		if (VersionController.isApprovalEnhancedEdition()) {
            TextView authorizationStatus = (TextView) v.findViewById(R.id.authorizationStatus);
            authorizationStatus.setText(DocumentFactory.getAuthorizationStatus(salesDoc));
            String text = "";
            if (isValidUnitilDisplayed(salesDoc)) {
                text = ResourceUtils.getStringById(R.string.VALID_UNTIL) + " : ";
            } else if (salesDoc instanceof Invoice) {
                text = ResourceUtils.getStringById(R.string.DUE) + ": ";
            } else {
                text = ResourceUtils.getStringById(R.string.DELIVERY_DATE) + " : ";
            }
            deliverDateL.setText(text);
			return;
		}
		// Without approval support only quotation-type documents relabel the date; every other
		// document keeps the label from its layout.
		if (!isValidUnitilDisplayed(salesDoc)) {
			return;
	   }
		deliverDateL.setText(ResourceUtils.getStringById(R.string.VALID_UNTIL));
	}
	
	/**
	 * An overdue invoice takes priority over the scheme's date color. Otherwise both views take
	 * the scheme color, or keep their layout colors when that color is 0.
	 */
	private void setDocDateTextColor(TextView labelTextView, TextView valueTextView, BaseSalesDocument document) {
		if (document instanceof Invoice && DocumentFactory.isOverdue(document)) {
			// Overdue invoices get a distinct due date color
			labelTextView.setTextColor(ResourceUtils.getColor(R.color.B1ColorSC1));
			valueTextView.setTextColor(ResourceUtils.getColor(R.color.B1ColorSC1));
			return;
		} else {
			int colDateColor = MobileApp.getInstance().getColorScheme().getDateTextColor();
			if (colDateColor == 0) {
				return;
			}
			valueTextView.setTextColor(ResourceUtils.getColor(colDateColor));
            labelTextView.setTextColor(ResourceUtils.getColor(colDateColor));
        }
	}
}
