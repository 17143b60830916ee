/*
 * Connects a TicketCalendar to ticket data. Month moves and setDate change the calendar's current
 * month and call reloadTickets, which redraws the grid at once and again when the ticket list for
 * that month arrives. A tapped day is stored in selectedDate and passed on to the listener from
 * setDayListener. Month moves, setDate and the button setters do nothing until attachCalendar has
 * supplied a calendar.
 */
package app.mobile.android.fragment.ticket;

import android.view.View;

import b1.mobile.mbo.common.CalendarDate;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.TicketListForCalendar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class TicketCalendarController {
	public Date selectedDate = null;
	private TicketCalendar calendar = null;
	private TicketCalendar.DayClickListener dayListener = null;

	private void reloadTickets() {
		if (calendar == null)
			return;
		final CalendarDate currentDate = calendar.getCurrentDate();
		TicketListForCalendar filters = TicketListForCalendar.getInstance();
		filters.technician = ServiceBasicData.getInstance().technicianID;
		TreeSet<Date> dates = new TreeSet<Date>();
		// Before the load, the grid is drawn with today as the only ticket date and no selected
		// days, while the indicator is shown.
		dates.add(new Date());
		calendar.setVisible(true);
		calendar.updateDates(currentDate, dates, null);
		filters.getDayListWithTickets(currentDate, new TicketListForCalendar.LoadCallback() {
			@Override
			public void onTicketsLoaded(HashMap ticketDates) {
				TreeSet<Date> selectedDate = new TreeSet<Date>();
				// Falls back to now when no day has been tapped.
				selectedDate.add(TicketCalendarController.this.selectedDate == null ? new Date() : TicketCalendarController.this.selectedDate);
				if (ticketDates != null && ticketDates.keySet() != null) {
					for (Integer day : (Set<Integer>) ticketDates.keySet()) {
						CalendarDate tickDay = CalendarDate.fromInteger(day);
						// Each integer key whose CalendarDate matches the shown month redraws the
						// grid with the selected date as ticket date and that key's value as
						// selected days. The indicator is hidden afterwards, even if nothing
						// matched or the map was null.
						if (tickDay.matches(currentDate)) {
							calendar.updateDates(currentDate, selectedDate, (SortedSet) ticketDates.get(day));
						}
					}
				}
				calendar.setVisible(false);
			}
		});
	}

	public CalendarDate getDate() {
		return calendar.getCurrentDate();
	}

	public void nextMonth() {
		if (calendar == null)
			return;
		// Moves the calendar's own CalendarDate in place; reloadTickets then reads it back.
		calendar.getCurrentDate().moveToNextMonth();
		reloadTickets();

	}

	public void previousMonth() {
		if (calendar == null)
			return;
		calendar.getCurrentDate().moveToPreviousMonth();
		reloadTickets();
	}

	public void setDate(CalendarDate date) {
		if (calendar == null)
			return;
		calendar.setCurrentDate(date);
		reloadTickets();
	}

	public void attachCalendar(TicketCalendar calendar) {
		// Clears the listener on the previous calendar so its taps stop updating selectedDate.
		if (this.calendar != null) {
			this.calendar.setDayClickListener(null);
		}
		this.calendar = calendar;
		if (this.calendar != null) {
			this.calendar.setDayClickListener(new TicketCalendar.DayClickListener() {
				@Override
				public void onDayClick(Calendar cal, View v) {
					selectedDate = cal.getTime();
					// setDayListener must have been called before a day is tapped, since
					// dayListener is used here without a null check.
					dayListener.onDayClick(cal, v);
				}
			});
		}
	}

	public void setNextListener(View.OnClickListener listener) {
		if (calendar != null)
			calendar.setNextListener(listener);
	}

	public void setDayListener(TicketCalendar.DayClickListener listener) {
		this.dayListener = listener;
	}

	public void setPreviousListener(View.OnClickListener listener) {
		if (calendar != null)
			calendar.setPreviousListener(listener);
	}

}
