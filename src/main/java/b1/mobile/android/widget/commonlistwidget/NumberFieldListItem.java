/*
 * Shows a numeric business object field, read through reflection, as a title and value row whose
 * value is formatted as currency with two decimals. The value is read and formatted again on each
 * bind, before the parent draws the row.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.mobile.util.AppLogger;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.StringUtils;

import model.BusinessObject;

import java.lang.reflect.Field;

public class NumberFieldListItem extends TitleValueListItem {

	private Field field;
	private BusinessObject mbo;

	public NumberFieldListItem(String title, BusinessObject mbo, Field field) {
		// This constructor has no navigation and passes false for oldInstance.
		this(title, mbo, field, null, null, false);
	}

	public NumberFieldListItem(String title, BusinessObject mbo, Field field,
			Class<? extends Fragment> fragmentClass, Bundle fragmentArgument,
			boolean oldInstance) {
		// The value is null until the first bind computes it from the field.
		super(title, null, fragmentClass, fragmentArgument, oldInstance);

		this.mbo = mbo;
		this.field = field;

	}

	
	public NumberFieldListItem(String title, BusinessObject mbo,
			Field field, Fragment fragment) {
		super(title, null, fragment);

		this.mbo = mbo;
		this.field = field;
	}

	public NumberFieldListItem(String title, BusinessObject mbo, Field field, Fragment fragment, int titleColor) {
		super(title, null, fragment, titleColor);

		this.mbo = mbo;
		this.field = field;
	}

	@Override
	public void prepareView(View view) {
		refreshValue();
		// Formatting must happen before the parent binds, because the parent displays value.
		super.prepareView(view);
	}
	
	public void refreshValue() {
		try {
			Object oValue = ReflectionUtils.getFieldValue(mbo, field);
			// A null value, or one whose text is empty, is shown as the formatting of "0", so the
			// row always shows a number.
			value = oValue != null&& !TextUtils.isEmpty(oValue.toString()) ? StringUtils.formatCurrencyTwoDecimals(oValue.toString()) : StringUtils.formatCurrencyTwoDecimals("0");
			
		} catch (Exception e) {
			// On a failed read the previous value is kept, which is null before the first
			// successful bind.
			AppLogger.info(e.getMessage());
		}
	}
}
