/*
 * STAND-IN (part of the stand-in for the company's business server, see StandInServer): a plain
 * OpenID Connect provider for AppAuth, checked against the users of the data file.
 *   GET  /oidc/.well-known/openid-configuration   discovery (issuer http://<host>/oidc)
 *   GET  /oidc/jwks                               no keys: no id_token is issued
 *   GET  /oidc/authorize?client_id&redirect_uri&state[&code_challenge]   the log-in form page
 *   GET  /oidc/login                              the form page again (no parameters)
 *   POST /oidc/login     form username,password + the hidden fields -> a page with the continue form
 *   POST /oidc/continue  form ticket -> 302 Location redirect_uri?code=..&state=..
 *   POST /oidc/token     authorization_code (PKCE S256 checked) or refresh_token -> Bearer token,
 *                        and Set-Cookie of a session without company (for the company list)
 *   GET  /oidc/userinfo, GET /oidc/endsession?post_logout_redirect_uri&state
 */
package standin.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;

final class Oidc {
    private Oidc() {
    }

    static StandInServer.Reply handle(StandInServer server, StandInServer.Call call) throws Exception {
        String base = "http://" + call.host + "/oidc";
        String p = call.path.substring("/oidc".length());
        Map<String, String> q = StandInServer.parseForm(call.rawQuery);
        switch (p) {
            case "/.well-known/openid-configuration":
                return StandInServer.Reply.json(200, new JSONObject()
                    .put("issuer", base)
                    .put("authorization_endpoint", base + "/authorize")
                    .put("token_endpoint", base + "/token")
                    .put("userinfo_endpoint", base + "/userinfo")
                    .put("end_session_endpoint", base + "/endsession")
                    .put("jwks_uri", base + "/jwks")
                    .put("response_types_supported", new org.json.JSONArray().put("code"))
                    .put("subject_types_supported", new org.json.JSONArray().put("public"))
                    .put("id_token_signing_alg_values_supported", new org.json.JSONArray().put("none"))
                    .put("scopes_supported", new org.json.JSONArray().put("openid").put("profile").put("offline_access")));
            case "/jwks":
                return StandInServer.Reply.json(200, new JSONObject().put("keys", new org.json.JSONArray()));
            case "/authorize":
                // Only client_id is checked before the form is shown; redirect_uri is not matched
                // against a registered value, as an OpenID Connect provider would require, so
                // whatever redirect_uri the form carries is where /continue sends the code.
                if (!server.settings().optString("ClientId").equals(q.get("client_id"))) {
                    return StandInServer.error(400, "invalid_client", "Unknown client " + q.get("client_id"));
                }
                return page(base, q, "");
            case "/login":
                if (!"POST".equals(call.method)) {
                    return page(base, q, "");
                }
                return login(server, base, call.form());
            case "/continue": {
                String ticket = call.form().get("ticket");
                String[] grant = ticket == null ? null : server.codes().get("ticket:" + ticket);
                if (grant == null) {
                    return StandInServer.error(400, "invalid_request", "Unknown or used ticket");
                }
                server.codes().remove("ticket:" + ticket);
                String code = UUID.randomUUID().toString();
                server.codes().put(code, grant);
                String redirect = grant[1] + (grant[1].contains("?") ? "&" : "?") + "code=" + StandInServer.encode(code)
                    + (grant[2] == null ? "" : "&state=" + StandInServer.encode(grant[2]));
                StandInServer.Reply r = StandInServer.Reply.html("");
                r.status = 302;
                r.headers.put("Location", redirect);
                return r;
            }
            case "/token":
                return token(server, call.form());
            case "/userinfo": {
                String user = bearer(server, call);
                if (user == null) {
                    return StandInServer.error(401, "invalid_token", "Not signed in");
                }
                return StandInServer.Reply.json(200, new JSONObject().put("sub", user).put("name", server.user(user).optString("UserName")));
            }
            case "/endsession": {
                String hint = q.get("id_token_hint");
                server.tokens().values().removeIf(u -> hint == null || hint.equals(u));
                String to = q.get("post_logout_redirect_uri");
                if (to == null) {
                    return StandInServer.Reply.html("<html><body>signed out</body></html>");
                }
                StandInServer.Reply r = StandInServer.Reply.html("");
                r.status = 302;
                r.headers.put("Location", to + (q.get("state") == null ? "" : (to.contains("?") ? "&" : "?") + "state=" + StandInServer.encode(q.get("state"))));
                return r;
            }
            default:
                return StandInServer.error(404, "-404", "no such path: " + call.path);
        }
    }

    private static StandInServer.Reply page(String base, Map<String, String> q, String message) {
        StringBuilder b = new StringBuilder("<html><body><p>").append(message).append("</p>")
            .append("<form method=\"post\" action=\"").append(base).append("/login\">");
        for (String k : new String[]{"client_id", "redirect_uri", "state", "code_challenge", "code_challenge_method"}) {
            if (q.get(k) != null) {
                b.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(html(q.get(k))).append("\"/>");
            }
        }
        b.append("<input type=\"text\" name=\"username\" value=\"\"/><input type=\"password\" name=\"password\" value=\"\"/>")
            .append("<input type=\"submit\" value=\"Log On\"/></form></body></html>");
        return StandInServer.Reply.html(b.toString());
    }

    private static StandInServer.Reply login(StandInServer server, String base, Map<String, String> f) {
        JSONObject user = server.user(f.getOrDefault("username", ""));
        if (user == null || !user.optString("Password").equals(f.get("password"))) {
            StandInServer.Reply r = page(base, f, "Invalid user name or password");
            r.status = 401;
            return r;
        }
        if (f.get("redirect_uri") == null) {
            return StandInServer.error(400, "invalid_request", "redirect_uri missing");
        }
        String ticket = UUID.randomUUID().toString();
        server.codes().put("ticket:" + ticket, new String[]{user.optString("UserCode"), f.get("redirect_uri"), f.get("state"),
            f.get("code_challenge"), f.get("client_id")});
        return StandInServer.Reply.html("<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\""
            + base + "/continue\"><input type=\"hidden\" name=\"ticket\" value=\"" + ticket + "\"/></form></body></html>");
    }

    private static StandInServer.Reply token(StandInServer server, Map<String, String> f) throws Exception {
        String user;
        if ("authorization_code".equals(f.get("grant_type"))) {
            String[] grant = server.codes().remove(f.getOrDefault("code", ""));
            if (grant == null || !grant[1].equals(f.get("redirect_uri"))) {
                return tokenError("invalid_grant");
            }
            if (grant[3] != null) {
                String verifier = f.getOrDefault("code_verifier", "");
                String s256 = Base64.getUrlEncoder().withoutPadding().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
                if (!grant[3].equals(s256) && !grant[3].equals(verifier)) {
                    return tokenError("invalid_grant");
                }
            }
            user = grant[0];
        } else if ("refresh_token".equals(f.get("grant_type"))) {
            user = server.tokens().get("refresh:" + f.getOrDefault("refresh_token", ""));
            if (user == null) {
                return tokenError("invalid_grant");
            }
        } else {
            return tokenError("unsupported_grant_type");
        }
        // expires_in is always 3600, but nothing in this file drops a token by age, so access and
        // refresh tokens stay valid until /endsession removes them.
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        server.tokens().put(access, user);
        server.tokens().put("refresh:" + refresh, user);
        StandInServer.Reply r = StandInServer.Reply.json(200, new JSONObject().put("access_token", access)
            .put("token_type", "Bearer").put("expires_in", 3600).put("refresh_token", refresh).put("scope", "openid profile"));
        r.headers.put("Set-Cookie", StandInServer.COOKIE + "=" + server.openUserSession(user) + "; Path=/; HttpOnly");
        return r;
    }

    private static StandInServer.Reply tokenError(String code) throws JSONException {
        return StandInServer.Reply.json(400, new JSONObject().put("error", code));
    }

    private static String bearer(StandInServer server, StandInServer.Call call) {
        String auth = call.headers.getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? server.tokens().get(auth.substring(7).trim()) : null;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}
