/*
 * Wraps two key-value preference stores behind typed getters and setters for connection, company
 * database, demo, login and biometric settings. Most values go to the shared PreferenceStore. The
 * touch-id and OIDC flags live in the separate DeviceSettingsStore. Every setter stores text, so
 * booleans are written as "true" or "false" through string concatenation. Several getters strip
 * spaces or trim before returning. Callers normally share one object through getInstance, although
 * the constructor is also public.
 */
package app.mobile.util;

import android.text.TextUtils;

import preference.PreferenceStore;
import preference.DeviceSettingsStore;

public class AppSettings {
    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AppSettings instance;
    private PreferenceStore appPreferences;
    private PreferenceStore touchIdPreferences;

    public static AppSettings getInstance() {
        // The outer check skips locking once the instance exists. The inner check, made while
        // holding the class lock, stops a thread that was waiting on the lock from building a
        // second instance.
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }

        return instance;
    }

    /**
     * Both store references are fetched once from their own singletons, so every accessor below
     * works on the same two stores.
     */
    public AppSettings() {
        appPreferences = PreferenceStore.getInstance();
        touchIdPreferences = DeviceSettingsStore.getInstance();
    }

    /**
     * Stored as the text "true" or "false"; isOnDemand reads the same key back through getBoolean.
     */
    public void setOnDemand(boolean onDemand) {
        appPreferences.putString(
                "pref_od",
                "" + onDemand);
    }

    public void setServerPort(String port) {
        appPreferences.putString(
                "pref_server_port",
                port);
    }

    public void setEnableDomainUser(String isDomainUser) {
        appPreferences.putString(
                "pref_enable_domain_user",
                isDomainUser);
    }

    public void setServerAddress(String address) {
        appPreferences.putString(
                "pref_server_address",
                address);
    }

    /**
     * Written to the device settings store rather than the app store; getTouchIdEnabledValue reads
     * the same key from there.
     */
    public void setTouchIdEnable(String enable) {
        touchIdPreferences.putString(
                "pref_touch_id_enable",
                enable);
    }

    public void setUserName(String name) {
        appPreferences.putString(
                "pref_user_name",
                name);
    }

    public String getCompanyDb() {
        return appPreferences.getString("pref_companydb");
    }

    public String getCompanyName() {
        return appPreferences.getString("pref_company_name");
    }

    public String getDbInstance() {
        return appPreferences.getString("pref_db_instance");
    }

    public String getDbInstanceId() {
        return appPreferences.getString("pref_db_instance_id");
    }

    /**
     * Every space is removed, not only leading and trailing ones, so " demo srv " comes back as
     * "demosrv".
     */
    public String getDemoServerName() {
        return appPreferences.getString("pref_demo_server_name").replace(" ", "");
    }

    /**
     * Only leading and trailing whitespace is trimmed here, unlike the server address and demo
     * name getters, which drop every space.
     */
    public String getLocalPath() {
        return appPreferences.getString("pref_local_path").trim();
    }

    public String getServerPort() {
        return appPreferences.getString("pref_server_port");
    }

    public String getServerAddress() {
        return appPreferences.getString("pref_server_address").replace(" ", "");
    }

    /**
     * An empty or null stored value falls back to "false". Any other text is returned unchanged,
     * so a value such as "yes" passes through as is.
     */
    public String getTouchIdEnabledOrDefault() {
        return TextUtils.isEmpty(getTouchIdEnabledValue()) ? "false" : getTouchIdEnabledValue();
    }

    public String getTouchIdEnabledValue() {
        return touchIdPreferences.getString("pref_touch_id_enable");
    }

    public String getUserName() {
        return appPreferences.getString("pref_user_name").trim();
    }

    public boolean isDemo() {
        return appPreferences.getBoolean("pref_demo");
    }

    /**
     * Read as a boolean from the device store, while setOidcEnable writes the same key there as
     * the text of the Boolean, such as "true".
     */
    public Boolean getOidcEnable() {
        return touchIdPreferences.getBoolean("pref_oidc_enable");
    }

    /**
     * True only when the stored flag, after defaulting, equals "true" ignoring case: "TRUE"
     * counts, "1" does not.
     */
    public boolean isTouchIdEnabled() {
        return getTouchIdEnabledOrDefault().equalsIgnoreCase("true");
    }

    public boolean isOnDemand() {
        return appPreferences.getBoolean("pref_od");
    }

    public String getEnableDomainUser() {
        return appPreferences.getString("pref_enable_domain_user");
    }

    /**
     * Applies the same test as isTouchIdEnabled to the same stored flag.
     */
    public boolean isTouchIdActive() {
        return getTouchIdEnabledOrDefault().equalsIgnoreCase("true");
    }

    public void setCompanyDb(String companyDb) {
        appPreferences.putString(
                "pref_companydb",
                companyDb
        );
    }

    public void setCompanyName(String companyName) {
        appPreferences.putString(
                "pref_company_name",
                companyName
        );
    }

    public void setDbInstance(String dbInstance) {
        appPreferences.putString(
                "pref_db_instance",
                dbInstance
        );
    }

    public void setDbInstanceId(String dbInstanceId) {
        appPreferences.putString(
                "pref_db_instance_id",
                dbInstanceId
        );
    }

    public void setDemoServerName(String serverName) {
        appPreferences.putString(
                "pref_demo_server_name",
                serverName
        );
    }

    /**
     * The Boolean is concatenated into text, so a null argument is stored as "null".
     */
    public void setOidcEnable(Boolean oidc) {
        touchIdPreferences.putString(
                "pref_oidc_enable",
                "" + oidc
        );
    }

    public void setDemo(boolean demo) {
        appPreferences.putString("pref_demo", "" + demo);
    }

    public void setLocalPath(String localPath) {
        appPreferences.putString("pref_local_path", localPath);
    }
}
