package app.mobile.util;

/**
 * App-wide steps of the start that do not depend on the app's flavour.
 */
public final class MobileAppUniversal {

    private MobileAppUniversal() {
    }

    /**
     * Brings the local database to the app's schema when the kept one is older (see
     * LoginSessionUtils.upgradeDatabaseIfNeeded).
     */
    public static void upgradeDatabaseIfNeeded() {
        LoginSessionUtils.upgradeDatabaseIfNeeded();
    }
}
