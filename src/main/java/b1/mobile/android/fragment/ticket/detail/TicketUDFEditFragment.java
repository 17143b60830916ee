/*
 * Edits one user-defined field of a business object. onCreate reads the field metadata and the
 * object from the arguments, snapshots the field's value and builds a single row whose editor
 * depends on UdfHelper.getFieldType. Edits arrive through onDataChanged, which updates the field,
 * redraws and re-checks whether saving is allowed. onDone normalizes the field, applies it to the
 * object and saves. On success the written data is copied back and a ticket refresh is broadcast;
 * on failure the back stack is popped. onCancel restores the snapshot and leaves.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import app.mobile.android.fragment.ticket.TicketNotifier;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldEditListItem;
import b1.mobile.android.widget.commonlistwidget.MultiEditListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.util.Date;

import annotation.DynamicTitle;
import udf.UdfHelper;
import model.BusinessObject;
import app.service.SchedulingUtils;

@DynamicTitle (dynamic="getTitle")
public class TicketUDFEditFragment extends SimpleDataAccessListFragment implements IDataChangeListener, TicketEditable {

    // Argument keys shared by newInstance and onCreate.
    public static final String UDF = "udf";
    public static final String BO = "bo";
    protected UserFieldsMD udf;
    protected BaseBusinessObject mbo;
    // Set in onCreateOptionsMenu and null until the menu is built, which setSaveButton checks.
    protected MenuItem saveMenuItem = null;

    protected GroupListItemCollection<GenericListItem>  listItemCollection = new GroupListItemCollection<>();
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    // Taken in onCreate; isUnModified compares against it and onCancel restores it.
    String originalValue;

    public static TicketUDFEditFragment newInstance(UserFieldsMD udf, BaseBusinessObject bo) {
        Bundle args = new Bundle();
        args.putSerializable(UDF, udf);
        args.putSerializable(BO, bo);
        TicketUDFEditFragment fragment = new TicketUDFEditFragment();
        fragment.setArguments(args);

        return fragment;
    }

    // Rebuilds one group with one row chosen by field type: text gets a multi-line edit with a
    // placeholder, time a secondary item, date an edit item, and number a decimal edit with a
    // placeholder. Each row binds to the field's "value" property and is marked required when
    // isMandotory is true. A type matching no case leaves the group empty. The adapter is set
    // again on each call.
    protected void buildDataSource() {
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);

        GroupListItemCollection.GroupBuilder group = new GroupListItemCollection.GroupBuilder();
        switch (UdfHelper.getFieldType(udf)) {
            case UdfHelper.TYPE_TEXT:
                // The result of setRequired is cast back to the concrete item type so setHint can
                // be called on that same item.
                MultiEditListItem editListItem = (MultiEditListItem) ListItemFactory.createMultiEditItem(udf, "value", this,this).setRequired(udf.isMandotory());
                editListItem.setHint(String.format(ResourceUtils.getStringById(R.string.PLACEHOLDER_ENTER), udf.description));
                group.addItem(editListItem);
                break;
            case UdfHelper.TYPE_TIME:
                group.addItem(ListItemFactory.createSecondaryItem (udf.description, udf, "value", this).setRequired(udf.isMandotory()));
                break;
            case UdfHelper.TYPE_DATE:
                group.addItem(ListItemFactory.createEditItem(udf.description, udf, "value", this).setRequired(udf.isMandotory()));
                break;
            case UdfHelper.TYPE_NUMBER:
                MBOFieldEditListItem decimalItem = (MBOFieldEditListItem) ListItemFactory.createDecimalEditItem(udf.description, udf, "value", this, this).setRequired(udf.isMandotory());
                decimalItem.setHint(String.format(ResourceUtils.getStringById(R.string.PLACEHOLDER_ENTER), udf.description));
                group.addItem(decimalItem);
                break;
        }
        listItemCollection.addGroup(group);
        setListAdapter(listAdapter);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates add_edit_view with no parent view group.
        return inflater.inflate(R.layout.add_edit_view, null);

    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    public String getTitle() {
        return UdfHelper.getUdfTitle(udf);
    }

    @Override
    public boolean isUnModified() {
        // A null originalValue matches only a null current value.
        return StringUtils.equalsSafe(originalValue, udf.value);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCancel() {
        udf.value = originalValue;
        backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        udf = (UserFieldsMD) args.getSerializable(UDF);
        // Snapshot is taken before the row is built, so isUnModified counts every edit made
        // through it.
        originalValue = udf.value;
        mbo = (BaseBusinessObject) args.getSerializable(BO);
        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        saveMenuItem = TicketEditMenu.addEditMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable e) {
        super.onDataAccessFailed(bo, e);
        // Only when a parent activity exists does a failed data access leave the editor by popping
        // the back stack.
        if (getParentActivity() != null)
            getParentActivity().getFragmentManager().popBackStack();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        if (bo instanceof DataWriteResult) {
            // For a Scheduling, the written data is copied into its serviceCall rather than into
            // the Scheduling itself; any other object takes it directly.
            if (mbo instanceof Scheduling)
                ((Scheduling) mbo).serviceCall.copyFrom(((DataWriteResult) bo).mbo);
            else
                mbo.copyFrom(((DataWriteResult) bo).mbo);
            TicketNotifier.broadcastAndRefresh(getActivity());
        }
    }

    @Override
    public void onDataChanged(Object object, Object data) {
        // A ValidValuesMD pick sets both the value and the description from the selection. A Date
        // only recomputes the description from udf.value, not from the Date passed in,
        // reformatting it between DateUtils.compactDateFormat and DateUtils.isoDateFormat. Other
        // objects change nothing, but the save button is still re-checked.
        if (object instanceof ValidValuesMD) {
            ValidValuesMD selected = (ValidValuesMD) object;
            udf.value = selected.Value;
            udf.valueDescription = selected.Description;
            listAdapter.notifyDataSetChanged();
        } else if (object instanceof Date) {
            udf.valueDescription = DateUtils.reformatDate(udf.value, DateUtils.compactDateFormat, DateUtils.isoDateFormat);
            listAdapter.notifyDataSetChanged();
        }
        setSaveButton();
    }

    @Override
    public void onDone() {
       save();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItemCollection.getItem(position));
    }


    protected void save() {
        // Order matters: the field is normalized before it is applied to the object, and a
        // Scheduling saves its own data before the service call save starts.
        UdfHelper.normalizeUdf(udf);
        UdfHelper.applyUdf(mbo, udf);
        if (mbo instanceof Scheduling)
            ((Scheduling)mbo).saveScheduling();
        SchedulingUtils.saveServiceCall(mbo, this, getActivity());
    }

    protected void setSaveButton() {
        if (saveMenuItem != null) {
            // Save stays enabled only while UdfHelper.isUdfValid accepts the field's current
            // state.
            saveMenuItem.setEnabled(UdfHelper.isUdfValid(udf));
        }
    }

}
