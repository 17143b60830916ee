package preference;

/**
 * The second settings file: device-side settings that are not part of the log-on data (touch ID,
 * offline download range, user-defined field display, ticket filters, offline log-on failures).
 */
public abstract class DeviceSettingsStore {
    public static final String DEVICE_SETTINGS = "b1_service_settings";

    private static abstract class Holder {
        private static final PreferenceStore instance = new PreferenceStore(DEVICE_SETTINGS);
    }

    public static PreferenceStore getInstance() {
        return Holder.instance;
    }
}
