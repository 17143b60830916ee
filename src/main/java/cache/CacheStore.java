package cache;

import preference.PreferenceStore;

/**
 * The file of cached server data (sales and service basic data, GDPR check times); cleared when a
 * log-on expires.
 */
public abstract class CacheStore {
    public static final String CACHE = "b1_service_cache";

    private static abstract class Holder {
        private static final PreferenceStore instance = new PreferenceStore(CACHE);
    }

    public static PreferenceStore getInstance() {
        return Holder.instance;
    }

    public static PreferenceStore getStore() {
        return getInstance();
    }
}
