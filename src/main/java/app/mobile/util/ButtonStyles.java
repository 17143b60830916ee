package app.mobile.util;

import android.widget.Button;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import model.BusinessObject;

/**
 * Rows of the document editors and the look of edit dialogs' buttons.
 */
public abstract class ButtonStyles {

    /** An edit dialog's button in the scheme's highlight color. */
    public static void applyStyle(Button button) {
        if (button != null) {
            button.setTextColor(ResourceUtils.getColor(MobileApp.getInstance().getColorScheme().getHighlightColor()));
        }
    }

    /** A read-only row in the scheme's title color. */
    public static TitleValueListItem createTitleValueItem(String title, String value) {
        return ListItemFactory.createTitleValueItemWithColors(title, value,
                MobileApp.getInstance().getColorScheme().getTitleColor(), 0);
    }

    /**
     * A percentage: shows displayField and edits valueField of the target in a number dialog.
     */
    public static TitleValueListItem createPercentEditItem(String title, BusinessObject target, String displayField,
                                                           String valueField, IDataChangeListener listener) {
        return ListItemFactory.createFieldPairItem(title, target, displayField, valueField, listener);
    }

    /**
     * An amount: shows displayField (the amount as formatted, with its currency) and edits
     * valueField in a number dialog.
     */
    public static TitleValueListItem createAmountEditItem(String title, BusinessObject target, String displayField,
                                                          String valueField, IDataChangeListener listener) {
        return ListItemFactory.createAmountItem(title, target, displayField, valueField, listener);
    }
}
