/*
 * Edits one field of a business object through reflection and reports changes to a data-change
 * listener. On each bind the field is read into the displayed value. When the edit is committed,
 * setValueBack writes the text back, either through a setter named by a BindingSetter annotation
 * or by direct assignment converted to the field's type. setValueBackAndNotify writes first and
 * then calls the listener, so the listener sees the updated object.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.FragmentLauncher;
import app.mobile.util.AppLogger;
import app.mobile.util.ReflectionUtils;

import model.BusinessObject;
import annotation.BindingSetter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Editable title/value item bound to a field of a business object.
public class MBOFieldEditListItem extends TitleValueEditListItem {

	private Field field;
	private BusinessObject mbo;
	private IDataChangeListener listener;

	public MBOFieldEditListItem(int id, BusinessObject mbo, Field field,
			IDataChangeListener listener, Fragment fragment) {
		// Takes a layout id, which lets subclasses such as the multi-line editor use their own
		// layout.
		super(id, new FragmentLauncher(fragment));

		this.mbo = mbo;
		this.field = field;
		this.listener = listener;
	}

	public MBOFieldEditListItem(String title, BusinessObject mobject,
			Field field, Class<? extends Fragment> fragmentClass,
			Bundle fragmentArgument, IDataChangeListener listener,
			boolean oldInstance) {
		// The value starts as null and is filled from the field when the view is first bound.
		super(title, null, fragmentClass, fragmentArgument, oldInstance);

		this.mbo = mobject;
		this.field = field;

		this.listener = listener;
	}

	public MBOFieldEditListItem(String title, BusinessObject mbo, Field field,
			IDataChangeListener listener, Fragment fragment) {
		super(title, null, fragment);

		this.mbo = mbo;
		this.field = field;
		this.listener = listener;
	}

	public MBOFieldEditListItem(String title, BusinessObject mObject,
			Field field, IDataChangeListener listener) {
		// This constructor has no navigation target and starts a new instance rather than reusing
		// an old one.
		this(title, mObject, field, null, null, listener, false);
	}

	public Field getField() {
		return field;
	}

	protected void notifyDataChange() {
		// Calls the listener passed to the constructor, handing it the edited object and this
		// item.
		listener.onDataChanged(mbo, this);
	}

	@Override
	public void prepareView(View view) {
		// Reads the field before the parent binds, so the parent shows the current value.
		refreshValue();
		super.prepareView(view);
	}

	protected void refreshValue() {
		try {
			Object oValue = ReflectionUtils.getFieldValue(mbo, field);
			// A null field value is shown as an empty string.
			value = oValue != null ? oValue.toString() : "";
		} catch (Exception e) {
			// When the read fails, value keeps whatever it held before.
			AppLogger.info(e.getMessage());
		}
	}

	@Override
	public void setValueBack() {
		String valueEdit = getEditValue();
		// A null edit value means nothing is written.
		if (valueEdit != null)
			try {
				Class<?> fieldClass = field.getType();
				// a field annotated with a setter is written through that setter
				if (field.isAnnotationPresent(BindingSetter.class)) {
					BindingSetter setterB = field.getAnnotation(BindingSetter.class);
					Method setter;

					// The setter is matched by the name in the annotation and by the runtime class
					// of the edit value, so a setter with a String parameter fits.
					setter = ReflectionUtils.findMethod( mbo.getClass(), setterB.setter(), valueEdit.getClass());
					if (setter != null) {
						ReflectionUtils.setMethodAccessible(setter, true);
						try {

							// An exception thrown inside the setter is logged and does not reach
							// the caller.
							setter.invoke(mbo, valueEdit);
						} catch (InvocationTargetException e) {
							AppLogger.info(e.toString());
						}
					}
					// Annotated fields never fall through to direct assignment, even when no
					// matching setter is found.
					return;
				}

				// Only String, double, float and int fields are written; any other type is
				// ignored. For example, "12.5" becomes 12.5 for a double field. Text that does
				// not parse leaves the field unchanged.
				if (fieldClass == String.class)
					field.set(mbo, valueEdit);
				else if (fieldClass == double.class || fieldClass == Double.class)
					field.set(mbo, Double.valueOf(Double.parseDouble(valueEdit.toString())));
				else if (fieldClass == float.class || fieldClass == Float.class)
					field.set(mbo, Float.valueOf(Float.parseFloat(valueEdit.toString())));
				else if (fieldClass == int.class || fieldClass == Integer.class)
					field.set(mbo, Integer.valueOf(Integer.parseInt(valueEdit.toString())));
			} catch (NumberFormatException e) {
				AppLogger.info(e.getMessage());
			} catch (IllegalAccessException e) {
				// Access failures on the field are logged and the field is left as it was.
				AppLogger.info(e.getMessage());
			}

	}

	@Override
	public void setValueBackAndNotify() {
		// The write must come before the notify so the listener reads the new value from the
		// object.
		setValueBack();
		notifyDataChange();
	}

	public void updateTitle(String value) {
		this.title = value;
	}
}
