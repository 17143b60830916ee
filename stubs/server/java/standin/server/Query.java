/*
 * STAND-IN (part of the stand-in for the company's business server, see StandInServer): reads the
 * query of an entity request and computes the answer from the rows held. The query's parts are
 * joined by '&': "$key=5" or "$key='C1'", "pagesize=20", "pagenumber=0" (a page index from 0),
 * "$action=Cancel", an order part ("DocDate desc, DocNum asc", also "$orderby=..."), and a filter
 * in the OData form the lists write ("CardCode eq 'C1' and (Status ne 'X' or substringof('ab', Name))",
 * also "$filter=..."). Filters know eq ne gt ge lt le, and or not, parentheses, substringof,
 * startswith, endswith and contains.
 */
package standin.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Parsing splits the raw query on '&', URL-decodes and trims each part, and routes it by prefix to
 * the key, action, page size, page number, order or filter; a part that matches none of those and
 * does not look like a field list with asc/desc is ANDed into the filter, as are the body's string
 * and number fields when addBodyFilter is called. apply then keeps the rows the filter accepts,
 * sorts them by the order fields in turn, and returns the page that pageSize and pageNumber
 * select, or every row when pageSize is not positive. Sorting compares values as numbers when both
 * read as numbers, otherwise as case-insensitive text, with null or missing values first. Inside a
 * filter, values compare as numbers only when at least one side is already a number, and text
 * compares case-sensitively. Filter re-reads its text for every row and keeps the current row and
 * position in fields, so one instance handles one row at a time. Unreadable filter text or a page
 * value that is not an integer throws.
 */
final class Query {
    private static final Pattern ORDER = Pattern.compile("^\\s*[A-Za-z_][\\w./]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][\\w./]*(\\s+(?i:asc|desc))?)*\\s*$");

    String key;
    String action;
    String filter;
    String order;
    int pageSize = -1;
    int pageNumber = 0;

    static Query parse(String rawQuery) {
        Query q = new Query();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return q;
        }
        for (String raw : rawQuery.split("&")) {
            String part = StandInServer.decode(raw).trim();
            if (part.isEmpty()) {
                continue;
            }
            String lower = part.toLowerCase();
            if (lower.startsWith("$key=")) {
                q.key = unquote(part.substring(5).trim());
            } else if (lower.startsWith("$action=")) {
                q.action = part.substring(8).trim();
            } else if (lower.startsWith("pagesize=")) {
                q.pageSize = Integer.parseInt(part.substring(9).trim());
            } else if (lower.startsWith("pagenumber=")) {
                q.pageNumber = Integer.parseInt(part.substring(11).trim());
            } else if (lower.startsWith("$orderby=")) {
                q.order = part.substring(9);
            } else if (lower.startsWith("$filter=")) {
                q.and(part.substring(8));
            } else if (ORDER.matcher(part).matches()) {
                q.order = part;
            } else {
                q.and(part);
            }
        }
        return q;
    }

    private void and(String f) {
        filter = filter == null ? f : "(" + filter + ") and (" + f + ")";
    }

    /** A GET that carries a JSON body: each of its plain fields must equal the row's. */
    void addBodyFilter(JSONObject body) throws JSONException {
        for (Iterator<String> it = body.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = body.get(k);
            if (v instanceof String && !((String) v).isEmpty()) {
                and(k + " eq '" + ((String) v).replace("'", "''") + "'");
            } else if (v instanceof Number) {
                and(k + " eq " + v);
            }
        }
    }

    private static String unquote(String s) {
        if (s.length() >= 2 && s.startsWith("'") && s.endsWith("'")) {
            return s.substring(1, s.length() - 1).replace("''", "'");
        }
        return s;
    }

    JSONArray apply(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>();
        Filter f = filter == null || filter.trim().isEmpty() ? null : new Filter(filter);
        for (JSONObject row : rows) {
            if (f == null || f.matches(row)) {
                out.add(row);
            }
        }
        if (order != null) {
            Comparator<JSONObject> cmp = null;
            for (String item : order.split(",")) {
                String[] w = item.trim().split("\\s+");
                final String field = w[0];
                final boolean desc = w.length > 1 && w[1].equalsIgnoreCase("desc");
                Comparator<JSONObject> c = (a, b) -> {
                    int r = compare(a.opt(field), b.opt(field));
                    return desc ? -r : r;
                };
                cmp = cmp == null ? c : cmp.thenComparing(c);
            }
            out.sort(cmp);
        }
        JSONArray result = new JSONArray();
        int from = pageSize > 0 ? Math.max(0, pageNumber) * pageSize : 0;
        int to = pageSize > 0 ? Math.min(out.size(), from + pageSize) : out.size();
        for (int i = from; i < to; i++) {
            result.put(out.get(i));
        }
        return result;
    }

    static int compare(Object a, Object b) {
        if (a == null || a == JSONObject.NULL) {
            return b == null || b == JSONObject.NULL ? 0 : -1;
        }
        if (b == null || b == JSONObject.NULL) {
            return 1;
        }
        Double da = number(a);
        Double db = number(b);
        if (da != null && db != null) {
            return Double.compare(da, db);
        }
        return a.toString().compareToIgnoreCase(b.toString());
    }

    static Double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A recursive-descent evaluator of the filter text. */
    static final class Filter {
        private final String text;
        private int pos;
        private JSONObject row;

        Filter(String text) {
            this.text = text;
        }

        boolean matches(JSONObject row) {
            this.row = row;
            this.pos = 0;
            boolean r = or();
            skip();
            if (pos != text.length()) {
                throw new IllegalArgumentException("cannot read the filter at " + pos + ": " + text);
            }
            return r;
        }

        private boolean or() {
            boolean r = and();
            while (word("or")) {
                boolean s = and();
                r = r || s;
            }
            return r;
        }

        private boolean and() {
            boolean r = unary();
            while (word("and")) {
                boolean s = unary();
                r = r && s;
            }
            return r;
        }

        private boolean unary() {
            if (word("not")) {
                return !unary();
            }
            return comparison();
        }

        private boolean comparison() {
            skip();
            int save = pos;
            if (peek('(')) {
                // Either a group or a parenthesized value; a group is the usual case here.
                pos++;
                boolean r = or();
                expect(')');
                return r;
            }
            pos = save;
            Object left = value();
            skip();
            String op = null;
            for (String o : new String[]{"eq", "ne", "gt", "ge", "lt", "le"}) {
                if (word(o)) {
                    op = o;
                    break;
                }
            }
            if (op == null) {
                return Boolean.TRUE.equals(left);
            }
            Object right = value();
            int c = compareValues(left, right);
            switch (op) {
                case "eq": return c == 0;
                case "ne": return c != 0;
                case "gt": return c > 0;
                case "ge": return c >= 0;
                case "lt": return c < 0;
                default: return c <= 0;
            }
        }

        private int compareValues(Object a, Object b) {
            if ((a == null || a == JSONObject.NULL) && (b == null || b == JSONObject.NULL)) {
                return 0;
            }
            if (a == null || b == null || a == JSONObject.NULL || b == JSONObject.NULL) {
                return a == null || a == JSONObject.NULL ? -1 : 1;
            }
            Double da = number(a);
            Double db = number(b);
            if (da != null && db != null && (a instanceof Number || b instanceof Number)) {
                return Double.compare(da, db);
            }
            return a.toString().compareTo(b.toString());
        }

        private Object value() {
            skip();
            if (peek('\'')) {
                pos++;
                StringBuilder b = new StringBuilder();
                while (pos < text.length()) {
                    char ch = text.charAt(pos++);
                    if (ch == '\'') {
                        if (peek('\'')) {
                            pos++;
                            b.append('\'');
                        } else {
                            return b.toString();
                        }
                    } else {
                        b.append(ch);
                    }
                }
                throw new IllegalArgumentException("unclosed string in " + text);
            }
            int start = pos;
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "_.-/:$".indexOf(text.charAt(pos)) >= 0)) {
                pos++;
            }
            String name = text.substring(start, pos);
            if (name.isEmpty()) {
                throw new IllegalArgumentException("expected a value at " + pos + ": " + text);
            }
            skip();
            if (peek('(')) {
                pos++;
                List<Object> args = new ArrayList<>();
                skip();
                if (!peek(')')) {
                    args.add(value());
                    skip();
                    while (peek(',')) {
                        pos++;
                        args.add(value());
                        skip();
                    }
                }
                expect(')');
                return call(name.toLowerCase(), args);
            }
            if (name.equals("true") || name.equals("false")) {
                return Boolean.valueOf(name);
            }
            if (name.equals("null")) {
                return JSONObject.NULL;
            }
            if (Character.isDigit(name.charAt(0)) || name.charAt(0) == '-') {
                Double d = number(name);
                if (d != null) {
                    return d;
                }
            }
            return row.opt(name);
        }

        private Object call(String fn, List<Object> a) {
            String x = a.size() > 0 && a.get(0) != null ? a.get(0).toString().toLowerCase() : "";
            String y = a.size() > 1 && a.get(1) != null ? a.get(1).toString().toLowerCase() : "";
            switch (fn) {
                case "substringof": return y.contains(x);
                case "contains": return x.contains(y);
                case "startswith": return x.startsWith(y);
                case "endswith": return x.endsWith(y);
                case "tolower": return x;
                case "toupper": return x.toUpperCase();
                default: throw new IllegalArgumentException("unknown function " + fn);
            }
        }

        private boolean word(String w) {
            skip();
            int end = pos + w.length();
            if (end <= text.length() && text.regionMatches(true, pos, w, 0, w.length())
                && (end == text.length() || !Character.isLetterOrDigit(text.charAt(end)))) {
                pos = end;
                return true;
            }
            return false;
        }

        private boolean peek(char c) {
            return pos < text.length() && text.charAt(pos) == c;
        }

        private void expect(char c) {
            skip();
            if (!peek(c)) {
                throw new IllegalArgumentException("expected '" + c + "' at " + pos + ": " + text);
            }
            pos++;
        }

        private void skip() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
        }
    }
}
