/*
 * Holds shared date formats and static helpers that shift, compare, truncate, parse and format
 * java.util.Date values through Calendar. The fixed-pattern formats are built once with the US
 * locale, so month and day names stay English. defaultDateFormat and the style-based helpers
 * follow the device locale. Several helpers treat a null date as the current moment, and the parse
 * helpers log a ParseException instead of throwing it. compareDatesWithOption is the core
 * comparison behind compareDates and isInRange, and getDateOnly supplies the midnight-truncated
 * dates it uses.
 */
package app.mobile.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {
    /**
     * Not final, so resetDefaultFormat can replace it with a long-style date format for whatever
     * the default locale is at call time.
     */
    public static DateFormat defaultDateFormat;
    public static final SimpleDateFormat isoDateFormat;
    public static final SimpleDateFormat compactDateFormat;
    public static final SimpleDateFormat timeFormat;
    public static final SimpleDateFormat dateTimeFormat;
    public static final SimpleDateFormat dateTimeMinuteFormat;
    public static final SimpleDateFormat monthYearFormat;
    public static final SimpleDateFormat dayOfWeekFormat;
    public static final SimpleDateFormat tupleDateFormat;
    public static final SimpleDateFormat tupleDateTimeFormat;
    public static final SimpleDateFormat tupleTimeFormat;
    public static final SimpleDateFormat timeSecondsFormat;
    public static final SimpleDateFormat shortTimeFormat;
    public static final SimpleDateFormat monthDayFormat;
    public static final SimpleDateFormat longTimeFormat;
    public static final SimpleDateFormat shortTimeAmPmFormat;
    public static final SimpleDateFormat slashDateTimeFormat;

    static {
        // Each fixed pattern uses Locale.US so names and digits do not vary with the device; only
        // defaultDateFormat at the end takes the device locale.
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateTimeMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        monthYearFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        dayOfWeekFormat = new SimpleDateFormat("EEE", Locale.US);
        compactDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        tupleDateFormat = new SimpleDateFormat("(yyyy, MM, dd)", Locale.US);
        tupleDateTimeFormat = new SimpleDateFormat("(yyyy, MM, dd, HH, mm, ss)", Locale.US);
        tupleTimeFormat = new SimpleDateFormat("(HH, mm, ss)", Locale.US);
        timeSecondsFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        shortTimeFormat = new SimpleDateFormat("hh:mm", Locale.US);
        shortTimeAmPmFormat = new SimpleDateFormat("hh:mm aa", Locale.US);
        monthDayFormat = new SimpleDateFormat("MM-dd", Locale.US);
        longTimeFormat = new SimpleDateFormat("MMM dd, yyyy 'at' HH:mm a", Locale.US);
        slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
        defaultDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }

    /**
     * Defaults to current date if baseTime is null
     */
    public static Date addToDate(Date baseTime, int type, int amount) {
        if (baseTime == null) {
            baseTime = new Date();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(baseTime);
        // type is a Calendar field constant such as Calendar.DAY_OF_MONTH, and a negative amount
        // moves backwards. add carries into larger fields, so adding one day to the 31st of
        // January gives the 1st of February.
        calendar.add(type, amount);
        return calendar.getTime();
    }

    /**
     * Orders a null before any date and treats two nulls as equal, returning -1, 0 or 1.
     */
    public static int compareDates(Date object1, Date object2) {
        return compareDatesWithOption(object1, object2, false);
    }

    /**
     * When isDateOnly is set, only the calendar days are compared.
     */
    public static int compareDatesWithOption(Date object1, Date object2, boolean isDateOnly) {
        if (object1 == null && object2 == null) return 0;
        if (object1 == null) return -1;
        if (object2 == null) return 1;

        // Identical instants return 0 at once, before any truncation is done.
        if (object1.getTime() == object2.getTime()) {
            return 0;
        } else {
            // Both sides are cut to local midnight, so 09:00 and 18:00 on the same day compare as
            // 0 here; without the option they give -1.
            if (isDateOnly) {
                object1 = getDateOnly(object1);
                object2 = getDateOnly(object2);

                if (object1.after(object2)) {
                    return 1;
                } else if (object1.before(object2)) {
                    return -1;
                } else {
                    return 0;
                }
            } else {
                // Reached only when the instants differ, so "not after" here means before.
                return object1.after(object2) ? 1 : -1;
            }
        }
    }

    /**
     * On a parse failure the error is logged and the input text is returned unchanged instead of a
     * converted one.
     */
    public static String reformatDate(String oldFormat, DateFormat oldDateFormat, DateFormat newDateFormat) {
        String newFormat = oldFormat;

        try {
            Date date = oldDateFormat.parse(oldFormat);
            newFormat = newDateFormat.format(date);
        } catch (ParseException e) {
            AppLogger.error(e, e.getMessage());
        }
        return newFormat;
    }

    public static String formatWith(DateFormat dateFormat, Date date) {
        return dateFormat.format(date);
    }


    // Number of days from endDate to startDate; the time of day is dropped first.
    public static int daysBetween(Date startDate, Date endDate) {
        // The format and parse round trip drops the time of day in the default time zone. If it
        // fails, the exception is swallowed and the original dates keep their times.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        try {
            startDate = dateFormat.parse(dateFormat.format(startDate));
            endDate = dateFormat.parse(dateFormat.format(endDate));
        } catch(Exception e){
        }

        start.setTime(startDate);
        long startTime = start.getTimeInMillis();

        end.setTime(endDate);
        long endTime = end.getTimeInMillis();

        // Rounding the millisecond difference to whole days absorbs the 23- or 25-hour days around
        // daylight-saving changes. For example, a start three days after the end gives 3, and a
        // start before the end gives a negative count.
        return Integer.parseInt(String.valueOf(Math.round((startTime - endTime) / (24d * 60 * 60 * 1000))));
    }

    public static String joinWithSpace(String s1, String s2) {
        return s1 + " " + s2;
    }

    /**
     * Both HOUR and HOUR_OF_DAY are zeroed, so the result is midnight at the start of today in the
     * default time zone. The Calendar itself is returned so callers can keep doing arithmetic on
     * it.
     */
    public static Calendar getStartOfToday() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.set(Calendar.MILLISECOND, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.HOUR, 0);
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        return startDate;
    }

    public static int getDayOfMonth(Date date) {
        if (date == null) {
            date = new Date();
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Clearing every time field and then setting day 1 yields midnight on the first day of the
     * current month.
     */
    public static Date getStartOfMonth() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date());
        startDate.clear(Calendar.AM_PM);
        startDate.clear(Calendar.HOUR);
        startDate.clear(Calendar.HOUR_OF_DAY);
        startDate.clear(Calendar.MINUTE);
        startDate.clear(Calendar.SECOND);
        startDate.clear(Calendar.MILLISECOND);
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        return startDate.getTime();
    }

    /**
     * Only the day moves, to the last day of the current month; the current time of day is kept
     * rather than set to the end of the day.
     */
    public static Date getEndOfMonth() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.DAY_OF_MONTH, today.getActualMaximum(Calendar.DAY_OF_MONTH));
        return today.getTime();
    }

    public static String formatDateTime(Date date) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.getDefault()).format(date);
    }

    public static String formatDateTimeStyle(Date date, int dateFormatStyle, int timeFormatStyle) {
        return DateFormat.getDateTimeInstance(dateFormatStyle, timeFormatStyle, Locale.getDefault()).format(date);
    }

    public static String formatDateDefault(Date date) {
        return DateFormat.getDateInstance().format(date);
    }

    /**
     * Calendar months are zero-based, so January returns 0 and December returns 11.
     */
    public static int getMonth(Date date) {
        if (date == null) {
            date = new Date();
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.MONTH);
    }

    public static int getYear(Date date) {
        if (date == null) {
            date = new Date();
        }

        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return calendar.get(Calendar.YEAR);
    }

    /**
     * The range is half-open: a date equal to start is inside, a date equal to end is not. A null
     * start or end yields false, and a null date compares before start, so it is outside too.
     */
    public static boolean isInRange(Date start, Date end, Date date) {
        return start != null
                && end != null
                && DateUtils.compareDates(date, start) >= 0
                && DateUtils.compareDates(date, end) < 0;
    }

    public static String getTodayFormatted(DateFormat format) {
        final Date today = Calendar.getInstance().getTime();
        return DateUtils.formatWith(format, today);
    }

    public static String getTodayString() {
        return DateUtils.getTodayFormatted(DateUtils.isoDateFormat);
    }

    public static void resetDefaultFormat() {
        DateUtils.defaultDateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
    }

    /**
     * If one side is null, a clone of the other is returned; if both are null, the result is null.
     * On equal dates d1 is cloned. Returning clones keeps callers from changing the inputs through
     * the result.
     */
    public static Date maxDate(Date d1, Date d2) {
        return (d1 == null && d2 == null) ? null :
                (d1 == null || (!(d2 == null) && (d1.before(d2))) ? (Date)d2.clone() :  (Date)d1.clone());
    }

    /**
     * Unlike maxDate, a null on either side gives null; on equal dates d2 is cloned.
     */
    public static Date minDate(Date d1, Date d2) {
        return (d1 == null || d2 == null) ? null : (d1.before(d2) ? (Date)d1.clone() : (Date)d2.clone());
    }

    /**
     * A null argument means today.
     */
    public static Date getDateOnly(Date d1) {
        if (d1 == null) {
            d1 = new Date();
        }

        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        // A fresh Calendar is set field by field to the same year, month and day at 00:00:00, so
        // 15:42 on some day becomes 00:00 on that day in the default time zone.
        c2.set(c1.get(Calendar.YEAR), c1.get(Calendar.MONTH), c1.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        c2.set(Calendar.MILLISECOND, 0);
        return (Date)c2.getTime().clone();
    }

    /**
     * Returns null when the text does not parse (after logging), so callers must check the result
     * for null.
     */
    public static Date parseDate(DateFormat format, String str) {
        Date value = null;

        try {
            value = format.parse(str);
        } catch (ParseException e) {
            AppLogger.error(e, e.getMessage());
        }

        return value;
    }
}
