/*
 * Supplies string resource ids for the app name and the touch-ID app name. The single instance is
 * built when the holder class first initializes, on the first getInstance call.
 */
package b1.mobile.android;

import b1.service.mobile.android.R;

public class AppNameConfig extends BaseAppConfig {

    /**
     * The JVM initializes this holder class once, which makes creating the instance thread-safe
     * without locks.
     */
    private abstract static class AppNameConfigHolder {
        private static final AppNameConfig instance = new AppNameConfig();
    }

    public static AppNameConfig getInstance() {
        return AppNameConfigHolder.instance;
    }

    @Override
    // b1.mobile.android.BaseAppConfig
    public int getAppNameRes() {
        return R.string.SERVICE_APP_NAME;
    }

    @Override
    // b1.mobile.android.BaseAppConfig
    public int getTouchIdAppNameRes() {
        return R.string.TOUCH_ID_SERVICE_APP;
    }
}
