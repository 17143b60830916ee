package b1.mobile.mbo.common;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A month of the ticket calendar: its year and its month (1 to 12). Its key, year * 100 + month
 * (e.g. 202612), names the month in TicketListForCalendar's cache of days with tickets.
 */
public class CalendarDate implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private int year;
    private int month;

    public CalendarDate(int year, int month) {
        this.year = year;
        this.month = month;
    }

    public static CalendarDate fromDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new CalendarDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    /** The month named by a key (year * 100 + month). */
    public static CalendarDate fromKey(Integer key) {
        return new CalendarDate(key / 100, key % 100);
    }

    /** The month named by a key, as the cache hands its keys back. */
    public static CalendarDate fromInteger(int key) {
        return fromKey(key);
    }

    /** The key of the month a date lies in. */
    public static Integer toKey(Date date) {
        return fromDate(date).getKey();
    }

    public Integer getKey() {
        return year * 100 + month;
    }

    public int getYear() {
        return year;
    }

    /** The month, 1 to 12. */
    public int getMonth() {
        return month;
    }

    /** The first day of the month, at midnight. */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getTime();
    }

    /** The first day of the month (as getDate). */
    public Date toDate() {
        return getDate();
    }

    /** Moves to the next month (December goes to January of the next year). */
    public void advanceMonth() {
        if (month == 12) {
            month = 1;
            year++;
        } else {
            month++;
        }
    }

    public void moveToNextMonth() {
        advanceMonth();
    }

    public void moveToPreviousMonth() {
        if (month == 1) {
            month = 12;
            year--;
        } else {
            month--;
        }
    }

    /** Whether both name the same month. */
    public boolean matches(CalendarDate other) {
        return other != null && other.year == year && other.month == month;
    }

    @Override
    public CalendarDate clone() {
        return new CalendarDate(year, month);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && matches((CalendarDate) o);
    }

    @Override
    public int hashCode() {
        return getKey();
    }

    @Override
    public String toString() {
        return String.format("%04d-%02d", year, month);
    }
}
