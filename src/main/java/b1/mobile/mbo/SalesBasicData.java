/*
 * One shared record holding a code, a name and two dashboard strings. Online reads go through the
 * cache base class, while offline reads come from the preference store that save() fills. A Code
 * of -1 means unset: it is the constructor default, the value clear() sets and the offline
 * fallback when nothing was stored.
 */
package b1.mobile.mbo;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.CacheBusinessObject;
import app.mobile.util.NetworkUtil;

import dataaccess.DataAccessListener;

import cache.CacheStore;
import preference.PreferenceStore;

public class SalesBasicData extends CacheBusinessObject {

    private static final String ADVANCE_DASHBORD_TAG = "ADVANCE_DASHBORD_TAG";
    private static final String CODE_TAG = "CODE_TAG";
    private static final String CUSTOMER_ADVANCED_DASH_BOARD_TAG = "CUSTOMER_ADVANCED_DASH_BOARD_TAG";

    private static final String NAME_TAG = "NAME_TAG";
    @BaseApi.ApiField("Code")
    public Long Code;
    public Long id;


    @BaseApi.ApiField("Name")
    public String Name;

    @BaseApi.ApiField("AdvancedDashBoard")
    public String AdvancedDashBoard;
    
    @BaseApi.ApiField("CustomerAdvancedDashBoard")
    public String customerAdvancedDashBoard;

    public SalesBasicData() {
        this.Code = -1L;
    }

    /**
     * Builds a record from given values; getInstance does not use this constructor.
     */
    public SalesBasicData (Long id, Long Code, String name, String advancedDashBoard, String customerAdvancedDashBoard)
    {
        this.id = id;
        this.Code = Code;
        this.Name = name;
        this.AdvancedDashBoard = advancedDashBoard;
        this.customerAdvancedDashBoard = customerAdvancedDashBoard;
    }

    /**
     * The holder class creates the instance on first use, with JVM class initialization making
     * that creation thread-safe.
     */
    public static SalesBasicData getInstance(){
        return InstanceHolder.instance;
    }

    private void getOfflineData() {
        PreferenceStore preferenceStore = CacheStore.getInstance();
        // Reads back the text written by save(), with "-1" when nothing was stored; a value that
        // is not a number makes parseLong throw NumberFormatException.
        this.Code = Long.parseLong( preferenceStore.getString(CODE_TAG, "-1"));
        this.Name = preferenceStore.getString(NAME_TAG);
        this.AdvancedDashBoard =preferenceStore.getString(ADVANCE_DASHBORD_TAG);
        this.customerAdvancedDashBoard = preferenceStore.getString(CUSTOMER_ADVANCED_DASH_BOARD_TAG);
        // Marked as loaded even when the store held no values.
        setLoaded();
    }
    
    @Override
    public void clear() {
        super.clear();
        this.Code = -1L;
        this.Name = null;
        this.AdvancedDashBoard = null;
        this.customerAdvancedDashBoard = null;
    }

    @Override
    public void get(DataAccessListener l) {
        // Offline reads always report success with whatever was stored, and a null listener is
        // allowed.
        if (NetworkUtil.isOnline()) {
            super.get(l);
        } else {
            getOfflineData();
            if(l!= null){
                l.onDataAccessSuccess(this);
            }
        }
    }

    public String getAdvancedDashBoard() {
        return AdvancedDashBoard;
    }

    public Long getCode() {
        return Code;
    }

    public String getCustomerAdvancedDashBoard() {
        return customerAdvancedDashBoard;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    /**
     * Writes only to the preference store; id is not saved, so an offline read leaves id
     * untouched.
     */
    @Override
    public void save() {
        PreferenceStore preferenceStore = CacheStore.getInstance();
        // Code is stored as text, so 5 becomes "5".
        preferenceStore.putString(CODE_TAG, Code + "");
        preferenceStore.putString(NAME_TAG, Name);
        preferenceStore.putString(ADVANCE_DASHBORD_TAG, AdvancedDashBoard);
        preferenceStore.putString(CUSTOMER_ADVANCED_DASH_BOARD_TAG, customerAdvancedDashBoard);
    }

    public void setAdvancedDashBoard(String advancedDashBoard) {
        AdvancedDashBoard = advancedDashBoard;
    }

    public void setCode(Long code) {
        Code = code;
    }

    public void setCustomerAdvancedDashBoard(String customerAdvancedDashBoard) {
        this.customerAdvancedDashBoard = customerAdvancedDashBoard;
    }
    public void setId(Long id) {
        this.id = id;
    }


    public void setName(String name) {
        Name = name;
    }

    private static abstract class InstanceHolder
    {
        private static final SalesBasicData instance =new SalesBasicData();
    }
}
