package app.mobile.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.service.mobile.android.R;

/**
 * Tabs over one list: each tab (tag, title) owns an item collection, and choosing a tab points the
 * shared adapter at that collection. Tabs may be added before the views exist; they are put on
 * the TabHost when it is set. The first tab added is the current one. A tab's label is its title,
 * or, after setIndicatorLayout, a view of that layout: its R.id.tabitem shows the title and its
 * R.id.tabindicator (if any) is shown under the current tab only.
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
    private int indicatorLayoutResId = 0;
    private final List<View> indicators = new ArrayList<View>();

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

    /**
     * The layout of the tabs' labels (0: the title alone). Tabs already on the host are put on it
     * again with the new labels.
     */
    public void setIndicatorLayout(int layoutResId) {
        this.indicatorLayoutResId = layoutResId;
        if (tabHost != null) {
            setTabHost(tabHost);
        }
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
        tabHost.setOnTabChangedListener(null);
        tabHost.clearAllTabs();
        indicators.clear();
        for (Tab tab : tabs) {
            addToHost(tab);
        }
        if (!tabs.isEmpty()) {
            tabHost.setCurrentTab(currentIndex);
        }
        markCurrentIndicator();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                int index = indexOf(tabId);
                if (index >= 0) {
                    currentIndex = index;
                    showCurrent();
                }
                markCurrentIndicator();
                if (onTabChangedListener != null) {
                    onTabChangedListener.onTabChanged(tabId);
                }
            }
        });
    }

    private void addToHost(Tab tab) {
        final android.content.Context context = activity != null ? activity : tabHost.getContext();
        TabHost.TabSpec spec = tabHost.newTabSpec(tab.tag);
        if (indicatorLayoutResId != 0) {
            View indicator = LayoutInflater.from(context).inflate(indicatorLayoutResId, tabHost.getTabWidget(), false);
            View title = indicator.findViewById(R.id.tabitem);
            if (title instanceof TextView) {
                ((TextView) title).setText(tab.title);
            }
            indicators.add(indicator);
            spec.setIndicator(indicator);
        } else {
            spec.setIndicator(tab.title);
        }
        // The list lies outside the tab content, so each tab's content is an empty view.
        tabHost.addTab(spec.setContent(new TabHost.TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                return new View(context);
            }
        }));
    }

    /** Shows the bar of the current tab's label and hides the others' (labels of a layout only). */
    private void markCurrentIndicator() {
        for (int i = 0; i < indicators.size(); i++) {
            View bar = indicators.get(i).findViewById(R.id.tabindicator);
            if (bar != null) {
                bar.setVisibility(i == currentIndex ? View.VISIBLE : View.INVISIBLE);
            }
        }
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
            // set again: the list reads getViewTypeCount only when an adapter is set, and each tab has its own
            listView.setAdapter(adapter);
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
                markCurrentIndicator();
            }
        } else {
            currentIndex = index;
            showCurrent();
        }
    }
}
