package v1;

import preference.PreferenceStore;
import preference.DeviceSettingsStore;

/**
 * The store of the offline download settings: the same file OffLineSettingsFragment reads
 * (DOWNLOAD_SELECT, DOWNLOAD_STARTDATE, DOWNLOAD_ENDDATE).
 */
public abstract class PreferenceStoreFactory {
    public static PreferenceStore getInstance() {
        return DeviceSettingsStore.getInstance();
    }
}
