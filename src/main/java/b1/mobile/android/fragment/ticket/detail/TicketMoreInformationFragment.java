/*
 * Shows read-only details of a Scheduling's service call in two groups: origin, problem type and
 * subtype, call type, handler and an optional queue, followed by the remarks. The handler's
 * display name comes from the shared UserList. getData either starts loading that list, and the
 * rows are then built in onDataAccessSuccess, or, if it is already loaded, marks the fragment
 * loaded and builds at once. rebuildData resolves the name, clears and refills the groups and
 * reattaches the adapter, so it can run more than once.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;
import model.BusinessObject;

@DynamicTitle (static_res=R.string.MORE_INFORMATION)
public class TicketMoreInformationFragment extends SimpleDataAccessListFragment {

    // Set in onCreate from the "Scheduling" argument; null until then.
    Scheduling scheduling = null;
    GroupListItemCollection listItems = new GroupListItemCollection();
    GenericListAdapter listAdapter= new GenericListAdapter (listItems);

    // Collection options are fixed before any group is added: a divider after the last group and a
    // non-full-screen layout.
    public TicketMoreInformationFragment() {
        listItems.setNeedLastDivider(true);
        listItems.setFullScreen(false);
    }

    // Service call group first, then remarks; the remarks group is added with the extra true flag.
    private void buildData() {
        listItems.addGroup(buildServiceCallGroup());
        listItems.addGroup(buildRemarksGroup(), true);
    }

    private void rebuildData() {
        // The display name must be resolved before buildData, because the HANDLED_BY row reads
        // handledByUserNameDisplay. handledBy is a string, converted with
        // StringUtils.parseLongOrMinusOne before the UserList lookup.
        scheduling.handledByUserNameDisplay = UserList.getInstance().getUserDisplayByKey(StringUtils.parseLongOrMinusOne(scheduling.handledBy));
        listItems.clear();
        //	switch off the first empty divider
        listItems.setNeedFirstDivider(false);
        buildData();
        // Needs the fragment's list view to exist, since the adapter is set on it again after each
        // refill.
        getListView().setAdapter(listAdapter);
    }

    public static TicketMoreInformationFragment newInstance(Scheduling scheduling) {
        Bundle args = new Bundle();
        // Stored under "Scheduling", the key onCreate reads.
        args.putSerializable ("Scheduling", scheduling);
        TicketMoreInformationFragment fragment = new TicketMoreInformationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return scheduling;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {
        //	Load DATA for Handled By User Name
        if (!UserList.getInstance().isDataLoaded())
            UserList.getInstance().loadData (this);
        else {
            // Marks the fragment loaded because no asynchronous load runs in this branch.
            isLoaded = true;
            rebuildData();
        }
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduling = (Scheduling)getArguments().getSerializable ("Scheduling");
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu (menu, inflater);
    }

    @Override
    public void onDataAccessSuccess (BusinessObject bo) {
        // Only a completed UserList triggers a rebuild; other business objects are left to the
        // superclass.
        super.onDataAccessSuccess (bo);
        //	Case: DATA for Handled By User Name loaded
        if (bo instanceof UserList)
            rebuildData();
    }

    @Override
    public void onListItemClick (ListView l, View v, int position, long id) {
        super.onListItemClick (l, v, position, id);
        navigateTo (listItems.getItem (position));
    }

    // Rows read scheduling.serviceCall fields directly, so the Scheduling must carry a service
    // call. The queue row is added only when isBelongToAQueue is true, giving five or six rows.
    GroupListItemCollection.GroupBuilder buildServiceCallGroup() {
        GroupListItemCollection.GroupBuilder builder = new GroupListItemCollection.GroupBuilder ();

        builder.addItem (MobileApp.getCommonListWidget().createPairItem (ResourceUtils.getStringById(R.string.ORIGIN), scheduling.serviceCall.originName));
        builder.addItem (MobileApp.getCommonListWidget().createPairItem (ResourceUtils.getStringById(R.string.PROBLEM_TYPE), scheduling.serviceCall.problemTypeName));
        builder.addItem (MobileApp.getCommonListWidget().createPairItem (ResourceUtils.getStringById(R.string.PROBLEM_SUBTYPE), scheduling.serviceCall.problemSubTypeName));
        builder.addItem (MobileApp.getCommonListWidget().createPairItem (ResourceUtils.getStringById(R.string.CALL_TYPE), scheduling.serviceCall.callTypeName));
        builder.addItem (MobileApp.getCommonListWidget().createPairItem (ResourceUtils.getStringById(R.string.HANDLED_BY), scheduling.handledByUserNameDisplay));
        //	Display the queue behind a ticket
        if (scheduling.serviceCall.isBelongToAQueue())
            builder.addItem (MobileApp.getCommonListWidget().createPairItem (ResourceUtils.getStringById(R.string.QUEUE), scheduling.serviceCall.queue));
        return builder;
    }

    GroupListItemCollection.GroupBuilder buildRemarksGroup() {
        GroupListItemCollection.GroupBuilder builder = new GroupListItemCollection.GroupBuilder ();
        builder.addItem (MobileApp.getCommonListWidget().createPairItem (ResourceUtils.getStringById(R.string.REMARKS), scheduling.serviceCall.descriptions));
        return builder;
    }
}
