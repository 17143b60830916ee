package preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import b1.mobile.android.MobileApp;

/**
 * A named SharedPreferences file of the application. Every value is written as a string;
 * getBoolean and getInt parse the stored text, so putString("db_version", "13") reads back as 13.
 * A missing key reads as "" from getString(key).
 */
public class PreferenceStore {
    /** The application's own settings (server, user, company, log-on state). */
    public static final String APP_PREFERENCES = "b1_service_preferences";

    private final String name;
    private SharedPreferences preferences;

    public PreferenceStore(String name) {
        this.name = name;
    }

    private static abstract class Holder {
        private static final PreferenceStore instance = new PreferenceStore(APP_PREFERENCES);
    }

    public static PreferenceStore getInstance() {
        return Holder.instance;
    }

    public String getName() {
        return name;
    }

    /**
     * Opened on first use, because the application context is set only in onCreate.
     */
    protected SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = MobileApp.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /** "true" in any case reads true; a missing or empty value reads false. */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value.trim());
    }

    /** A missing or non-numeric value reads as defaultValue. */
    public int getInt(String key, int defaultValue) {
        String value = getString(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public void remove(String key) {
        getPreferences().edit().remove(key).apply();
    }

    public void clear() {
        getPreferences().edit().clear().apply();
    }
}
