/*
 * Draws a six-week month grid into a container layout and styles each day by whether it lies in
 * the shown month, is today, has a ticket or is selected. updateDates is the entry point: it
 * stores the month and both day sets, then rebuilds the whole grid through buildCalendar.
 * buildCalendar uses CalendarMath for dates and the style helpers for each cell. Day taps go to
 * the single DayClickListener, while the previous and next buttons and the loading indicator are
 * views passed in from outside.
 */
package app.mobile.android.fragment.ticket;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;
import b1.mobile.mbo.common.CalendarDate;
import b1.service.mobile.android.R;

import java.util.Calendar;
import java.util.Date;
import java.util.SortedSet;
import java.util.TreeSet;

public class TicketCalendar {
	/**
	 * Month arguments here are 1-based while Calendar.MONTH is 0-based, hence the -1 and +1
	 * conversions.
	 */
	abstract static class CalendarMath {
		// First cell of the month grid: the Sunday on or before the 1st of the month
		static Calendar startOfGrid(int year, int month) {
			Calendar c = Calendar.getInstance();
			c.set(year, month - 1, 1);
			int day;
			switch (c.get(Calendar.DAY_OF_WEEK)) {
			case Calendar.SUNDAY:
				day = 0;
				break;
			case Calendar.MONDAY:
				day = -1;
				break;
			case Calendar.TUESDAY:
				day = -2;
				break;
			case Calendar.WEDNESDAY:
				day = -3;
				break;
			case Calendar.THURSDAY:
				day = -4;
				break;
			case Calendar.FRIDAY:
				day = -5;
				break;
			case Calendar.SATURDAY:
				day = -6;
				break;
			default:
				// never reached unless invalid date/week/DAY_OF_WEEK value
				day = 0;
			}
			// Example: if the 1st is a Wednesday, day is -3 and the grid starts on the Sunday
			// three days earlier. The time of day from getInstance is kept.
			c.add(Calendar.DATE, day);
			return c;
		}

		static Calendar nextDay(Calendar c) {
			// Works on a clone, so the caller's Calendar is left unchanged.
			Calendar nextDay = (Calendar) c.clone();
			nextDay.add(Calendar.DATE, +1);
			return nextDay;
		}

		/**
		 * Uses the year and month arguments rather than the day's own fields, so the result only
		 * means something for a day already known to be in that month; both callers check
		 * isInMonth first.
		 */
		static boolean isToday(Calendar day, int year, int month) {
			int todayYear = DateUtils.getStartOfToday().get(Calendar.YEAR);
			int todayMonth = DateUtils.getStartOfToday().get(Calendar.MONTH) + 1;
			int todayDay = DateUtils.getStartOfToday().get(Calendar.DAY_OF_MONTH);
			return todayYear == year && todayMonth == month && day.get(Calendar.DAY_OF_MONTH) == todayDay;
		}

		static boolean isInMonth(Calendar c, int year, int month) {
			return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month;
		}
	};

	private int getScreenWidth() {
		return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	}

	public interface DayClickListener {
		public void onDayClick(Calendar cal, View v);
	};

	private CalendarDate currentDate = CalendarDate.fromDate(new Date());
	/**
	 * Looked up by isDaySelected with Integer day-of-month keys.
	 */
	private SortedSet selectedDays = new TreeSet();
	/**
	 * Read by hasTicket, which compares entries by their isoDateFormat text.
	 */
	private SortedSet ticketDates = new TreeSet();
	private LinearLayout container;
	private Context context;
	private DayClickListener dayClickListener = null;
	private View indicator;

	public TicketCalendar(View indicator, Context context, LinearLayout container) {
		this.context = context;
		this.container = container;
		this.indicator = indicator;
	}

	/**
	 * findViewById returns only the first match and every row shares the calendearRow id, so the
	 * loop repeats until no row is left.
	 */
	private void removeCalendarRows(LinearLayout parentLayout) {
		for (;;) {
			View row = parentLayout.findViewById(R.id.calendearRow);
			if (row == null)
				return;
			else
				parentLayout.removeView(row);
		}
	}

	private void buildCalendar() {
		int year = currentDate.getYear();
		int month = currentDate.getMonth();
		setWeekdayHeaders();
		Calendar cal = CalendarMath.startOfGrid(year, month);
		removeCalendarRows(container);
		// Weeks 2 to 7 give six rows of seven cells, 42 days. That is enough for any month: one
		// that starts on a Saturday and has 31 days needs 6 + 31 = 37 cells.
		for (int week = 2; week < 8; week++) {
			LinearLayout calendarRow = new LinearLayout(context, null, 0, R.style.calendarRowStyle);
			calendarRow.setId(R.id.calendearRow);
			// The row is added before its cells are sized, because the container supplies the
			// layout params that the margin lookup below casts.
			container.addView(calendarRow);
			for (int dayOfWeek = 0; dayOfWeek < 7; dayOfWeek++) {
				int id = computeRowId(week - 2, dayOfWeek);
				int calendarCellLayoutStyle = layoutStyleFor(id, week, dayOfWeek, cal);
				LinearLayout dayLayout = new LinearLayout(context, null, 0, calendarCellLayoutStyle);
				dayLayout.setOrientation(LinearLayout.VERTICAL);
				dayLayout.setId(id);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.weight = 1.0f;
				dayLayout.setLayoutParams(params);
				int day = cal.get(Calendar.DAY_OF_MONTH);
				int calendarTextViewStyle = textStyleFor(year, month, cal) ;
				TextView txt = new TextView(context, null, 0, calendarTextViewStyle);
				txt.setText(Integer.toString(day));
				txt.setId(R.id.day);
				// cal is reassigned for every cell, so the listener captures a clone of this
				// cell's day.
				final Calendar dayField = (Calendar) cal.clone();
				txt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dayClickListener != null) {
							dayClickListener.onDayClick(dayField, v);
						}
					}
				});
				// Square cells: a seventh of the usable screen width
				int marginWidth = ((ViewGroup.MarginLayoutParams) calendarRow.getLayoutParams()).leftMargin;
				int paddingWidth = calendarRow.getPaddingLeft();
				int rowMarginPadding = (marginWidth + paddingWidth) * 2;
				marginWidth = ((ViewGroup.MarginLayoutParams) dayLayout.getLayoutParams()).leftMargin;
				paddingWidth = dayLayout.getPaddingLeft();
				int dayLayoutMarginPadding = (marginWidth + paddingWidth) * 2;
				// Example: screen width 1080 with row margin 0 and padding 12 gives
				// rowMarginPadding 24, and (1080 - 24) / 7 = 150 by integer division. Cell margin
				// 2 and padding 3 give 10, so the text view is 140 by 140.
				params = new LinearLayout.LayoutParams((getScreenWidth() - rowMarginPadding) / 7 - dayLayoutMarginPadding,
						(getScreenWidth() - rowMarginPadding) / 7 - dayLayoutMarginPadding);
				params.gravity = Gravity.CENTER;
				dayLayout.addView(txt, params);
				int imageViewStyle = imageStyleFor(year, month, cal);
				ImageView circle = new ImageView(context, null, 0, imageViewStyle);
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.BOTTOM | Gravity.CENTER;
				params.setMargins(0, 10, 0, 0);
				circle.setLayoutParams(params);
				dayLayout.addView(circle);
				calendarRow.addView(dayLayout);
				cal = CalendarMath.nextDay(cal);
			}

		}

	}

	// Generated view id of a day cell
	private Integer computeRowId(int week, int dayOfWeek) {
		// Cells get consecutive ids from a fixed base: week 1 with dayOfWeek 3 gives base + 10,
		// and the 42 cells span base to base + 41.
		return (week * 7 + 134213632 + dayOfWeek);
	}

	// May 1, 2016 was a Sunday; the following days give the localized weekday names
	private void setWeekdayHeaders() {
		Calendar sundayCal = Calendar.getInstance();
		// Calendar months are 0-based, so 4 is May. Only the day field changes between the calls
		// below.
		sundayCal.set(2016, 4, 1);
		TextView calendarSunday = (TextView) container.findViewById(R.id.calendarSunday);
		calendarSunday.setText(DateUtils.dayOfWeekFormat.format(sundayCal.getTime()));
		sundayCal.set(2016, 4, 2);
		TextView calendarMonday = (TextView) container.findViewById(R.id.calendarMonday);
		calendarMonday.setText(DateUtils.dayOfWeekFormat.format(sundayCal.getTime()));
		sundayCal.set(2016, 4, 3);
		TextView calendarTuesday = (TextView) container.findViewById(R.id.calendarTuesday);
		calendarTuesday.setText(DateUtils.dayOfWeekFormat.format(sundayCal.getTime()));
		sundayCal.set(2016, 4, 4);
		TextView calendarWednesday = (TextView) container.findViewById(R.id.calendarWednesday);
		calendarWednesday.setText(DateUtils.dayOfWeekFormat.format(sundayCal.getTime()));
		sundayCal.set(2016, 4, 5);
		TextView calendarThursday = (TextView) container.findViewById(R.id.calendarThursday);
		calendarThursday.setText(DateUtils.dayOfWeekFormat.format(sundayCal.getTime()));
		sundayCal.set(2016, 4, 6);
		TextView calendarFriday = (TextView) container.findViewById(R.id.calendarFriday);
		calendarFriday.setText(DateUtils.dayOfWeekFormat.format(sundayCal.getTime()));
		sundayCal.set(2016, 4, 7);
		TextView calendarSaturday = (TextView) container.findViewById(R.id.calendarSaturday);
		calendarSaturday.setText(DateUtils.dayOfWeekFormat.format(sundayCal.getTime()));
	}

	/**
	 * The circle stays hidden unless the day is in the shown month and its day of month is in
	 * selectedDays. In that case today gets its own style and any other day gets the black one.
	 */
	int imageStyleFor(int year, int month, Calendar cal) {
		int imageViewStyle = R.style.calendarCellImageViewStyleHidden;
		boolean isCurrentMonth = CalendarMath.isInMonth(cal, year, month);
		if (isCurrentMonth && isDaySelected(cal)) {
			boolean isToday = CalendarMath.isToday(cal, year, month);
			if (isToday) {
				imageViewStyle = R.style.calendarCellImageViewStyleToday;
			} else {
				hasTicket(cal);
				imageViewStyle = R.style.calendarCellImageViewStyleBlack;
			}
		}

		return imageViewStyle;
	}

	int layoutStyleFor(int id, int week, int dayOfWeek, final Calendar dayField) {
		return R.style.calendarCellLayoutStyle;
	}

	/**
	 * Days outside the shown month get the otherMonth style. Inside the month, today takes
	 * precedence; otherwise hasTicket chooses Selected or nodata.
	 */
	int textStyleFor(int year, int month, Calendar cal) {
		int calendarTextViewStyle = 0;
		boolean isCurrentMonth = CalendarMath.isInMonth(cal, year, month);
		if (isCurrentMonth) {
			boolean isToday = CalendarMath.isToday(cal, year, month);
			if (isToday) {
				calendarTextViewStyle = R.style.calendarCellTextViewStyle_currentDay;
			} else {
				calendarTextViewStyle = hasTicket(cal) ? R.style.calendarCellTextViewStyle_Selected : R.style.calendarCellTextViewStyle_day_nodata;
			}
		} else
			calendarTextViewStyle = R.style.calendarCellTextViewStyle_day_otherMonth;
		return calendarTextViewStyle;
	}

	public CalendarDate getCurrentDate() {
		return currentDate;
	}

	/**
	 * ticketDates is filled from dates and selectedDays from selectedDates. A null selectedDates
	 * leaves no day selected, but TreeSet.addAll rejects a null dates. Every call rebuilds the
	 * grid.
	 */
	public void updateDates(CalendarDate date, SortedSet dates, SortedSet selectedDates) {
		currentDate = date.clone();
		this.selectedDays.clear();
		if (selectedDates != null)
			this.selectedDays.addAll(selectedDates);
		this.ticketDates.clear();
		this.ticketDates.addAll(dates);
		buildCalendar();
	}

	boolean hasTicket(Calendar cal) {
		// Scans every ticket date and matches when the formatted text is equal, whatever the exact
		// instants are.
		String calString = DateUtils.isoDateFormat.format(cal.getTime());
		for (Date day : (SortedSet<Date>) ticketDates) {
			String dayString = DateUtils.isoDateFormat.format(day);
			if (StringUtils.equalsSafe(calString, dayString))
				return true;
		}
		return false;
	}

	boolean isDaySelected(Calendar cal) {
		// Only the day of month is compared, so the same number matches in any month;
		// imageStyleFor limits the effect to the shown month.
		int day = cal.get(Calendar.DAY_OF_MONTH);
		if (selectedDays.contains(Integer.valueOf(day)))
			return true;
		else
			return false;
	}

	public void setNextListener(View.OnClickListener listener) {
		container.findViewById(R.id.next).setOnClickListener(listener);
	}

	public void setDayClickListener(DayClickListener listener) {
		this.dayClickListener = listener;
	}

	public void setPreviousListener(View.OnClickListener listener) {
		container.findViewById(R.id.previous).setOnClickListener(listener);
	}

	public void setCurrentDate(CalendarDate date) {
		this.currentDate = date.clone();
	}

	public void setVisible(boolean visible) {
		// bringToFront moves the indicator to the top of its parent's children so it draws over
		// the calendar. INVISIBLE keeps its space in the layout.
		indicator.bringToFront();
		indicator.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

	}
}
