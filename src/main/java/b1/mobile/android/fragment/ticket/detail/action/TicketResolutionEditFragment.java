/*
 * Edit screen for the resolution text of a service call. onCreate takes the ServiceCall from its
 * arguments, remembers its resolution as a baseline and builds the list from a raw layout
 * description; the edit-box cell becomes an editable item with a placeholder hint. Done copies
 * edited values back, saves the call and makes the saved text the new baseline, while cancel
 * restores the baseline and goes back. Save outcomes arrive in onDataAccessSuccess and
 * onDataAccessFailed.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import annotation.DynamicTitle;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.BaseEditFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.KVO;
import app.mobile.android.fragment.ticket.TicketNotifier;
import b1.mobile.android.fragment.ticket.detail.TicketEditable;
import b1.mobile.android.fragment.ticket.detail.TicketEditMenu;
import b1.mobile.android.widget.EditableGroupListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;
import app.service.SchedulingUtils;

@DynamicTitle(static_res = R.string.RESOLUTION)
public class TicketResolutionEditFragment extends BaseEditFragment implements TicketEditable {

    protected ServiceCall serviceCall = null;
    protected MenuItem menuItem = null;
    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    protected EditableGroupListAdapter listAdapter = new EditableGroupListAdapter(listItemCollection);
    /**
     * Baseline that isUnModified compares against and onCancel restores; replaced by the call's
     * resolution in onCreate and again after each save.
     */
    protected String originResolution = "";

    /**
     * Clearing first keeps a repeated call from adding the cells twice; the cells go into group 0
     * without a leading divider.
     */
    private void buildDataSource() {
        this.listItemCollection.clear();
        this.listItemCollection.setNeedFirstDivider(false);
        createDetail(this.listItemCollection, 0, this.serviceCall);
    }

    /**
     * The argument key "ServiceCall" must match the one onCreate reads back.
     */
    public static TicketResolutionEditFragment newInstance(ServiceCall call) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceCall", call);
        TicketResolutionEditFragment fragement = new TicketResolutionEditFragment();
        fragement.setArguments(bundle);
        return fragement;
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject bo, GroupListItemCollection.GroupBuilder builder) {

        // If several KVOs have the key "value", the last one wins; with none, the item starts from
        // an empty string.
        String resValue = "";
        for (KVO kvo : cell.getKVOList()) {
            if (kvo.getKey().equals("value")) {
                resValue = kvo.getValue();
            }
        }

        if (cell.getCellType().equals(FragmentCell.CellType.Edit_Box)) {
            TitleValueEditListItem item = ListItemFactory.createTitleValueEditItem(bo, resValue, this, this);
            item.setTitleColor(MobileApp.getInstance().getColorScheme().getTitleColor());
            item.setHint(String.format(ResourceUtils.getStringById(R.string.PLACEHOLDER_ENTER), ResourceUtils.getStringById(R.string.RESOLUTION)));
            builder.addItem(item);
        } else {
            super.createDetailCell(cell, bo, builder);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.service_customized_listview, null);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return this.listAdapter;
    }

    /**
     * Left empty because the data comes from the fragment arguments in onCreate, not from a fetch.
     */
    @Override
    protected void getData() {
    }

    public int getFailAccessStringRes() {
        return R.string.OPERATION_FAILURE;
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.servicecallresolutionedit;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return this.listItemCollection;
    }

    @Override
    public boolean isUnModified() {
        return StringUtils.equalsSafe(this.originResolution, this.serviceCall.resolution);
    }

    @Override
    public void onCancel() {
        // Restores the resolution as it was at creation or at the last save before leaving, so
        // unsaved edits on the shared ServiceCall are dropped.
        serviceCall.resolution = this.originResolution;
        backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the call must be read before the baseline is taken and before
        // buildDataSource uses it.
        this.serviceCall = (ServiceCall) getArguments().getSerializable("ServiceCall");
        this.originResolution = this.serviceCall.resolution;
        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        TicketEditMenu.addEditMenuItem(menu, (AppCompatActivity) (getActivity()), this);
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable error) {
        // For a failed write, the error title is replaced with the failure string before the base
        // class handles the failure.
        if (bo instanceof DataWriteResult) {
            ((DataWriteResult) bo).ErrorTitle = ResourceUtils.getStringById(getFailAccessStringRes());
        }
        super.onDataAccessFailed(bo, error);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        // Only a write result shows the success toast and broadcasts the refreshed call; the list
        // is redrawn on any success.
        if (bo instanceof DataWriteResult) {
            Toast.makeText(getActivity(), ResourceUtils.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            TicketNotifier.broadcastCallAndRefresh(serviceCall, getParentActivity());
        }

        this.getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDataChanged(Object arg0, Object data) {

    }

    @Override
    public void onDone() {
        // setValueBack must come first so the ServiceCall holds the edited text before it is
        // saved. The baseline is then moved to the saved text, so a later cancel does not undo it.
        setValueBack();
        SchedulingUtils.saveServiceCall(this.serviceCall, this, getActivity());
        this.originResolution = this.serviceCall.resolution;
    }
}
