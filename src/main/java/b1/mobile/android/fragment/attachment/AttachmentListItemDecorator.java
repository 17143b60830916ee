package b1.mobile.android.fragment.attachment;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.MobileApp;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.attachment.AttachmentLine;
import app.mobile.util.ResourceUtils;
import app.mobile.util.MimeUtil;

import r0.ViewIds;
import r0.LayoutRes;
import r0.StringRes;

import w0.DateFormatter;

/**
 * One row of the attachment list: the file name, the date and a type label chosen from the
 * extension.
 */
public class AttachmentListItemDecorator extends GenericListItem<AttachmentLine> {
    final static int LAYOUT = LayoutRes.attachment_list;

    public AttachmentListItemDecorator(AttachmentLine data) {
        super(data, LAYOUT, true);
    }

    @Override
    public void prepareView(View view) {
        TextView imageTextView = (TextView) view.findViewById(ViewIds.image);
        TextView filenameTextView = (TextView) view.findViewById(ViewIds.fileName);
        TextView filedateTextView = (TextView) view.findViewById(ViewIds.fileDate);

        AttachmentLine attachmentLine = getData();
        int textColorId =  MobileApp.getInstance().getColorScheme().getPrimaryTextColor();
        // Shown as name plus extension, so "Report" and "pdf" give "Report.pdf".
        filenameTextView.setText(attachmentLine.fileName+"." + attachmentLine.fileExtension);
        // A color id of 0 means the scheme sets none, so the layout's own color stays.
        if (0 != textColorId) {
            filenameTextView.setTextColor(ResourceUtils.getColor2(textColorId));
        }

        textColorId = MobileApp.getInstance().getColorScheme().getSecondaryTextColor();
        filedateTextView.setText(DateFormatter.formatDate(attachmentLine.date));
        if (0 != textColorId) {
            filedateTextView.setTextColor(ResourceUtils.getColor2(textColorId));
        }
        // The type appears as a string resource set as the text of the image view.
        imageTextView.setText(getImageId(attachmentLine.fileExtension));
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    private int getImageId(String extension) {
        // Lowercased first so "DOCX" matches like "docx". Extensions not listed fall back to the
        // text label.
        extension = extension.toLowerCase();
        if (isImage(extension)) {
            return StringRes.image;
        } else if (extension.equals("doc") || extension.equals("docx")) {
            return StringRes.word;
        } else if (extension.equals("xls") || extension.equals("xlsx")) {
            return StringRes.excel;
        } else if (extension.equals("pdf")) {
            return StringRes.pdf;
        } else if (extension.equals("ppt") || extension.equals("pptx"))  {
            return StringRes.ppt;
        }
        return StringRes.text;
    }

    private boolean isImage(String fileExtension) {
        return MimeUtil.isImageExtension(fileExtension);
    }
}
