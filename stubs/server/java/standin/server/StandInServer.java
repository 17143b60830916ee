/*
 * STAND-IN: this server stands in for the company's business server and its sign-in service, which
 * cannot be had here. It is not part of the app. It listens on 127.0.0.1 only, starts from the data
 * file stubs/server/data.json (users, companies, business objects) and keeps in memory what it is
 * sent. Every answer is computed from its store and the request; nothing is canned.
 *
 * Protocol (the app's HTTP layer speaks it; see b1.mobile.http.agent.HttpAgent and res/raw/b1aconfig):
 *   POST /sld/logininfo     {"ImpersonatedUser":u}            -> server facts and the companies (of u)
 *   POST /sld/logon         {"UserName","Password","CompanyDB","DBInstance","AddonIdentifier"}
 *                           -> Connect fields, Set-Cookie B1SESSION; 401 on a failed check
 *   POST /sld/logout, POST /sld/ulogin (form dbserver_name), GET /sld/refresh (answer to a redirect)
 *   POST /sld/oidclogon     Bearer token, {"CompanyDB"}           -> Connect fields, Set-Cookie
 *   /oidc/.well-known/openid-configuration, /oidc/authorize, /oidc/login, /oidc/continue,
 *   /oidc/token, /oidc/userinfo, /oidc/endsession                 (plain OIDC for AppAuth)
 *   /sap/<Set>[?$key=K][&filter][&pagesize=N&pagenumber=P][&orderby]   GET, POST, PATCH, PUT, DELETE
 *   /sap/ChooseCompany, /imcc/ChooseCompany (form), /sap/UserCompanies, /sap/GDPRCheck,
 *   /sap/GDPRServerTime, /sap/ServiceCallsByTechnician (POST query)
 *   /sap/AddOns             the add-ons; each URL is answered as "<host>:<port><path>" of this server
 *   /sap/ApprovalDrafts     approval requests joined to their drafts (Queries.approvalDrafts)
 *   /addons/<code>/...      the static pages of the add-ons (files under stubs/server/www/addons)
 *   /sap/sbo/pervasive/IMCC/pa_src/MobileAdvanceDashboard.html   the KPI page of the session's
 *                           technician, computed from the service calls (Queries.kpiPage)
 *   /sap/CompanyService (one entity),
 *   POST /sap/DocumentPreview (a document priced, not saved), POST /sap/DocumentApproval (its approval requests), POST /sap/Orders {"SalesOrder","ServiceCall"}
 *                           (a new order for a service call, linked to it as expense lines; Queries)
 *   POST /admin/gdprchange?company=DB   an administrator changes the company's personal-data settings now
 *                           (the app's next GDPR check is answered HasChanged tYES)
 *   POST /sap/Attachments2 {"BusinessObjectType","BusinessObjectKey","AttachmentEntry","FileName","File"} (upload)
 *   POST /sap/ServiceMobilePDF, /sap/ExportPDF   a service call's report as a PDF (Queries.report)
 * Sets answer {"resultSet":[...]}; single objects answer the object. Errors: 401
 * {"errorCode":"-9000xx"} for session and licence checks, otherwise {"error":{"code","message":{"value"}}}.
 */
package standin.server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StandInServer {

    public static final String COOKIE = "B1SESSION";
    public static final String LOGON_FROM_OTHER = "-900003";
    public static final String INVALID_LICENSE_TYPE = "-900002";
    public static final String INVALID_INSTALLNO = "-900001";

    /** One entity set: its key field, key type and rows. */
    static final class EntitySet {
        final String name;
        final String key;
        final boolean numberKey;
        final List<JSONObject> rows = new ArrayList<>();
        long nextKey = 1;

        EntitySet(String name, String key, boolean numberKey) {
            this.name = name;
            this.key = key;
            this.numberKey = numberKey;
        }

        /** Other fields a single entity may be asked by (e.g. an employee by ApplicationUserID). */
        final List<String> altKeys = new ArrayList<>();

        JSONObject find(String key) {
            for (JSONObject row : rows) {
                if (key.equals(row.optString(this.key))) {
                    return row;
                }
            }
            for (String alt : altKeys) {
                for (JSONObject row : rows) {
                    if (key.equals(row.optString(alt))) {
                        return row;
                    }
                }
            }
            return null;
        }
    }

    /** A logged-on session. */
    static final class Session {
        final String id = UUID.randomUUID().toString();
        JSONObject user;
        String company;
        long lastSeen = System.currentTimeMillis();
    }

    private final HttpServer http;
    private final JSONObject settings;
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, JSONObject> companies = new LinkedHashMap<>();
    private final Map<String, EntitySet> sets = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    /** OIDC: authorization codes, tickets of the login form and access tokens, each to a user code. */
    private final Map<String, String[]> codes = new HashMap<>();
    private final Map<String, String> tickets = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    /** Idle time after which a data request is answered with a redirect page to /sld/refresh. */
    private long idleRedirectMillis;

    private StandInServer(int port, JSONObject data) throws IOException, JSONException {
        settings = data.getJSONObject("server");
        // A run may set a key of "server" by a system property standin.server.<key> (e.g. SSOEnabled, MobileServiceVersion).
        List<String> keys = new ArrayList<>();
        settings.keys().forEachRemaining(keys::add);
        for (String k : keys) {
            if (System.getProperty("standin.server." + k) != null) {
                settings.put(k, System.getProperty("standin.server." + k));
            }
        }
        idleRedirectMillis = settings.optLong("IdleRedirectSeconds", 600) * 1000L;
        // The data was written for the day DataDay; its dates move by the days from then to today.
        long days = ChronoUnit.DAYS.between(LocalDate.parse(settings.getString("DataDay")), LocalDate.now());
        for (String k : new String[] {"users", "companies", "entities"}) {
            moveDates(data.get(k), days);
        }
        JSONArray u = data.getJSONArray("users");
        for (int i = 0; i < u.length(); i++) {
            users.add(u.getJSONObject(i));
        }
        JSONArray c = data.getJSONArray("companies");
        for (int i = 0; i < c.length(); i++) {
            companies.put(c.getJSONObject(i).getString("CompanyDB"), c.getJSONObject(i));
        }
        JSONObject entities = data.getJSONObject("entities");
        for (Iterator<String> it = entities.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONObject def = entities.getJSONObject(name);
            EntitySet set = new EntitySet(name, def.getString("key"), "Number".equals(def.optString("keyType", "Number")));
            JSONArray alt = def.optJSONArray("altKeys");
            for (int i = 0; alt != null && i < alt.length(); i++) {
                set.altKeys.add(alt.getString(i));
            }
            JSONArray rows = def.optJSONArray("rows");
            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                set.rows.add(row);
                if (set.numberKey) {
                    set.nextKey = Math.max(set.nextKey, row.optLong(set.key) + 1);
                }
            }
            sets.put(name, set);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
    }

    /** Starts on 127.0.0.1 at the port (0: a free one) with stubs/server/data.json, or the file the
     * system property standin.data names. */
    public static StandInServer start(int port) throws IOException {
        String file = System.getProperty("standin.data", "stubs/server/data.json");
        return start(port, new File(file));
    }

    public static StandInServer start(int port, File dataFile) throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            StandInServer server = new StandInServer(port, data);
            server.http.start();
            return server;
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The server version the log-on answers carry (3.1 and later make the app sign in by OIDC). */
    public void setServiceVersion(String version) {
        try {
            settings.put("MobileServiceVersion", version);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StandInServer server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("stand-in server at " + server.baseUrl() + " (server address http://127.0.0.1, port " + server.port() + ")");
    }

    // ------------------------------------------------------------------ dispatch

    /** A reply: status, content type, body and extra headers. */
    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        String body = "";
        final Map<String, String> headers = new LinkedHashMap<>();

        static Reply json(int status, Object body) {
            Reply r = new Reply();
            r.status = status;
            r.body = body == null ? "" : body.toString();
            return r;
        }

        static Reply html(String body) {
            Reply r = new Reply();
            r.type = "text/html; charset=utf-8";
            r.body = body;
            return r;
        }
    }

    /** What one request carries. */
    static final class Call {
        String method;
        String path;
        String rawQuery;
        String body;
        Headers headers;
        String host;

        Map<String, String> form() {
            return parseForm(body);
        }

        JSONObject json() throws JSONException {
            return body == null || body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call();
            call.method = ex.getRequestMethod().toUpperCase();
            call.path = ex.getRequestURI().getPath();
            call.rawQuery = ex.getRequestURI().getRawQuery();
            call.headers = ex.getRequestHeaders();
            String override = call.headers.getFirst("X-HTTP-Method-Override");
            if ("POST".equals(call.method) && override != null) {
                call.method = override.toUpperCase();
            }
            call.host = call.headers.getFirst("Host");
            try (InputStream in = ex.getRequestBody()) {
                call.body = new String(readAll(in), StandardCharsets.UTF_8);
            }
            synchronized (this) {
                reply = route(call);
            }
            if (Boolean.getBoolean("standin.server.log")) { // each request and its answer
                System.out.println("server: " + call.method + " " + ex.getRequestURI() + " " + call.body + " -> " + reply.status + " " + reply.body);
            }
        } catch (IllegalArgumentException e) {
            reply = error(400, "-1000", e.getMessage());
        } catch (Exception e) {
            reply = error(500, "-1", "stand-in server: " + e);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().add(h.getKey(), h.getValue());
        }
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private Reply route(Call call) throws Exception {
        String p = call.path;
        if (p.startsWith("/oidc/")) {
            return Oidc.handle(this, call);
        }
        switch (p) {
            case "/sld/logininfo":
                return loginInfo(call);
            case "/sld/logon":
                return logon(call);
            case "/sld/oidclogon":
                return oidcLogon(call);
            case "/sld/logout":
                return logout(call);
            case "/sld/ulogin":
                return ulogin(call);
            case "/sld/refresh":
                return refresh(call);
            case "/admin/gdprchange":
                return gdprChange(call);
            default:
        }
        if (p.startsWith("/addons/")) {
            return staticPage(p);
        }
        String rest;
        if (p.startsWith("/sap/")) {
            rest = p.substring(5);
        } else if (p.startsWith("/imcc/")) {
            rest = p.substring(6);
        } else {
            return error(404, "-404", "no such path: " + p);
        }
        return data(call, rest);
    }

    // ------------------------------------------------------------------ log-on

    JSONObject user(String code) {
        for (JSONObject u : users) {
            if (u.optString("UserCode").equals(code) || u.optString("DomainUser").equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    private List<JSONObject> companiesOf(JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        if (user == null) {
            list.addAll(companies.values());
            return list;
        }
        JSONArray names = user.optJSONArray("Companies");
        for (int i = 0; names != null && i < names.length(); i++) {
            JSONObject c = companies.get(names.optString(i));
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    private Reply loginInfo(Call call) throws JSONException {
        String who = "POST".equals(call.method) ? call.json().optString("ImpersonatedUser") : queryParam(call, "user");
        JSONObject user = who == null || who.isEmpty() ? null : user(who);
        if (who != null && !who.isEmpty() && user == null) {
            return error(400, "-10", "Unknown user " + who);
        }
        JSONObject info = new JSONObject();
        for (String k : new String[]{"Product", "SSOEnabled", "DBInstance", "DBInstanceID", "MobileServiceVersion", "DBType"}) {
            info.put(k, settings.optString(k));
        }
        info.put("IssuerURL", "http://" + call.host + "/oidc");
        info.put("ImpersonatedUser", who == null ? "" : who);
        JSONArray list = new JSONArray();
        for (JSONObject c : companiesOf(user)) {
            list.put(companyEntity(c));
        }
        info.put("CompanyInformation", list);
        return Reply.json(200, info);
    }

    private static JSONObject companyEntity(JSONObject c) throws JSONException {
        return new JSONObject().put("Name", c.getString("CompanyDB")).put("CompanyName", c.optString("CompanyName"))
            .put("Localization", c.optString("Localization"));
    }

    /** Checks that the user may use the company: access, then installation, then licence. */
    private Reply checkAccess(JSONObject user, String companyDb) {
        JSONObject company = companies.get(companyDb);
        boolean allowed = false;
        JSONArray names = user.optJSONArray("Companies");
        for (int i = 0; names != null && i < names.length(); i++) {
            allowed |= names.optString(i).equals(companyDb);
        }
        if (company == null || !allowed) {
            return error(400, "-20", "Company " + companyDb + " is not available to " + user.optString("UserCode"));
        }
        if (!settings.optString("InstallNo").equals(company.optString("InstallNo"))) {
            return Reply.json(401, errorCode(INVALID_INSTALLNO));
        }
        JSONArray licences = settings.optJSONArray("LicenseTypes");
        boolean licensed = false;
        for (int i = 0; licences != null && i < licences.length(); i++) {
            licensed |= licences.optString(i).equals(user.optString("LicenseType"));
        }
        if (!licensed) {
            return Reply.json(401, errorCode(INVALID_LICENSE_TYPE));
        }
        return null;
    }

    private Reply logon(Call call) throws JSONException {
        JSONObject req = call.json();
        String code = req.optString("UserName");
        JSONObject user = user(code);
        if (user == null || !user.optString("Password").equals(req.optString("Password"))) {
            return error(401, "-304", "Invalid user name or password");
        }
        return openSession(call, user, req.optString("CompanyDB"));
    }

    private Reply openSession(Call call, JSONObject user, String companyDb) throws JSONException {
        Reply denied = checkAccess(user, companyDb);
        if (denied != null) {
            return denied;
        }
        // A new logon of the same user to the same company ends the older session (logon from other).
        sessions.values().removeIf(s -> s.user == user && companyDb.equals(s.company));
        Session s = new Session();
        s.user = user;
        s.company = companyDb;
        sessions.put(s.id, s);
        Reply r = Reply.json(200, connect(call, s));
        r.headers.put("Set-Cookie", COOKIE + "=" + s.id + "; Path=/; HttpOnly");
        return r;
    }

    private JSONObject connect(Call call, Session s) throws JSONException {
        JSONObject user = s.user;
        return new JSONObject()
            .put("SBOUserCode", user.optString("UserCode"))
            .put("UserName", user.optString("UserName"))
            .put("MobileServiceVersion", settings.optString("MobileServiceVersion"))
            .put("B1AUrl", "http://" + call.host)
            .put("X-b1-mobileid", s.id)
            .put("CompanyDB", s.company == null ? "" : s.company)
            .put("DBInstance", settings.optString("DBInstance"))
            .put("EnableDomainUser", user.has("DomainUser") ? "true" : "false")
            .put("AddonIdentifier", settings.optString("AddonIdentifier"))
            .put("LeadPermissionCode", user.optString("LeadPermissionCode", "1"))
            .put("CustomerPermissionCode", user.optString("CustomerPermissionCode", "1"));
    }

    private Reply oidcLogon(Call call) throws JSONException {
        String auth = call.headers.getFirst("Authorization");
        String who = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        if (who == null) {
            Session s = session(call);
            who = s == null ? null : s.user.optString("UserCode");
        }
        if (who == null) {
            return error(401, "-305", "Not signed in");
        }
        String company = call.json().optString("CompanyDB", queryParam(call, "company"));
        return openSession(call, user(who), company);
    }

    private Reply logout(Call call) {
        Session s = session(call);
        if (s != null) {
            sessions.remove(s.id);
        }
        Reply r = Reply.json(204, null);
        r.headers.put("Set-Cookie", COOKIE + "=; Path=/; Max-Age=0");
        return r;
    }

    private Reply ulogin(Call call) {
        Session s = session(call);
        if (s == null) {
            return error(401, "-306", "No session to log on to the SLD with");
        }
        String db = call.form().get("dbserver_name");
        if (db != null && !db.isEmpty() && !db.equals(settings.optString("DBInstance"))) {
            return error(401, "-307", "Unknown database server " + db);
        }
        s.lastSeen = System.currentTimeMillis();
        return Reply.json(204, null);
    }

    private Reply refresh(Call call) {
        Session s = session(call);
        if (s == null) {
            return Reply.json(401, errorCode(LOGON_FROM_OTHER));
        }
        s.lastSeen = System.currentTimeMillis();
        return Reply.html("<html><body>session refreshed</body></html>");
    }

    Session session(Call call) {
        String cookies = call.headers.getFirst("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String part : cookies.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(COOKIE)) {
                Session s = sessions.get(kv[1]);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    /** An OIDC session without a company: made by the token endpoint, so the company list can be read. */
    String openUserSession(String userCode) {
        Session s = new Session();
        s.user = user(userCode);
        sessions.put(s.id, s);
        return s.id;
    }

    Map<String, String[]> codes() {
        return codes;
    }

    Map<String, String> tickets() {
        return tickets;
    }

    Map<String, String> tokens() {
        return tokens;
    }

    JSONObject settings() {
        return settings;
    }

    // ------------------------------------------------------------------ data

    private Reply data(Call call, String entity) throws Exception {
        Session s = session(call);
        if (s == null) {
            return Reply.json(401, errorCode(LOGON_FROM_OTHER));
        }
        if (entity.equals("UserCompanies")) {
            JSONArray list = new JSONArray();
            for (JSONObject c : companiesOf(s.user)) {
                list.put(new JSONObject().put("UserCode", s.user.optString("UserCode"))
                    .put("CompanyDB", c.getString("CompanyDB")).put("CompanyName", c.optString("CompanyName"))
                    .put("Localization", c.optString("Localization"))
                    .put("DBInstance", settings.optString("DBInstance")).put("DBInstanceID", settings.optString("DBInstanceID")));
            }
            return Reply.json(200, new JSONObject().put("UserBindings", new JSONObject().put("results", list)));
        }
        if (entity.equals("ChooseCompany")) {
            Map<String, String> form = call.form();
            String db = form.get("company_database_name");
            Reply denied = checkAccess(s.user, db);
            if (denied != null) {
                return denied;
            }
            s.company = db;
            return Reply.json(200, connect(call, s));
        }
        if (s.company == null) {
            // The company chooser: the app answers it with a ChooseCompany post and sends again.
            return Reply.html("<html><body><form method=\"post\" id=\"choose_company_form\">"
                + "<select name=\"company_database_name\">" + options(s) + "</select></form></body></html>");
        }
        if (System.currentTimeMillis() - s.lastSeen > idleRedirectMillis) {
            s.lastSeen = System.currentTimeMillis() + idleRedirectMillis; // until the refresh comes
            String to = "http://" + call.host + "/sld/refresh";
            return Reply.html("<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + to + "\"></head></html>");
        }
        s.lastSeen = System.currentTimeMillis();
        switch (entity) {
            case "GDPRServerTime":
                return Reply.json(200, now(new JSONObject()));
            case "GDPRCheck":
                return gdpr(call, s);
            case "ServiceCallsByTechnician":
                return Queries.callsOfTechnician(this, call.json(), s);
            case "ServiceTicketKeys":
                return Queries.ticketKeys(this, call.json(), s);
            case "ServiceSyncBack":
                return Queries.syncBack(this, call.json());
            case "SeriesService":
                return Reply.json(200, new JSONObject().put("resultSet", Query.parse("Document eq '"
                    + call.json().optJSONObject("DocumentTypeParams") .optString("Document").replace("'", "''") + "'").apply(set("SeriesService").rows)));
            case "Connect":
                return Reply.json(200, connect(call, s));
            case Queries.KPI_PAGE:
                return Reply.html(Queries.kpiPage(this, s));
            case "ApprovalDrafts":
                if ("GET".equals(call.method)) {
                    return Reply.json(200, new JSONObject().put("resultSet", Queries.approvalDrafts(this, Query.parse(call.rawQuery))));
                }
                break;
            case "Attachments2":
                // An upload: a file for a business object, added to its attachment (or a new one).
                if ("POST".equals(call.method) && call.body.trim().startsWith("{") && call.json().has("File")) {
                    return Reply.json(201, Queries.upload(this, call.json()));
                }
                break;
            case "DocumentPreview":
                return Reply.json(200, Queries.preview(this, call.json()));
            case "DocumentApproval":
                return Reply.json(200, Queries.approval(this, call.json()));
            case "Orders":
                // a new order for a service call (AddServiceOrder): added, then linked to the call
                if ("POST".equals(call.method) && call.body.trim().startsWith("{") && call.json().has("SalesOrder")) {
                    Reply added = add(set("Orders"), Queries.serviceOrder(this, call.json()));
                    if (added.status != 201) {
                        return added;
                    }
                    JSONObject order = new JSONObject(added.body);
                    Queries.link(this, order);
                    return Reply.json(201, new JSONObject().put("SalesOrder", order)
                        .put("ServiceCall", set("ServiceCalls").find(order.optString("ServiceCallID"))));
                }
                break;
            case "ServiceMobilePDF":
            case "ExportPDF":
                // A report {"ParamList":[{"Name","Type","Value"}]}: a PDF made from the service call.
                return Queries.report(this, call.json().getJSONArray("ParamList"));
            case "TechnicianSettings":
                // The signed-on technician's settings: one entity, the row of the session's user.
                if ("GET".equals(call.method) && Query.parse(call.rawQuery).key == null) {
                    for (JSONObject row : set("TechnicianSettings").rows) {
                        if (row.optString("UserCode").equals(s.user.optString("UserCode"))) {
                            return Reply.json(200, row);
                        }
                    }
                    return error(404, "-2028", "No technician settings for " + s.user.optString("UserCode"));
                }
                break;
            case "CompanyService":
                // The company's settings: one entity.
                if ("GET".equals(call.method) && Query.parse(call.rawQuery).key == null) {
                    EntitySet company = set("CompanyService");
                    return Reply.json(200, company.rows.isEmpty() ? new JSONObject() : company.rows.get(0));
                }
                break;
            default:
        }
        EntitySet set = sets.get(entity);
        if (set == null) {
            return error(404, "-404", "No entity set " + entity);
        }
        Query q = Query.parse(call.rawQuery);
        switch (call.method) {
            case "GET":
                if (q.key != null) {
                    JSONObject row = set.find(q.key);
                    if (row != null && ("ServiceCalls".equals(entity) || "ServiceHistory".equals(entity))) {
                        row = Queries.withTechnicianNames(this, row);
                    }
                    return row == null ? error(404, "-2028", "No matching records found (" + entity + " " + q.key + ")") : Reply.json(200, row);
                }
                if (!call.body.trim().isEmpty() && call.body.trim().startsWith("{")) {
                    q.addBodyFilter(call.json());
                }
                JSONArray rows = q.apply(set.rows);
                return Reply.json(200, new JSONObject().put("resultSet", "AddOns".equals(entity) ? addOnsAt(call, rows) : rows));
            case "POST":
                if (q.key != null && q.action != null) {
                    return action(set, q);
                }
                if (q.key == null && call.body.trim().startsWith("{") && call.json().has("Keys")) {
                    return Reply.json(200, new JSONObject().put("resultSet", Queries.byKeys(set, call.json().getJSONArray("Keys"))));
                }
                if (q.key == null && (q.filter != null || !call.body.trim().startsWith("{") || call.json().length() == 0)) {
                    return Reply.json(200, new JSONObject().put("resultSet", q.apply(set.rows)));
                }
                return add(set, call.json());
            case "PATCH":
            case "PUT":
            case "MERGE":
                return update(set, q.key, call.json(), "PUT".equals(call.method));
            case "DELETE":
                if (q.key == null || set.find(q.key) == null) {
                    return error(404, "-2028", "No matching records found");
                }
                set.rows.remove(set.find(q.key));
                return Reply.json(204, null);
            default:
                return error(405, "-405", "Method " + call.method + " not allowed");
        }
    }

    /** The add-ons with their page addresses on this server: "<host>:<port><path>" (no scheme). */
    private static JSONArray addOnsAt(Call call, JSONArray rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = new JSONObject(rows.getJSONObject(i).toString());
            String url = row.optString("URL");
            if (url.startsWith("/")) {
                row.put("URL", call.host + url);
            }
            out.put(row);
        }
        return out;
    }

    /** A file of the add-ons' static pages (under stubs/server/www, or the folder standin.www names). */
    private static Reply staticPage(String path) throws IOException {
        File root = new File(System.getProperty("standin.www", "stubs/server/www")).getCanonicalFile();
        File file = new File(root, path.substring(1)).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            return error(404, "-404", "no such page: " + path);
        }
        Reply r = Reply.html(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        if (!file.getName().endsWith(".html")) {
            r.type = file.getName().endsWith(".js") ? "application/javascript; charset=utf-8" : "text/plain; charset=utf-8";
        }
        return r;
    }

    private String options(Session s) throws JSONException {
        StringBuilder b = new StringBuilder();
        for (JSONObject c : companiesOf(s.user)) {
            b.append("<option value=\"").append(c.getString("CompanyDB")).append("\">").append(c.optString("CompanyName")).append("</option>");
        }
        return b.toString();
    }

    private Reply add(EntitySet set, JSONObject obj) throws JSONException {
        if (set.numberKey && obj.optLong(set.key, 0) <= 0) {
            obj.put(set.key, set.nextKey);
        } else if (!set.numberKey && obj.optString(set.key).isEmpty()) {
            return error(400, "-5002", set.key + " is required");
        }
        if (set.find(obj.optString(set.key)) != null) {
            return error(400, "-2035", "This entry already exists (" + set.key + " " + obj.optString(set.key) + ")");
        }
        if (set.numberKey) {
            set.nextKey = Math.max(set.nextKey, obj.optLong(set.key) + 1);
        }
        if (obj.has("DocNum") && obj.optLong("DocNum", 0) <= 0) {
            obj.put("DocNum", obj.optLong(set.key));
        }
        now(obj, "CreationDate", "CreationTime");
        set.rows.add(obj);
        return Reply.json(201, obj);
    }

    private Reply update(EntitySet set, String key, JSONObject changes, boolean replace) throws JSONException {
        JSONObject row = key == null ? null : set.find(key);
        if (row == null) {
            return error(404, "-2028", "No matching records found");
        }
        if (replace) {
            for (Iterator<String> it = row.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!k.equals(set.key)) {
                    it.remove();
                }
            }
        }
        for (Iterator<String> it = changes.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals(set.key)) {
                row.put(k, changes.get(k));
            }
        }
        if (row.has("DocumentLines") && (changes.has("DocumentLines") || changes.has("DiscountPercent"))) {
            // a document's lines or discount changed: priced again from the merged document, as a new one is
            JSONObject priced = Queries.preview(this, row);
            for (String k : new String[] {"DocumentLines", "DocTotal", "DocTotalSys", "TotalDiscount", "VatSum"}) {
                row.put(k, priced.get(k));
            }
        }
        now(row, "UpdateDate", "UpdateTime");
        return Reply.json(200, row);
    }

    private Reply action(EntitySet set, Query q) throws JSONException {
        JSONObject row = set.find(q.key);
        if (row == null) {
            return error(404, "-2028", "No matching records found");
        }
        if (q.action.equalsIgnoreCase("Cancel") || q.action.equalsIgnoreCase("Close")) {
            if (!"bost_Open".equals(row.optString("DocumentStatus", "bost_Open"))) {
                return error(400, "-5006", "Document is already closed");
            }
            row.put("DocumentStatus", "bost_Close");
            if (q.action.equalsIgnoreCase("Cancel")) {
                row.put("Cancelled", "tYES");
            }
            return Reply.json(200, row);
        }
        return error(400, "-5007", "Unknown action " + q.action);
    }

    private Reply gdpr(Call call, Session s) throws JSONException {
        JSONObject check = call.json();
        String from = check.optString("FromDate", "") + " " + check.optString("FromTime", "00:00:00");
        String changedAt = companies.get(s.company).optString("GdprChangedAt", "");
        JSONObject answer = new JSONObject();
        boolean changed = !changedAt.isEmpty() && from.trim().compareTo(changedAt) < 0;
        answer.put("HasChanged", changed ? "tYES" : "tNO");
        return Reply.json(200, now(answer));
    }

    private Reply gdprChange(Call call) throws JSONException {
        JSONObject company = companies.get(queryParam(call, "company"));
        if (company == null) {
            return error(404, "-404", "No company " + queryParam(call, "company"));
        }
        company.put("GdprChangedAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return Reply.json(200, company);
    }

    private static JSONObject now(JSONObject o) throws JSONException {
        Date d = new Date();
        o.put("FromDate", new SimpleDateFormat("yyyy-MM-dd").format(d));
        o.put("FromTime", new SimpleDateFormat("HH:mm:ss").format(d));
        return o;
    }

    private static void now(JSONObject o, String dateField, String timeField) throws JSONException {
        Date d = new Date();
        o.put(dateField, new SimpleDateFormat("yyyy-MM-dd").format(d));
        o.put(timeField, new SimpleDateFormat("HH:mm:ss").format(d));
    }

    EntitySet set(String name) {
        return sets.get(name);
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject errorCode(String code) {
        try {
            return new JSONObject().put("errorCode", code);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static Reply error(int status, String code, String message) {
        try {
            return Reply.json(status, new JSONObject().put("error", new JSONObject().put("code", code)
                .put("message", new JSONObject().put("lang", "en-us").put("value", message))));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static String queryParam(Call call, String name) {
        return parseForm(call.rawQuery).get(name);
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return map;
        }
        for (String part : s.split("&")) {
            String[] kv = part.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    /** Decodes a query part; a '+' stays a '+' (the app's requests encode a space as %20). */
    static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Moves each date (a text that begins yyyy-MM-dd) in the JSON value by the days; the rest of the text stays. */
    private static Object moveDates(Object value, long days) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            JSONArray names = o.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                o.put(names.getString(i), moveDates(o.get(names.getString(i)), days));
            }
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.length(); i++) {
                a.put(i, moveDates(a.get(i), days));
            }
        } else if (value instanceof String && ((String) value).matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            String text = (String) value;
            return LocalDate.parse(text.substring(0, 10)).plusDays(days) + text.substring(10);
        }
        return value;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
