package b1.mobile.android.widget.commonlistwidget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import b1.mobile.android.MobileApp;
import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.TextButtonListItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditorOptions;

import app.mobile.util.FileIntentUtil;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.AppLogger;

import model.BusinessObject;

import java.lang.reflect.Field;

/**
 * ListItem factory class
 */
public abstract class ListItemFactory {

	/**
	 * Delegates to the object returned by MobileApp.getCommonListWidget(), so the row type comes
	 * from that object, not from this class.
	 */
	public static MBOFieldListItem createMboFieldItemFromFactory(String title, BusinessObject mbo, Field f, Fragment parent) {
		return MobileApp.getCommonListWidget().createMboFieldItem(title, mbo, f, parent);
	}

	public static NumberFieldListItem createNumberFieldItem(String title, BusinessObject mbo, Field f, Fragment listener) {
		return new NumberFieldListItem(title, mbo, f, listener);
	}

	public static ImageTextListItem createImageTextItem(String title, int resource, Class fragmentClass, Bundle args) {
		return new ImageTextListItem(title, resource, fragmentClass, args, false);
	}

	/**
	 * Create a create mbo field edit item for field 'f' in mbo object 'mbo', also with a corresponding listener for rows when are changed in other page.
	 *
	 * @param title          The title of this item
	 * @param mbo        The object where this item is placed in
	 * @param f          The object field to display
	 * @param listener   The REFRESH LISTENER interface to listen for this item
	 * @param needRefresh    The fragment passed to the item
	 * @return An instance of MBOFieldEditListItem corresponding to the title and mbo properties
	 */
	public static MBOFieldEditListItem createMboFieldEditItem(String title, BusinessObject mbo, Field f, IDataChangeListener listener, Fragment needRefresh) {
		return new MBOFieldEditListItem(title, mbo, f, listener, needRefresh);
	}

	/**
	 * Create a create mbo field edit item for field 'f' in mbo object 'mbo', also with a corresponding listener for rows when are changed in other page and a given type of input (TYPE_NUMBER_DECIMAL, TYPE_PHONE etc.).
	 *
	 * @param title          The title of this item
	 * @param mbo        The object where this item is placed in
	 * @param f          The object field to display
	 * @param listener   The REFRESH LISTENER interface to listen for this item
	 * @param needRefresh    The fragment passed to the item
	 * @param editorOption   The editor options to apply
	 * @return An instance of MBOFieldEditListItem corresponding to the title and mbo properties
	 */
	public static MBOFieldEditListItem createMboFieldEditItemWithOption(String title, BusinessObject mbo, Field f, IDataChangeListener listener, Fragment needRefresh, EditorOptions editorOption) {
		// Options are applied after construction, before the row is first shown.
		MBOFieldEditListItem item = new MBOFieldEditListItem(title, mbo, f, listener, needRefresh);
		item.setOption(editorOption);
		return item;
	}

	/**
	 * Create a simple item for field 'f' in mbo object 'mbo'.
	 *
	 * @param title          The title of this item
	 * @param mbo        The object where this item is placed in
	 * @param f          The object field to display
	 * @param needRefresh    The fragment passed to the item
	 * @return An instance of MBOFieldListItem corresponding to the title and mbo properties
	 */
	public static MBOFieldListItem createMboFieldListItem(String title, BusinessObject mbo, Field f, Fragment needRefresh) {
		return new MBOFieldListItem(title, mbo, f, needRefresh);

	}

	/**
	 * Create a listItem for a phone number which gives possibility to call a number or send an SMS to an valid phone number
	 *
	 * @param title The title of the item, ex : HOME PHONE etc
	 * @param phone The phone number it self
	 * @param activity The current activity
	 * @return The phone item
	 */
	public static PhoneListItem createPhoneItem(String title, final String phone, final Activity activity) {
		// Both listeners capture phone and activity. The first launches a call intent and the
		// second an SMS intent. The number is not checked here.
		return new PhoneListItem(title,
				phone,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						FileIntentUtil.launch(FileIntentUtil.createCallIntent(phone), activity);
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						FileIntentUtil.launch(FileIntentUtil.createSmsIntent(phone), activity);
					}
				});
	}

	/**
	 * Create a switch item for field 'fieldName' in mbo object 'mbo', without a listener.
	 *
	 * @param title     The title to display for this item
	 * @param mbo       The object where the switch field is placed in
	 * @param fieldName The name of the field this switch item is bound to
	 * @return An instance of SwitchListItem corresponding to the title and mbo properties
	 */
	public static SwitchListItem createSwitchItem(String title, BusinessObject mbo, String fieldName) {
		// Same as the listener variant with a null listener.
		return createSwitchItemWithListener(title, mbo, fieldName, null);
	}

	/**
	 * Create a switch item for field 'fieldName' in mbo object 'mbo', with a listener when switch changes.
	 *
	 * @param title     The title to display for this item
	 * @param mbo       The object where the switch field is placed in
	 * @param fieldName The name of the field this switch item is bound to
	 * @param listener  The listener interface when the switch changes
	 * @return An instance of SwitchListItem corresponding to the title and mbo properties
	 */
	public static SwitchListItem createSwitchItemWithListener(String title, BusinessObject mbo, String fieldName, CompoundButton.OnCheckedChangeListener listener) {
		// Layout 0 makes SwitchListItem use its default switch layout.
		return createSwitchItemWithLayout(title, mbo, fieldName, listener, 0);
	}

	/**
	 * Create a switch item for field 'fieldName' in mbo object 'mbo'.
	 *
	 * @param title     The title to display for this item
	 * @param mbo       The object where the switch field is placed in
	 * @param fieldName The name of the field this switch item is bound to
	 * @param listener  The listener interface when the switch changes
	 * @param layout    The id of layout resource
	 * @return An instance of SwitchListItem corresponding to the title and mbo properties
	 */
	public static SwitchListItem createSwitchItemWithLayout(String title, BusinessObject mbo, String fieldName, CompoundButton.OnCheckedChangeListener listener, int layout) {
		SwitchListItem item = null;
		try {
			// getField finds only public fields, including inherited ones. A missing or non-public
			// name, or a null mbo, throws, is logged, and makes this method return null, so
			// callers must handle null.
			final Field f = mbo.getClass().getField(fieldName);
			// Access is opened before the item reads and writes the field through reflection.
			ReflectionUtils.setFieldAccessible(f, true);
			item = new SwitchListItem(title, mbo, f, listener, layout);
		} catch (Exception e) {
			AppLogger.info(e.getMessage());
		}
		return item;
	}

	/**
	 * Creates a text button item
	 *
	 * @param title (required) The title for this item
	 */
	public static TextButtonListItem createTextButtonItem(String title) {
		return new TextButtonListItem(title);
	}

	public static TextListItem createTextItem(String title, Fragment f) {
		return new TextListItem(title, f);
	}

	/**
	 * Create an item that leads to another fragment.
	 *
	 * @param title          The title of this item
	 * @param fragmentClass
	 * @param args
	 * @return An instance of TextListItem
	 */
	public static TextListItem createTextFragmentItem(String title, Class fragmentClass, Bundle args) {
		return new TextListItem(title, fragmentClass, args, false);
	}

	/**
	 * Uses the package-private constructor with the default title/value layout.
	 */
	public static TitleValueListItem createTitleValueItem(String title, String value) {
		return new TitleValueListItem(title, value);
	}

	/**
	 * Create a title value item that holds text color for title and value
	 *
	 * @param title      The title of this item
	 * @param value
	 * @param titleColor
	 * @param valueColor
	 * @return An instance of TitleValueListItem
	 */
	public static TitleValueListItem createTitleValueItemWithColors(String title, String value, int titleColor, int valueColor) {
		// A color of 0 keeps the item's default for that part. For example (c, 0) changes only the
		// title color.
		TitleValueListItem item = new TitleValueListItem(title, value);
		if (titleColor != 0)
			item.setTitleColor(titleColor);
		if (valueColor != 0)
			item.setValueColor(valueColor);
		return item;
	}

	/**
	 * Same zero rule as the method above, for a row built with a fragment class, a bundle and
	 * needBack set to false.
	 */
	public static TitleValueListItem createTitleValueFragmentItemWithColors(String title, String value, Class fragmentClass, Bundle bundle, int titleColor, int valueColor) {
		TitleValueListItem item = new TitleValueListItem(title, value, fragmentClass, bundle, false);
		if (titleColor != 0)
			item.setTitleColor(titleColor);
		if (valueColor != 0)
			item.setValueColor(valueColor);
		return item;
	}

	public static TitleValueListItem createUnEditableTitleValueItem(String title, String value, int titleColor, int valueColor) {
		TitleValueListItem item = new TitleValueListItem(title, value);
		// Both colors must be nonzero to be used. If either is 0, both fall back to the default
		// uneditable colors, so (c, 0) ignores c as well.
		if (titleColor != 0 && valueColor != 0)
			item.setUnEditableColor(titleColor, valueColor);
		else
			item.setUnEditableColor();
		return item;
	}

	/**
	 * A read-only title/value row drawn in the given colors (e.g. the color scheme's read-only
	 * title and value colors); a color of 0 keeps the default for that part.
	 */
	public static TitleValueListItem createColoredTitleValueItem(String title, String value, int titleColor, int valueColor) {
		return createTitleValueItemWithColors(title, value, titleColor, valueColor);
	}

	/**
	 * A row that shows only a title (a heading over the rows that follow).
	 */
	public static TitleValueListItem createTitleItem(String title) {
		return new TitleValueListItem(title, "");
	}
}
