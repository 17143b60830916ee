package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.util.ResourceUtils;

import b1.mobile.mbo.salesdocument.BaseSalesDocument;

import resources.ColorIds;
import resources.DrawableRes;
import resources.StringRes;
import resources.ViewIds;

import documents.DocumentFactory;

/**
 * Draft header: replaces the open/closed status drawn by the superclass with the approval status.
 */
public class DocumentDraftDetailHeaderDecorator extends DocumentDetailHeaderDecorator {

    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data) {
        super(data);
    }

    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    public void prepareView(View v) {
        // The superclass runs first so the approval status below overwrites its status text, color
        // and image.
        super.prepareView(v);
        BaseSalesDocument salesDoc = getData();

        TextView docStatus = (TextView) v.findViewById(ViewIds.docStatus);
        ImageView statusImage = (ImageView) v.findViewById(ViewIds.image);

        int resId = 0;
        int drawbleResId = 0;
        // Checked in order approved, pending, rejected, and the first match wins. If none match,
        // the superclass status stays as drawn.
        if (DocumentFactory.isApproved(salesDoc)) {
            drawbleResId = DrawableRes.circle_approved;
            resId = StringRes.APPROVAL_APPROVED;
            docStatus.setTextColor(ResourceUtils.getColor2(ColorIds.approved_status));
        } else if (DocumentFactory.isPending(salesDoc)) {
            drawbleResId = DrawableRes.circle_pending;
            resId = StringRes.APPROVAL_PENDING;
            docStatus.setTextColor(ResourceUtils.getColor2(ColorIds.pending_status));
        } else if ((DocumentFactory.isRejected(salesDoc))) {
            drawbleResId = DrawableRes.circle_rejected;
            resId = StringRes.APPROVAL_REJECTED;
            docStatus.setTextColor(ResourceUtils.getColor2(ColorIds.rejected_status));
        }else {
            return;
        }

        docStatus.setText(ResourceUtils.getStringById(resId));
        if (statusImage != null) {
            statusImage.setBackgroundResource(drawbleResId);
        }

    }
}
