/*
 * Lists each module from ModuleList as a row in a single group, and tapping a row opens
 * UDFSettingsFragment for that module with no parent setting. The rows are built once in onCreate
 * from that list rather than from a request, so getData has nothing to fetch, and the adapter is
 * bound to the same collection from construction on.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.fake.Module;
import b1.mobile.mbo.fake.ModuleList;
import app.mobile.util.FormatUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.UDF_CONFIGURATION_)
public class UDFConfigFragment extends SimpleDataAccessListFragment {

    //region Attributes
    // Group listItemCollection
    private GroupListItemCollection listItemCollection = new GroupListItemCollection<GroupListItem>();

    // Customized adapter, used to show listItemCollection.
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
    //endregion

    //region Overrides
    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Empty: the module rows come from ModuleList in buildDataSource, not from a data request.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are built before the adapter is set, so the list has them when the view first
        // appears.
        buildDataSource();
        setListAdapter(getCustomizedListAdapter());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The container gets light gray, while the list and, when present, the refresh layout get
        // their own background colors.
        view.setBackgroundColor(getResources().getColor(R.color.gray_light));
        view.findViewById(android.R.id.list).setBackgroundColor(FormatUtils.getColor(R.color.fiori_background));
        if (swipe_refresh_layout != null)
            swipe_refresh_layout.setBackgroundColor(FormatUtils.getColor(R.color.list_background));
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position indexes the grouped collection directly, the same collection the adapter shows.
        navigateTo(listItemCollection.getItem(position));
    }
    //endregion

    //region Methods
    protected void buildDataSource() {
        // Clearing first means a repeated onCreate does not duplicate the module rows.
        listItemCollection.clear();
        //set firstDivider flag to false
        listItemCollection.setNeedFirstDivider(false);
        GroupListItemCollection.GroupBuilder groupBuilder = new GroupListItemCollection.GroupBuilder();
        for (Module module : ModuleList.getInstance()) {
            Bundle bundle = new Bundle();
            // A null parent makes the opened settings screen top level, which is what gives it the
            // Done item and lets it save.
            bundle.putSerializable(UDFSettingsFragment.PARENT_UDF_SETTING, null);
            bundle.putString(UDFSettingsFragment.MODULE, module.name);
            // Only the class and the bundle are stored with the row; the module name is both the
            // row title and the MODULE argument.
            groupBuilder.addItem(ListItemFactory.createTextFragmentItem(module.name, UDFSettingsFragment.class, bundle));
        }
        listItemCollection.addGroup(groupBuilder);
    }
    //endregion

}
