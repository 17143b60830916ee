package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.fragment.document.DocumentDetailHeaderDecorator;
import b1.mobile.android.fragment.document.DocumentDetailLineDecorator;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

import model.BusinessObject;

import java.lang.reflect.Field;

/**
 * Abstract factory for detail-screen rows and for the header, line and summary decorators of a
 * sales document. Each subclass chooses the concrete types.
 */
public abstract class DetailListItemFactory {
    abstract public MBOFieldListItem createMboFieldItem(String title, BusinessObject mbo, Field field, Fragment f);

    abstract public TitleValueListItem createTitleValueFragmentItem(String title, String value, Class fragmentClass, Bundle bundle);

    abstract public TitleValueListItem createTitleValueItem(String title, String value);

    abstract public DocumentDetailHeaderDecorator getHeaderDecorator(BaseSalesDocument object);

    abstract public DocumentDetailLineDecorator getLineDecorator(BaseSalesDocument object);

    /**
     * The summary reuses the header decorator type rather than having its own.
     */
    abstract public DocumentDetailHeaderDecorator getSummaryDecorator(BaseSalesDocument object);

    /**
     * The row of a document's basic information (number, partner, dates, status): its header
     * decorator.
     */
    public GenericListItem<BaseSalesDocument> createDocumentInfoItem(BaseSalesDocument document) {
        return getHeaderDecorator(document);
    }

    /**
     * A title/value row of a detail screen (a label and the text that belongs to it).
     */
    public TitleValueListItem createPairItem(String title, String value) {
        return createTitleValueItem(title, value);
    }

    /**
     * A title/value row whose value is a longer text (remarks, resolution).
     */
    public TitleValueListItem createLabelValueItem(String title, String value) {
        return createTitleValueItem(title, value);
    }

    /**
     * A title/value row showing one value of a document.
     */
    public TitleValueListItem createValueItem(String title, String value) {
        return createTitleValueItem(title, value);
    }

    /**
     * A title/value row showing an e-mail address (the caller adds the mail launcher).
     */
    public TitleValueListItem createEmailItem(String title, String email) {
        return createTitleValueItem(title, email);
    }

}
