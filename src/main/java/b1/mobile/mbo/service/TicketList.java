/*
 * Holds service calls for a technician and a period, and derives from them a sorted list of
 * schedulings. The list is built after deserialization, or whenever the cached list is empty.
 * getSchedulings(TicketList) runs init on each call and keeps a scheduling only if its technician
 * equals the current technician ID from ServiceBasicData and its time overlaps the list's start
 * and end. The bounds are stored as cloned Date objects, along with ISO date strings in the API
 * fields. queryStatement is empty, and save stores nothing.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.DateUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class TicketList extends BaseBusinessObjectList<ServiceCall> {

    @BaseApi.ApiField("Technician")
    public String technician;

    @BaseApi.ApiField("StartDate")
    public String startDate;

    @BaseApi.ApiField("EndDate")
    public String endDate;

    /**
     * Cache filled by initScheduling; the same list object is cleared and refilled, so references
     * handed out earlier see the new results.
     */
    protected ArrayList<Scheduling> schedulings;

    @BaseApi.ApiField("ExServiceCallIDs")
    public ArrayList<String> exServiceCallIDs;

    protected Date startDateTime = null;

    protected Date endDateTime = null;

    @Override
    public void clear() {
        if (schedulings != null) {
            schedulings.clear();
        }
        if (mCollection != null) {
            mCollection.clear();
        }
    }

    @Override
    public void copyFrom(List<ServiceCall> calls) {
        // The old contents are dropped first; each call is copied into a new ServiceCall, and null
        // or empty input leaves the list empty.
        this.mCollection.clear();
        if (calls != null && calls.isEmpty() == false) {
            for (ServiceCall item : calls) {
                ServiceCall temp = new ServiceCall();
                temp.copyFrom(item);
                this.mCollection.add(temp);
            }
        }
    }

    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        this.initScheduling();
    }

    public Date getEndDateTime() {
        if (this.endDateTime == null) {
            return null;
        }
        // Returns a clone, so callers cannot change the stored bound.
        return (Date) this.endDateTime.clone();
    }

    public Date getStartDateTime() {
        if (this.startDateTime == null) {
            return null;
        }
        return (Date) this.startDateTime.clone();
    }

    public ArrayList<Scheduling> getSchedulings() {
        // An empty result counts as not yet computed, so a list with no matching schedulings is
        // recomputed on every call.
        if (ListUtils.isEmpty(schedulings)) {
            this.initScheduling();
        }
        return schedulings;
    }

    public static ArrayList<Scheduling> getSchedulings(TicketList list) {
        ArrayList<Scheduling> ss = new ArrayList<>();
        if (ListUtils.isNotEmpty(list.mCollection)) {
            for (ServiceCall item : list.mCollection) {
                // init runs on every call each time this method runs, before the call's
                // schedulings are read.
                item.init();
                if (ListUtils.isNotEmpty(item.getSchedulings())) {
                    for (Scheduling scheduling : item.getSchedulings()) {
                        if (isSchedulingRemained(scheduling, list)) {
                            ss.add(scheduling);
                        }
                    }
                }
            }
            Collections.sort(ss);
        }
        return ss;
    }

    private boolean isSchedulingRemained(Scheduling scheduling) {
        return isSchedulingRemained(scheduling, this);
    }

    public static boolean isSchedulingRemained(Scheduling scheduling, TicketList list) {
        boolean result = false;
        String incomingTech = scheduling.technician;
        String currentTech = ServiceBasicData.getInstance().technicianID;
        result = incomingTech != null && incomingTech.equals(currentTech);
        if (result) {
            result = isSchedulingDateBetweenStartAndEnd(scheduling, list.startDateTime, list.endDateTime);
        }
        return result;
    }

    private static boolean isSchedulingDateBetweenStartAndEnd(Scheduling aScheduling, Date aStart, Date anEnd) {
        // With neither bound set, every scheduling counts as within range.
        if (aStart == null && anEnd == null) {
            return true;
        }
        SimpleDateFormat format = DateUtils.dateTimeMinuteFormat;
        Date startDateTime = DateUtils.parseDate(format, aScheduling.startDate + " " + aScheduling.startTime);
        // A scheduling with no end date is treated as lasting one second from its start.
        Date endDateTime = DateUtils.addToDate(startDateTime, Calendar.SECOND, 1);
        if (!StringUtils.isNullOrEmpty(aScheduling.endDate)) {
            endDateTime = DateUtils.parseDate(format, aScheduling.endDate + " " + aScheduling.endTime);
        }
        // The ranges overlap when the later start is not after the earlier end
        Date startMax = DateUtils.maxDate(aStart, startDateTime);
        Date endMin = DateUtils.minDate(anEnd, endDateTime);
        // Example: a range of 09:00 to 17:00 and a scheduling at 10:00 with no end give startMax
        // 10:00 and endMin 10:00:01, so it is kept. A scheduling starting at 18:00 gives startMax
        // 18:00, which is after endMin 17:00, so it is dropped.
        return DateUtils.compareDatesWithOption(startMax, endMin, true) <= 0;
    }

    public void initScheduling() {
        if (this.schedulings == null) {
            this.schedulings = new ArrayList<>();
        } else {
            this.schedulings.clear();
        }
        this.schedulings.addAll(getSchedulings(this));
    }

    @Override
    public String queryStatement() {
        return "";
    }

    @Override
    public void save() {
    }

    public void setEndDateTime(Date anEndDate) {
        // The argument must be non-null; setParam checks this, so passing a null date there keeps
        // the earlier bound.
        this.endDateTime = (Date) anEndDate.clone();
        this.endDate = DateUtils.isoDateFormat.format(this.endDateTime);
    }

    public void setParam(Date fromDate, Date toDate, String technician, ArrayList<String> exServiceCallIDs) {
        if (fromDate != null) {
            this.setStartDateTime(fromDate);
        }
        if (toDate != null) {
            this.setEndDateTime(toDate);
        }
        this.technician = technician;
        this.exServiceCallIDs = exServiceCallIDs;
    }

    public void setStartDateTime(Date aStartDate) {
        this.startDateTime = (Date) aStartDate.clone();
        this.startDate = DateUtils.isoDateFormat.format(this.startDateTime);
    }

}
