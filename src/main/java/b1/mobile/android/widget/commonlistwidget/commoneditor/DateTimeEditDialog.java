/*
 * Lets the user pick a date, a time or both for a field, and stores the choice as text in the
 * format that matches the mode. At creation the base class first calls onInitialValueSet, which
 * parses the field into calendar, and then buildContent, which seeds the visible pickers from that
 * calendar. The picker listeners keep calendar in step with each change. readInputValue and
 * readEditedValue both format calendar, so the OK handler compares and stores the same string, and
 * notifyDataChange reports the chosen Date.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import app.mobile.util.AppLogger;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Implementation of datetime edit dialogue.
 */
public class DateTimeEditDialog extends CommonEditDialog {
  protected DatePicker datePicker = null;

  protected SimpleDateFormat dateFormat = null;

  private TimePicker timePicker = null;

  /**
   * The single holder of the selected moment. It starts at the current time and keeps that value
   * if the field cannot be parsed.
   */
  private Calendar calendar = Calendar.getInstance();

  // 0: date and time, 1: date only, 2: time only
  private int mode;

  public DateTimeEditDialog(String title, BusinessObject b, Field field, IDataChangeListener listener, int mode) {
    super(title, b, field, listener);
    this.mode = mode;
    // Mode 2 uses timeFormat, mode 1 uses isoDateFormat, and any other value, including 0, uses
    // dateTimeMinuteFormat. The same format both parses the initial value and formats the result.
    this.dateFormat = mode == 2 ? DateUtils.timeFormat : mode == 1 ? DateUtils.isoDateFormat : DateUtils.dateTimeMinuteFormat;

  }

  /**
   * Tints the selection divider of the given picker.
   */
  private void tintNumberPicker(NumberPicker numberPicker) {

    int childsCont = numberPicker.getChildCount();

    // Repeats the same reflective write once per child, so a picker with no children is left
    // untinted. Any failure, such as a NumberPicker without mSelectionDivider, is only logged and
    // the default divider stays.
    for (int i = 0; i < childsCont; i++) {
      try {
        Field selectionDivider = numberPicker.getClass().getDeclaredField("mSelectionDivider");
        selectionDivider.setAccessible(true);
        ColorDrawable colorDrawable = new ColorDrawable(ResourceUtils.getColor(MobileApp.getInstance().getColorScheme().getDividerColorId()));
        selectionDivider.set(numberPicker, colorDrawable);
        numberPicker.invalidate();
      } catch (NoSuchFieldException e) {
        AppLogger.info("setNumberPickerTxtClr", e);
      } catch (IllegalAccessException e) {
        AppLogger.info("setNumberPickerTxtClr", e);
      } catch (IllegalArgumentException e) {
        AppLogger.info("setNumberPickerTxtClr", e);
      }
    }
  }

  private void tintPickers(View parentView) {
    // Looks up the platform ids of the picker columns so that the number pickers inside both
    // widgets can be reached and tinted.
    Resources resource = Resources.getSystem();
    int day_id = resource.getIdentifier("day", "id", "android");
    int month_id = resource.getIdentifier("month", "id", "android");
    int year_id = resource.getIdentifier("year", "id", "android");

    NumberPicker day = (NumberPicker) parentView.findViewById(day_id);
    NumberPicker month = (NumberPicker) parentView.findViewById(month_id);
    NumberPicker year = (NumberPicker) parentView.findViewById(year_id);

    tintNumberPicker(day);
    tintNumberPicker(month);
    tintNumberPicker(year);

    int hour_id = resource.getIdentifier("hour", "id", "android");
    int minute_id = resource.getIdentifier("minute", "id", "android");
    int amPm_id = resource.getIdentifier("amPm", "id", "android");

    NumberPicker hour = (NumberPicker) parentView.findViewById(hour_id);
    NumberPicker minute = (NumberPicker) parentView.findViewById(minute_id);
    NumberPicker amPm = (NumberPicker) parentView.findViewById(amPm_id);

    tintNumberPicker(hour);
    tintNumberPicker(minute);
    tintNumberPicker(amPm);
  }


  /**
   * Formats the selected date and time.
   */
  protected String readEditedValue() {
    datePicker.clearFocus();
    timePicker.clearFocus();
    // The format is a static DateUtils field that other code can use, and SimpleDateFormat is not
    // thread-safe, so every use locks on it.
    synchronized (this.dateFormat) {
      return this.dateFormat.format(this.calendar.getTime());
    }

  }

  @Override
  public void notifyDataChange() {
    // Reports the selected Date instead of the target object. The base setValueBack calls this
    // after writing the formatted text.
    super.listener.onDataChanged(this.calendar.getTime(), this);
  }

  /**
   * Creates the date and time pickers in the builder.
   */
  protected void buildContent(AlertDialog.Builder builder) {

    View date_layout = getActivity().getLayoutInflater().inflate(R.layout.view_datepicker_dialog, null);

    datePicker = (DatePicker) date_layout.findViewById(R.id.datePicker);

    if(mode == 0 || mode == 1) {

      datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
          .get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
              // Sets only the year, month and day, which keeps the hour and minute chosen in the
              // time picker. Both DatePicker and Calendar count months from zero.
              calendar.set(year, monthOfYear, dayOfMonth);
        }
      });
    }
    else{
      datePicker.setVisibility(View.GONE);
    }

    timePicker = (TimePicker) date_layout.findViewById(R.id.timePicker);
    if(mode == 0 || mode == 2){
      timePicker.setIs24HourView(Boolean.TRUE);
      timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
      timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
      timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

        public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
          calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
          calendar.set(Calendar.MINUTE, minute);

        }
      });
    } else
    {
      timePicker.setVisibility(View.GONE);
    }

    tintPickers(date_layout);
    builder.setView(date_layout);
  }

  /**
   * Formats the selected date and time for change detection.
   */
  protected Object readInputValue() {
    datePicker.clearFocus();
    timePicker.clearFocus();

    synchronized (this.dateFormat) {
      return this.dateFormat.format(this.calendar.getTime());
    }

  }

  /**
   * Initializes the calendar from the field value.
   */
  @Override
  protected void onInitialValueSet(String originalValue) {
    try {
      // Reads the field directly instead of using the text passed in. A null field throws inside
      // the try block, and any failure is logged and leaves calendar unchanged.
      String fieldValue = field.get(target).toString();
      synchronized (this.dateFormat) {
        calendar.setTime(this.dateFormat.parse(fieldValue));
      }
    } catch (Exception e) {
      AppLogger.error(e, e.getMessage());
    }
  }

}
