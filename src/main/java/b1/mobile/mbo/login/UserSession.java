/*
 * Keeps the logged-in user's server, company, database and mode settings in one hidden instance
 * that static getters and setters read and write. load copies these values from AppSettings into
 * that instance, and save writes them back, also storing credentials in SecureKeyStore unless OIDC
 * is enabled. current is that same instance, so instance methods such as getCacheKey and
 * getCompanyKey see what the static setters wrote. Setters change memory only; nothing is
 * persisted until save runs.
 */
package b1.mobile.mbo.login;

import android.content.Context;
import android.text.TextUtils;

import b1.mobile.android.VersionController;
import b1.mobile.http.agent.DemoServerGenerator;
import app.mobile.util.AppSettings;
import app.mobile.util.SecureKeyStore;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

public class UserSession {

    /**
     * Holder idiom: the JVM creates the instance once, on first access to SessionHolder, and the
     * class is abstract so it cannot be instantiated.
     */
    private abstract static class SessionHolder {
        private final static UserSession instance = new UserSession();
    }

    /**
     * Set during class initialization; load touches SessionHolder, which runs the private
     * constructor before load overwrites the fields.
     */
    public static UserSession current = load();

    public static void setCompanyId(String companyId) {
        SessionHolder.instance.companyId = companyId;
    }

    public static void setCompanyDisplayName(String companyDisplayName) {
        // Null is stored as an empty string so getCompanyDisplayLabel falls back to the company
        // id.
        if (companyDisplayName == null) {
            companyDisplayName = "";
        }
        SessionHolder.instance.companyDisplayName = companyDisplayName;
    }

    public static void setDatabaseInstanceName(String databaseInstanceName) {
        SessionHolder.instance.databaseInstanceName = databaseInstanceName;
    }

    public static void setDatabaseInstanceID(String databaseInstanceID) {
        SessionHolder.instance.databaseInstanceID = databaseInstanceID;
    }

    public static void setDemoMode(Boolean demoMode) {
        SessionHolder.instance.demoMode = demoMode;
    }

    public static void setDemoSldUrl(String sldUrl) {
        SessionHolder.instance.demoSldUrl = sldUrl;
    }

    public static void setDemoServerUrl(String serverUrl) {
        SessionHolder.instance.demoServerUrl = serverUrl;
    }

    public static void setDbInstance(String dbInstance) {
        SessionHolder.instance.dbInstance = dbInstance;
    }

    public static void setSsoEnabled(String ssoEnabled) {
        SessionHolder.instance.ssoEnabled = ssoEnabled;
    }

    public static void setLocalization(String localization) {
        SessionHolder.instance.localization = localization;
    }

    public static void setCompanyFlag(Boolean companyFlag) {
        SessionHolder.instance.companyFlag = companyFlag;
    }

    public static void setServiceLayerEnabled(Boolean serviceLayerEnabled) {
        SessionHolder.instance.serviceLayerEnabled = serviceLayerEnabled;
    }

    public static void setSldUrl(String sldUrl) {
        SessionHolder.instance.sldUrl = sldUrl;
    }

    public static void setServerUrl(String serverUrl) {
        SessionHolder.instance.serverUrl = serverUrl;
    }

    public static void setUserName(String userName) {
        SessionHolder.instance.userName = userName;
    }

    public static void setUserCode(String userCode) {
        SessionHolder.instance.b1UserCode = userCode;
    }


    private String b1UserCode;
    private String companyId;
    private String companyDisplayName;
    private String databaseInstanceName;
    private String databaseInstanceID;
    private String dbInstance;
    private String serverUrl;
    private String ssoEnabled;
    private String sldUrl;
    private String userName;
    private Boolean demoMode;
    private String demoServerUrl;
    private String demoSldUrl;
    private String localization;
    private Boolean serviceLayerEnabled;
    private Boolean companyFlag;

    /**
     * The Boolean flags start false so that unboxing in getCompanyKey, getSboUserCode and
     * getCacheKey finds a value before load or a setter runs.
     */
    private UserSession() {
        this.demoMode = false;
        this.serviceLayerEnabled = false;
        this.companyFlag = false;
        this.wifiEnabled = false;
    }

    public static String getCompanyId() {
        return SessionHolder.instance.companyId;
    }
    public static String getCompanyDisplayName() {
        return SessionHolder.instance.companyDisplayName;
    }

    /**
     * Example: display name Demo Co and id SBODEMO give "Demo Co (SBODEMO)"; an empty name gives
     * "SBODEMO".
     */
    public static String getCompanyDisplayLabel() {
        if (TextUtils.isEmpty(SessionHolder.instance.companyDisplayName)) {
            return SessionHolder.instance.companyId;
        }
        return String.format("%s (%s)", SessionHolder.instance.companyDisplayName, SessionHolder.instance.companyId);
    }
    public static String getDatabaseInstanceName() {
        return SessionHolder.instance.databaseInstanceName;
    }
    public static String getDatabaseInstanceID() {
        return SessionHolder.instance.databaseInstanceID;
    }
    public static String getDbInstance() {
        return SessionHolder.instance.dbInstance;
    }
    public static String getLocalization() { return  SessionHolder.instance.localization; }
    public static String getSldUrl() {
        return SessionHolder.instance.sldUrl;
    }
    public static String getServerUrl() {
        return SessionHolder.instance.serverUrl;
    }
    public static String getActiveSldUrl() {
        // The demo URL is set only by load when demo mode is on, so it is whatever load last
        // computed.
        return isDemoMode() ? SessionHolder.instance.demoSldUrl : SessionHolder.instance.sldUrl;
    }
    public static String getActiveServerUrl() {
        // strip trailing slashes from the server url
        for (int i = 0; i < SessionHolder.instance.serverUrl.length() && SessionHolder.instance.serverUrl.endsWith("/"); i++) {
            // The trimmed value is written back into the session, so later getServerUrl and save
            // see it too. This happens even in demo mode, where the demo URL is returned instead.
            SessionHolder.instance.serverUrl = SessionHolder.instance.serverUrl.substring(0, SessionHolder.instance.serverUrl.length()-1);
        }
        return isDemoMode() ? SessionHolder.instance.demoServerUrl : SessionHolder.instance.serverUrl;
    }
    public static String getUserName() {
        return SessionHolder.instance.userName;
    }
    public static String getUserCode() {
        return SessionHolder.instance.b1UserCode;
    }
    public static Boolean isDemoMode() {
        return SessionHolder.instance.demoMode;
    }

    public static boolean isSsoEnabled() {
        // Only the exact string "true" counts as enabled.
        return StringUtils.isNullOrEmpty( SessionHolder.instance.ssoEnabled ) ? false : SessionHolder.instance.ssoEnabled.equals("true");
    }

    public static Boolean getCompanyFlag() {
        return SessionHolder.instance.companyFlag;
    }

    public static Boolean isServiceLayerEnabled() { return SessionHolder.instance.serviceLayerEnabled; }

    /**
     * Returns null unless companyFlag is set. Otherwise the key is the authority StringUtils
     * extracts from serverUrl, an underscore, then companyId.
     */
    public String getCompanyKey() {
        if (companyFlag) {
            return StringUtils.extractUrlAuthority(serverUrl) + "_" + companyId;
        }
        return null;
    }

    public String getSboUserCode() {
        // With the service layer or SSO enabled, the user code comes from the Connect singleton's
        // server-sent sboUserCode; otherwise the stored login user code is used.
        return serviceLayerEnabled || isSsoEnabled() ? Connect.getInstance().sboUserCode : b1UserCode;
    }

    public String getCacheKey()
    {
        // Demo mode is checked first and skips the emptiness checks, so a demo key is built even
        // when the user code or company id is empty.
        if (demoMode)
        {
            return StringUtils.extractUrlAuthority(demoServerUrl) + "_" + b1UserCode + "_" + companyId;
        }
        else if (TextUtils.isEmpty(serverUrl) || TextUtils.isEmpty(b1UserCode) || TextUtils.isEmpty(companyId))
        {
            // A null key is returned once any one of server URL, user code or company id is empty.
            return null;
        }
        else
        {
            return StringUtils.extractUrlAuthority(serverUrl) + "_" + b1UserCode + "_" + companyId;
        }
    }

    /**
     * load returns the holder instance, so this re-reads AppSettings into the same object rather
     * than swapping it.
     */
    public static void reload() {
        UserSession.current = UserSession.load();
    }

    /**
     * Copies six company fields into the session; the server URL, modes and user name stay as they
     * were.
     */
    public static void applyCompany(UserCompany company) {
        SessionHolder.instance.b1UserCode = company.b1UserCode;
        SessionHolder.instance.databaseInstanceName = company.databaseInstanceName;
        SessionHolder.instance.databaseInstanceID = company.databaseInstanceID;
        SessionHolder.instance.companyId = company.companyID;
        SessionHolder.instance.companyDisplayName = company.companyDisplayName;
        SessionHolder.instance.localization = company.localization;
    }

    /**
     * userName and companyFlag are not read here, so they keep their in-memory values across
     * reloads.
     */
    public static UserSession load() {
        AppSettings appSettings = AppSettings.getInstance();
        SessionHolder.instance.b1UserCode = appSettings.getUserName();

        SessionHolder.instance.serverUrl = appSettings.getServerAddress();
        SessionHolder.instance.sldUrl = appSettings.getServerPort();

        SessionHolder.instance.demoMode = appSettings.isDemo();

        // dbInstance has to be read before the demo URLs below, which are generated from it.
        SessionHolder.instance.dbInstance = appSettings.getDemoServerName();
        SessionHolder.instance.databaseInstanceName = appSettings.getDbInstance();
        SessionHolder.instance.databaseInstanceID = appSettings.getDbInstanceId();
        SessionHolder.instance.localization = appSettings.getLocalPath();
        SessionHolder.instance.companyId = appSettings.getCompanyDb();
        SessionHolder.instance.companyDisplayName = appSettings.getCompanyName();

        SessionHolder.instance.serviceLayerEnabled = appSettings.isOnDemand();

        SessionHolder.instance.ssoEnabled = appSettings.getEnableDomainUser();

        SessionHolder.instance.wifiEnabled = appSettings.isTouchIdActive();

        // Outside demo mode the demo URLs are left unchanged, not cleared.
        if (SessionHolder.instance.demoMode) {
            SessionHolder.instance.demoServerUrl = DemoServerGenerator.getDemoServerUrl(SessionHolder.instance.dbInstance);
            SessionHolder.instance.demoSldUrl = DemoServerGenerator.getDemoSldUrl(SessionHolder.instance.dbInstance);
        }

        return SessionHolder.instance;
    }

    /**
     * Mirrors load field by field. The demo URLs and companyFlag are not stored, and load does not
     * read the user name back, although it is written to SecureKeyStore below.
     */
    public static void save()
    {
        AppSettings appSettings = AppSettings.getInstance();

        appSettings.setUserName(SessionHolder.instance.b1UserCode);

        appSettings.setServerAddress(SessionHolder.instance.serverUrl);
        appSettings.setServerPort(SessionHolder.instance.sldUrl);

        appSettings.setDemo(SessionHolder.instance.demoMode);

        appSettings.setDemoServerName(SessionHolder.instance.dbInstance);
        appSettings.setDbInstance(SessionHolder.instance.databaseInstanceName);
        appSettings.setDbInstanceId(SessionHolder.instance.databaseInstanceID);
        appSettings.setLocalPath(SessionHolder.instance.localization);
        appSettings.setCompanyDb(SessionHolder.instance.companyId);
        appSettings.setCompanyName(SessionHolder.instance.companyDisplayName);

        appSettings.setOnDemand(SessionHolder.instance.serviceLayerEnabled);

        appSettings.setEnableDomainUser(SessionHolder.instance.ssoEnabled);

        // With OIDC enabled, credentials are not written to SecureKeyStore.
        if (!VersionController.isOidcEnabled()) {
            saveCredentials();
        }
    }

    private static void saveCredentials() {
        SecureKeyStore secureKeyStore = SecureKeyStore.getInstance();
        secureKeyStore.saveCredentials(SessionHolder.instance.b1UserCode, SessionHolder.instance.userName);
    }

    private boolean wifiEnabled;

    public void setWifiEnabled(boolean enabled) {
        wifiEnabled = enabled;
    }

    /**
     * Needs both the session flag and non-null Wi-Fi info from SystemServices.
     */
    public boolean isWifiAvailable(Context context) {
        return wifiEnabled && SystemServices.getWifiInfo(context) != null;
    }

}
