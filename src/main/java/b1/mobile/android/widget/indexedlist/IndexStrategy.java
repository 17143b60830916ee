package b1.mobile.android.widget.indexedlist;

/**
 * Gives the index key (the section) of a row's data, e.g. its first letter or its day.
 */
public interface IndexStrategy {
    Comparable getIndexKey(Object item);
}
