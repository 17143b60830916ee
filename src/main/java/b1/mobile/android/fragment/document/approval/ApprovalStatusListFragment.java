/*
 * Loads the current user's approval drafts for one document object code and shows them as
 * title/status rows. getData fills the query fields of the shared drafts object and asks it to
 * load with this screen as callback; onDataAccessSuccess then rebuilds the single row group from
 * the loaded collection and refreshes the adapter before the base class handles the result. A
 * receiver registered in onCreate and removed in onDestroy repeats getData on each draft-change
 * broadcast, so the two calls must stay paired. The object code survives recreation through the
 * saved state.
 */
package b1.mobile.android.fragment.document.approval;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import b1.mobile.android.fragment.document.BaseDocumentListPagerFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalDraftList;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.approval.DraftForApproval;
import b1.mobile.mbo.user.UserList;
import b1.service.mobile.android.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import model.BusinessObject;

/**
 * The approval-status tab of a document list pager: the user's drafts of one document type (its
 * object code, "17" for sales orders) that wait for or went through approval, newest request
 * first, each with its approval status. A row opens the draft's detail
 * (MobileApp.getDocumentFragment().getDraftDetailClass()). The list is read again when a draft
 * changes (broadcast ApprovalDraft.BROADCAST_CHANGE_TAG).
 */
public class ApprovalStatusListFragment extends SimpleDataAccessListFragment {

    /**
     * The pager holding this tab; only the two-argument constructor sets it.
     */
    public BaseDocumentListPagerFragment pagerFragment;

    /**
     * Filters the drafts by document type; it stays null after the no-argument constructor until
     * onCreate restores it from saved state.
     */
    private String docObjectCode;
    /**
     * One instance for the fragment's lifetime, so onDataAccessSuccess can recognise its own load
     * by identity.
     */
    private final ApprovalDraftList drafts = new ApprovalDraftList();
    private final GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    /**
     * The adapter wraps listItemCollection itself, so rebuilding that collection and notifying is
     * enough to redraw the list.
     */
    private final GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    /**
     * Any draft change reloads the whole list rather than patching single rows.
     */
    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    };

    public ApprovalStatusListFragment() {
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.setNeedLastDivider(true);
    }

    /**
     * Runs the no-argument constructor first so the divider settings apply here too.
     */
    public ApprovalStatusListFragment(BaseDocumentListPagerFragment pagerFragment, String docObjectCode) {
        this();
        this.pagerFragment = pagerFragment;
        this.docObjectCode = docObjectCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value given by the constructor wins; the saved one is used only when the fragment was
        // recreated without it.
        if (savedInstanceState != null && docObjectCode == null) {
            docObjectCode = savedInstanceState.getString("DocObjectCode");
        }
        // Registered on the application's broadcast manager, so it outlives the view and must be
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).registerReceiver(changeReceiver,
                new IntentFilter(ApprovalDraft.BROADCAST_CHANGE_TAG));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("DocObjectCode", docObjectCode);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(MobileApp.getApplication()).unregisterReceiver(changeReceiver);
        super.onDestroy();
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected BusinessObject getBusinessObject() {
        return drafts;
    }

    /** Reads the current user's drafts of this document type. */
    @Override
    protected void getData() {
        drafts.docObjectCode = docObjectCode;
        Long user = UserList.getInstance().getCurrentUserKey();
        // With no current user key the originator filter is left null.
        drafts.originatorID = user == null ? null : String.valueOf(user);
        drafts.get(this);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject object) {
        // Loads of other objects skip the row rebuild but still reach the base handling.
        if (object == drafts) {
            buildRows();
        }
        super.onDataAccessSuccess(object);
    }

    private void buildRows() {
        // Sorts a copy, so the order inside drafts is left as loaded.
        List<ApprovalDraft> sorted = new ArrayList<>(drafts.getCollection());
        Collections.sort(sorted, ApprovalDraft.ApprovalDraftComparator);
        // Clearing first and adding one fresh group makes each reload replace the rows instead of
        // appending to them.
        listItemCollection.clear();
        GroupListItemCollection.GroupBuilder group = new GroupListItemCollection.GroupBuilder();
        Class detail = MobileApp.getDocumentFragment().getDraftDetailClass();
        for (ApprovalDraft approval : sorted) {
            DraftForApproval draft = approval.draft;
            ApprovalRequest request = approval.approvalRequest;
            // A draft without a document entry cannot be opened, since DOCUMENT_KEY needs it, so
            // it gets no row.
            if (draft == null || draft.docEntry == null) {
                continue;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("DOCUMENT_KEY", draft.docEntry);
            // docNum 1023 with a blank card name gives "1023 ", trimmed to "1023"; a null docNum
            // falls back to the document entry.
            String title = String.format("%s %s", draft.docNum == null ? draft.docEntry : draft.docNum,
                    StringUtils.isNullOrEmpty(draft.cardName) ? "" : draft.cardName).trim();
            group.addItem(ListItemFactory.createTitleValueFragmentItemWithColors(title, statusOf(request), detail, bundle, 0, 0));
        }
        listItemCollection.addGroup(group);
        listAdapter.notifyDataSetChanged();
    }

    /** The request's status as the lists show it: pending, approved, rejected, else as the server names it. */
    static String statusOf(ApprovalRequest request) {
        // A missing request or status shows an empty status text.
        if (request == null || StringUtils.isNullOrEmpty(request.status)) {
            return "";
        }
        switch (request.status) {
            case "arsPending":
                return ResourceUtils.getStringById(R.string.APPROVAL_PENDING);
            case "arsApproved":
                return ResourceUtils.getStringById(R.string.APPROVAL_APPROVED);
            case "arsNotApproved":
                return ResourceUtils.getStringById(R.string.APPROVAL_REJECTED);
            default:
                // An unknown code such as "arsCancelled" drops its "ars" prefix and shows
                // "Cancelled"; a code without that prefix shows unchanged.
                return request.status.startsWith("ars") ? request.status.substring(3) : request.status;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The clicked row carries the draft detail class and its DOCUMENT_KEY bundle, which
        // navigateTo opens.
        navigateTo(listItemCollection.getItem(position));
    }
}
