/*
 * Shows one switch per user-defined field of a module, letting the user choose which fields are
 * shown, and saves the choice as JSON under the current session. getData looks up the metadata
 * lists for the module and loads them one at a time: each success builds or updates setting from
 * that list, appends switches for the keys not shown yet, then requests the next list until the
 * last one. setting, settingKeys and processedSwitchCount are shared across these steps, and
 * switch ids are indexes into settingKeys. The bottom button toggles every non-mandatory switch,
 * and the Done item, present only on a top-level screen, saves this setting and its chain of child
 * settings before going back.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.UdfTables;
import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.UdfSettingsProvider;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.UDFSwitchListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.BOUDFSetting;
import b1.mobile.mbo.login.UserSession;
import b1.mobile.mbo.udf.UDFMetaDataList;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.FormatUtils;
import app.mobile.util.NetworkUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.UdfSettingsSource;
import app.mobile.util.AppLogger;
import model.BusinessObject;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class UDFSettingsFragment extends BaseDetailFragment {
    //region Constants
    public final static String PARENT_UDF_SETTING = "BOUDFSettingParent";

    /**
     * Argument key for the module name; createView reads the arguments without a null check, so
     * they have to be set before the view is created.
     */
    public final static String MODULE = "BOUDFSettingModule";
    //endregion

    //region Attributes
    protected boolean topLevel = true;
    /**
     * The metadata lists for the module, loaded in order; currentMetaIndex marks the one being
     * requested.
     */
    protected List metaDataList;
    /**
     * Created only on a top-level screen, so it stays null on child screens; the enable and
     * disable helpers check for that.
     */
    protected MenuItem doneMenuItem;
    protected TextView bottomTextView;
    protected View rootView;
    /**
     * Replaced with the built or updated setting after each metadata load; its keys map to whether
     * that field is shown.
     */
    protected BOUDFSetting setting = new BOUDFSetting();
    /**
     * The setting's keys in iteration order; each switch id is an index into this list.
     */
    protected List settingKeys = new ArrayList();

    protected GroupListItemCollection listItemCollection = new GroupListItemCollection<GroupListItem>();

    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
    /**
     * Index into metaDataList of the list whose load is pending.
     */
    private int currentMetaIndex;
    /**
     * How many entries of settingKeys already have switches, so each later load adds only the new
     * keys; if the first list yields 3 keys and the second brings the total to 5, the second pass
     * creates switches for indexes 3 and 4.
     */
    int processedSwitchCount = 0;
    /**
     * Counts addSwitchItems calls, including those that add no group.
     */
    int groupCount = 0;
    /**
     * Stays true until populateSettings shows at least one switch; the last load uses it to decide
     * whether to disable the buttons.
     */
    private boolean firstLoad = true;
    //endregion

    //region Constructors
    public UDFSettingsFragment() {
        // The divider flags are set before any group is added.
        listItemCollection.setNeedLastDivider(true);
        listItemCollection.setNeedFirstDivider(false);
    }
    //endregion

    //region Overrides
    protected View getIndicatorView() {
        return mIndicator;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.createView(inflater, container, savedInstanceState);
        useEmptyView = true;
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // The module is read before anything loads, so getData can look up its metadata.
        setting.setModule(bundle.getString(MODULE));
        BOUDFSetting parent = (BOUDFSetting) bundle.getSerializable(PARENT_UDF_SETTING);
        if (parent != null) {
            // Pointing the parent's childSetting at this setting lets saving the parent chain also
            // save this screen; a child screen has no Done item of its own.
            parent.childSetting = setting;
            topLevel = false;
        }
        // set fragment foot bar
        bottomTextView = (TextView) rootView.findViewById(R.id.bottomConatiner).findViewById(R.id.bottomTextView);
        // The bottom button starts as Show all and toggleCheckAll flips it between show all and
        // hide all.
        showBottomButton(FormatUtils.getStringById(R.string.COMMON_SHOW_ALL), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleCheckAll();
            }
        });
        swipe_refresh_layout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        if (swipe_refresh_layout != null)
            swipe_refresh_layout.setBackgroundColor(FormatUtils.getColor(R.color.fiori_background));
        listItemCollection.setNeedFirstDivider(false);
        return rootView;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        // A null or empty metadata list starts no request, so no switches are added.
        metaDataList = UdfTables.getUdfMetaDataForScreen(this.setting.getModule());
        if (metaDataList != null && metaDataList.size() > 0) {
            currentMetaIndex = 0;
            // Loads start at index 0; each success moves on to the next index until the last.
            loadMetaData((UDFMetaDataList) metaDataList.get(0));
        }
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    public View getView() {
        // Returns the view kept from createView rather than the view the framework stores.
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (bottomTextView != null)
            bottomTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {

        super.onCreateOptionsMenu(menu, menuInflater);
        // Only a top-level screen gets Done; child screens are saved through the parent's
        // childSetting chain.
        if (topLevel) {
            doneMenuItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
            doneMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            doneMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                    // Saves setting and every childSetting below it before the screen closes.
                    saveSettings(setting);
                    if (getParentActivity() != null)
                        Toast.makeText(getParentActivity(), FormatUtils.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
                    backPressed();
                    // Returning false reports the click as not consumed.
                    return false;
                    }
                });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.findViewById(android.R.id.list).setBackgroundColor(FormatUtils.getColor(R.color.fiori_background));
        return view;
    }

    @Override
    public void onDataAccessFailed(BusinessObject object, Throwable error) {
        super.onDataAccessFailed(object, error);
        // After a failed load, neither Show all nor Done can be used.
        disableMenuAndBottomButton();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject object) {
        super.onDataAccessSuccess(object);

        UDFMetaDataList list = null;
        if (object instanceof UDFMetaDataList) {
            list = (UDFMetaDataList) object;

            //build setting from meta data or get settings from backup
            BOUDFSetting setting = this.setting;
            // With no settings yet, one is built from this list; otherwise the existing one is
            // updated with it, so later lists extend the earlier setting.
            LinkedHashMap existingSettings = setting != null && setting.getSettings() != null ? this.setting.getSettings() : null;
            if (existingSettings == null) {
                setting = UdfSettingsProvider.getInstance().buildUdfSetting(this.setting.getModule(), list);
            } else {
                setting = UdfSettingsProvider.getInstance().updateUdfSetting(this.setting.getModule(), list, this.setting);
            }
            this.setting = setting;
            // bind passed setting with parent grand child setting
            Bundle bundle = getArguments();
            // The setting object was replaced above, so the parent link is set again to the new
            // instance.
            BOUDFSetting parent = (BOUDFSetting) bundle.getSerializable(PARENT_UDF_SETTING);
            if (parent != null) {
                parent.childSetting = this.setting;
            }

            // Rebuilt after each load; switch ids from earlier loads index this list, so they rely
            // on earlier keys keeping their positions.
            settingKeys = new ArrayList(this.setting.getSettings().keySet());

            // More lists remain: switches for the new keys are shown and the next list is
            // requested while the indicator stays up; with 3 lists, indexes 0 and 1 take this
            // branch and index 2 takes the other.
            if (currentMetaIndex < metaDataList.size() - 1) {
                currentMetaIndex++;
                populateSettings(this.setting);
                loadMetaData((UDFMetaDataList) metaDataList.get(currentMetaIndex));
            } else {
                hideIndicator();
                populateSettings(this.setting);
                // firstLoad still true here means no load produced any key, so with nothing to
                // toggle or save the buttons are disabled and the footer hidden.
                if (currentMetaIndex == metaDataList.size() - 1 && this.firstLoad) {
                    disableMenuAndBottomButton();
                    hideBottonButton();
                }
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItemCollection.getItem(position));
    }

    @Override
    public void onPreDataAccess() {
        super.onPreDataAccess();
        showLoadingIndicator();
        // Buttons are re-enabled before each request, so an earlier failure does not leave them
        // disabled.
        enableMenuAndBottomButton();
    }
    //endregion

    //region Methods
    protected void loadMetaData(UDFMetaDataList currentUdfMetaData) {
        showLoadingIndicator();
        // Offline, the list is flagged to read from SQLite before the request is made.
        if (!NetworkUtil.isOnline()) {
            currentUdfMetaData.setIsGetFromSQLite(true);
        }
        // This fragment is the listener, so the result comes back through onDataAccessSuccess or
        // onDataAccessFailed.
        currentUdfMetaData.get(this);
    }

    protected void hideIndicator() {
        if (getIndicatorView() != null)
            getIndicatorView().setVisibility(View.GONE);
    }

    public void saveSettings(BOUDFSetting setting) {
        // Generate JSON from existing settings
        Map settings = setting.getSettings();
        Set settingKeys = settings.keySet();
        List shownSettings = new ArrayList();
        List hiddenSettings = new ArrayList();
        Iterator keys = settingKeys.iterator();
        while (keys.hasNext()) {
            Object settingKey = keys.next();
            // Each value is unboxed as a Boolean, so every key in the map needs a non-null Boolean
            // value.
            boolean isShow = ((Boolean) settings.get(settingKey)).booleanValue();
            if (isShow)
                shownSettings.add(settingKey);
            else
                hiddenSettings.add(settingKey);
        }

        // The arrays keep the settings map's iteration order.
        JSONArray shownSettingsJsonArray = new JSONArray();
        for (int i = 0; i < shownSettings.size(); i++)
            shownSettingsJsonArray.put(shownSettings.get(i));

        JSONArray hiddenSettingsJsonArray = new JSONArray();
        for (int i = 0; i < hiddenSettings.size(); i++)
            hiddenSettingsJsonArray.put(hiddenSettings.get(i));

        JSONArray mandatorySettingsJsonArray = new JSONArray();
        List mandatorySettings = setting.getMandatorySettings();
        for (int i = 0; i < mandatorySettings.size(); i++)
            mandatorySettingsJsonArray.put(mandatorySettings.get(i));

        // The stored shape is [shown, hidden, mandatory], each an array of keys; for example
        // settings {A: true, B: false} with mandatory [A] give [["A"], ["B"], ["A"]].
        JSONArray settingJsonArray = new JSONArray();
        try {
            settingJsonArray.put(0, shownSettingsJsonArray);
            settingJsonArray.put(1, hiddenSettingsJsonArray);
            settingJsonArray.put(2, mandatorySettingsJsonArray);
        } catch (JSONException e) {
            // A JSONException is only logged, and the array is still saved as far as it was built.
            AppLogger.error(e, e.getMessage());
        }
        saveModuleSettings(setting.getModule(), settingJsonArray);
        // recursive save all child setting
        setting = setting.childSetting;
        if (setting != null)
            saveSettings(setting);
    }

    protected boolean saveModuleSettings(String module, JSONArray settingJsonArray) {
        // Each module's JSON object holds one entry per session cache key, so saving replaces only
        // the current session's entry and keeps the others.
        String sessionCacheKey = UserSession.current.getCacheKey();

        // get previously saved settings
        JSONObject allModuleJsonObject = loadSavedSettings(module);

        // save new settings
        boolean returnValue = false;
        try {
            allModuleJsonObject.put(sessionCacheKey, settingJsonArray);

            // Only sales orders and ticket details have a store; for any other module the JSON is
            // built but not written, and true is still returned.
            if (module.equals(FormatUtils.getStringById(R.string.SALES_ORDERS))) {
                UdfSettingsSource.getInstance().setSalesOrderUdfSettings(allModuleJsonObject.toString());
            } else if (module.equals(FormatUtils.getStringById(R.string.TICKET_DETAILS))) {
                UdfSettingsSource.getInstance().setTicketUdfSettings(allModuleJsonObject.toString());
            }
            returnValue = true;
        } catch (Exception e) {
            AppLogger.error(e, e.getMessage());
        }
        return returnValue;
    }

    protected void toggleCheckAll() {

        // Flips the all-checked flag, then applies the new state to every switch row whose key is
        // not mandatory.
        boolean isChecked = setting.hasCheckedAll();
        boolean ischaged = !isChecked;
        setting.setCheckedAll(ischaged);
        // change the show all text
        updateShowAllText(ischaged);
        // change the checked state
        List mandatorySettings = setting.getMandatorySettings();
        for (int i = 0; i < listItemCollection.count(); i++) {
            GroupListItem item = (GroupListItem) listItemCollection.getItem(i);

            if (item instanceof UDFSwitchListItem) {
                UDFSwitchListItem switchItem = (UDFSwitchListItem) item;
                int switchId = switchItem.getSwitchId();
                // The switch id indexes settingKeys, which gives the key to check against the
                // mandatory list.
                String key = (String) settingKeys.get(switchId);
                // if item is read only, skip, do not change state
                if (!mandatorySettings.contains(key))
                    item.setChecked(ischaged);
            }
        }
        // Setting the adapter again redraws the rows with their new checked state.
        setListAdapter(listAdapter);
    }

    protected void showLoadingIndicator() {
        if (getIndicatorView() != null) {
            getIndicatorView().setClickable(false);
            getIndicatorView().setVisibility(View.VISIBLE);
        }
    }

    public void populateSettings(BOUDFSetting setting) {
        // A setting with no keys adds nothing and leaves firstLoad true.
        if (setting.getSettings().size() != 0) {
            addSwitchItems();
            updateShowAllText(setting.hasCheckedAll());
            setListAdapter(listAdapter);
            firstLoad = false;
        }
    }

    public void addSwitchItems() {
        GroupListItemCollection.GroupBuilder groupBuilder = new GroupListItemCollection.GroupBuilder();
        LinkedHashMap settings = setting.getSettings();
        Map descriptions = setting.getDescription();
        ArrayList mandatorySettings = setting.getMandatorySettings();

        // Starts after the keys already shown, so each load appends only its new keys as a new
        // group.
        for (int i = processedSwitchCount; i < settingKeys.size(); i++) {
            String key = (String) settingKeys.get(i);
            boolean isChecked = ((Boolean) settings.get(key)).booleanValue();
            String titleDisplay = UserFieldsMD.getTitleDisplay((String) descriptions.get(key), key);
            UDFSwitchListItem switchItem = new UDFSwitchListItem(titleDisplay, isChecked);
            // Mandatory keys get a disabled switch with no listener and no switch id.
            if (!mandatorySettings.contains(key)) {
                switchItem.setSwitchId(i);
                switchItem.setSwitchClickedListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (view instanceof Switch) {
                            Switch switchView = (Switch) view;
                            // The switch view's id is used as the index into settingKeys.
                            int switchId = switchView.getId();
                            // The row of this switch (the rows of a group follow each other,
                            // with no divider between them, so position 2*i was not it).
                            UDFSwitchListItem item = switchItem;
                            item.setChecked(switchView.isChecked());
                            String key = (String) settingKeys.get(switchId);
                            // The setting takes the new value first, so the footer text then
                            // reflects whether every key is now checked.
                            setting.setChecked(key, switchView.isChecked());
                            updateShowAllText(setting.hasCheckedAll());
                        }
                    }
                });
            } else
                switchItem.setEnabled(false);
            switchItem.setTitleGroupItemTitle();
            groupBuilder.addItem(switchItem);
            processedSwitchCount++;
        }
        // A load with no new keys adds no group, though groupCount still rises.
        if (groupBuilder.getItemCount() > 0)
            listItemCollection.addGroup(groupBuilder);
        groupCount++;
    }

    protected void disableMenuAndBottomButton() {
        // grey out show al button
        if (bottomTextView != null)
            bottomTextView.setEnabled(false);
        // disable the done button
        if (doneMenuItem != null)
            doneMenuItem.setEnabled(false);
    }

    protected void enableMenuAndBottomButton() {
        // enable show all button
        if (bottomTextView != null)
            bottomTextView.setEnabled(true);
        // enable the done button
        if (doneMenuItem != null)
            doneMenuItem.setEnabled(true);
    }

    protected void updateShowAllText(boolean hasCheckedAll) {
        int id = R.string.COMMON_SHOW_ALL;
        // Hide all when everything is checked, Show all otherwise; bottomTextView has to exist
        // already, as createView sets it.
        if (hasCheckedAll)
            id = R.string.COMMON_HIDE_ALL;
        bottomTextView.setText(FormatUtils.getStringById(id));
    }

    protected JSONObject loadSavedSettings(String module) {
        String allModuleJSON = "";
        // Only the two known modules have stored JSON; any other module starts from an empty
        // object.
        if (module.equals(FormatUtils.getStringById(R.string.SALES_ORDERS))) {
            allModuleJSON = UdfSettingsSource.getInstance().getSalesOrderUdfSettings();
        } else if (module.equals(FormatUtils.getStringById(R.string.TICKET_DETAILS))) {
            allModuleJSON = UdfSettingsSource.getInstance().getTicketUdfSettings();
        }
        // Missing, empty or unparsable JSON all give a new empty object.
        if (!StringUtils.isNullOrEmpty(allModuleJSON)) {
            try {
                return new JSONObject(allModuleJSON);
            } catch (Exception e) {
                AppLogger.error(e, e.getMessage());
            }
        }
        return new JSONObject();
    }
    //endregion

}
