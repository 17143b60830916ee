/*
 * Lets the user edit a scheduling's actual duration as free text and pick its duration type from a
 * checkable list, then save or undo the change. The Scheduling comes from the fragment arguments
 * in onCreate, which also snapshots its two original values. getData builds the list, and each
 * rebuild re-marks the entry whose type equals the scheduling's current type. Typing writes
 * straight into the scheduling, and a click on a list row sets its type. onCancel restores the
 * snapshot, while onDone saves and takes a new snapshot.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.MobileApp;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import app.mobile.android.fragment.ticket.TicketNotifier;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.fake.ActualDurationType;
import b1.mobile.mbo.fake.ActualDurationTypeList;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import app.service.SchedulingUtils;
import model.BusinessObject;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(static_res = R.string.ACTUAL_DURATION)
public class TicketActualDurationEditFragment extends SimpleDataAccessListFragment implements
        IDataChangeListener, TicketEditable
{
    /**
     * Row stride of the list: duration-type entry i is taken to sit at list position COUNT + COUNT
     * * i, so entry 0 is at position 2 and entry 1 at position 4.
     */
    private static final int COUNT = 2;
    Scheduling scheduling = null;
    GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);
    private EditText durationTime;
    private TextView durationTitle;
    /**
     * Index in ActualDurationTypeList of the currently checked type, or -1 when no type matches
     * the scheduling.
     */
    private int selectedIndex = -1;
    /**
     * Holds the first index ever matched, because later rebuilds only set it while it is still -1.
     */
    private int originIndex = -1;
    /**
     * Snapshot taken by setOriginValue, used by isUnModified to detect edits and by onCancel to
     * roll them back.
     */
    private String originActualDurationType;
    private String originActualDuration;

    /**
     * Fills the duration text field and then appends the type group, so listItemCollection must be
     * cleared before each call or the group is added twice.
     */
    private void buildData()
    {
        actualDurationGroup();
        listItemCollection.addGroup(actualDurationTypeGroup());
    }

    /**
     * The Scheduling goes into the arguments Bundle under the key "Scheduling", which onCreate
     * reads back.
     */
    public static TicketActualDurationEditFragment newInstance(Scheduling scheduling)
    {
        Bundle args = new Bundle();
        args.putSerializable("Scheduling", scheduling);

        TicketActualDurationEditFragment fragment = new TicketActualDurationEditFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Clears the items, rebuilds them and reattaches the adapter; it needs the views from
     * createView to exist already.
     */
    private void rebuildData()
    {
        listItemCollection.clear();
        buildData();
        getListView().setAdapter(listAdapter);
    }

    /**
     * Called from onCreate and again after onDone, so the snapshot always holds the last values
     * loaded or saved.
     */
    private void setOriginValue()
    {
        originActualDurationType = this.scheduling.actualDurationType;
        originActualDuration = this.scheduling.actualDuration;
    }

    /**
     * Writing the text fires the TextWatcher, which copies the same value back into the scheduling
     * once isLoaded is set.
     */
    void actualDurationGroup()
    {
        durationTime.setText(scheduling.actualDuration);
        durationTitle.setText(R.string.DURATION_TIME);
    }

    /**
     * Builds the group as a title row followed by one checkable item per ActualDurationTypeList
     * entry, in list order.
     */
    GroupListItemCollection.GroupBuilder actualDurationTypeGroup()
    {
        GroupListItemCollection.GroupBuilder builder = new GroupListItemCollection.GroupBuilder();
        builder.addItem(new GroupListItemCollection.GroupTitle(R.string.DURATION_TYPE,
                R.layout.duration_group_title));

        int count = ActualDurationTypeList.getInstance().size();
        for (int i = 0; i < count; i++)
        {
            ActualDurationType actualType = ActualDurationTypeList.getInstance().get(i);
            ActualDurationTypeListItem<ActualDurationType> item = new ActualDurationTypeListItem<ActualDurationType>(
                    actualType);

            item.setCheckable();
            // Throws if scheduling.actualDurationType is null; when no entry matches, nothing is
            // checked and selectedIndex is left as it was.
            if (scheduling.actualDurationType.equals(actualType.type))
            {
                selectedIndex = i;
                if (originIndex == -1)
                {
                    originIndex = i;
                }
                item.setChecked(true);
            }
            builder.addItem(item);
        }

        return builder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Finds the header, the title and the duration edit field in the inflated layout;
        // buildData later writes into these fields.
        View view = inflater.inflate(R.layout.ticket_actual_duration_edit_fragment, null);

        header = (TextView) view.findViewById(R.id.customized_header);
        durationTitle = (TextView) view.findViewById(R.id.title);
        durationTime = (EditText) view.findViewById(R.id.textEditValue);
        durationTime.setTextColor(ResourceUtils.getColor(MobileApp.getInstance()
                .getColorScheme().getTextColor()));
        durationTime.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            public void afterTextChanged(Editable s)
            {
                // Edits are copied only after getData has set isLoaded and while a scheduling
                // exists, so nothing is written into the scheduling before the list is loaded.
                if (isLoaded && null != scheduling)
                {
                    scheduling.actualDuration = durationTime.getText().toString();
                }
            }
        });
        initialBackground();
        return view;
    }

    @Override
    protected BusinessObject getBusinessObject()
    {
        return scheduling;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection<GroupListItem> getListItemCollection()
    {
        return listItemCollection;
    }

    @Override
    public boolean isUnModified()
    {
        // Throws NullPointerException if either snapshot value is null, because equals is called
        // on the snapshot.
        return originActualDuration.equals(scheduling.actualDuration) && originActualDurationType.equals(scheduling.actualDurationType);
    }

    @Override
    public void onCancel()
    {
        // Restores both fields before leaving, so edits typed or clicked into the shared
        // Scheduling object are undone.
        scheduling.actualDuration = originActualDuration;
        scheduling.actualDurationType = originActualDurationType;
        backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before setOriginValue, which reads from this scheduling.
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
        setOriginValue();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        TicketEditMenu.addEditMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    @Override
    public void onDone()
    {
        // The scheduling is saved locally first, then its service call is sent; the write result
        // comes back through onDataAccessSuccess.
        scheduling.saveScheduling();
        SchedulingUtils.saveServiceCall(scheduling.serviceCall, this, getActivity());
        // Refreshing the snapshot makes isUnModified report true again for the values just saved.
        setOriginValue();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);

        // Clicked previous selected item.
        if (selectedIndex * COUNT + COUNT == position)
            return;

        // Example: position 6 gives (6 - 2) / 2 = 2, and position 0 gives (0 - 2) / 2 = -1.
        selectedIndex = (position - COUNT) / COUNT;

        // The group header changes no type.
        if (-1 != selectedIndex)
        {
            // The list position maps back to the same index in the singleton type list that
            // actualDurationTypeGroup walked to build the rows.
            ActualDurationType item = ActualDurationTypeList.getInstance().get(selectedIndex);
            scheduling.actualDurationType = item.type;
        }

        // Rebuild ListView.
        listItemCollection.clear();
        // The rebuild re-checks the entry whose type now equals the scheduling's type.
        buildData();
        getCustomizedListAdapter().notifyDataSetChanged();
    }

    @Override
    protected void getData()
    {
        // The flag is set before rebuilding, so the setText done inside buildData also passes the
        // TextWatcher guard.
        isLoaded = true;
        rebuildData();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo)
    {
        super.onDataAccessSuccess(bo);
        if (bo instanceof DataWriteResult)
        {
            // The written result is copied into the local service call, and then the other ticket
            // screens are notified to refresh.
            scheduling.serviceCall.copyFrom(((DataWriteResult) bo).mbo);
            TicketNotifier.broadcastAndRefresh(getActivity());
        }
    }

    @Override
    public void onDataChanged(Object o, Object data)
    {
        listAdapter.notifyDataSetChanged();
    }
}
