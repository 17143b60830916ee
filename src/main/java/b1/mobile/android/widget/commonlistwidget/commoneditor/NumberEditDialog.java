package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.text.TextUtils;

import app.mobile.util.StringUtils;

import b1.mobile.android.IDataChangeListener;
import model.BusinessObject;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;

public class NumberEditDialog extends TextEditDialog {
	
	public NumberEditDialog(String title, BusinessObject target, Field field,
			IDataChangeListener listener, EditorOptions options) {
		super(title, target, field, listener, options);
	}

	/**
	 * An empty value is shown as "0" before the two-decimal formatting.
	 */
	@Override
	public void onValueReady(String value) {
		if (getOptions().updateText) {
			if (TextUtils.isEmpty(value)){
				value = "0";
			}
			editText.setText(StringUtils.formatCurrencyTwoDecimals(value));
		}
	}
	
	@Override
	public void setTextValue(String text) throws IllegalAccessException{
		// Parses with the default locale's number format and stores it in plain notation: "1,234.5"
		// in an English locale stores "1234.5". Parsing stops at the first bad character, so
		// "12abc" stores "12". Text with no leading number leaves the field unchanged.
		NumberFormat ni = NumberFormat.getInstance();
		Number value;
		try {
			value = ni.parse(text);
			text=value.toString();
			if (value instanceof Double && text.contains("E")) {
				text = new BigDecimal(text).stripTrailingZeros().toPlainString();
			}
			field.set(target, text);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}
}
