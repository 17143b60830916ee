/*
 * Extends the sales document header for drafts. After the parent fills the row, the open or closed
 * status is replaced with the draft's approval state: its text, its color and its badge image.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.util.ResourceUtils;

import b1.mobile.mbo.salesdocument.BaseSalesDocument;

import b1.service.mobile.android.R;

import documents.DocumentFactory;

public class DocumentDraftDetailHeaderDecorator extends DocumentDetailHeaderDecorator {

    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data) {
        super(data);
    }

    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        BaseSalesDocument salesDoc = getData();

        TextView docStatus = (TextView) v.findViewById(R.id.docStatus);
        ImageView statusImage = (ImageView) v.findViewById(R.id.image);

        int resId = 0;
        int drawbleResId = 0;
        // States are checked in the order approved, pending, rejected, so the first match wins. A
        // draft matching none of them keeps the status the parent already set.
        if (DocumentFactory.isApproved(salesDoc)) {
            drawbleResId = R.drawable.circle_approved;
            resId = R.string.APPROVAL_APPROVED;
            docStatus.setTextColor(ResourceUtils.getColor(R.color.approved_status));
        } else if (DocumentFactory.isPending(salesDoc)) {
            drawbleResId = R.drawable.circle_pending;
            resId = R.string.APPROVAL_PENDING;
            docStatus.setTextColor(ResourceUtils.getColor(R.color.pending_status));
        } else if ((DocumentFactory.isRejected(salesDoc))) {
            drawbleResId = R.drawable.circle_rejected;
            resId = R.string.APPROVAL_REJECTED;
            docStatus.setTextColor(ResourceUtils.getColor(R.color.rejected_status));
        }else {
            return;
        }

        docStatus.setText(ResourceUtils.getStringById(resId));
        // The image view may be missing from the layout, as in the parent.
        if (statusImage != null) {
            statusImage.setBackgroundResource(drawbleResId);
        }

    }
}
