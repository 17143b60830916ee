/*
 * Tracks daily login attempts, login age and database version in PreferenceStore.
 * checkLoginAttempts and resetLoginAttempts share "pref_login_times", stored as today's date, "&"
 * and the attempts left. resetLoginAttempts also records the last login date, which
 * clearSessionIfExpired reads to wipe stored data after 30 days. Demo mode skips both the attempt
 * limit and the expiry.
 */
package app.mobile.util;

import android.text.TextUtils;

import java.util.Date;

import b1.mobile.android.MobileApp;
import b1.mobile.mbo.login.UserSession;
import dao.DaoManager;
import cache.CacheStore;
import preference.PreferenceStore;
import preference.DeviceSettingsStore;

public abstract class LoginSessionUtils {
    /**
     * Starts from 5 when no value for today exists, so a new day restores all attempts. With
     * "today&2" stored, the call passes and stores 1; with "today&0", it clears the saved user
     * name and returns false.
     */
    public static boolean checkLoginAttempts() {

        if (AppSettings.getInstance().isDemo()) {
            return true;
        }

        String value = PreferenceStore.getInstance()
                .getString("pref_login_times");

        int remainingAttempts = 5;

        // contains searches the whole stored string for today's date, and the count is read from
        // the text after the first "&".
        if (!TextUtils.isEmpty(value) && value.contains(DateUtils.getTodayString())) {
            String[] splitValue = value.split("&");
            remainingAttempts = Integer.parseInt(splitValue[1]);
        }

        if (remainingAttempts <= 0) {
            AppSettings.getInstance().setUserName("");
            PreferenceStore.getInstance().putString("pref_user_name", "");
            return false;
        } else {
            remainingAttempts--;
            PreferenceStore.getInstance()
                    .putString("pref_login_times", String.format("%s&%s", DateUtils.getTodayString(), remainingAttempts));
            return true;
        }
    }

    public static void resetLoginAttempts() {
        if (AppSettings.getInstance().isDemo()) {
            return;
        }
        PreferenceStore.getInstance()
                .putString("pref_login_times", String.format("%s&%s", DateUtils.getTodayString(), 5));
        PreferenceStore.getInstance()
                .putString("pref_last_login_date", DateUtils.getTodayString());
    }

    public static void clearSessionIfExpired() {
        if (!isLoginRecent()) {
            DaoManager.getInstance().clear();
            PreferenceStore.getInstance().clear();
            DeviceSettingsStore.getInstance().clear();
            CacheStore.getInstance().clear();
            UserSession.reload();
        }
    }

    private static boolean isLoginRecent() {
        final long THIRTY_DAYS = 30;
        String lastLoginDate = PreferenceStore.getInstance()
                .getString("pref_last_login_date");

        boolean result = true;

        if (!TextUtils.isEmpty(lastLoginDate) && !AppSettings.getInstance().isDemo()) {
            Date date = DateUtils.parseDate(DateUtils.isoDateFormat, lastLoginDate);

            // Counts whole elapsed days, truncated: 29.9 days counts as 29 and keeps the session,
            // while 30 or more clears it.
            long diff = (new Date().getTime() - date.getTime()) / 1000 / 60 / 60 / 24;
            result = diff < THIRTY_DAYS;
        }

        return result;
    }

    public static void upgradeDatabaseIfNeeded() {
        // A database below version 13, or with no recorded version (read as 0), is upgraded, then
        // the version is recorded for later calls.
        int dbVersion = PreferenceStore.getInstance().getInt("db_version", 0);

        if (dbVersion < 13) {
            DaoManager.upgradeDatabase(MobileApp.getApplication());

            PreferenceStore.getInstance()
                    .putString("db_version", "13");
        }
    }

}
