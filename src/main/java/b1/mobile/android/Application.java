package b1.mobile.android;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import b1.mobile.android.activity.BaseActivity;
import app.mobile.util.AppLogger;
import app.mobile.util.DateUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The base of the app's android Application: it keeps the app's open screens (to finish them all
 * on log-off or exit), the screen in front, the app's version and the switches that an app
 * subclass may turn.
 */
public abstract class Application extends android.app.Application {

    /**
     * The screens that registered and are not destroyed yet, oldest first.
     */
    protected final List<Activity> activities = new ArrayList<>();
    /**
     * The screen in front: the last one resumed, or the last one registered before any resumed.
     */
    public BaseActivity currentActivity;
    /**
     * The last screen that registered.
     */
    public BaseActivity activity;
    /**
     * The application's theme from the manifest, read in onCreate.
     */
    public int themeResId;

    private Locale startLocale;

    private final ActivityLifecycleCallbacks screenTracker = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a instanceof BaseActivity) {
                currentActivity = (BaseActivity) a;
            }
        }

        @Override
        public void onActivityPaused(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            activities.remove(a);
            if (currentActivity == a) {
                currentActivity = null;
            }
            if (activity == a) {
                activity = null;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        themeResId = getApplicationInfo().theme;
        startLocale = getResources().getConfiguration().getLocales().get(0);
        registerActivityLifecycleCallbacks(screenTracker);
        initializeUtilities();
    }

    /**
     * Sets up the helpers that keep process-wide state, before any screen runs.
     */
    public void initializeUtilities() {
        // The default date format follows the device's locale at start.
        DateUtils.resetDefaultFormat();
    }

    /**
     * Whether this is a debug build of the app.
     */
    public boolean isDebugBuild() {
        return false;
    }

    /**
     * Whether the app follows a change of the device's language while it runs; if not, it keeps
     * the language it started with.
     */
    public boolean supportsLocaleChange() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!supportsLocaleChange() && startLocale != null && !startLocale.equals(newConfig.getLocales().get(0))) {
            Configuration kept = new Configuration(newConfig);
            kept.setLocale(startLocale);
            getResources().updateConfiguration(kept, getResources().getDisplayMetrics());
        }
    }

    /**
     * Called by every screen as it is created.
     */
    public void registerActivity(BaseActivity baseActivity) {
        if (!activities.contains(baseActivity)) {
            activities.add(baseActivity);
        }
        activity = baseActivity;
        if (currentActivity == null || currentActivity.isFinishing()) {
            currentActivity = baseActivity;
        }
    }

    /**
     * Finishes every open screen (log-off).
     */
    public void finishAllActivities() {
        for (Activity a : new ArrayList<>(activities)) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /**
     * Lets go of what the application holds before the process ends.
     */
    public void releaseResources() {
        unregisterActivityLifecycleCallbacks(screenTracker);
        activities.clear();
        currentActivity = null;
        activity = null;
    }

    /**
     * Called before a log-on (the log-on button): a new log-on starts with no state of an earlier
     * session.
     */
    public void prepareLogon() {
        resetLogonState();
    }

    /**
     * Forgets the session cookies of an earlier log-on, so the next log-on opens a new session.
     */
    public void resetLogonState() {
        CookieHandler handler = CookieHandler.getDefault();
        if (handler instanceof CookieManager) {
            ((CookieManager) handler).getCookieStore().removeAll();
        }
    }

    /**
     * Whether the app is initialised (MobileApp's flag, set as the app starts from the version of
     * the last server, or the same rule on the version of the server logged on since): data read
     * from the server is then kept in the local database too.
     */
    public boolean isInitialized() {
        return MobileApp.isInitialized() || VersionController.isBpSeriesManualEnabled();
    }

    /**
     * Whether results of writes to the server are kept in the local database too.
     */
    public boolean isDataWriteEnabled() {
        return isInitialized();
    }

    /**
     * Whether the calendar's schedulings are set up already; the ticket list for the calendar
     * sets them up when not.
     */
    public boolean isSchedulingInitialized() {
        return false;
    }

    /**
     * Whether user-defined fields are shown on documents.
     */
    public boolean isUdfEnabled() {
        return true;
    }

    /**
     * Whether user-defined fields can be edited on documents (the same switch as isUdfEnabled).
     */
    public boolean isUserFieldsEnabled() {
        return isUdfEnabled();
    }

    /**
     * Whether the business partner analytics (recency, frequency, ...) are offered.
     */
    public boolean isAnalyticsSupported() {
        return false;
    }

    /**
     * The app's version name from its package, or "" when the package cannot be read.
     */
    public String getVersionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.error(e, e.getMessage());
            return "";
        }
    }

    /**
     * The app's version, as getVersionName gives it.
     */
    public String getVersion() {
        return getVersionName();
    }
}
