package format;

import java.text.ParseException;
import java.util.Date;

import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

/**
 * Shows the server's dates ("yyyy-MM-dd", optionally followed by a time as in
 * "2024-05-01T00:00:00") in the device's long date format.
 */
public abstract class DateFormatter {

    /**
     * Null or empty gives "". A text that is not an ISO date is returned unchanged.
     */
    public static String formatDate(String isoDate) {
        if (StringUtils.isNullOrEmpty(isoDate)) {
            return "";
        }
        String datePart = isoDate.trim();
        if (datePart.length() > 10) {
            datePart = datePart.substring(0, 10);
        }
        try {
            Date date;
            synchronized (DateUtils.isoDateFormat) {
                date = DateUtils.isoDateFormat.parse(datePart);
            }
            return formatDate(date);
        } catch (ParseException e) {
            return isoDate;
        }
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return "";
        }
        synchronized (DateUtils.class) {
            return DateUtils.defaultDateFormat.format(date);
        }
    }
}
