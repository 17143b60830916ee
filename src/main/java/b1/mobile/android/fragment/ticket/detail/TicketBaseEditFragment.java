/*
 * Base for ticket edit screens that show a Scheduling as an editable grouped list and save it
 * through the edit menu. onCreate reads the Scheduling from the arguments and builds the rows with
 * createDetail. onDone writes the edited values back, saves the scheduling and sends its service
 * call. The write callbacks then show a result toast or set an error title, and subclasses can
 * extend afterSaveSuccess.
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.android.fragment.BaseEditFragment;
import b1.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.ticket.TicketNotifier;
import b1.mobile.android.widget.EditableGroupListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.service.SchedulingUtils;
import model.BusinessObject;
import b1.service.mobile.android.R;

public abstract class TicketBaseEditFragment extends BaseEditFragment implements TicketEditable
{
    protected Scheduling scheduling = null;
    protected MenuItem menuItem = null;
    protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    protected EditableGroupListAdapter listAdapter = new EditableGroupListAdapter(
            listItemCollection);

    /**
     * Rebuilds every row from the current scheduling, using detail group 0 and no leading divider.
     */
    private void buildDataSource()
    {
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        createDetail(listItemCollection, 0, scheduling);
    }

    /**
     * Runs only after a successful DataWriteResult; subclasses can override it to do more once the
     * other ticket screens have been refreshed.
     */
    protected void afterSaveSuccess()
    {
        TicketNotifier.broadcastAndRefresh(getActivity());
    }

    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject businessObject,
            GroupListItemCollection.GroupBuilder builder)
    {
        super.createDetailCell(cell, businessObject, builder);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.service_customized_listview, null);
        return view;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    /**
     * Resource id shown as the error title of a failed write; subclasses may return another
     * string.
     */
    public int getFailAccessStringRes()
    {
        return R.string.OPERATION_FAILURE;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return listItemCollection;
    }

    /**
     * Always reports a change, so the base class treats every screen as modified.
     */
    @Override
    public boolean isUnModified()
    {
        return false;
    }

    @Override
    public void onCancel()
    {
        backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The Scheduling must be put in the arguments under "Scheduling", as newInstance-style
        // factories do, before onCreate runs.
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        TicketEditMenu.addEditMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable e)
    {
        // Only write failures get this title, and it is set before the superclass handles the
        // failure.
        if (bo instanceof DataWriteResult)
        {
            ((DataWriteResult) bo).ErrorTitle = ResourceUtils.getStringById(getFailAccessStringRes());
        }
        super.onDataAccessFailed(bo, e);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo)
    {
        super.onDataAccessSuccess(bo);

        // A write result shows a long toast and notifies other screens; a loaded BusinessPartner
        // causes the rows to be rebuilt, since they may show its data.
        if (bo instanceof DataWriteResult)
        {
            Toast.makeText(getActivity(),
                    ResourceUtils.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG)
                    .show();
            afterSaveSuccess();
        }
        else if (bo instanceof BusinessPartner)
        {
            buildDataSource();
        }

        // Runs for every result type, so the list redraws even when neither branch matched.
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDataChanged(Object sender, Object data)
    {
    }

    @Override
    public void onDone()
    {
        // Edited cell values are copied into the scheduling before it is saved; reversing the
        // order would save stale values.
        setValueBack();
        scheduling.saveScheduling();

        SchedulingUtils.saveServiceCall(scheduling.serviceCall, this, getActivity());
    }

    @Override
    protected void getData()
    {
    }

}
