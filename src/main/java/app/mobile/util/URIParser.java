package app.mobile.util;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

import b1.mobile.android.fragment.b1a.ServiceKPIFragment;
import b1.mobile.android.fragment.settings.SettingsFragment;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;

/**
 * A link into the app, handed to MainActivity as the intent extra "URI": the link's host names the
 * screen and its query the object, e.g. "<scheme>://ticket?id=12&line=0" (a service call and its
 * scheduling line), "<scheme>://kpi", "<scheme>://settings". The main screen opens getFragment()
 * on an empty back stack.
 */
public class URIParser implements Serializable {

    public static final String TICKET = "ticket";
    public static final String KPI = "kpi";
    public static final String SETTINGS = "settings";

    private final String uri;
    private final String target;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public URIParser(String uri) {
        this.uri = uri;
        URI parsed = URI.create(uri.trim());
        String host = parsed.getHost() != null ? parsed.getHost() : parsed.getSchemeSpecificPart();
        int q = host == null ? -1 : host.indexOf('?');
        target = host == null ? "" : (q >= 0 ? host.substring(0, q) : host).replace("/", "").toLowerCase();
        String query = parsed.getQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                String[] kv = part.split("=", 2);
                parameters.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
    }

    public String getUri() {
        return uri;
    }

    public String getTarget() {
        return target;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    /**
     * The screen the link names, or null for a link the app does not know (or a ticket link
     * without a number).
     */
    public Fragment getFragment() {
        switch (target) {
            case TICKET:
                Long id = toLong(getParameter("id"));
                if (id == null) {
                    return null;
                }
                Bundle bundle = new Bundle();
                bundle.putLong(TicketDetailFragment.SERVICE_CALL_ID, id);
                Long line = toLong(getParameter("line"));
                if (line != null) {
                    bundle.putLong(TicketDetailFragment.SCHEDULING_LINE_NUM, line);
                }
                TicketDetailFragment detail = new TicketDetailFragment();
                detail.setArguments(bundle);
                return detail;
            case KPI:
                return new ServiceKPIFragment();
            case SETTINGS:
                return new SettingsFragment();
            default:
                AppLogger.warn("no screen for link %s", uri);
                return null;
        }
    }

    private static Long toLong(String text) {
        try {
            return text == null ? null : Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
