/*
 * Adds an always-visible search action to an options menu. Tapping it opens a SearchFragment for a
 * list fragment and hands over a SearchTextHolder that carries the current text and the search
 * scope. The click hands over whichever holder the latest addSearchMenuItem call stored, not one
 * captured per menu item.
 */
package app.mobile.util;

import android.view.Menu;
import android.view.MenuItem;

import b1.mobile.android.activity.BaseMainActivity;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.fragment.common.SearchFragment;
import b1.service.mobile.android.R;

/**
 * A helper class that make it easy to add a search option to the menu.
 *
 */
public class SearchMenuHelper {

    private SearchTextHolder searchHolder;

    // Holds the current search text
    public static abstract class SearchTextHolder {

        /**
         * Starts as an empty string rather than null. Subclasses supply getSearchScope and may
         * override updateText, which by default just forwards to setText.
         */
        private String text = "";

        public String getText() {
            return text;
        }

        abstract public String getSearchScope();

        public void updateText(String newText) {
            setText(newText);
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public void addSearchMenuItem(
            Menu menu,
            final DataAccessListFragment fragment,
            SearchTextHolder holder) {
        searchHolder = holder;

        MenuItem searchMenuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, android.R.string.search_go);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        searchMenuItem.setIcon(R.drawable.icon_search);

        searchMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                        // While the fragment is still loading, the click opens nothing.
                        if (fragment.isLoading()) {
            return false;
        }
                ((BaseMainActivity) fragment
                                .getActivity())
                                .openFragment(new SearchFragment(fragment.getActivity(), searchHolder));
                // Returning false in both branches leaves the click unconsumed. The cast above
                // requires the fragment's activity to be a BaseMainActivity.
                return false;
            }
        });
    }
}
