/*
 * Date-time editor whose picker range is bounded by the date held in a second field of the same
 * object. After the parent builds its content, the limit field is read by reflection, parsed with
 * the parent's dateFormat, and used as one end of the range, with rangeDays as the span.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;

import app.mobile.util.AppLogger;
import app.mobile.util.DateUtils;
import app.mobile.util.ReflectionUtils;

import b1.mobile.android.IDataChangeListener;
import model.BusinessObject;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class LimitTimeEditDlalog extends DateTimeEditDialog {
	private Field limitField;
	private int rangeDays;

	public LimitTimeEditDlalog(String title, BusinessObject target,
			Field field, Field limitField, int rangeDays,
			IDataChangeListener listener, int format) {
		super(title, target, field, listener, format);
		this.limitField = limitField;
		this.rangeDays = rangeDays;
	}

	@Override
	protected void buildContent(AlertDialog.Builder builder) {
		super.buildContent(builder);
		Object fieldValue = null;
		try {
			fieldValue = ReflectionUtils.getFieldValue(target, limitField);
		} catch (IllegalAccessException e) {
			AppLogger.info(e.getMessage());
		}
		String limitTimeStr = fieldValue != null ? fieldValue.toString() : "";
		// The picker range is bounded by the other field's date and rangeDays.
		if (field.getName().equals("startTime")) {
			Date limitTime;
			try {
				limitTime = dateFormat.parse(limitTimeStr);
				datePicker.setMaxDate(limitTime.getTime());
				datePicker.setMinDate(DateUtils.addToDate(limitTime,
						Calendar.DATE, -rangeDays).getTime());
			} catch (ParseException e) {
				AppLogger.error(e, e.getMessage());
			}
		}
		if (field.getName().equals("endTime")) {
			Date limitTime;
			try {
				limitTime = dateFormat.parse(limitTimeStr);
				// Editing endTime mirrors that: the limit date is the earliest choice and
				// rangeDays later is the latest. An empty or unparsable limit is logged and leaves
				// the picker range as the parent set it.
				datePicker.setMinDate(limitTime.getTime());
				datePicker.setMaxDate(DateUtils.addToDate(limitTime,
						Calendar.DATE, rangeDays).getTime());
			} catch (ParseException e) {
				AppLogger.error(e, e.getMessage());
			}
		}
	}

}
