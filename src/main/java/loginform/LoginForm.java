package loginform;

import android.text.Html;

import b1.mobile.mbo.login.UserSession;
import app.mobile.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The first form of a sign-in page (HTML text): where it posts to and the fields it sends. Hidden
 * fields keep their values; a user field (text or e-mail) takes the session's user code and a
 * password field the session's password (UserSession keeps it as its user name), so the form
 * signs the session's user in without a browser. isValid is false when the text holds no form
 * with an action.
 */
public class LoginForm {

    private static final Pattern FORM = Pattern.compile("<form\\b([^>]*)>([\\s\\S]*?)</form>", Pattern.CASE_INSENSITIVE);
    private static final Pattern INPUT = Pattern.compile("<input\\b([^>]*)/?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w-]+)\\s*=\\s*(\"([^\"]*)\"|'([^']*)')");

    public boolean isValid;

    private String action;
    private final Map<String, String> params = new LinkedHashMap<>();

    public LoginForm(String html) {
        if (StringUtils.isNullOrEmpty(html)) {
            return;
        }
        Matcher form = FORM.matcher(html);
        if (!form.find()) {
            return;
        }
        action = attributes(form.group(1)).get("action");
        Matcher input = INPUT.matcher(form.group(2));
        while (input.find()) {
            Map<String, String> a = attributes(input.group(1));
            String name = a.get("name");
            if (StringUtils.isNullOrEmpty(name)) {
                continue;
            }
            String type = a.containsKey("type") ? a.get("type").toLowerCase() : "text";
            String value = a.containsKey("value") ? a.get("value") : "";
            if (type.equals("password")) {
                value = UserSession.getUserName();
            } else if ((type.equals("text") || type.equals("email")) && value.isEmpty()) {
                value = UserSession.getUserCode();
            } else if (type.equals("submit") || type.equals("button")) {
                continue;
            }
            params.put(name, value == null ? "" : value);
        }
        isValid = !StringUtils.isNullOrEmpty(action);
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = ATTRIBUTE.matcher(text);
        while (m.find()) {
            String value = m.group(3) != null ? m.group(3) : m.group(4);
            map.put(m.group(1).toLowerCase(), Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString());
        }
        return map;
    }

    /** The address the form posts to. */
    public String getAction() {
        return action;
    }

    /** The fields the form posts, in the page's order. */
    public Map<String, String> getParams() {
        return params;
    }
}
