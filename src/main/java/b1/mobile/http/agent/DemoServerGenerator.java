package b1.mobile.http.agent;

import b1.mobile.mbo.fake.authenticate.DemoEntity;
import app.mobile.util.AppLogger;
import preference.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The demo systems the log-on screen offers and their fixed log-on values. No address is built in:
 * they are read from the preference DEMO_SERVERS, a JSON array of
 * {"serverName","serverUrl","sldUrl","userCode","password","companyId","databaseInstanceName",
 * "localization","serviceVersion","serviceLayer","dbType"} that whoever sets up the device writes.
 * Every lookup is by serverName (UserSession's dbInstance); an unknown name gives empty values.
 * The log-on screen always takes the first demo system, so with none configured there is one,
 * DEFAULT_DEMO_SERVER, that has no values (no address) until the preference names it.
 */
public final class DemoServerGenerator {
    public static final String DEMO_SERVERS = "DEMO_SERVERS";
    /** Also the name of the string resource the log-on screen shows for it. */
    public static final String DEFAULT_DEMO_SERVER = "DEMO_SERVER";

    private DemoServerGenerator() {
    }

    private static JSONArray servers() {
        String json = PreferenceStore.getInstance().getString(DEMO_SERVERS, "[]");
        try {
            return new JSONArray(json == null || json.isEmpty() ? "[]" : json);
        } catch (JSONException e) {
            AppLogger.error(e, "bad %s preference", DEMO_SERVERS);
            return new JSONArray();
        }
    }

    private static JSONObject server(String name) {
        JSONArray all = servers();
        for (int i = 0; i < all.length(); i++) {
            JSONObject s = all.optJSONObject(i);
            if (s != null && s.optString("serverName").equals(name)) {
                return s;
            }
        }
        return new JSONObject();
    }

    public static List<DemoEntity> getDemoEntities() {
        List<DemoEntity> list = new ArrayList<>();
        JSONArray all = servers();
        for (int i = 0; i < all.length(); i++) {
            DemoEntity entity = new DemoEntity();
            entity.serverName = all.optJSONObject(i).optString("serverName");
            list.add(entity);
        }
        if (list.isEmpty()) {
            DemoEntity entity = new DemoEntity();
            entity.serverName = DEFAULT_DEMO_SERVER;
            list.add(entity);
        }
        return list;
    }

    public static String getDemoServerUrl(String name) {
        return getServerUrl(name);
    }

    public static String getDemoSldUrl(String name) {
        return getSldUrl(name);
    }

    public static String getServerUrl(String name) {
        return server(name).optString("serverUrl");
    }

    public static String getSldUrl(String name) {
        return server(name).optString("sldUrl");
    }

    public static String getDemoPassword(String name) {
        return server(name).optString("password");
    }

    /** What UserSession keeps as "user name": the password (as the log-on screens store it). */
    public static String getUserName(String name) {
        return getDemoPassword(name);
    }

    public static String getUserCode(String name) {
        return server(name).optString("userCode");
    }

    public static String getDatabaseInstanceName(String name) {
        return server(name).optString("databaseInstanceName");
    }

    public static String getCompanyId(String name) {
        return server(name).optString("companyId");
    }

    public static String getLocalization(String name) {
        return server(name).optString("localization");
    }

    public static Float getServiceVersion(String name) {
        return Float.valueOf(server(name).optString("serviceVersion", "0"));
    }

    public static Boolean isServiceLayerEnabled(String name) {
        return server(name).optBoolean("serviceLayer", false);
    }

    public static String getDbType(String name) {
        return server(name).optString("dbType");
    }
}
