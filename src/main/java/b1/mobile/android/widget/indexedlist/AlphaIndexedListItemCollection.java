package b1.mobile.android.widget.indexedlist;

import b1.mobile.android.widget.base.IGenericListItem;

/**
 * An indexed list whose sections are letters. The rows come already ordered; isAscend tells the
 * order they come in, so a row whose letter lies behind the current section (in that order) is
 * still filed under the current section rather than opening a section twice.
 */
public class AlphaIndexedListItemCollection<T extends IGenericListItem> extends IndexedListItemCollection<T> {

    private boolean ascend = true;

    private String currentLetter;

    public boolean isAscend() {
        return ascend;
    }

    public void setAscend(boolean ascend) {
        this.ascend = ascend;
    }

    @Override
    public void addItem(T item) {
        if (item == null) {
            return;
        }
        Comparable key = getIndexKey(item);
        String letter = key == null ? IndexStrategies.OTHERS : key.toString();
        boolean behind = currentLetter != null && titleArray.contains(currentLetter)
                && (ascend ? letter.compareTo(currentLetter) < 0 : letter.compareTo(currentLetter) > 0);
        if (!titleArray.contains(letter) && !behind) {
            IndexedListSectionHeader header = new IndexedListSectionHeader(letter);
            addToList((T) header);
            currentLetter = letter;
        }
        appendItem(item);
    }

    @Override
    protected Comparable getIndexKey(IGenericListItem item) {
        Comparable key = super.getIndexKey(item);
        if (key == null && item instanceof b1.mobile.android.widget.base.GenericListItem) {
            key = IndexStrategies.ALPHABETIC.getIndexKey(((b1.mobile.android.widget.base.GenericListItem) item).getData());
        }
        return key;
    }
}
