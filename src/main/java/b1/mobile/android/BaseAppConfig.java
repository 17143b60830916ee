package b1.mobile.android;

/**
 * The names an app shows of itself, as string resource ids; MobileApp holds the app's instance.
 */
public abstract class BaseAppConfig {

    /** The app's name, as a string resource id. */
    public abstract int getAppNameRes();

    /** The app's name in the fingerprint log-on prompt, as a string resource id. */
    public abstract int getTouchIdAppNameRes();

    /**
     * The app's name for labels: the same string resource id as getAppNameRes, which
     * TextView.setText(int) and ResourceUtils.getStringById resolve.
     */
    public int getAppName() {
        return getAppNameRes();
    }
}
