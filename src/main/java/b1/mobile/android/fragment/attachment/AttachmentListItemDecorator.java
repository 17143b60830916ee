/*
 * Renders one attachment line as a list row showing its full file name, its formatted date and a
 * file-type label chosen from the extension, with the app's colour scheme applied to the text.
 */
package b1.mobile.android.fragment.attachment;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.MobileApp;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.attachment.AttachmentLine;
import app.mobile.util.ResourceUtils;
import app.mobile.util.MimeUtil;

import b1.service.mobile.android.R;

import format.DateFormatter;

public class AttachmentListItemDecorator extends GenericListItem<AttachmentLine> {
    final static int LAYOUT = R.layout.attachment_list;

    public AttachmentListItemDecorator(AttachmentLine data) {
        super(data, LAYOUT, true);
    }

    @Override
    public void prepareView(View view) {
        TextView imageTextView = (TextView) view.findViewById(R.id.image);
        TextView filenameTextView = (TextView) view.findViewById(R.id.fileName);
        TextView filedateTextView = (TextView) view.findViewById(R.id.fileDate);

        AttachmentLine attachmentLine = getData();
        // A colour id of 0 means the scheme defines no colour, so the layout's default colour is
        // kept.
        int textColorId =  MobileApp.getInstance().getColorScheme().getPrimaryTextColor();
        filenameTextView.setText(attachmentLine.fileName+"." + attachmentLine.fileExtension);
        if (0 != textColorId) {
            filenameTextView.setTextColor(ResourceUtils.getColor(textColorId));
        }

        textColorId = MobileApp.getInstance().getColorScheme().getSecondaryTextColor();
        filedateTextView.setText(DateFormatter.formatDate(attachmentLine.date));
        if (0 != textColorId) {
            filedateTextView.setTextColor(ResourceUtils.getColor(textColorId));
        }
        // The type label is a string resource set as text, not an image.
        imageTextView.setText(getImageId(attachmentLine.fileExtension));
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    /**
     * Matches case-insensitively and checks image extensions first; for example "DOCX" becomes
     * "docx" and maps to the word label, while any unlisted extension such as "csv" falls back to
     * the text label.
     */
    private int getImageId(String extension) {
        extension = extension.toLowerCase();
        if (isImage(extension)) {
            return R.string.image;
        } else if (extension.equals("doc") || extension.equals("docx")) {
            return R.string.word;
        } else if (extension.equals("xls") || extension.equals("xlsx")) {
            return R.string.excel;
        } else if (extension.equals("pdf")) {
            return R.string.pdf;
        } else if (extension.equals("ppt") || extension.equals("pptx"))  {
            return R.string.ppt;
        }
        return R.string.text;
    }

    /**
     * Defers to MimeUtil, so the list of image extensions is kept in one place.
     */
    private boolean isImage(String fileExtension) {
        return MimeUtil.isImageExtension(fileExtension);
    }
}
