/*
 * Builds the ticket list as items grouped under date-group section headers, and makes every header
 * share one click listener for its map button. addSectionHeader appends a header title and a
 * header item together. getIndexedListSectionHeader creates a header from an item's index key,
 * which is assumed to be a TicketDateGroup. Each header uses its group as its own index key and
 * stores the group in the map button's tag.
 */
package app.mobile.android.fragment.ticket;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.android.widget.indexedlist.IndexedListItemCollection;
import b1.mobile.mbo.service.TicketDateGroup;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.List;

public class TicketIndexedListItemCollection<T extends IndexedListItem> extends IndexedListItemCollection<T> {
    private View.OnClickListener onClickListener;

    public TicketIndexedListItemCollection(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The title string and the header item are appended in the same call, so titles stay in step
     * with the headers in the list. The cast to T is unchecked.
     */
    public void addSectionHeader(TicketDateGroup sectionHeader) {
        TicketIndexedListSectionHeader currSectionHeader = new TicketIndexedListSectionHeader(sectionHeader, onClickListener);
        this.getTitleArray().add(sectionHeader.toString());
        this.addToList((T)currSectionHeader);
    }

    /**
     * The header row itself does not respond to clicks; only its map button, wired in prepareView,
     * does.
     */
    public static class TicketIndexedListSectionHeader extends IndexedListSectionHeader{
        public static final int LAYOUT = R.layout.ticket_group_header;
        private View.OnClickListener onClickListener;
        public TicketIndexedListSectionHeader(TicketDateGroup sectionHeader, View.OnClickListener onClickListener) {
            super(sectionHeader, LAYOUT);
            this.onClickListener = onClickListener;
        }
        @Override
        public boolean isInteractive() {
            return false;
        }

        @Override
        public void prepareView(final View view) {
            super.prepareView(view);
            TextView textView = (TextView) view.findViewById(R.id.txtTitle);
            new ArrayList<>();
            if (textView != null) {
                textView.setText(((TicketDateGroup) getData()).getDisplayText());
            }
            TicketDateGroup section = ((TicketDateGroup)getData());
            TextView img = ((TextView)view.findViewById(R.id.imgMap));
            // The map button is shown only for a group with a count above zero, and INVISIBLE
            // keeps its space. The group is stored in the button's tag so the one shared listener
            // can tell which section was tapped.
            img.setVisibility(section.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            img.setOnClickListener(onClickListener);
            img.setTag(getData());
        }

        @Override
        public Comparable getIndexKey() {
            return (Comparable)this.getData();
        }
    }


    @Override
    public IndexedListSectionHeader getIndexedListSectionHeader(T listItem) {
        Comparable key = listItem.getIndexKey();
        return new TicketIndexedListSectionHeader((TicketDateGroup) key, onClickListener);
    }

    /**
     * Returns the inherited title list itself, so additions through it, as in addSectionHeader,
     * change the collection's titles.
     */
    public List<String> getTitleArray() {
        return titleArray;
    }
}
