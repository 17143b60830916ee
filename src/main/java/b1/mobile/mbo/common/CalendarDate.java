package b1.mobile.mbo.common;

import java.util.Calendar;
import java.util.Date;

/**
 * A month of the ticket calendar (year, month 1-12), with its key year * 100 + month (e.g. 202612)
 * under which the days that have tickets are kept.
 */
public class CalendarDate implements Cloneable {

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

    public static CalendarDate fromKey(Integer key) {
        return new CalendarDate(key / 100, key % 100);
    }

    /** The same as fromKey: the month of a key. */
    public static CalendarDate fromInteger(Integer key) {
        return fromKey(key);
    }

    public static Integer toKey(Date date) {
        return fromDate(date).getKey();
    }

    public Integer getKey() {
        return year * 100 + month;
    }

    public int getYear() {
        return year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    /** The first day of the month, 00:00. */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1, 0, 0, 0);
        return c.getTime();
    }

    /** The same as getDate. */
    public Date toDate() {
        return getDate();
    }

    public void advanceMonth() {
        moveToNextMonth();
    }

    public void moveToNextMonth() {
        if (month == 12) {
            month = 1;
            year++;
        } else {
            month++;
        }
    }

    public void moveToPreviousMonth() {
        if (month == 1) {
            month = 12;
            year--;
        } else {
            month--;
        }
    }

    /** Whether both are the same month of the same year. */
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
        return String.valueOf(getKey());
    }
}
