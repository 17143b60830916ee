/*
 * Builds the settings screen as a grouped list: a header row with the company and user code, one
 * row per add-on from the add-on list request, a group with offline, UDF, help and touch-ID rows,
 * and a logout group. getData starts the add-on request, and onDataAccessSuccess rebuilds
 * listItemCollection in that order and installs a new GenericListAdapter, which the other handlers
 * then notify. The touch-ID switch writes through the touchMode that createBottomGroup creates
 * with the switch row. Logout either ends the session at once when offline, or calls the HTTP
 * logout; with OIDC on, its response starts an OIDC logout whose result comes back through
 * onActivityResult.
 */
package b1.mobile.android.fragment.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.VersionController;
import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.activity.MainActivity;
import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.fragment.addon.AddOnWebViewFragment;
import b1.mobile.android.fragment.addon.ServiceAddOnWebViewFragment;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.TextClickableListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.http.agent.HttpAgent;
import b1.mobile.mbo.common.AddOn;
import b1.mobile.mbo.common.AddOnList;
import b1.mobile.mbo.login.TouchMode;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.AlertDialogUtils;
import app.mobile.util.FormatUtils;
import app.mobile.util.NetworkUtil;
import model.BusinessObject;
import b1.service.mobile.android.R;

import com.android.volley.Response;

import java.util.ArrayList;

import oidc.OidcManager;

import touchid.TouchIdAuthenticator;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.SETTINGS_13)
public class SettingsFragment extends DataAccessListFragment implements IDataChangeListener, CompoundButton.OnCheckedChangeListener {

    //region Attributes
    private AddOnList addOns = new AddOnList();

    /**
     * Emptied each time an add-on list arrives, before the list is rebuilt.
     */
    private ArrayList<AddOnWebViewFragment> addOnWebViewFragments = new ArrayList<>();

    /**
     * Null until the logout response arrives with OIDC enabled, which is why onDestroy checks for
     * null before unbinding.
     */
    private OidcManager oidcManager;

    /**
     * Null until the first successful load, so getCustomizedListAdapter returns null before then;
     * each later load replaces it with a new adapter.
     */
    protected GenericListAdapter mListAdapter;

    /**
     * Recreated by createBottomGroup on each rebuild, so onCheckedChanged acts on the instance
     * bound to the current switch row.
     */
    private TouchMode touchMode;

    /**
     * onListItemClick resolves clicked positions through this collection, so it has to be the same
     * collection the adapter was built from.
     */
    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    //endregion

    //region Overrides
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base layout is inflated without a parent; the menu layout is then added into its
        // rootView, filling it in both directions, before initContentView runs.
        View content = inflater.inflate(R.layout.fragment_base_layout, null);

        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_menu, null);
        LinearLayout rootView = (LinearLayout) content.findViewById(R.id.rootView);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        rootView.addView(layout);
        initContentView(content);
        return content;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return mListAdapter;
    }

    @Override
    protected void getData() {
        // Asynchronous: the result arrives in onDataAccessSuccess through the data access
        // listener.
        addOns.get(getDataAccessListener());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The local logout is completed only when the OIDC logout
        // screen reports success. oidcManager is assigned only in oidcLogout's response callback,
        // so this relies on that callback having run first.
        if (requestCode == OidcManager.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            oidcManager.completeLogout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (oidcManager != null) {
            oidcManager.unbindFragment(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Turning the switch on first requires touch authentication; the session and touchMode are
        // updated only inside its callback, with the value the callback passes.
        if (isChecked) {
            TouchIdAuthenticator.authenticate(getContext(), new IDataChangeListener() {
                @Override
                public void onDataChanged(Object value, Object type) {
                    UserSession.current.setWifiEnabled((boolean) value);
                    touchMode.setTouchable("" + value);
                    mListAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Turning it off needs no authentication and stores an empty string as the touchable
            // value.
            touchMode.touchable = "";
            touchMode.save();
            mListAdapter.notifyDataSetChanged();
        }
        // Only the exact string "true" in touchable counts as enabled; an empty string or any
        // other value gives false.
        UserSession.current.setWifiEnabled((touchMode.touchable.equals("true")));
    }

    @Override
    public void onDataAccessSuccess(BusinessObject object) {
        super.onDataAccessSuccess(object);

        // Only an add-on list rebuilds the rows; for any other object the current collection stays
        // as it is, though a fresh adapter is still installed over it below.
        if (object instanceof AddOnList) {
            // Clearing first keeps repeated loads from appending duplicate groups; the groups are
            // then added as header, add-ons, then the offline and logout groups.
            addOnWebViewFragments.clear();
            listItemCollection.clear();
            listItemCollection.setNeedFirstDivider(false);
            listItemCollection.setNeedLastDivider(true);
            createHeadGroup();

            GroupListItemCollection.GroupBuilder builder = new GroupListItemCollection.GroupBuilder();
            // Each add-on gets its own web view fragment, opened when its description row is
            // tapped; an empty list still passes an empty builder to addGroup.
            for (AddOn addOn : (AddOnList) object) {
                AddOnWebViewFragment fragment = ServiceAddOnWebViewFragment.newInstance(addOn);
                builder.addItem(ListItemFactory.createTextItem(addOn.description, fragment));
            }
            listItemCollection.addGroup(builder);
            createBottomGroup();
        }
        // A new adapter is made on every success, so handlers read mListAdapter each time rather
        // than holding an earlier instance.
        mListAdapter = new GenericListAdapter(listItemCollection);
        setListAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged(Object value, Object type) {
        // Relies on a load having succeeded already, since mListAdapter is set only in
        // onDataAccessSuccess.
        mListAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long itemId) {
        super.onListItemClick(listView, view, position, itemId);
        // position is used as a direct index into the whole grouped collection that the adapter
        // shows.
        GroupListItem groupListItem = listItemCollection.getItem(position);
        navigateTo(groupListItem);
    }
    //endregion

    //region Methods
    public void createBottomGroup() {
        // One group holds offline settings, UDF configuration, online help and the touch-ID
        // switch, in that order.
        GroupListItemCollection.GroupBuilder offlineGroupBuilder = new GroupListItemCollection.GroupBuilder();
        offlineGroupBuilder.addItem(ListItemFactory.createTextItem(FormatUtils.getStringById(R.string.OFFLINE_SETTINGS),
                new OffLineSettingsFragment()));
        offlineGroupBuilder.addItem(ListItemFactory.createTextItem(FormatUtils.getStringById(R.string.UDF_CONFIGURATION_),
                new UDFConfigFragment()));
        offlineGroupBuilder.addItem(ListItemFactory.createTextItem(FormatUtils.getStringById(R.string.ONLINE_HELP_13),
                new OnLineHelpFragment()));
        // The switch row reads and writes the "touchable" property of this new TouchMode, and this
        // fragment receives the checked changes.
        touchMode = new TouchMode();
        offlineGroupBuilder.addItem(ListItemFactory.createSwitchItemWithListener(FormatUtils
                .getStringById(R.string.TOUCH_ID), touchMode, "touchable", this));
        listItemCollection.addGroup(offlineGroupBuilder);

        GroupListItemCollection.GroupBuilder logoutGroup = new GroupListItemCollection.GroupBuilder();
        logoutGroup.addItem(new TextClickableListItem(FormatUtils.getStringById(R.string.LOGOUT), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click can arrive after the fragment has lost its activity, in which case no
                // dialog is shown.
                if (getActivity() != null) {
                    AlertDialogUtils.showCancelableDialog(
                            (BaseActivity) getActivity(),
                            FormatUtils.getStringById(R.string.WARNING),
                            FormatUtils.getStringById(R.string.LOG_OUT_MESSAGE),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Offline, the session ends locally at once, with no server
                                    // logout and no OIDC step.
                                    if (!NetworkUtil.isOnline()) {
                                        ((MainActivity) getActivity()).onLogout();
                                        return;
                                    }
                                    // Online, the indicator is shown and the server logout starts;
                                    // without OIDC the local logout follows right away without
                                    // waiting for that response, while with OIDC it is left to
                                    // onActivityResult after the OIDC screen reports success.
                                    showIndicator(true);
                                    oidcLogout();
                                    if (!VersionController.isOidcEnabled())
                                        ((MainActivity) getActivity()).onLogout();
                                }
                            });
                }
            }
        }));
        listItemCollection.addGroup(logoutGroup);
    }

    public void createHeadGroup() {
        GroupListItemCollection.GroupBuilder headGroup = new GroupListItemCollection.GroupBuilder();
        // The header title is the company display name when OIDC is on and the company id
        // otherwise, with the user code as the value.
        TitleValueListItem companyItem = ListItemFactory.createTitleValueItem(
                VersionController.isOidcEnabled() ? UserSession.getCompanyDisplayName() : UserSession.getCompanyId(),
                UserSession.getUserCode());
        companyItem.setBold(true);
        headGroup.addItem(companyItem);
        listItemCollection.addGroup(headGroup);
    }

    /**
     * Empty here; createView calls it with the content view after the menu layout has been added.
     */
    public void initContentView(View contentView) {

    }

    /**
     * The OIDC flow starts only from the logout response, so oidcManager stays null if OIDC is off
     * or the response never comes.
     */
    private void oidcLogout() {
        HttpAgent agent = new HttpAgent();
        agent.logout(new Response.Listener() {
            @Override
            public void onResponse(Object data) {
                if (VersionController.isOidcEnabled()) {
                    oidcManager = new OidcManager();
                    // onActivityResult completes the logout when a result with
                    // OidcManager.REQUEST_CODE and RESULT_OK comes back.
                    oidcManager.startLogout(SettingsFragment.this);
                }
            }
        });
    }
    //endregion

}
