/*
 * Selects schedulings by day. filterByDate keeps those that isOnDate accepts, which is
 * overlapsDate with a one-day window. getServiceCallIds lists the IDs of the service calls in the
 * local ticket list as strings.
 */
package app.service;

import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.DateUtils;
import b1.mobile.mbo.service.SQLiteTicketListLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class SchedulingFilter
{

    public static ArrayList<String> getServiceCallIds()
    {

        ArrayList<String> serviceCallIds = new ArrayList<String>();
        BaseBusinessObjectList<ServiceCall> list = SQLiteTicketListLoader.getInstance().getTicketList();
        for (ServiceCall callCard : list)
        {
            // serviceCallID must be non-null, and its toString form is what is returned.
            serviceCallIds.add(callCard.serviceCallID.toString());
        }
        return serviceCallIds;
    }

    public static ArrayList<Scheduling> filterByDate(List<Scheduling> schedulings, Date day)
    {
        ArrayList<Scheduling> result = new ArrayList<Scheduling>();
        for (Scheduling scheduling : schedulings)
        {
            if (SchedulingFilter.isOnDate(scheduling, day))
            {
                result.add(scheduling);
            }
        }
        return result;
    }

    /**
     * Check if a schedule date is in the day
     *
     * @param scheduling
     * @param dayDate
     * @return
     */
    public static boolean isOnDate(Scheduling scheduling, Date dayDate)
    {
        return overlapsDate(scheduling, dayDate, 1);
    }


    public static boolean overlapsDate(Scheduling scheduling, Date from, long days)
    {
        // Offsets are counted from `from` by DateUtils.daysBetween, and `days` gives the window's
        // length.
        Boolean match = false;
        if (scheduling.dtStartDate != null && scheduling.dtEndDate != null)
        {
            int startDays = DateUtils.daysBetween(scheduling.dtStartDate, from);
            // Matches when the start's offset lies in [0, days). Otherwise the end's offset is
            // tried, then a scheduling that covers the whole window. With days = 1, a start offset
            // of -2 and an end offset of 3 matches through the last branch.
            if (startDays >= 0 && startDays < days)
            {
                match = true;
            }
            else
            {
                int endDays = DateUtils.daysBetween(scheduling.dtEndDate, from);
                if (endDays >= 0 && endDays < days)
                {
                    match = true;
                }
                else if (startDays < 0 && endDays >= days)
                {
                    match = true;
                }
            }
            return match;
        }
        // A scheduling missing either date is never filtered out.
        return true;
    }

}
