package app.mobile.util;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.document.DocumentEditAddressDecorator;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.PhoneListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.service.mobile.android.R;
import model.BusinessObject;

/**
 * Dialog button looks (colors of the color scheme) and the button-like rows of detail lists.
 * The set/apply...Style methods change the look only; enableButton and disableButton also change
 * whether the button works.
 */
public abstract class ButtonUtils {

    private static int color(int colorId) {
        return ResourceUtils.getColor(colorId);
    }

    public static void setEnabledStyle(Button button) {
        if (button != null) {
            button.setTextColor(color(MobileApp.getInstance().getColorScheme().getHighlightColor()));
        }
    }

    public static void setDisabledStyle(Button button) {
        if (button != null) {
            button.setTextColor(color(MobileApp.getInstance().getColorScheme().getDisabledButtonColor()));
        }
    }

    public static void applyEnabledStyle(Button button) {
        setEnabledStyle(button);
    }

    public static void applyDisabledStyle(Button button) {
        setDisabledStyle(button);
    }

    public static void enableButton(Button button) {
        if (button != null) {
            button.setEnabled(true);
            setEnabledStyle(button);
        }
    }

    public static void disableButton(Button button) {
        if (button != null) {
            button.setEnabled(false);
            setDisabledStyle(button);
        }
    }

    /**
     * A text field row: shows the field and edits it in place; marked when required.
     */
    public static TitleValueEditListItem createButtonItem(String title, BusinessObject target, String fieldName,
                                                          IDataChangeListener listener, Fragment sourceFragment, boolean required) {
        return ListItemFactory.createFieldEditItem(title, target, fieldName, listener, sourceFragment).setRequired(required);
    }

    /** A read-only price in the scheme's title color. */
    public static TitleValueListItem createPriceItem(String title, String value) {
        return ListItemFactory.createTitleValueItemWithColors(title, value,
                MobileApp.getInstance().getColorScheme().getTitleColor(), 0);
    }

    /** A price derived from the price mode (not entered): shown in the read-only colors. */
    public static TitleValueListItem createAlternatePriceItem(String title, String value) {
        return ListItemFactory.createUnEditableTitleValueItem(title, value, 0, 0);
    }

    /** The editable address row of a sales document (its picker and editor are set by the caller). */
    public static DocumentEditAddressDecorator createAddressDecorator(String title, String address) {
        DocumentEditAddressDecorator decorator = new DocumentEditAddressDecorator(title, address);
        decorator.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return decorator;
    }

    /** A title/value row without an action (for example an address that is not set). */
    public static TitleValueListItem createTitleValueButton(String title, String value) {
        return ListItemFactory.createTitleValueItemWithColors(title, value,
                MobileApp.getInstance().getColorScheme().getTitleColor(), 0);
    }

    /**
     * A phone number row with the call and SMS buttons of ListItemFactory.createPhoneItem (the
     * customer detail leaves the tap of a title/value row to the row). Without a number the
     * buttons are hidden.
     */
    public static TitleValueListItem createPhoneButton(String title, String phone, Activity activity) {
        final PhoneListItem phoneItem = ListItemFactory.createPhoneItem(title, phone, activity);
        phoneItem.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return new TitleValueListItem(R.layout.view_phone_value, title, phone) {
            @Override
            public void prepareView(View view) {
                phoneItem.prepareView(view);
            }
        };
    }
}
