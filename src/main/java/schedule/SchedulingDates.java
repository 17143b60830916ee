package schedule;

import b1.mobile.mbo.service.Scheduling;
import app.service.SchedulingUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The days a scheduling covers, for the calendar's marks. */
public final class SchedulingDates {

    private SchedulingDates() {
    }

    /** One date per day of the scheduling that lies within [from, to]. */
    public static List<Date> getDatesInRange(Scheduling scheduling, Date from, Date to) {
        return Arrays.asList(SchedulingUtils.getScheduleDatesInRange(scheduling, from, to));
    }
}
