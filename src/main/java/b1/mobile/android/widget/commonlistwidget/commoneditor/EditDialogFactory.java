/*
 * Static factory methods that build the editor dialogs for one reflected field of a business
 * object; each one passes its arguments unchanged to a dialog constructor and returns the new
 * instance without showing it.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import b1.mobile.android.IDataChangeListener;
import model.BusinessObject;

import java.lang.reflect.Field;

public abstract class EditDialogFactory {
	public static DateTimeEditDialog createDateTimeDialog(String title,
			BusinessObject target, Field field, IDataChangeListener listener,
			int format) {
		return new DateTimeEditDialog(title, target, field, listener, format);
	}

	public static LimitTimeEditDlalog createLimitTimeDialog(String title,
			BusinessObject target, Field field, Field limitField,
			int rangDays, IDataChangeListener listener, int format) {
		return new LimitTimeEditDlalog(title, target, field, limitField,
				rangDays, listener, format);
	}

	public static TextEditDialog createNumberDialog(String title,
			BusinessObject target, Field field, IDataChangeListener listener,
			EditorOptions options) {
		// The declared return type is TextEditDialog, but the instance is the NumberEditDialog
		// subclass, so callers get its numeric formatting and parsing through the base type.
		return new NumberEditDialog(title, target, field, listener, options);
	}

	public static TextEditDialog createTextDialog(String title,
			BusinessObject target, Field field, IDataChangeListener listener,
			EditorOptions options) {
		return new TextEditDialog(title, target, field, listener, options);
	}
}
