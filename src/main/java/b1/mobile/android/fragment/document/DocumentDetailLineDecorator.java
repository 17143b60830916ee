/*
 * Renders a tappable detail row showing how many lines a sales document has, with optional color
 * overrides for the count text and the tip view.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.TextView;

import app.mobile.util.ResourceUtils;

import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;

import java.util.List;

import b1.service.mobile.android.R;

public class DocumentDetailLineDecorator extends GenericListItem<BaseSalesDocument> {
	static final int LAYOUT = R.layout.view_document_detail_line;
	/**
	 * Color resource ids, where 0 means keep the layout's color.
	 */
	private int titleColorRes = 0;
	private int valueColorRes = 0;
	public DocumentDetailLineDecorator(BaseSalesDocument data) {
		super(data, LAYOUT, true);
	}

	public DocumentDetailLineDecorator(BaseSalesDocument data, int layoutId) {
		super(data, layoutId, true);
	}

	@Override
	public boolean isInteractive() {
		return true;
	}
	
	public void setTitleColorRes(int titleColorRes) {
		this.titleColorRes = titleColorRes;
	}
	
	public void setValueColorRes(int valueColorRes) {
		this.valueColorRes = valueColorRes;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}
	
	@Override
	public void prepareView(View v) {
		super.prepareView(v);
		BaseSalesDocument salesDoc = getData();
		String docLines = "";
		// Assumes getDocumentLineList never returns null. An empty list leaves the text empty
		// instead of showing a zero count.
		Boolean docLineListExist = salesDoc.getDocumentLineList().size() > 0;
		int docLineCount = 0;
		if (docLineListExist) {
			List<DocumentLine> documentLineList = salesDoc.getDocumentLineList();
			docLineCount = documentLineList.size();
			// The count is zero-padded to two digits: 7 lines give the ITEMS text followed by
			// (07), while 123 lines give (123).
			docLines = String.format("%s (%s)", ResourceUtils.getStringById(R.string.ITEMS), 
			                         String.format("%02d", docLineCount));
		}
		
		TextView documentLines = (TextView) v.findViewById(R.id.itemQuantity);
		documentLines.setText(docLines);
		
		if (titleColorRes != 0) {
			documentLines.setTextColor(ResourceUtils.getColor(titleColorRes));
		}
		if (valueColorRes != 0) {
			TextView tip = (TextView) v.findViewById(R.id.itemTip);
			tip.setTextColor(ResourceUtils.getColor(valueColorRes));
		}
		
		// isInteractive returns true in this class, so every row gets the raised background unless
		// a subclass overrides it.
		if (isInteractive()) {
			setViewBackgroundLevel(v, 1);
		}
	}
}
