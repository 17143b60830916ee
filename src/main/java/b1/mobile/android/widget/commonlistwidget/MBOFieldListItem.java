/*
 * Shows one field of a business object, read through reflection, as a read-only title and value
 * row, with optional navigation set up by the parent. The value is read again on every bind, so
 * the row tracks changes to the object without being rebuilt.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mobile.util.AppLogger;
import app.mobile.util.ReflectionUtils;

import model.BusinessObject;

import java.lang.reflect.Field;

public class MBOFieldListItem extends TitleValueListItem {

	private Field field;
	private BusinessObject mbo;

	public MBOFieldListItem(String title, BusinessObject mbo, Field field) {
		this(title, mbo, field, null, null, false);
	}

	public MBOFieldListItem(String title, BusinessObject mbo, Field field,
			Class<? extends Fragment> fragmentClass, Bundle fragmentArgument,
			boolean oldInstance) {
		// The value is null here and is filled from the field when the view is bound.
		super(title, null, fragmentClass, fragmentArgument, oldInstance);

		this.mbo = mbo;
		this.field = field;

	}

	
	public MBOFieldListItem(String title, BusinessObject mbo,
			Field field, Fragment fragment) {
		super(title, null, fragment);

		this.mbo = mbo;
		this.field = field;
	}

	public MBOFieldListItem(String title, BusinessObject mbo, Field field, Fragment fragment, int titleColor) {
		super(title, null, fragment, titleColor);

		this.mbo = mbo;
		this.field = field;
	}

	private void refreshValue() {
		// A null field value becomes an empty string, and a failed read is logged and keeps the
		// previous value.
		try {
			Object oValue = ReflectionUtils.getFieldValue(mbo, field);
			value = oValue != null ? oValue.toString() : "";
		} catch (Exception e) {
			AppLogger.info(e.getMessage());
		}
	}

	@Override
	public void prepareView(View view) {
		// Reading first ensures the parent draws the field's current content.
		refreshValue();
		super.prepareView(view);
	}
	
	@Override
	public void updateTitle(String value){
		this.title = value;
	}
}
