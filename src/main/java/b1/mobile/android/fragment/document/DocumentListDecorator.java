/*
 * Draws one row of a sales document list: a number and partner title, localized status with an
 * open or closed badge, a date line and the total. The detail flag switches non-invoice rows to
 * the delivery date and hides the total, while invoices always show their due date. Checkable rows
 * reserve space on the end side.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.util.ResourceUtils;

import b1.mobile.android.MobileApp;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.invoice.Invoice;

import b1.service.mobile.android.R;

import documents.DocumentFactory;

public class DocumentListDecorator extends GenericListItem<BaseSalesDocument>{
	public static final int LAYOUT = R.layout.view_salesorder_list;
	public boolean isSelectionList = false;
	/**
	 * Set through setIsDetail before prepareView. It decides which date is shown and whether the
	 * total is visible.
	 */
	private boolean isDetail = false;
	private boolean isNav;
	public DocumentListDecorator(BaseSalesDocument data) {
		super(data, LAYOUT, true);
		isNav = false;
	}

	public DocumentListDecorator(BaseSalesDocument data, boolean isNav) {
		super(data, LAYOUT, true);
		this.isNav = isNav;
	}

	/**
	 * Runs after prepareView has applied the scheme's date color, so an overdue invoice's color
	 * overrides it.
	 */
	private void setInvoiceDueDate(TextView postingDate, BaseSalesDocument item) {
		postingDate.setText(ResourceUtils.getStringById(R.string.DUE) + ": "
				+ item.getDocDueDate());
		if (DocumentFactory.isOverdue(item)) {
			// Overdue invoices get a distinct due date color
			postingDate.setTextColor(ResourceUtils
					.getColor(R.color.B1ColorSC1));
		}
	}

	public void setIsDetail(Boolean isDetail) {
		this.isDetail = isDetail;
	}

	@Override
	public boolean isInteractive() {
		return true;
	}
	
	@Override
	public void prepareView(View v) {
		super.prepareView(v);
		BaseSalesDocument item = getData();
		TextView docTitle = (TextView) v.findViewById(R.id.docTitle);
		TextView docStatus = (TextView) v.findViewById(R.id.docStatus);
		TextView postingDate = (TextView) v.findViewById(R.id.postingDate);
		TextView docTotal = (TextView) v.findViewById(R.id.docTotal);
		
		int colDateColor = MobileApp.getInstance().getColorScheme().getDateTextColor();
		if (colDateColor != 0) {
			postingDate.setTextColor(ResourceUtils.getColor(colDateColor));
			docTotal.setTextColor(ResourceUtils.getColor(colDateColor));
		}
		// A missing partner name yields a title such as "12 - " instead of printing null.
		docTitle.setText(String.format("%s - %s",
				item.getDocNum(),
				item.getCardName() == null ? "" : item.getCardName()));

		int colTitleColor = MobileApp.getInstance().getColorScheme().getTitleColor();
		if (colTitleColor != 0) {
			docTitle.setTextColor(ResourceUtils.getColor(colTitleColor));
		}
		
		docStatus.setText(item.getDocStatusLocalized());

		if (isDetail) {
			if (item instanceof Invoice) {
				setInvoiceDueDate(postingDate, item);
			} else {
				postingDate.setText(ResourceUtils
						.getStringById(R.string.DELIVERY_DATE) + ": " + item.getDocDueDate());
			}
			// INVISIBLE keeps the total's space reserved, so the other views do not shift.
			docTotal.setVisibility(View.INVISIBLE);
		} else {
			if (item instanceof Invoice) {
				setInvoiceDueDate(postingDate, item);
			} else {
				postingDate.setText(item.getDocDate());
			}
			docTotal.setText(item.getDocTotalByCurrency());

		}

		
		ImageView statusImage = (ImageView) v.findViewById(R.id.image);
		int c = 0;
		if (item.isOpen()) {
			statusImage.setBackgroundResource(R.drawable.circle_open);
			c = MobileApp.getInstance().getColorScheme().getOpenStatusColor();
			if (c != 0) {
				docStatus.setTextColor(ResourceUtils.getColor(c));
			}
		} else {
			statusImage.setBackgroundResource(R.drawable.circle_lost);
			c = MobileApp.getInstance().getColorScheme().getLostStatusColor();
			if (c != 0) {
				docStatus.setTextColor(ResourceUtils.getColor(c));
			}
		}
		View contentLayout = v.findViewById(R.id.content_layout);
		
			// The margin is 60 raw pixels on the left under a right-to-left layout and on the
			// right otherwise, so it is always on the end side. The layout params must be
			// LinearLayout params or the cast fails.
			if (this.isbCheckable() && contentLayout != null) {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
				boolean isRTL = v.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
				if (isRTL) {
					params.leftMargin = 60;
				} else {
					params.rightMargin = 60;
				}
				contentLayout.setLayoutParams(params);
			}

		// Only rows created as navigation items get the raised background level.
		if (isNav) {
			setViewBackgroundLevel(v, 1);
		}

	}
}
