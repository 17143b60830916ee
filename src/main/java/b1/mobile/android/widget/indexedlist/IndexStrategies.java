package b1.mobile.android.widget.indexedlist;

import java.lang.reflect.Field;
import java.util.Locale;

import app.mobile.util.AppLogger;

/**
 * The alphabet index strategies: the key is the upper-case first letter of the row's name (or
 * code); names that do not start with a letter A-Z fall under "#".
 */
public final class IndexStrategies {

    public static final String OTHERS = "#";

    private static final String[] NAME_FIELDS = {"cardName", "itemName", "name", "description"};
    private static final String[] CODE_FIELDS = {"cardCode", "itemCode", "code"};

    /**
     * The first letter of the name.
     */
    public static final IndexStrategy BY_NAME = new IndexStrategy() {
        @Override
        public Comparable getIndexKey(Object item) {
            return firstLetter(readField(item, NAME_FIELDS));
        }
    };

    /**
     * The first letter of the code.
     */
    public static final IndexStrategy BY_CODE = new IndexStrategy() {
        @Override
        public Comparable getIndexKey(Object item) {
            return firstLetter(readField(item, CODE_FIELDS));
        }
    };

    /**
     * The first letter of the name, or of the text itself when the row's data is a string.
     */
    public static final IndexStrategy ALPHABETIC = new IndexStrategy() {
        @Override
        public Comparable getIndexKey(Object item) {
            if (item instanceof CharSequence) {
                return firstLetter(item.toString());
            }
            return BY_NAME.getIndexKey(item);
        }
    };

    private IndexStrategies() {
    }

    public static String firstLetter(String text) {
        if (text == null) {
            return OTHERS;
        }
        String trimmed = text.trim();
        if (trimmed.isEmpty()) {
            return OTHERS;
        }
        String first = trimmed.substring(0, 1).toUpperCase(Locale.ENGLISH);
        char c = first.charAt(0);
        return (c >= 'A' && c <= 'Z') ? first : OTHERS;
    }

    private static String readField(Object item, String[] names) {
        if (item == null) {
            return null;
        }
        for (String name : names) {
            for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    Object value = field.get(item);
                    return value == null ? null : value.toString();
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                } catch (IllegalAccessException e) {
                    AppLogger.error(e, e.getMessage());
                    return null;
                }
            }
        }
        return item.toString();
    }
}
