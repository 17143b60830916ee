package b1.mobile.android.widget.commonlistwidget;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import b1.mobile.android.MobileApp;
import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.TextButtonListItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditorOptions;
import b1.service.mobile.android.R;

import app.mobile.util.FileIntentUtil;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.AppLogger;

import model.BusinessObject;

import java.lang.reflect.Field;

/**
 * ListItem factory class
 * Provides factory methods for UI item creation.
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

    /**
     * Creates a list item that displays one field and edits another field through a number dialog.
     *
     * @param title The value for title of the item.
     * @param target The business object where the field belongs.
     * @param narrowFieldName The field name of the field that the item displays.
     * @param wideFieldName The field name of the field edited in the number dialog.
     * @param listener Data change listener.
     * @return An item to represent the field pair value.
     */
    public static MBOFieldListItem createFieldPairItem(String title, BusinessObject target, String narrowFieldName, String wideFieldName, IDataChangeListener listener)
    {
        // The item shows the narrow field, but the number dialog writes the wide field. Both names
        // must be public fields of the target's class.
        Field narrowField = findField(target, narrowFieldName);
        Field wideField = findField(target, wideFieldName);

        EditorOptions options = new EditorOptions();
        // The decimal flag lets the keyboard accept a fractional part as well as digits.
        options.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        MBOFieldListItem item = ListItemFactory.createMboFieldItemFromFactory(title, target, narrowField,
                EditDialogFactory.createNumberDialog(title,target, wideField, listener, options));
        item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return item;
    }


    /**
     * Creates a number list item that displays one field and edits another field through a number dialog.
     *
     * @param title The value for title of the item.
     * @param target The business object where the field belongs.
     * @param narrowFieldName The field name of the field that the item displays.
     * @param wideFieldName The field name of the field edited in the number dialog.
     * @param listener Data change listener.
     * @return An item to represent the field pair value.
     */
    public static NumberFieldListItem createNumberFieldPairItem(String title, BusinessObject target, String narrowFieldName, String wideFieldName, IDataChangeListener listener)
    {
        Field narrowField = findField(target, narrowFieldName);
        Field wideField = findField(target, wideFieldName);

        EditorOptions options = new EditorOptions();
        options.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        // This is the same pairing as createFieldPairItem, but it builds a NumberFieldListItem for
        // display.
        NumberFieldListItem item = ListItemFactory.createNumberFieldItem(title, target, narrowField,
                EditDialogFactory.createNumberDialog(title,target, wideField, listener, options));
        item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());

        return item;
    }
    /**
     * Creates a normal list item which consists a title text view and a value text view.
     *
     * @param title The value for title of the item.
     * @param target The business object where the field belongs.
     * @param fieldName The field name that the item displays.
     * @param listener Data change listener.
     * @return An item to represent the field value.
     */
    public static MBOFieldListItem createEditItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener)
    {
        // 1: date only
        MBOFieldListItem item = buildFieldItem(title, target, fieldName, listener, 1);
        item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    public static MBOFieldListItem createTextItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener)
    {
        // 0: date and time
        MBOFieldListItem item = buildFieldItem(title, target, fieldName, listener, 0);
        item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return item;
    }


    /**
     * The type is passed straight to the date-time dialog as its mode: 0 is date and time, 1 is
     * date only, 2 is time only. The created item shows and edits the same field.
     */
    private static MBOFieldListItem buildFieldItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener, int type)
    {
        Field field = findField(target, fieldName);
        MBOFieldListItem item = ListItemFactory.createMboFieldListItem(title, target, field,
                EditDialogFactory.createDateTimeDialog(title, target, field, listener, type));
        item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * Creates a list item which consists of a title text view and a value text view.
     *
     * @param title The value for title of the item.
     * @param target The business object where the field belongs.
     * @param fieldName The field that the item displays.
     * @param programmeFieldName The field to locate and modify inside edit dialog
     * @return An item to represent the field value.
     */
    public static MBOFieldListItem createLinkedFieldItem(String title, BusinessObject target,
                                                         String fieldName, String programmeFieldName, IDataChangeListener listener)
    {
        Field field = findField(target, fieldName);
        // The item displays fieldName, while the number dialog reads and writes programmeFieldName
        // on the same target.
        Field proFiled = findField(target, programmeFieldName);

        EditorOptions options = new EditorOptions();
        options.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        MBOFieldListItem item = ListItemFactory.createMboFieldListItem(title, target, field,
                EditDialogFactory.createNumberDialog(title, target, proFiled, listener, options));
        item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    public static MBOFieldListItem createFragmentItem(String title, BusinessObject target, String fieldName, Fragment fragment)
    {
        // No edit dialog is attached here. The given fragment is handed to the item in its place.
        MBOFieldListItem item =  ListItemFactory.createMboFieldListItem(title, target, findField(target, fieldName), fragment);
        item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * Creates a multi edit list item bound to the given field.
     *
     * @param fieldName A string type field name
     * @param listener Data change listener.
     * @param sourceFragment Parent fragment
     * @return An multi edit item.
     */
    public static MultiEditListItem createMultiEditItem(BusinessObject target, String fieldName, IDataChangeListener listener, Fragment sourceFragment)
    {
        Field field = findField(target, fieldName);
        // This item gets no title and no title colour, unlike the other factory methods.
        MultiEditListItem item = new MultiEditListItem(target, field, listener, sourceFragment);
        return item;
    }

    /**
     * Creates a list item for a pair of dates.
     *
     * @param title The value for title of the item.
     * @param target The business object where the field belongs.
     * @param leftFieldName the field name of the start date.
     * @param rightFieldname the field name of the end date.
     * @return An item to represent the field value.
     */
    public static MBOFieldListItem createRangeItem(String title, BusinessObject target, String leftFieldName, String rightFieldname, int selectType, IDataChangeListener listener)
    {
        // 1: date only
        MBOFieldListItem listItem = buildRangeItem(title, target, leftFieldName,rightFieldname, selectType, listener, 1);
        listItem.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return listItem;
    }

    private static MBOFieldListItem buildRangeItem(String title, BusinessObject target, String leftFieldName, String rightFieldname, int selectType, IDataChangeListener listener, int type) {
        Field leftField = findField(target, leftFieldName);
        // Only the left field is displayed. The dialog receives both the start and end fields
        // together with selectType, and the mode is always 1 (date only) from createRangeItem.
        MBOFieldListItem item = ListItemFactory.createMboFieldListItem(title, target, leftField,
                EditDialogFactory.createLimitTimeDialog(title, target, leftField, findField(target, rightFieldname), selectType, listener, type));
        item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return item;
    }


    public static MBOFieldEditListItem createDialogEditItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener, Fragment sourceFragment)
    {
        EditorOptions options = new EditorOptions();
        // This only sets the dialog-edit flag. The input type keeps the EditorOptions default.
        options.dialogEdit = true;
        return buildEditItem(title, target, fieldName, listener, sourceFragment, options);
    }

    public static MBOFieldEditListItem createDecimalEditItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener, Fragment sourceFragment)
    {
        EditorOptions options = new EditorOptions();
        options.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
        return buildEditItem(title, target, fieldName, listener, sourceFragment, options);
    }

    public static OperationListItem createOperationItem(String title, String operation)
    {
        OperationListItem listItem = new OperationListItem(title, operation);
        // Operation items use a fixed colour id rather than the colour scheme's title colour.
        listItem.setTitleColor(R.color.B1Color4);
        return listItem;

    }

    /**
     * Creates a list item which is editable.
     *
     * @param title Item title string
     * @param target Field owner
     * @param fieldName Field name of attribute which value to be displayed.
     * @param listener Data change listener.
     * @return List item
     */
    public static MBOFieldEditListItem createFieldEditItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener, Fragment sourceFragment)
    {
        return buildFieldEditItem(title, target, fieldName, listener, sourceFragment);
    }

    private static MBOFieldEditListItem buildFieldEditItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener, Fragment sourceFragment) {
        return ListItemFactory.createMboFieldEditItem(title, target, findField(target, fieldName), listener, sourceFragment);
    }

    private static MBOFieldEditListItem buildEditItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener, Fragment sourceFragment, EditorOptions options) {
        return ListItemFactory.createMboFieldEditItemWithOption(title, target, findField(target, fieldName), listener, sourceFragment, options);
    }

    public static MBOFieldListItem createSecondaryItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener)
    {
        // 2: time only
        MBOFieldListItem item = buildFieldItem(title, target, fieldName, listener, 2);
        item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
        return item;
    }

    /**
     * Creates a list item that shows a field and, when tapped, opens the selection list fragment
     * that sets it (e.g. the business partner or the price mode of a document).
     */
    public static MBOFieldListItem createSelectionItem(String title, BusinessObject target, String fieldName, Fragment selectionFragment)
    {
        return createFragmentItem(title, target, fieldName, selectionFragment);
    }

    /**
     * Creates a list item that shows a percentage field and edits a field through a number dialog.
     */
    public static MBOFieldListItem createPercentItem(String title, BusinessObject target, String displayFieldName, String valueFieldName, IDataChangeListener listener)
    {
        return createFieldPairItem(title, target, displayFieldName, valueFieldName, listener);
    }

    /**
     * Creates a list item that shows an amount (its display field) and edits the amount field
     * through a number dialog.
     */
    public static MBOFieldListItem createAmountItem(String title, BusinessObject target, String displayFieldName, String valueFieldName, IDataChangeListener listener)
    {
        return createFieldPairItem(title, target, displayFieldName, valueFieldName, listener);
    }

    /**
     * Creates a list item for a date field, edited through a date dialog (date only).
     */
    public static MBOFieldListItem createDateItem(String title, BusinessObject target, String fieldName, IDataChangeListener listener)
    {
        // 1: date only
        return buildFieldItem(title, target, fieldName, listener, 1);
    }

    /**
     * Creates an editable row without a title for the field (a free text such as a resolution).
     */
    public static MBOFieldEditListItem createTitleValueEditItem(BusinessObject target, String fieldName, IDataChangeListener listener, Fragment sourceFragment)
    {
        return buildFieldEditItem("", target, fieldName, listener, sourceFragment);
    }

    /**
     * Wrapper method to return a field instance to a given field name.
     *
     * @param businessObject Owner of the field
     * @param fieldName Name of the field to be found
     * @return Field instance found by field name
     */
    private static Field findField(BusinessObject businessObject, String fieldName)
    {
        // This stays null when the lookup fails, so callers pass a null Field on to the item and
        // dialog factories.
        Field field = null;
        try
        {
            // getField finds only public fields, including inherited ones. A private or misspelled
            // name fails here.
            field = businessObject.getClass().getField(fieldName);
            ReflectionUtils.setFieldAccessible(field, true);
        }
        catch (Exception e)
        {
            // A failed lookup is only logged and never thrown, so a bad name goes unnoticed until
            // the field is used.
            AppLogger.info(e.getMessage());
        }
        return field;
    }
}
