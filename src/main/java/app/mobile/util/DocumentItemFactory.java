package app.mobile.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.document.DocumentDetailLineDecorator;
import b1.mobile.android.fragment.document.documentline.DocumentLineListDecorator;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;

/**
 * The rows of a document's detail that show its lines: one row per line (opening the line's
 * detail) and the header's row with the number of lines (the app's line decorator).
 */
public final class DocumentItemFactory {

    private DocumentItemFactory() {
    }

    /** A line's row; a tap opens navigateTo with params. */
    public static GroupListItem createDocumentLineItem(DocumentLine line, Class<? extends Fragment> navigateTo, Bundle params) {
        return new DocumentLineListDecorator(line, navigateTo, params);
    }

    /** The row with the number of the document's lines (a tap shows the lines' tab). */
    public static DocumentDetailLineDecorator createDocumentLineInfoItem(BaseSalesDocument document) {
        return MobileApp.getCommonListWidget().getLineDecorator(document);
    }
}
