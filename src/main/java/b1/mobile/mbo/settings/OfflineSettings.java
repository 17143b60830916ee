/*
 * Holds the offline download date range and the selected option. They are read from the device
 * preference store on construction, with today and one month from today as defaults, and written
 * back by save. It also builds a display line of the form "from <start> to <end>".
 */
package b1.mobile.mbo.settings;

import android.content.Context;

import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import preference.PreferenceStore;
import preference.DeviceSettingsStore;

public class OfflineSettings extends BaseBusinessObject {
    /**
     * Preference keys; the start and end values are stored as yyyy-MM-dd strings.
     */
    public static final String DOWNLOAD_DATA_START_TIME = "DOWNLOAD_DATA_START_TIME";//开始时间
    public static final String DOWNLOAD_DATA_END_TIME = "DOWNLOAD_DATA_END_TIME";//结束时间
    public static final String DOWNLOAD_DATA_SELECT_ITEM = "DOWNLOAD_DATA_SELECT_ITEM";//日期位置
    private PreferenceStore spfUtils = DeviceSettingsStore.getInstance();
    public String startTime;
    public String endTime;
    public String timeDesc;
    public int selectItem;
    /**
     * The context is not used; all values come from the preference store.
     */
    public OfflineSettings(Context context) {
        //默认时间
        initObject();
    }

    public String getCurrentDate() {
        Date date = new Date();//取时间
        // Today's date in the device's default time zone, formatted as yyyy-MM-dd.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    public String getAfterMonthDate() {
        // One calendar month after the start of today, used as the default end of the range.
        Date date = DateUtils.addToDate(DateUtils.getStartOfToday().getTime(), Calendar.MONTH,1);
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public void initObject() {
        // Stored values take priority, and the defaults apply only when a key is absent.
        startTime =  spfUtils.getString(DOWNLOAD_DATA_START_TIME,getCurrentDate());
        endTime = spfUtils.getString(DOWNLOAD_DATA_END_TIME,getAfterMonthDate());
        selectItem = spfUtils.getInt(DOWNLOAD_DATA_SELECT_ITEM,0);
        // timeDesc is built only here, so setStartTime and setEndTime do not refresh it until
        // initObject runs again.
        timeDesc = ResourceUtils.getStringById(R.string.REPORT_FROM) + " " +startTime +" "+  ResourceUtils.getStringById(R.string.REPORT_TO) +" "+ endTime;
    }

    @Override
    public void save() {
        // The start and end strings are written exactly as held, with no format check.
        spfUtils.putString(DOWNLOAD_DATA_START_TIME,startTime);
        spfUtils.putString(DOWNLOAD_DATA_END_TIME,endTime);
        spfUtils.putString(DOWNLOAD_DATA_SELECT_ITEM,"" + selectItem);
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
