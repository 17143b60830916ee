/*
 * Holds one shared set of service settings for the current user: two codes plus a row of flags and
 * identifiers, all kept as strings. getInstance returns a single lazily built object whose id
 * starts at 1, and queryStatement selects the row with that id. When the device is online, get
 * defers to the base class's loading. When offline, get fills the fields from the preference store
 * that save writes to, using the same key constants, and reports success at once. save writes only
 * to the preference store and does not call super.save, so those keys are this object's whole
 * offline storage.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceBasicDataDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CacheBusinessObject;
import app.mobile.util.NetworkUtil;
import dataaccess.DataAccessListener;
import cache.CacheStore;
import preference.PreferenceStore;

public class ServiceBasicData extends CacheBusinessObject {

    /**
     * Key used by queryStatement; it has no ApiField mapping, and resetLoaded leaves it untouched.
     */
    public Long id;
    @BaseApi.ApiField("TechnicianSettingsGroupCode")
    public String technicianSettingsGroupCode;
    @BaseApi.ApiField("UserCode")
    public String userCode;

    /**
     * The fields from here on are marked readOnly in their ApiField mapping, unlike userCode and
     * technicianSettingsGroupCode; resetLoaded clears exactly these thirteen, while the two codes
     * and id survive a reset.
     */
    @BaseApi.ApiField(value = "AdvancedDashBoard", readOnly = true)
    public String advancedDashBoard;
    @BaseApi.ApiField(value = "Country", readOnly = true)
    public String country;
    @BaseApi.ApiField(value = "CustomizedGroup", readOnly = true)
    public String customizedGroup;
    @BaseApi.ApiField(value = "EnableActualDuration", readOnly = true)
    public String enableActualDuration;
    @BaseApi.ApiField(value = "EnableEditTime", readOnly = true)
    public String enableEditTime;
    @BaseApi.ApiField(value = "EnableFollowup", readOnly = true)
    public String enableFollowup;
    @BaseApi.ApiField(value = "EnableMultipleSchedulings", readOnly = true)
    public String enableMultipleSchedulings;
    @BaseApi.ApiField(value = "EnableReject", readOnly = true)
    public String enableReject;
    @BaseApi.ApiField(value = "EnableResign", readOnly = true)
    public String enableResign;
    @BaseApi.ApiField(value = "EnableSignature", readOnly = true)
    public String enableSignature;
    @BaseApi.ApiField(value = "EnableStarRating", readOnly = true)
    public String enableStarRating;
    @BaseApi.ApiField(value = "TechnicianID", readOnly = true)
    public String technicianID;
    @BaseApi.ApiField(value = "UniqueSerialNo", readOnly = true)
    public String uniqueSerialNo;

    /**
     * Preference keys shared by save and getOfflineData; each field must use the same key on both
     * sides, and changing a key's value means settings saved under the old value are no longer
     * found. The keys for technicianID and uniqueSerialNo carry an ENABLE_ prefix but hold those
     * plain values.
     */
    private static final String USER_CODE_TAG="USER_CODE_TAG";
    private static final String TECHNICIAN_SETTINGS_GROUP_CODE_TAG="TECHNICIAN_SETTINGS_GROUP_CODE_TAG";
    private static final String ADVANCE_DASHBORD_TAG="ADVANCE_DASHBORD_TAG";
    private static final String COUNTRY_TAG="COUNTRY_TAG";
    private static final String CUSTOMIXED_GROUP_TAG="CUSTOMIXED_GROUP_TAG";
    private static final String ENABLE_ACTUAL_DURATION_TAG="ENABLE_ACTUAL_DURATION_TAG";
    private static final String ENABLE_EDIT_TIME_TAG="ENABLE_EDIT_TIME_TAG";
    private static final String ENABLE_FOLLOW_UP_TAG="ENABLE_FOLLOW_UP_TAG";
    private static final String ENABLE_MULTIPLE_SCHEDULINGS_TAG="ENABLE_MULTIPLE_SCHEDULINGS_TAG";
    private static final String ENABLE_REJECT_TAG="ENABLE_REJECT_TAG";
    private static final String ENABLE_RESIGN_TAG="ENABLE_RESIGN_TAG";
    private static final String ENABLE_SIGNATURE_TAG="ENABLE_SIGNATURE_TAG";
    private static final String ENABLE_STAR_RATING_TAG="ENABLE_STAR_RATING_TAG";
    private static final String ENABLE_TECHNICIAN_ID_TAG="ENABLE_TECHNICIAN_ID_TAG";
    private static final String ENABLE_UNIQUESERIAL_NO_TAG="ENABLE_UNIQUESERIAL_NO_TAG";

    /**
     * Only reached through InstanceHolder, so the singleton starts with id 1 and
     * technicianSettingsGroupCode "-1"; every other field stays null until get, copyFrom or a
     * setter fills it.
     */
    private ServiceBasicData() {
        id=1l;
        technicianSettingsGroupCode="-1";
    }

    /**
     * Assigns every field directly; the parameter order puts userCode before
     * technicianSettingsGroupCode, the reverse of the field declarations, so positional callers
     * must follow this signature. Objects built here are separate from the getInstance singleton.
     */
    public ServiceBasicData(Long id, String userCode, String technicianSettingsGroupCode, String advancedDashBoard,
            String country, String customizedGroup, String enableActualDuration, String enableEditTime,
            String enableFollowup, String enableMultipleSchedulings, String enableReject, String enableResign,
            String enableSignature, String enableStarRating, String technicianID, String uniqueSerialNo) {
        this.id = id;
        this.userCode = userCode;
        this.technicianSettingsGroupCode = technicianSettingsGroupCode;
        this.advancedDashBoard = advancedDashBoard;
        this.country = country;
        this.customizedGroup = customizedGroup;
        this.enableActualDuration = enableActualDuration;
        this.enableEditTime = enableEditTime;
        this.enableFollowup = enableFollowup;
        this.enableMultipleSchedulings = enableMultipleSchedulings;
        this.enableReject = enableReject;
        this.enableResign = enableResign;
        this.enableSignature = enableSignature;
        this.enableStarRating = enableStarRating;
        this.technicianID = technicianID;
        this.uniqueSerialNo = uniqueSerialNo;
    }

    /**
     * Returns the same object on every call; the holder class is initialized on first access, so
     * the instance is created once, on first use, under the JVM's class-initialization lock.
     */
    public static ServiceBasicData getInstance() {
        return InstanceHolder.instance;
    }

    private static abstract class InstanceHolder {
        private static final ServiceBasicData instance = new ServiceBasicData();
    }

    /**
     * Offline counterpart of the base loading: reads each field back under the key save used, then
     * marks the object loaded. id is not stored, so it keeps its current value, and whatever
     * getString yields for a key never saved is taken as is.
     */
    private void getOfflineData() {
        PreferenceStore pref = CacheStore.getStore();
        userCode = pref.getString(USER_CODE_TAG);
        technicianSettingsGroupCode = pref.getString(TECHNICIAN_SETTINGS_GROUP_CODE_TAG);
        advancedDashBoard = pref.getString(ADVANCE_DASHBORD_TAG);
        country = pref.getString(COUNTRY_TAG);
        customizedGroup = pref.getString(CUSTOMIXED_GROUP_TAG);
        enableActualDuration = pref.getString(ENABLE_ACTUAL_DURATION_TAG);
        enableEditTime = pref.getString(ENABLE_EDIT_TIME_TAG);
        enableFollowup = pref.getString(ENABLE_FOLLOW_UP_TAG);
        enableMultipleSchedulings = pref.getString(ENABLE_MULTIPLE_SCHEDULINGS_TAG);
        enableReject = pref.getString(ENABLE_REJECT_TAG);
        enableResign = pref.getString(ENABLE_RESIGN_TAG);
        enableSignature = pref.getString(ENABLE_SIGNATURE_TAG);
        enableStarRating = pref.getString(ENABLE_STAR_RATING_TAG);
        technicianID = pref.getString(ENABLE_TECHNICIAN_ID_TAG);
        uniqueSerialNo = pref.getString(ENABLE_UNIQUESERIAL_NO_TAG);
        this.setLoaded();
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        // The base class copies its own state first; the field copy below runs only when obj is a
        // ServiceBasicData, so any other type leaves these fields as they were.
        super.copyFrom(obj);
        if (obj instanceof ServiceBasicData) {
            ServiceBasicData bizObj = (ServiceBasicData) obj;
            // Unlike resetLoaded, this copies id and both code fields too, so copying into the
            // singleton can move its queryStatement key away from 1.
            this.id = bizObj.id;
            this.advancedDashBoard = bizObj.advancedDashBoard;
            this.country = bizObj.country;
            this.customizedGroup = bizObj.customizedGroup;
            this.enableActualDuration = bizObj.enableActualDuration;
            this.enableEditTime = bizObj.enableEditTime;
            this.enableFollowup = bizObj.enableFollowup;
            this.enableMultipleSchedulings = bizObj.enableMultipleSchedulings;
            this.enableReject = bizObj.enableReject;
            this.enableResign = bizObj.enableResign;
            this.enableSignature = bizObj.enableSignature;
            this.enableStarRating = bizObj.enableStarRating;
            this.technicianID = bizObj.technicianID;
            this.technicianSettingsGroupCode = bizObj.technicianSettingsGroupCode;
            this.uniqueSerialNo = bizObj.uniqueSerialNo;
            this.userCode = bizObj.userCode;
        }
    }

    @Override
    public void get(DataAccessListener dataAccessListener) {
        // Online status is checked on each call, so the same instance may load through the base
        // class one time and from the preference store the next.
        if(NetworkUtil.isOnline()){
            super.get(dataAccessListener);
        }else{
            getOfflineData();
            // The offline path reports success synchronously, on the calling thread, with this
            // object; a null listener just skips the callback.
            if(null != dataAccessListener){
                dataAccessListener.onDataAccessSuccess(this);
            }
        }
    }

    public String getAdvancedDashBoard() {
        return advancedDashBoard;
    }

    public String getCountry() {
        return country;
    }

    public String getCustomizedGroup() {
        return customizedGroup;
    }

    public String getEnableActualDuration() {
        return enableActualDuration;
    }

    public String getEnableEditTime() {
        return enableEditTime;
    }

    public String getEnableFollowup() {
        return enableFollowup;
    }

    public String getEnableMultipleSchedulings() {
        return enableMultipleSchedulings;
    }

    public String getEnableReject() {
        return enableReject;
    }

    public String getEnableResign() {
        return enableResign;
    }

    public String getEnableSignature() {
        return enableSignature;
    }

    public String getEnableStarRating() {
        return enableStarRating;
    }

    public Long getId() {
        return id;
    }

    public String getTechnicianID() {
        return technicianID;
    }

    public String getTechnicianSettingsGroupCode() {
        return technicianSettingsGroupCode;
    }

    public String getUniqueSerialNo() {
        return uniqueSerialNo;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * Exact, case-sensitive match on "tNO"; any other value gives false. The field must be
     * non-null, so this needs a prior load and throws NullPointerException after resetLoaded.
     */
    public boolean isNotEnableMultipleSchedulings(){
        if(enableMultipleSchedulings.equals("tNO")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same pattern for "usn_None": an exact match gives true and anything else false, while a null
     * uniqueSerialNo throws NullPointerException.
     */
    public boolean isUniqueSerialNoNone(){
        if(uniqueSerialNo.equals("usn_None")){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public String queryStatement() {
        // Builds a where clause on the Id column from the current id, e.g. id 1 gives "<Id column>
        // = 1"; a null id is formatted as the text null.
        return String.format("%s = %s", ServiceBasicDataDao.Properties.Id.columnName, this.id);
    }

    @Override
    public void resetLoaded() {
        // Clears the loaded state in the base class, then nulls only the readOnly fields, so
        // userCode, technicianSettingsGroupCode and id keep their values for the next get.
        super.resetLoaded();
        this.advancedDashBoard = null;
        this.country = null;
        this.customizedGroup = null;
        this.enableActualDuration = null;
        this.enableEditTime = null;
        this.enableFollowup = null;
        this.enableMultipleSchedulings = null;
        this.enableReject = null;
        this.enableResign = null;
        this.enableSignature = null;
        this.enableStarRating = null;
        this.technicianID = null;
        this.uniqueSerialNo = null;
    }

    @Override
    public void save() {
        // Writes every field except id to the preference store and does not call super.save;
        // getOfflineData later reads these same keys back.
        PreferenceStore pref = CacheStore.getStore();
        pref.putString(USER_CODE_TAG,userCode);
        pref.putString(TECHNICIAN_SETTINGS_GROUP_CODE_TAG,technicianSettingsGroupCode);
        pref.putString(ADVANCE_DASHBORD_TAG,advancedDashBoard);
        pref.putString(COUNTRY_TAG,country);
        pref.putString(CUSTOMIXED_GROUP_TAG,customizedGroup);
        pref.putString(ENABLE_ACTUAL_DURATION_TAG,enableActualDuration);
        pref.putString(ENABLE_EDIT_TIME_TAG,enableEditTime);
        pref.putString(ENABLE_FOLLOW_UP_TAG,enableFollowup);
        pref.putString(ENABLE_MULTIPLE_SCHEDULINGS_TAG,enableMultipleSchedulings);
        pref.putString(ENABLE_REJECT_TAG,enableReject);
        pref.putString(ENABLE_RESIGN_TAG,enableResign);
        pref.putString(ENABLE_SIGNATURE_TAG,enableSignature);
        pref.putString(ENABLE_STAR_RATING_TAG,enableStarRating);
        pref.putString(ENABLE_TECHNICIAN_ID_TAG,technicianID);
        pref.putString(ENABLE_UNIQUESERIAL_NO_TAG,uniqueSerialNo);
    }

    public void setAdvancedDashBoard(String advancedDashBoard) {
        this.advancedDashBoard = advancedDashBoard;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCustomizedGroup(String customizedGroup) {
        this.customizedGroup = customizedGroup;
    }

    public void setEnableActualDuration(String enableActualDuration) {
        this.enableActualDuration = enableActualDuration;
    }

    public void setEnableEditTime(String enableEditTime) {
        this.enableEditTime = enableEditTime;
    }

    public void setEnableFollowup(String enableFollowup) {
        this.enableFollowup = enableFollowup;
    }

    public void setEnableMultipleSchedulings(String enableMultipleSchedulings) {
        this.enableMultipleSchedulings = enableMultipleSchedulings;
    }

    public void setEnableReject(String enableReject) {
        this.enableReject = enableReject;
    }

    public void setEnableResign(String enableResign) {
        this.enableResign = enableResign;
    }

    public void setEnableSignature(String enableSignature) {
        this.enableSignature = enableSignature;
    }

    public void setEnableStarRating(String enableStarRating) {
        this.enableStarRating = enableStarRating;
    }

    /**
     * Changing id changes the row queryStatement selects; save and getOfflineData ignore it.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setTechnicianID(String technicianID) {
        this.technicianID = technicianID;
    }

    public void setTechnicianSettingsGroupCode(String technicianSettingsGroupCode) {
        this.technicianSettingsGroupCode = technicianSettingsGroupCode;
    }

    public void setUniqueSerialNo(String uniqueSerialNo) {
        this.uniqueSerialNo = uniqueSerialNo;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
