/*
 * Decides whether a key's update stamp is no newer than a given stored stamp. Subclasses supply
 * the key's date and time strings, and isLatest parses both sides with the shared ISO date and
 * time formats.
 */
package b1.mobile.mbo.download;

import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class BaseKey extends BaseBusinessObject {

    private boolean beforeDate(String currentDateStr, String keyDateStr) {
        SimpleDateFormat ISO_DATE_FORMATTER = DateUtils.isoDateFormat;
        Date currentDate = DateUtils.parseDate(ISO_DATE_FORMATTER, currentDateStr);
        Date keyDate = DateUtils.parseDate(ISO_DATE_FORMATTER, keyDateStr);
        // Equal dates count as "before", so an unchanged record passes.
        return currentDate.compareTo(keyDate) <= 0;
    }

    private boolean beforeTime(String currentTimeStr, String keyTimeStr) {
        SimpleDateFormat timeFormat = DateUtils.timeFormat;
        Date currentTime = DateUtils.parseDate(timeFormat, currentTimeStr);
        Date keyTime = DateUtils.parseDate(timeFormat, keyTimeStr);
        return currentTime.compareTo(keyTime) <= 0;
    }

    protected abstract String getUpdateDate();

    protected abstract String getUpdateTime();

    /**
     * True only when both the date part and the time part pass. A part passes if both sides are
     * null, or if both are present and the key's value is at or before the given one; only one
     * side being null fails it. Date and time are checked separately, not as one instant.
     */
    public boolean isLatest(String currentDate, String currentTime) {
        boolean dateBeforeDate = getUpdateDate() == null && currentDate == null;
        if (getUpdateDate() != null && currentDate != null) {
            dateBeforeDate = beforeDate(getUpdateDate(), currentDate);
        }
        boolean timeBeforeTime = getUpdateTime() == null && currentTime == null;
        if (getUpdateTime() != null && currentTime != null) {
            timeBeforeTime = beforeTime(getUpdateTime(), currentTime);
        }
        return dateBeforeDate && timeBeforeTime;
    }
}
