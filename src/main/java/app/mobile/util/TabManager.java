package app.mobile.util;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;

/**
 * Tabs over one list: each tab (tag, title) owns an item collection, and choosing a tab points the
 * shared adapter at that collection. Tabs may be added before the views exist; they are put on
 * the TabHost when it is set. The first tab added is the current one.
 */
public class TabManager {

    private static class Tab {
        final String tag;
        final String title;
        final IGenericListItemCollection items;

        Tab(String tag, String title, IGenericListItemCollection items) {
            this.tag = tag;
            this.title = title;
            this.items = items;
        }
    }

    private final List<Tab> tabs = new ArrayList<Tab>();
    private Activity activity;
    private ListView listView;
    private GenericListAdapter adapter;
    private TabHost tabHost;
    private TabHost.OnTabChangeListener onTabChangedListener;
    private int currentIndex = 0;

    public void addTab(String tag, String title, IGenericListItemCollection items) {
        Tab tab = new Tab(tag, title, items);
        tabs.add(tab);
        if (tabHost != null) {
            addToHost(tab);
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setAdapter(GenericListAdapter adapter) {
        this.adapter = adapter;
        showCurrent();
    }

    /** A further listener, told after the list has switched; null for none. */
    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        this.onTabChangedListener = listener;
    }

    public void setTabHost(TabHost tabHost) {
        this.tabHost = tabHost;
        if (tabHost == null) {
            return;
        }
        tabHost.setup();
        tabHost.clearAllTabs();
        for (Tab tab : tabs) {
            addToHost(tab);
        }
        if (!tabs.isEmpty()) {
            tabHost.setCurrentTab(currentIndex);
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int index = indexOf(tabId);
                if (index >= 0) {
                    currentIndex = index;
                    showCurrent();
                }
                if (onTabChangedListener != null) {
                    onTabChangedListener.onTabChanged(tabId);
                }
            }
        });
    }

    private void addToHost(Tab tab) {
        final android.content.Context context = activity != null ? activity : tabHost.getContext();
        // The list lies outside the tab content, so each tab's content is an empty view.
        tabHost.addTab(tabHost.newTabSpec(tab.tag).setIndicator(tab.title).setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        }));
    }

    private int indexOf(String tag) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).tag.equals(tag)) {
                return i;
            }
        }
        return -1;
    }

    private void showCurrent() {
        if (adapter == null || tabs.isEmpty()) {
            return;
        }
        adapter.setCollection(getCurrentList());
        adapter.notifyDataSetChanged();
        if (listView != null) {
            if (listView.getAdapter() == null) {
                listView.setAdapter(adapter);
            }
            listView.setSelection(0);
        }
    }

    /** Null before any tab is added. */
    public String getCurrentTabTag() {
        return tabs.isEmpty() ? null : tabs.get(currentIndex).tag;
    }

    public IGenericListItemCollection getCurrentList() {
        return tabs.isEmpty() ? null : tabs.get(currentIndex).items;
    }

    /** Switches to the tab; an unknown tag changes nothing. */
    public void setCurrentTabByTag(String tag) {
        int index = indexOf(tag);
        if (index < 0) {
            return;
        }
        if (tabHost != null) {
            // The host's listener switches the list.
            tabHost.setCurrentTabByTag(tag);
            if (currentIndex != index) {
                currentIndex = index;
                showCurrent();
            }
        } else {
            currentIndex = index;
            showCurrent();
        }
    }
}
