package b1.mobile.http.base;

import android.util.Xml;

import com.android.volley.Request;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the raw resource b1aconfig: one element per business-object class,
 * {@code <api class="b1.mobile.mbo.service.ServiceCall" path="ServiceCalls" key="serviceCallID"
 * keyType="Number" kind="Entity" method="POST" hasBody="true" orderBy="DocEntry desc"/>}.
 * class, path and kind are required; key and keyType (String or Number) go together; method is
 * GET, POST, PUT, DELETE or PATCH (absent: the caller's method stands); hasBody defaults to false.
 */
public class ApiConfigParser {
    private final InputStream input;

    public ApiConfigParser(InputStream input) {
        this.input = input;
    }

    /** The configs by full class name. */
    public Map<String, BaseApi> parse() throws XmlPullParserException, IOException {
        Map<String, BaseApi> configs = new HashMap<>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(input, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || !"api".equals(parser.getName())) {
                continue;
            }
            String className = parser.getAttributeValue(null, "class");
            String keyName = parser.getAttributeValue(null, "key");
            BaseApi.Key key = keyName == null ? null
                : new BaseApi.Key(keyName, BaseApi.KeyType.valueOf(attr(parser, "keyType", "String")));
            BaseApi api = new BaseApi(parser.getAttributeValue(null, "path"), key,
                BaseApi.EntityKind.valueOf(attr(parser, "kind", "Entity")), attr(parser, "orderBy", ""));
            api.setHttpMethod(method(parser.getAttributeValue(null, "method")));
            api.setHasBody(Boolean.parseBoolean(attr(parser, "hasBody", "false")));
            configs.put(className, api);
        }
        return configs;
    }

    private static String attr(XmlPullParser parser, String name, String fallback) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? fallback : value;
    }

    /** Volley's method code for a method name; -2 (keep the caller's) for none. */
    static int method(String name) {
        if (name == null || name.isEmpty()) {
            return -2;
        }
        switch (name.toUpperCase()) {
            case "GET":
                return Request.Method.GET;
            case "POST":
                return Request.Method.POST;
            case "PUT":
                return Request.Method.PUT;
            case "DELETE":
                return Request.Method.DELETE;
            case "PATCH":
                return Request.Method.PATCH;
            default:
                throw new IllegalArgumentException("unknown HTTP method in b1aconfig: " + name);
        }
    }
}
