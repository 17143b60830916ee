/*
 * Gathers helpers for appointments (Scheduling) and their parent service calls: display strings
 * built from raw date, priority and status codes, checks against the ticket list held by
 * SQLiteTicketListLoader, and changes that touch the database. createFollowUp gives a new
 * follow-up the next line number after getMaxLineNum and, when offline, the "tYES" offlineFollowUp
 * mark. finalizeServiceCall then deletes the last such marked follow-up before saving the call and
 * dropping it from the local list. saveServiceCall chooses between a local save and the remote
 * data access.
 */
package app.service;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataUpdateObject;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.fake.ActualDurationTypeList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceHistoryScheduling;
import b1.mobile.mbo.service.SQLiteTicketListLoader;
import b1.mobile.mbo.service.TicketDateGroup;
import app.mobile.android.fragment.ticket.TicketNotifier;
import app.mobile.util.DateUtils;
import app.mobile.util.FileHelper;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ListUtils;
import b1.service.mobile.android.R;
import dao.DaoManager;
import dataaccess.DataAccess;
import dataaccess.DataAccessListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Helper functions for Scheduling.
 *
 */
public abstract class SchedulingUtils
{

    public static boolean isFollowupEditable(Scheduling scheduling)
    {
        // All three conditions must hold. scheduling.serviceCall must be non-null, since the last
        // check dereferences it.
        return ServiceFlags.isFollowupEnabled()
            && !scheduling.isClosed()
            && !scheduling.serviceCall.isOfflineEdited();
    }

    public static boolean isHighPriority(String priority)
    {
        // priority must be non-null, because equals is called on it.
        return priority.equals("scp_High");
    }

    public static boolean isMediumPriority(String priority)
    {
        return priority.equals("scp_Medium");
    }

    /**
     * Checks whether the service call of the scheduling is in the local ticket list.
     */
    public static boolean isInTicketList(Scheduling scheduling)
    {
        return isServiceCallInList(scheduling.serviceCall);
    }

    public static boolean isServiceCallInList(ServiceCall serviceCall)
    {
        // The loader's list is scanned linearly, matching on serviceCallID only. An empty or
        // missing list gives false.
        BaseBusinessObjectList<ServiceCall> serviceCallList = SQLiteTicketListLoader.getInstance().getTicketList();
        if (ListUtils.isNotEmpty(serviceCallList))
        {
            for (ServiceCall servicecall : serviceCallList)
            {
                // Every listed call's serviceCallID must be non-null, as equals is called on it.
                if (servicecall.serviceCallID.equals(serviceCall.serviceCallID))
                    return true;
            }
        }
        return false;
    }

    public static boolean isOpen(Scheduling scheduling)
    {
        return !scheduling.isClosed();
    }

    public static boolean isToday(Date date)
    {
        Date today = DateUtils.getStartOfToday().getTime();
        return DateUtils.compareDatesWithOption(date, today, true) == 0;
    }

    /**
     * Removes the last offline follow-up from the service call and from the database.
     *
     * @param serviceCall
     * @return the same service call
     */
    public static ServiceCall removeOfflineFollowUps(ServiceCall serviceCall)
    {
        // Stays at -1 when no follow-up is offline. Otherwise it ends at the index of the last
        // offline one, since later matches overwrite earlier ones.
        int pos = -1;

        for (int i = 0; i < serviceCall.schedulings.size(); i++)
        {
            if (isOfflineFollowUp(serviceCall.schedulings.get(i)))
                pos = i;
        }
        if (pos >= 0)
        {
            // The row is deleted from the database before it leaves the in-memory list, because
            // the list entry is what supplies both the DAO and the object to delete.
            DaoManager.getInstance().getDao(serviceCall.schedulings.get(pos)).delete(serviceCall.schedulings.get(pos));
            serviceCall.schedulings.remove(pos);
        }

        return serviceCall;
    }

    /**
     * Saves the service call of the given object: through the data access when online and
     * not in the local ticket list, else locally.
     *
     * @param bbo
     * @param dataAccessListener
     * @param activity
     */
    public static void saveServiceCall(BaseBusinessObject bbo, DataAccessListener dataAccessListener,
                                       FragmentActivity activity)
    {
        DataAccess dao = DataAccessProxyFactory.createProxy(DataUpdateObject.class);

        ServiceCall serviceCall = null;
        // Any other object type leaves serviceCall null, and the method then does nothing.
        if (bbo instanceof Scheduling)
            serviceCall = ((Scheduling) bbo).serviceCall;
        else if (bbo instanceof ServiceCall)
            serviceCall = (ServiceCall) bbo;

        if (serviceCall != null)
        {
            // When offline, or when the call is already held locally, it is saved locally and the
            // ticket views are refreshed. Only an online call not in the list goes through the
            // data access, whose listener receives the result.
            if (!NetworkUtil.isOnline() || isServiceCallInList(serviceCall))
            {
                serviceCall.save();
                TicketNotifier.broadcastAndRefresh(activity);
            }
            else
            {
                dao.save(serviceCall, dataAccessListener);
            }
        }
    }

    public static void calculateDuration(Scheduling scheduling)
    {
        // Lengths of one minute, one hour and one day in milliseconds.
        long minuteLenCore = 60 * 1000L;
        long hourLenCore = 60 * 60 * 1000L;
        long daysLenCore = 24 * 60 * 60 * 1000L;

        // A start that is not before the end keeps these defaults: "0" in minutes.
        String duration = "0";
        String durationType = "du_Minuts";
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();

        if (scheduling.dtStartDate.before(scheduling.dtEndDate))
        {
            end.setTime(scheduling.dtEndDate);
            long lengthMS = end.getTimeInMillis();
            start.setTime(scheduling.dtStartDate);
            lengthMS = lengthMS - start.getTimeInMillis();

            // The unit is the largest of minutes, hours or days that the length reaches. For 90
            // minutes, 5,400,000 ms is at least an hour but under a day, so duration becomes "1.5"
            // with type "du_Hours".
            if (lengthMS >= hourLenCore)
            {
                if (lengthMS < daysLenCore)
                {
                    duration = formatDurationValue(lengthMS, hourLenCore);
                    durationType = "du_Hours";
                }
                else
                {
                    duration = formatDurationValue(lengthMS, daysLenCore);
                    durationType = "du_Days";
                }
            }
            else
                duration = formatDurationValue(lengthMS, minuteLenCore);
        }

        scheduling.duration = duration;
        scheduling.durationType = durationType;
    }

    private static String formatDurationValue(long lengthMS, long factorToHour)
    {
        // Double.toString keeps the fraction, so whole values end in ".0".
        double dou = (double) lengthMS / factorToHour;
        return Double.toString(dou);
    }

    public static void setPriorityText(String priority, TextView tv)
    {
        int resID;
        // Anything not medium or high, such as an unknown code, shows as low priority. Color and
        // text are chosen together.
        if (isMediumPriority(priority))
        {
            tv.setTextColor(ResourceUtils.getColor(R.color.priority_medium));
            resID = R.string.PRIORITY_SERVICE_MEDIUM;
        }
        else if (isHighPriority(priority))
        {
            tv.setTextColor(ResourceUtils.getColor(R.color.priority_high));
            resID = R.string.PRIORITY_HIGH;
        }
        else
        {
            tv.setTextColor(ResourceUtils.getColor(R.color.priority_low));
            resID = R.string.PRIORITY_LOW;
        }
        tv.setText(ResourceUtils.getStringById(resID));
    }

    public static boolean hasSignature(Scheduling schedule)
    {
        // True only when the file named by signatureName exists on disk.
        File img = FileHelper.getFile(schedule.signatureName);
        return (img != null && img.exists());
    }

    public static String getMissingSalesOrders(Scheduling serviceAppointment)
    {
        // "tYES" is returned when no orders are listed or when all listed orders are found.
        // Otherwise the result is the comma-joined IDs that are not found locally.
        if (TextUtils.isEmpty(serviceAppointment.salesOrders))
        {
            return "tYES";
        }
        String[] orderIds = serviceAppointment.salesOrders.split(",");
        if (orderIds == null || orderIds.length == 0)
        {
            return "tYES";
        }
        else
        {
            QueryBuilder<SalesOrder> queryBuilder = DaoManager.getInstance().getDao(new SalesOrder()).queryBuilder();
            StringBuffer queryString = new StringBuffer();
            Object[] queryValues = new Object[orderIds.length];
            queryString.append(" ");
            // For two IDs this builds " _id = ? or _id = ?", with each trimmed ID bound at the
            // same index.
            for (int i = 0; i < orderIds.length; i++)
            {
                queryString.append("_id").append(" = ?");
                queryValues[i] = orderIds[i].trim();
                if (i != orderIds.length - 1)
                {
                    queryString.append(" or ");
                }
            }
            List<SalesOrder> salesOrderList = queryBuilder.where(new WhereCondition.StringCondition(queryString.toString(), queryValues)).list();
            if (salesOrderList == null)
            {
                // With no result list, the whole original string is returned as missing.
                return serviceAppointment.salesOrders;
            }
            if (salesOrderList.size() == orderIds.length)
            {
                return "tYES";
            }
            else
            {
                StringBuffer sb = new StringBuffer();
                Map<String, SalesOrder> masterMap = new HashMap<String, SalesOrder>();
                for (SalesOrder salesOrder : salesOrderList)
                {
                    // Keys are docEntry as text, so a listed ID counts as found only when,
                    // trimmed, it equals a docEntry's string form.
                    masterMap.put(salesOrder.docEntry + "", salesOrder);
                }
                // Keeps the listed order. For salesOrders "12, 15" with only 12 stored, the result
                // is "15".
                for (int i = 0; i < orderIds.length; i++)
                {
                    if (!masterMap.containsKey(orderIds[i].trim()))
                    {
                        if (sb.length() > 0)
                        {
                            sb.append(",");
                        }
                        sb.append(orderIds[i].trim());
                    }
                }
                return sb.toString();
            }
        }
    }

    public static void finalizeServiceCall(ServiceCall serviceCall)
    {
        // Only the last offline follow-up is removed, from both the list and the database, before
        // the call is saved.
        SchedulingUtils.removeOfflineFollowUps(serviceCall); //handles the removal in SQLite
        serviceCall.jsonToBO();
        serviceCall.setFailToBeUploaded(false);
        serviceCall.setIsSaveToSQLite(true);
        // The call leaves the local ticket list only after it has been saved with the
        // upload-failure flag cleared.
        serviceCall.save();

        // Remove from SQLite list
        SQLiteTicketListLoader.getInstance().removeByKey(serviceCall.getKeyValue());
    }

    public static String getAddressDisplay(Scheduling serviceAppointment)
    {
        // Falls back to the localized NO_LOCATION text when the address is null or empty.
        return TextUtils.isEmpty(serviceAppointment.addressDisplay) ? ResourceUtils.getStringById(R.string.NO_LOCATION) : serviceAppointment.addressDisplay;
    }

    public static String getCheckInDisplay(Scheduling serviceAppointment)
    {
        // Joins the stored date and time with a space, parses the result with dateTimeFormat and
        // prints it with slashDateTimeFormat. A null part is formatted as the text "null".
        String time = String.format("%s %s", serviceAppointment.checkInDate, serviceAppointment.checkInTime);
        return DateUtils.reformatDate(time, DateUtils.dateTimeFormat, DateUtils.slashDateTimeFormat);
    }

    public static String getCheckOutDisplay(Scheduling serviceAppointment)
    {
        String time = String.format("%s %s", serviceAppointment.checkOutDate, serviceAppointment.checkOutTime);
        return DateUtils.reformatDate(time, DateUtils.dateTimeFormat, DateUtils.slashDateTimeFormat);
    }

    public static String getContractDisplay(Scheduling serviceAppointment)
    {
        // Returns empty when the call has no contract ID. The end date, parsed as an ISO date, is
        // appended after " - " only when present.
        if (!StringUtils.isNullOrEmpty(serviceAppointment.serviceCall.contractID))
        {
            StringBuilder builder = new StringBuilder(serviceAppointment.serviceCall.contractID);
            if (!StringUtils.isNullOrEmpty(serviceAppointment.serviceCall.contractEndDate))
            {
                Date date = DateUtils.parseDate(DateUtils.isoDateFormat, serviceAppointment.serviceCall.contractEndDate);
                builder.append(" - ");
                builder.append(DateUtils.formatDateDefault(date));
            }
            return builder.toString();
        }
        return "";
    }

    public static String getCustomerDisplay(Scheduling serviceAppointment)
    {
        // Falls back to the customer code when the name is null or empty.
        return TextUtils.isEmpty(serviceAppointment.serviceCall.customerName) ? serviceAppointment.serviceCall.customerCode : serviceAppointment.serviceCall.customerName;
    }

    public static String getHistoryStartDisplay(ServiceHistoryScheduling serviceAppointment)
    {
        // Date and time are joined into one string so dateTimeFormat can parse both at once.
        String dateTime = serviceAppointment.startDate + " " + serviceAppointment.startTime;
        Date date = DateUtils.parseDate(DateUtils.dateTimeFormat, dateTime);
        return DateUtils.formatDateTime(date);
    }

    public static String getStartTimeDisplay(Scheduling serviceAppointment)
    {
        return DateUtils.reformatDate(serviceAppointment.startTime, DateUtils.timeSecondsFormat, DateUtils.shortTimeFormat);
    }

    public static String getActualDurationDisplay(Scheduling serviceAppointment)
    {
        // A null duration prints as an empty string, which leaves a leading space before the type
        // description.
        return String.format("%s %s",
            serviceAppointment.actualDuration == null ? "" : serviceAppointment.actualDuration,
            ActualDurationTypeList.getDescription(serviceAppointment.actualDurationType)
        );
    }

    public static Scheduling createFollowUp(Scheduling followedScheduling)
    {
        Scheduling followUpScheduling = new Scheduling();
        // Starts from a copy of the followed scheduling, then clears the user fields and id.
        followUpScheduling.copyFrom(followedScheduling);
        followUpScheduling.udfs = new ArrayList<>();
        followUpScheduling.id = null;
        followUpScheduling.lineNum = getMaxLineNum(followedScheduling) + 1; //Generate Follow up line Num
        followUpScheduling.isClosed = "tNO";

        // Check-in and check-out data are not carried over from the followed appointment.
        followUpScheduling.checkInDate = "";
        followUpScheduling.checkInTime = "";
        followUpScheduling.checkInLocation = "";
        followUpScheduling.checkInLatitude = "";
        followUpScheduling.checkInLongitude = "";
        followUpScheduling.checkOutDate = "";
        followUpScheduling.checkOutTime = "";

        Date actStart = new Date();
        // The follow-up is planned as a 15-minute slot starting now. Its duration is stored as
        // "15.0" in "du_Minuts", the same text form calculateDuration produces.
        int durationValue = 15;
        Date actEnd = DateUtils.addToDate(actStart, Calendar.MINUTE, durationValue);

        followUpScheduling.startDate = DateUtils.isoDateFormat.format(actStart);
        followUpScheduling.endDate = DateUtils.isoDateFormat.format(actEnd);
        followUpScheduling.startTime = DateUtils.timeSecondsFormat.format(actStart);
        followUpScheduling.endTime = DateUtils.timeSecondsFormat.format(actEnd);
        followUpScheduling.duration = String.format("%s", (double) durationValue);
        followUpScheduling.durationType = "du_Minuts";
        // FOLLOW_UP_REMARKS is used as a format string taking the call's document number and the
        // old remark, which is empty when missing.
        followUpScheduling.remark = String.format(
            ResourceUtils.getStringById(R.string.FOLLOW_UP_REMARKS),
            followedScheduling.serviceCall.docNum,
            !StringUtils.isNullOrEmpty(followedScheduling.remark) ? followedScheduling.remark : ""
        );
        followUpScheduling.init();
        // The original JSON is captured after init and before the follow-up is added to the call's
        // list.
        followUpScheduling.saveOriginalJson();

        // Adds the follow-up to the parent call that the copy points at, then re-initializes that
        // call.
        followUpScheduling.serviceCall.schedulings.add(followUpScheduling);
        followUpScheduling.serviceCall.init();
        followUpScheduling.getOriginalJson();
        if (!NetworkUtil.isOnline())
        {
            // Only a follow-up created while offline is marked, and that mark is what
            // removeOfflineFollowUps looks for.
            followUpScheduling.offlineFollowUp = "tYES";
        }
        return followUpScheduling;
    }

    public static TicketDateGroup[] createDaySlots(Date from, Date to)
    {
        LinkedList<TicketDateGroup> keys = new LinkedList<TicketDateGroup>();

        Date date = from;
        // Creates one group per day, keyed by the day with its time removed. It steps one calendar
        // day at a time while compareDates puts date before to.
        while (DateUtils.compareDates(date, to) < 0)
        {
            Date dateKey = DateUtils.getDateOnly(date);
            keys.add(new TicketDateGroup(dateKey));
            date = DateUtils.addToDate(date, Calendar.DATE, 1);
        }

        return keys.toArray(new TicketDateGroup[0]);
    }

    public static Date[] getScheduleDatesInRange(Scheduling scheduling, Date from, Date to)
    {
        Date startDateTime = DateUtils.parseDate(DateUtils.dateTimeFormat, scheduling.startDate + " " + scheduling.startTime);
        // Without an end date, the appointment is treated as lasting one second.
        Date endDateTime = DateUtils.addToDate(startDateTime, Calendar.SECOND, 1);

        if (!StringUtils.isNullOrEmpty(scheduling.endDate))
        {
            endDateTime = DateUtils.parseDate(DateUtils.dateTimeFormat, scheduling.endDate + " " + scheduling.endTime);
        }

        // Clamps the appointment to the range, and the loop includes maxDate. Entries are not
        // trimmed to the day, so each keeps the time of day of the later of from and the start.
        Date date = DateUtils.maxDate(from, startDateTime);
        Date maxDate = DateUtils.minDate(to, endDateTime);
        LinkedList<Date> keys = new LinkedList<Date>();

        while (DateUtils.compareDates(date, maxDate) <= 0)
        {
            keys.add(date);
            date = DateUtils.addToDate(date, Calendar.DATE, 1);
        }

        return keys.toArray(new Date[0]);
    }

    public static long getMaxLineNum(Scheduling scheduling)
    {
        // Starts at 0, so a call with no numbered lines gives 0 and its first follow-up gets 1.
        long maxLineNum = 0;
        for (int i = 0; i < scheduling.serviceCall.schedulings.size(); i++)
        {
            if (scheduling.serviceCall.schedulings.get(i).lineNum > maxLineNum)
            {
                maxLineNum = scheduling.serviceCall.schedulings.get(i).lineNum;
            }
        }
        return maxLineNum;
    }

    public static String nullToEmpty(String value)
    {
        return value == null ? "" : value;
    }

    public static String getPriorityDisplay(String priority)
    {
        int resID;
        if (isMediumPriority(priority))
        {
            resID = R.string.PRIORITY_SERVICE_MEDIUM;
        }
        else if (isHighPriority(priority))
        {
            resID = R.string.PRIORITY_HIGH;
        }
        else
        {
            resID = R.string.PRIORITY_LOW;
        }
        return ResourceUtils.getStringById(resID);
    }

    public static String getStartDateTimeDisplay(Scheduling scheduling)
    {
        String time = String.format("%s %s", scheduling.startDate, scheduling.startTime);
        // Uses the same join-and-reformat as the check-in display, printed with longTimeFormat.
        return DateUtils.reformatDate(time, DateUtils.dateTimeFormat, DateUtils.longTimeFormat);
    }

    public static String getStartTimeShort(Scheduling scheduling)
    {
        // Returns the second space-separated token of the AM/PM time, such as "AM" from "9:05 AM".
        // A result with no space gives "".
        String startTime = DateUtils.reformatDate(scheduling.startTime, DateUtils.timeSecondsFormat, DateUtils.shortTimeAmPmFormat);
        String[] arr = startTime.split(" ");
        if (arr.length < 2)
        {
            return "";
        }
        return arr[1];
    }

    public static String getStatusDisplay(Scheduling scheduling)
    {
        int stringResourceID;
        // The status depends only on isClosed.
        if (isOpen(scheduling))
        {
            stringResourceID = R.string.DOCUMENTSTATUS_OPEN;
        }
        else
        {
            stringResourceID = R.string.DOCUMENTSTATUS_CLOSED;
        }
        return ResourceUtils.getStringById(stringResourceID);
    }

    public static String getTechnicianDisplay(Scheduling scheduling)
    {
        // Falls back to the technician code when the name is null or empty.
        return TextUtils.isEmpty(scheduling.technicianName) ? scheduling.technician : scheduling.technicianName;
    }

    public static String formatDateTime(Date date)
    {
        String DATE_AND_TIME_FORMAT = "d MMM yyyy, HH:mm";
        // A new formatter is built on each call with Locale.US, so month abbreviations are English
        // whatever the device language. The pattern gives day, short month, year and 24-hour time.
        SimpleDateFormat dateAndTimeFormat = new SimpleDateFormat(DATE_AND_TIME_FORMAT, Locale.US);

        return DateUtils.formatWith(dateAndTimeFormat, date);
    }

    public static boolean isStartBeforeEnd(Scheduling scheduling)
    {
        Date startDate = DateUtils.parseDate(DateUtils.isoDateFormat, scheduling.startDate);
        Date endDate = DateUtils.parseDate(DateUtils.isoDateFormat, scheduling.endDate);
        // Both fields are parsed with isoDateFormat, so only the date parts are compared. Equal
        // dates give false.
        return DateUtils.compareDatesWithOption(startDate, endDate, true) < 0;
    }

    public static boolean hasContract(Scheduling scheduling)
    {
        // A contract ID of "0" counts as no contract.
        return !StringUtils.isNullOrEmpty(scheduling.serviceCall.contractID) && !scheduling.serviceCall.contractID.equals("0");
    }

    public static boolean isOfflineFollowUp(Scheduling scheduling)
    {
        // Both null and any value other than "tYES" count as not an offline follow-up.
        return scheduling.offlineFollowUp != null && scheduling.offlineFollowUp.equals("tYES");
    }

}
