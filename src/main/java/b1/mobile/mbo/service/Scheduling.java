/*
 * Keeps a scheduling both as the API record and as a local database row, plus display values
 * derived from both. After a read, init fills the call id, the address fallback, parsed dates,
 * display texts and user-defined fields. Edits go through updateStartDate and updateEndDate, then
 * saveScheduling copies them onto the call's own scheduling with the same lineNum. originalJson is
 * a JSON snapshot that isEdited compares against; save writes the row, reusing one found by call
 * id and line number, then saves the user-defined fields bound to the row id.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.SchedulingDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.AppLogger;
import app.service.SchedulingUtils;
import app.mobile.util.DateUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import dao.DaoManager;
import dao.DaoSession;
import json.JsonSerializer;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * One scheduling (visit) of a service call: who comes when, and what was done (check-in and
 * check-out, actual duration, signature). The ticket screens show schedulings; what they edit is
 * written back into the service call (saveScheduling) and saved with it. Stored through
 * SchedulingDao, keyed by a local id, with serviceCallID pointing at its ServiceCall.
 */
public class Scheduling extends BaseBusinessObject implements Comparable<Scheduling> {

    /**
     * Compared with isClosed; the field holds the API's yes/no text.
     */
    public static final String YES = "tYES";
    public static final String NO = "tNO";

    /** Local row id. */
    public Long id;
    /**
     * Local link to the call; init and save overwrite it from serviceCall when that is set.
     */
    public Long serviceCallID;

    @BaseApi.ApiField("LineNum")
    public Long lineNum;
    @BaseApi.ApiField("Technician")
    public String technician;
    @BaseApi.ApiField(value = "TechnicianName", readOnly = true)
    public String technicianName;
    @BaseApi.ApiField("StartDate")
    public String startDate;
    @BaseApi.ApiField("StartTime")
    public String startTime;
    @BaseApi.ApiField("EndDate")
    public String endDate;
    @BaseApi.ApiField("EndTime")
    public String endTime;
    @BaseApi.ApiField("Duration")
    public String duration;
    @BaseApi.ApiField("DurationType")
    public String durationType;
    @BaseApi.ApiField("Remark")
    public String remark;
    @BaseApi.ApiField("HandledBy")
    public String handledBy;
    @BaseApi.ApiField("IsClosed")
    public String isClosed;
    @BaseApi.ApiField("ActualDuration")
    public String actualDuration;
    @BaseApi.ApiField("ActualDurationType")
    public String actualDurationType;
    @BaseApi.ApiField("CheckInDate")
    public String checkInDate;
    @BaseApi.ApiField("CheckInTime")
    public String checkInTime;
    @BaseApi.ApiField("CheckInLocation")
    public String checkInLocation;
    @BaseApi.ApiField("CheckInLatitude")
    public String checkInLatitude;
    @BaseApi.ApiField("CheckInLongitude")
    public String checkInLongitude;
    @BaseApi.ApiField("CheckOutDate")
    public String checkOutDate;
    @BaseApi.ApiField("CheckOutTime")
    public String checkOutTime;
    @BaseApi.ApiField(value = "Address", readOnly = true)
    public String addressText;
    @BaseApi.ApiField("SalesOrders")
    public String salesOrders;
    @BaseApi.ApiField("SignatureName")
    public String signatureName;
    @BaseApi.ApiField("UserDefinedFields")
    public List<UserFieldsMD> udfs;

    /** "tYES" for a follow-up made while offline (dropped again after the upload). */
    public String offlineFollowUp;
    /** This scheduling as JSON when it was last read or saved on the server. */
    public String originalJson;

    /** The call this scheduling belongs to (set by ServiceCall.init). */
    public transient ServiceCall serviceCall;

    /**
     * Derived values: filled by init (dates and display texts) or by updateStartDate and
     * updateEndDate (the ForEdit texts); none carries an ApiField annotation.
     */
    public Date dtStartDate;
    public Date dtEndDate;
    public String addressDisplay;
    public String actualDurationDisplay;
    public String startDateTimeDisplay;
    public String endDateTimeDisplay;
    public String startDateTimeForEdit;
    public String endDateTimeForEdit;
    public String handledByUserNameDisplay;
    /** Where the address lies, once geocoded by the map screens. */
    public double lat;
    public double lng;

    /**
     * Set by __setDaoSession; without it udfs cannot load lazily and delete, refresh and update
     * throw.
     */
    private transient DaoSession daoSession;
    private transient SchedulingDao myDao;

    public Scheduling() {
    }

    /**
     * Takes the stored columns in order; serviceCall, udfs and the derived values stay unset here,
     * and init derives them.
     */
    public Scheduling(Long id, Long serviceCallID, Long lineNum, String technician, String technicianName, String startDate,
                      String startTime, String endDate, String endTime, String duration, String durationType, String remark,
                      String handledBy, String isClosed, String actualDuration, String actualDurationType, String checkInDate,
                      String checkInTime, String checkInLocation, String checkInLatitude, String checkInLongitude,
                      String checkOutDate, String checkOutTime, String addressText, String salesOrders, String signatureName,
                      String offlineFollowUp, String originalJson) {
        this.id = id;
        this.serviceCallID = serviceCallID;
        this.lineNum = lineNum;
        this.technician = technician;
        this.technicianName = technicianName;
        this.startDate = startDate;
        this.startTime = startTime;
        this.endDate = endDate;
        this.endTime = endTime;
        this.duration = duration;
        this.durationType = durationType;
        this.remark = remark;
        this.handledBy = handledBy;
        this.isClosed = isClosed;
        this.actualDuration = actualDuration;
        this.actualDurationType = actualDurationType;
        this.checkInDate = checkInDate;
        this.checkInTime = checkInTime;
        this.checkInLocation = checkInLocation;
        this.checkInLatitude = checkInLatitude;
        this.checkInLongitude = checkInLongitude;
        this.checkOutDate = checkOutDate;
        this.checkOutTime = checkOutTime;
        this.addressText = addressText;
        this.salesOrders = salesOrders;
        this.signatureName = signatureName;
        this.offlineFollowUp = offlineFollowUp;
        this.originalJson = originalJson;
    }

    /**
     * A null session detaches: myDao becomes null as well.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSchedulingDao() : null;
    }

    /**
     * Works out the derived values: the start and end as dates and their display texts, the
     * address shown (the call's ship-to address when the scheduling has none), and the call's id.
     */
    public void init() {
        // The call's own id wins over a stored serviceCallID, and an empty address falls back to
        // the call's ship-to address, so the call must be set before init for both.
        if (serviceCall != null) {
            serviceCallID = serviceCall.serviceCallID;
            if (StringUtils.isNullOrEmpty(addressText)) {
                addressText = serviceCall.bpShipToAddress;
            }
        }
        dtStartDate = parseDateTime(startDate, startTime);
        // With no end date the end equals the start, so both displays show the same time.
        dtEndDate = StringUtils.isNullOrEmpty(endDate) ? dtStartDate : parseDateTime(endDate, endTime);
        startDateTimeDisplay = dtStartDate == null ? "" : DateUtils.formatDateTime(dtStartDate);
        endDateTimeDisplay = dtEndDate == null ? "" : DateUtils.formatDateTime(dtEndDate);
        addressDisplay = addressText;
        actualDurationDisplay = SchedulingUtils.getActualDurationDisplay(this);
        // Attached rows load their user-defined fields; detached ones get an empty list, so later
        // code has a list to walk.
        if (udfs == null) {
            udfs = daoSession != null ? getUdfs() : new ArrayList<>();
        }
    }

    /**
     * Joins a date and a time into one Date; a missing date gives null.
     */
    private static Date parseDateTime(String date, String time) {
        if (StringUtils.isNullOrEmpty(date)) {
            return null;
        }
        // A missing time means midnight and a five-character time gains seconds, e.g. "09:30"
        // becomes "09:30:00"; the date is cut to ten characters so a date carrying a time part
        // still parses.
        String t = StringUtils.isNullOrEmpty(time) ? "00:00:00" : (time.length() == 5 ? time + ":00" : time);
        return DateUtils.parseDate(DateUtils.dateTimeFormat, date.substring(0, Math.min(10, date.length())) + " " + t);
    }

    /** Sets the start date and time from the edit screen's choice. */
    public void updateStartDate(Date date) {
        // Stores the text forms written to the API and a copy of the Date, so later changes to the
        // caller's Date do not move this start.
        startDate = DateUtils.isoDateFormat.format(date);
        startTime = DateUtils.timeSecondsFormat.format(date);
        dtStartDate = (Date) date.clone();
        startDateTimeForEdit = startDate + " " + startTime;
    }

    /** Sets the end date and time from the edit screen's choice. */
    public void updateEndDate(Date date) {
        endDate = DateUtils.isoDateFormat.format(date);
        endTime = DateUtils.timeSecondsFormat.format(date);
        dtEndDate = (Date) date.clone();
        endDateTimeForEdit = endDate + " " + endTime;
    }

    /**
     * Writes what was edited on this scheduling into the matching scheduling (same lineNum) of its
     * service call, which is what gets saved. When this is that very object, only the derived
     * values are refreshed.
     */
    public void saveScheduling() {
        // init runs first, so the derived values copied below reflect the edit.
        init();
        if (serviceCall == null || serviceCall.schedulings == null) {
            return;
        }
        for (Scheduling s : serviceCall.schedulings) {
            // Skips itself and lines with no number; only the first other scheduling with this
            // lineNum is updated, and with none the edit stays on this object alone.
            if (s != this && s.lineNum != null && s.lineNum.equals(lineNum)) {
                ServiceCall call = s.serviceCall;
                // copyFrom would take this object's id and call, so the target's row id and call
                // are kept first and put back.
                Long rowId = s.id;
                s.copyFrom(this);
                s.id = rowId;
                s.serviceCall = call != null ? call : serviceCall;
                // Rebuilds the target's derived values against its own call.
                s.init();
                return;
            }
        }
    }

    /** Keeps this scheduling's present JSON as the one the server holds. */
    public void saveOriginalJson() {
        // A failed serialization stores an empty text here.
        originalJson = toJson();
    }

    public String getOriginalJson() {
        // The first read takes the present state as the baseline.
        if (originalJson == null) {
            saveOriginalJson();
        }
        return originalJson;
    }

    /** Whether this scheduling was changed since its JSON was last kept (saveOriginalJson). */
    public boolean isEdited() {
        // No snapshot yet counts as unedited; otherwise any difference in the JSON text counts,
        // e.g. a changed remark.
        return originalJson != null && !originalJson.equals(toJson());
    }

    /**
     * Logs and returns an empty text when a field cannot be read.
     */
    String toJson() {
        try {
            return new JsonSerializer(this).serialize();
        } catch (IllegalAccessException e) {
            AppLogger.error(e, "cannot write scheduling %s", getKeyValue());
            return "";
        }
    }

    public boolean isClosed() {
        return YES.equals(isClosed);
    }

    /**
     * Checked in and checked out are judged by the date fields alone.
     */
    public boolean isCheckedIn() {
        return !StringUtils.isNullOrEmpty(checkInDate);
    }

    public boolean isCheckedOut() {
        return !StringUtils.isNullOrEmpty(checkOutDate);
    }

    /** Whether the call of this scheduling holds edits made offline and not yet uploaded. */
    public boolean isOfflineEdited() {
        return serviceCall != null && serviceCall.isOfflineEdited();
    }

    /**
     * The title of the ticket's address row: the address, or once the technician has checked
     * in (or out) there, when that was.
     */
    public String getCheckDisplay() {
        // Check-out is tested first, so a visit with both shows the check-out.
        if (isCheckedOut()) {
            return ResourceUtils.getStringById(R.string.CHECK_OUT) + " " + checkDateTime(checkOutDate, checkOutTime);
        }
        if (isCheckedIn()) {
            return ResourceUtils.getStringById(R.string.CHECK_IN) + " " + checkDateTime(checkInDate, checkInTime);
        }
        return ResourceUtils.getStringById(R.string.ADDRESS);
    }

    /**
     * Same parsing as the start and end, so a check with no time shows midnight.
     */
    private static String checkDateTime(String date, String time) {
        Date d = parseDateTime(date, time);
        return d == null ? "" : DateUtils.formatDateTime(d);
    }

    /**
     * Priority is matched by its exact API text; isLow is everything else, including no call.
     */
    public boolean isHigh() {
        return serviceCall != null && "scp_High".equals(serviceCall.priority);
    }

    public boolean isMedium() {
        return serviceCall != null && "scp_Medium".equals(serviceCall.priority);
    }

    public boolean isLow() {
        return !isHigh() && !isMedium();
    }

    /** To-many relationship, resolved on first access. */
    public List<UserFieldsMD> getUdfs() {
        // Queries outside the lock, then stores the result only if no other thread has set udfs
        // meanwhile; a detached scheduling with no udfs throws.
        if (udfs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<UserFieldsMD> udfsNew = daoSession.getUserFieldsMDDao().queryUdfs(UserFieldsMD.SCHEDULING_OBJECT_INDEX, id);
            synchronized (this) {
                if (udfs == null) {
                    udfs = udfsNew;
                }
            }
        }
        return udfs;
    }

    @Override
    public List<UserFieldsMD> getUserFieldsMD() {
        // Returns the field as it is, without the lazy load of getUdfs.
        return udfs;
    }

    @Override
    public String getTableName() {
        return "SCL6";
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        // The base copy runs first, then every field here, including id, serviceCall and
        // originalJson; myDao is not copied, so the copy needs __setDaoSession before delete,
        // refresh or update.
        super.copyFrom(obj);
        if (obj instanceof Scheduling) {
            Scheduling s = (Scheduling) obj;
            id = s.id;
            serviceCallID = s.serviceCallID;
            lineNum = s.lineNum;
            technician = s.technician;
            technicianName = s.technicianName;
            startDate = s.startDate;
            startTime = s.startTime;
            endDate = s.endDate;
            endTime = s.endTime;
            duration = s.duration;
            durationType = s.durationType;
            remark = s.remark;
            handledBy = s.handledBy;
            isClosed = s.isClosed;
            actualDuration = s.actualDuration;
            actualDurationType = s.actualDurationType;
            checkInDate = s.checkInDate;
            checkInTime = s.checkInTime;
            checkInLocation = s.checkInLocation;
            checkInLatitude = s.checkInLatitude;
            checkInLongitude = s.checkInLongitude;
            checkOutDate = s.checkOutDate;
            checkOutTime = s.checkOutTime;
            addressText = s.addressText;
            salesOrders = s.salesOrders;
            signatureName = s.signatureName;
            offlineFollowUp = s.offlineFollowUp;
            originalJson = s.originalJson;
            serviceCall = s.serviceCall;
            // Dates are cloned so edits to one scheduling's Date do not move the other's.
            dtStartDate = s.dtStartDate == null ? null : (Date) s.dtStartDate.clone();
            dtEndDate = s.dtEndDate == null ? null : (Date) s.dtEndDate.clone();
            addressDisplay = s.addressDisplay;
            actualDurationDisplay = s.actualDurationDisplay;
            startDateTimeDisplay = s.startDateTimeDisplay;
            endDateTimeDisplay = s.endDateTimeDisplay;
            handledByUserNameDisplay = s.handledByUserNameDisplay;
            lat = s.lat;
            lng = s.lng;
            daoSession = s.daoSession;
            // Each user-defined field is cloned into a fresh list, so editing the copy's fields
            // leaves the source's alone; a field that cannot be cloned is logged and left out.
            udfs = new ArrayList<>();
            // A scheduling read from the local database loads its user-defined fields on first access.
            List<UserFieldsMD> sourceUdfs = s.udfs == null && s.daoSession != null ? s.getUdfs() : s.udfs;
            if (ListUtils.isNotEmpty(sourceUdfs)) {
                for (UserFieldsMD u : sourceUdfs) {
                    try {
                        udfs.add(u.clone());
                    } catch (CloneNotSupportedException e) {
                        AppLogger.info(e.getMessage());
                    }
                }
            }
        }
    }

    /** By start date and time, then by line number. */
    @Override
    public int compareTo(Scheduling other) {
        // Dates and times compare as text, so ordering follows the stored text form; null counts
        // as empty and sorts first, and a null lineNum counts as 0.
        int c = compareText(startDate, other.startDate);
        if (c == 0) {
            c = compareText(startTime, other.startTime);
        }
        if (c == 0) {
            long a = lineNum == null ? 0 : lineNum;
            long b = other.lineNum == null ? 0 : other.lineNum;
            c = Long.compare(a, b);
        }
        return c;
    }

    private static int compareText(String a, String b) {
        return (a == null ? "" : a).compareTo(b == null ? "" : b);
    }

    /**
     * Two schedulings are equal when their call-id and line-number keys match, even if other
     * fields differ; hashCode uses the same key, so changing serviceCall, serviceCallID or lineNum
     * while held in a hash set moves it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Scheduling)) {
            return false;
        }
        return getKeyValue().equals(((Scheduling) o).getKeyValue());
    }

    @Override
    public int hashCode() {
        return getKeyValue().hashCode();
    }

    /** The call's id and the line number, e.g. "12-0". */
    @Override
    public String getKeyValue() {
        // The call object's id wins over the stored serviceCallID; with neither set and lineNum 3
        // the key is "null-3".
        Long callID = serviceCall != null && serviceCall.serviceCallID != null ? serviceCall.serviceCallID : serviceCallID;
        return callID + "-" + lineNum;
    }

    /**
     * Names the same row that save looks up, by call id and line number.
     */
    @Override
    public String queryStatement() {
        // Both values are numbers (Long), so the raw WHERE text holds no quoted input.
        return String.format("%s = %s AND %s = %s", SchedulingDao.Properties.ServiceCallID.columnName, serviceCallID,
            SchedulingDao.Properties.LineNum.columnName, lineNum);
    }

    /** Keeps this scheduling and its user-defined fields in the local database. */
    @Override
    public void save() {
        // serviceCallID is refreshed first because the row lookup and the stored link both use it.
        if (serviceCall != null) {
            serviceCallID = serviceCall.serviceCallID;
        }
        // A scheduling saved without a snapshot gets one now, so isEdited has a baseline.
        if (originalJson == null) {
            saveOriginalJson();
        }
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        // The lookup runs only for an object with no row id, and only when a DAO is registered for
        // this type.
        if (dao != null && id == null) {
            // A scheduling read again from the server takes the row it already has.
            List<?> rows = dao.queryBuilder().where(SchedulingDao.Properties.ServiceCallID.eq(serviceCallID),
                SchedulingDao.Properties.LineNum.eq(lineNum)).list();
            if (!rows.isEmpty()) {
                id = ((Scheduling) rows.get(0)).id;
            }
        }
        super.save();
        // Each user-defined field is bound to this scheduling's id after the row is written, then
        // saved with that id.
        if (ListUtils.isNotEmpty(udfs)) {
            for (UserFieldsMD u : udfs) {
                u.bindOwner(UserFieldsMD.SCHEDULING_OBJECT_INDEX, id);
            }
            saveUDF(udfs, id);
        }
    }

    /**
     * Needs a session set by __setDaoSession, else it throws.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getServiceCallID() {
        return serviceCallID;
    }

    public void setServiceCallID(Long serviceCallID) {
        this.serviceCallID = serviceCallID;
    }

    public Long getLineNum() {
        return lineNum;
    }

    public void setLineNum(Long lineNum) {
        this.lineNum = lineNum;
    }
}
