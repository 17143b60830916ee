/*
 * Null-tolerant emptiness checks, plus a splitter that cuts a collection into consecutive chunks
 * of a fixed size.
 */
package app.mobile.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class ListUtils {

    public static boolean isNotEmpty(Collection<?> list) {
        return(!isEmpty(list)) ;
    }

    /**
     * Whether the items (e.g. a business object list) hold at least one; null holds none.
     */
    public static boolean isNotEmpty(Iterable<?> items) {
        return items != null && items.iterator().hasNext();
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Items keep their iteration order; five items with size 2 give [a,b], [c,d], [e], and an
     * empty input gives an empty list.
     */
    public static <T> ArrayList<List<T>> partition(Collection<T> items, int size) {
        ArrayList<List<T>> result = new ArrayList<>();
        Iterator i   = items.iterator();
        int counter  = 0;
        List<T> part = new ArrayList<>();
        while(i.hasNext()) {
            if (counter==size) {
                // Copied because part is cleared and reused for the next chunk.
                result.add(new ArrayList<>(part));
                part.clear();
                counter=0;
            }
            part.add((T) i.next());
            counter ++;
        }
        if (!part.isEmpty()) {
            // The last chunk is added as it is, since part is not reused after the loop.
            result.add(part);
        }
        return result;
    }
}
