/*
 * Application entry for the service app. onCreate stores itself, then fills MobileApp with the
 * service-specific singletons, factories and login session. It also sets the add-on identifier,
 * theme and version-based initialized flag, installs a cookie manager, tags the HTTP user agent,
 * listens for locale changes and loads the sqlcipher native library. onTerminate reverses this by
 * unregistering the receiver, deleting the temp directory, finishing tracked activities, releasing
 * resources and exiting the process.
 */
package b1.mobile.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.fragment.document.ServiceDocumentFactory;
import b1.mobile.android.widget.ServiceWidgetFactory;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.login.DefaultLoginSession;
import app.mobile.util.DateUtils;
import app.mobile.util.FileUtils;
import app.mobile.util.MasterDataCache;
import b1.service.mobile.android.R;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.Iterator;

public class ServiceApplication extends Application {
    private static ServiceApplication instance;
    /**
     * On a system locale change, resets the default date format so dates follow the new locale.
     */
    private BroadcastReceiver localeChangeReceiver = new BroadcastReceiver() {
        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            DateUtils.resetDefaultFormat();
        }
    };

    public static ServiceApplication getInstance() {
        return instance;
    }

    @Override
    public void initializeUtilities() {
        super.initializeUtilities();
        // Runs after the base utilities are set up, then clears all master-data caches.
        MasterDataCache.clearAllCaches();
    }

    @Override
    public boolean isDebugBuild() {
        return false;
    }

    @Override
    public boolean supportsLocaleChange() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this assignment runs.
        instance = this;
        MobileApp.getInstance().setApplication(this);
        MobileApp.getInstance().setMainActivityClass(MainActivity.class);
        MobileApp.getInstance().setImageConfig(CustomerImageConfig.getInstance());
        MobileApp.getInstance().setLayoutConfig(MainLayoutConfig.getInstance());
        MobileApp.getInstance().setAppNameConfig(AppNameConfig.getInstance());
        MobileApp.getInstance().setColorScheme(FioriColorScheme.getInstance());
        MobileApp.getInstance().setCommonListWidget(ServiceWidgetFactory.getInstance());
        MobileApp.getInstance().setMainFragment(FragmentDetailCache.getInstance());
        MobileApp.getInstance().setDocumentFragment(ServiceDocumentFactory.getInstance());
        MobileApp.getInstance().setLoginSession(new DefaultLoginSession());
        Connect.getInstance().AddonIdentifier = "B1ServiceAndroid";
        MobileApp.setThemeResId(R.style.AppTheme);
        // True when the stored server version is at least 1.06, the minimum for
        // BPSeriesIsManualEnabled. VersionController reads that version from preferences when its
        // class first initializes.
        MobileApp.setInitialized(VersionController.isBpSeriesManualEnabled());
        CookieManager cookieManager = new CookieManager();
        // ACCEPT_ALL keeps cookies from every host, and setDefault makes this manager process-wide
        // for java.net connections.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
        // Tag the HTTP user agent with the app marker.
        String property = System.getProperty("http.agent", "");
        // Example: an agent "Dalvik/2.1.0" becomes "Dalvik/2.1.0 b1mobile"; an empty agent yields
        // " b1mobile".
        if (-1 == property.indexOf("B1Mobile")) {
            System.setProperty("http.agent", String.format("%s %s", property, "b1mobile"));
        }
        // Registered here and unregistered in onTerminate, so the receiver lives as long as the
        // application.
        registerReceiver(this.localeChangeReceiver, new IntentFilter("android.intent.action.LOCALE_CHANGED"));
        // The native library has to be loaded before any sqlcipher database class is used.
        System.loadLibrary("sqlcipher");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(this.localeChangeReceiver);
        FileUtils.delete(FileUtils.getTempDirectory());
        // activities comes from the base Application class; each tracked activity is finished
        // before resources are released.
        Iterator it = activities.iterator();
        while (it.hasNext()) {
            ((Activity) it.next()).finish();
        }
        releaseResources();
        // Ends the process after the cleanup above.
        System.exit(0);
    }
}
