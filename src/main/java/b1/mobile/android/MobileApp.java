/*
 * Process-wide registry of the app's configuration objects, factories and session.
 * ServiceApplication.onCreate fills it through the setters, and code elsewhere reads it, mostly
 * through static getters that go through the singleton. Fields are plain, not volatile or
 * synchronized, so getters return null, false or zero until the matching setter has run.
 * sharedConfig is held directly on the class rather than on the instance.
 */
package b1.mobile.android;

import android.graphics.Typeface;

import b1.mobile.android.fragment.FragmentDetailSource;
import b1.mobile.android.fragment.document.DocumentFragment;
import b1.mobile.android.widget.commonlistwidget.DetailListItemFactory;
import b1.mobile.mbo.login.LoginSession;
import dao.DaoSession;

import java.util.HashMap;
import java.util.Map;

public class MobileApp {
    private Application application;
    private DetailListItemFactory commonListWidget;
    private DocumentFragment documentFragment;
    private Typeface typeface;
    /**
     * Set from the version check in ServiceApplication.onCreate and readable through the static
     * accessors.
     */
    private boolean initialized = false;
    private boolean inForeground = false;
    /**
     * Whether GdprManager.checkGdpr still has to ask the server (true as the process starts).
     */
    private boolean gdprCheckPending = true;
    private Map attributes = new HashMap();
    /**
     * Static and independent of the singleton instance; stays null until setSharedConfig is
     * called.
     */
    private static DaoSession sharedConfig = null;

    private abstract static class MobileAppHolder {
        private static final MobileApp instance = new MobileApp();
    }

    /**
     * Null until ServiceApplication.onCreate has registered the document factory.
     */
    public static DocumentFragment getDocumentFragment() {
        return getInstance().documentFragment;
    }

    public static FragmentDetailSource getMainFragment() {
        return getInstance().mainFragment;
    }

    private FragmentDetailSource mainFragment;

    public static DetailListItemFactory getCommonListWidget() {
        return getInstance().commonListWidget;
    }

    public static MobileApp getInstance() {
        return MobileAppHolder.instance;
    }

    public static Application getApplication() {
        return getInstance().application;
    }

    public static DaoSession getSharedConfig() {
        return sharedConfig;
    }

    /**
     * Zero until setThemeResId runs.
     */
    public static int getThemeResId() {
        return getInstance().themeResId;
    }

    // Loaded lazily from the assets on first use.
    public static Typeface getTypeface() {
        // Needs the application to be set already, since its assets supply the font; the created
        // Typeface is reused afterwards.
        if (getInstance().typeface == null) {
            getInstance().typeface = Typeface.createFromAsset(getApplication().getAssets(), "font/sap.ttf");
        }
        return getInstance().typeface;
    }

    /**
     * Declared among the methods; still a plain instance field of the singleton.
     */
    private int themeResId;
    private String serverUrl;

    public static String getServerUrl() {
        return getInstance().serverUrl;
    }

    private ImageConfigBase imageConfig;
    private LayoutConfig layoutConfig;
    private Class mainActivityClass;

    public ImageConfigBase getImageConfig() {
        return this.imageConfig;
    }

    public LayoutConfig getLayoutConfig() {
        return this.layoutConfig;
    }

    public Class getMainActivityClass() {
        return this.mainActivityClass;
    }

    private LoginSession loginSession;

    public static LoginSession getLoginSession() {
        return getInstance().loginSession;
    }

    private BaseAppConfig appNameConfig;
    private ColorScheme colorScheme;

    public BaseAppConfig getAppNameConfig() {
        return this.appNameConfig;
    }

    /**
     * The value is whatever setInitialized last stored; false before any call.
     */
    public static boolean isInitialized() {
        return getInstance().initialized;
    }

    public static void setInitialized(boolean initialized) {
        getInstance().initialized = initialized;
    }

    /**
     * Starts true for each new process, so the check runs again after a restart.
     */
    public boolean isGdprCheckPending() {
        return this.gdprCheckPending;
    }

    /**
     * Only this in-memory flag changes, and it resets on the next process start.
     */
    public void setGdprCheckPending(boolean gdprCheckPending) {
        this.gdprCheckPending = gdprCheckPending;
    }

    public ColorScheme getColorScheme() {
        return this.colorScheme;
    }

    public static void setSharedConfig(DaoSession daoSession) {
        sharedConfig = daoSession;
    }

    public static void setThemeResId(int themeResId) {
        getInstance().themeResId = themeResId;
    }

    public static void setServerUrl(String serverUrl) {
        getInstance().serverUrl = serverUrl;
    }

    public void setLayoutConfig(LayoutConfig layoutConfig) {
        this.layoutConfig = layoutConfig;
    }

    public void setMainActivityClass(Class cls) {
        this.mainActivityClass = cls;
    }

    public void setLoginSession(LoginSession loginSession) {
        this.loginSession = loginSession;
    }

    public void setAppNameConfig(BaseAppConfig baseAppConfig) {
        this.appNameConfig = baseAppConfig;
    }

    public void setDocumentFragment(DocumentFragment documentFragment) {
        this.documentFragment = documentFragment;
    }

    public void setMainFragment(FragmentDetailSource fragmentDetailSource) {
        this.mainFragment = fragmentDetailSource;
    }

    public void setCommonListWidget(DetailListItemFactory detailListItemFactory) {
        this.commonListWidget = detailListItemFactory;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }

    public void setImageConfig(ImageConfigBase imageConfigBase) {
        this.imageConfig = imageConfigBase;
    }
}
