/*
 * Edits the start and end date-time of a Scheduling read from the fragment arguments, shown as two
 * list rows. Each row reports its chosen value back through startDateListener or endDateListener.
 * onCreate reads the Scheduling, snapshots its four date and time strings, builds the rows and
 * attaches the adapter, in that order, so the snapshot holds the values from before any edit. Each
 * listener updates the Scheduling, rebuilds the rows and refreshes the adapter. onCancel restores
 * the snapshot; onDone recalculates the duration, saves the scheduling and its service call, and
 * takes a new snapshot.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import app.mobile.android.fragment.ticket.TicketNotifier;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.util.Date;

import annotation.DynamicTitle;
import model.BusinessObject;
import app.service.SchedulingUtils;

@DynamicTitle(static_res = R.string.DATE_TIME)
public class TicketEditTimeFragment extends SimpleDataAccessListFragment implements TicketEditable {

    /**
     * Read from the "Scheduling" argument in onCreate; the listeners, the rows, cancel and save
     * all act on this one instance.
     */
    private Scheduling scheduling;

    /**
     * Snapshot fields filled by saveOriginalValues; isUnModified compares against them and
     * onCancel writes them back.
     */
    private String originalStartDate;

    private String originalEndDate;

    private String originalStartTime;

    private String originalEndTime;

    /**
     * Receives the value chosen for the start row and ignores anything that is not a Date. The
     * rows must be rebuilt after updateStartDate because buildDataSource is where the combined
     * display string is recomputed from startDate and startTime.
     */
    protected IDataChangeListener startDateListener = new IDataChangeListener() {
        @Override
        public void onDataChanged(Object object, Object data) {
            if (object instanceof Date) {
                scheduling.updateStartDate((Date) object);
                buildDataSource();
                listAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Same flow as startDateListener for the end row, going through updateEndDate.
     */
    protected IDataChangeListener endDateListener = new IDataChangeListener() {
        @Override
        public void onDataChanged(Object object, Object data) {
            if (object instanceof Date) {
                scheduling.updateEndDate((Date) object);
                buildDataSource();
                listAdapter.notifyDataSetChanged();
            }
        }
    };

    private GroupListItemCollection listItems = new GroupListItemCollection();
    /**
     * The adapter wraps the same collection, so clearing and refilling listItems followed by
     * notifyDataSetChanged is enough to redraw.
     */
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItems);

    /**
     * Only the Scheduling goes into the arguments, under the key "Scheduling" that onCreate reads
     * back.
     */
    public static TicketEditTimeFragment newInstance(Scheduling scheduling, IDataChangeListener listener) {
        Bundle args = new Bundle();
        args.putSerializable("Scheduling", scheduling);
        TicketEditTimeFragment fragment = new TicketEditTimeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void saveOriginalValues() {
        originalStartDate = scheduling.startDate;
        originalEndDate = scheduling.endDate;
        originalStartTime = scheduling.startTime;
        originalEndTime = scheduling.endTime;
    }

    /**
     * Clears and refills one group with two rows bound by field name to startDateTimeForEdit and
     * endDateTimeForEdit. Those fields are set first by joining date and time with a space, so a
     * date "D" and a time "T" display as "D T".
     */
    protected void buildDataSource() {
        listItems.clear();
        GroupListItemCollection.GroupBuilder groupBuilder = new GroupListItemCollection.GroupBuilder();
        scheduling.startDateTimeForEdit = scheduling.startDate + " " + scheduling.startTime;
        scheduling.endDateTimeForEdit = scheduling.endDate + " " + scheduling.endTime;
        groupBuilder.addItem(ListItemFactory.createTextItem(ResourceUtils.getStringById(R.string.START_DATE), scheduling, "startDateTimeForEdit", startDateListener));
        groupBuilder.addItem(ListItemFactory.createTextItem(ResourceUtils.getStringById(R.string.END_DATE), scheduling, "endDateTimeForEdit", endDateListener));
        listItems.addGroup(groupBuilder);
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    /**
     * Nothing is loaded here; all data comes from the Scheduling argument.
     */
    @Override
    protected void getData() {

    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItems;
    }

    @Override
    public boolean isUnModified() {
        // Compares with String.equals, so a change to any one of the four date or time strings
        // makes this false.
        return originalStartDate.equals(scheduling.startDate)
                && originalEndDate.equals(scheduling.endDate)
                && originalStartTime.equals(scheduling.startTime)
                && originalEndTime.equals(scheduling.endTime);
    }

    @Override
    public void onCancel() {
        // Restores all four fields before leaving, so the Scheduling held here no longer carries
        // the discarded edit.
        scheduling.startDate = originalStartDate;
        scheduling.startTime = originalStartTime;
        scheduling.endDate = originalEndDate;
        scheduling.endTime = originalEndTime;
        backPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
        saveOriginalValues();
        buildDataSource();
        setListAdapter(getCustomizedListAdapter());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared before the superclass and TicketEditMenu add their items, so items
        // added earlier do not stay beside the edit action.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        TicketEditMenu.addEditMenuItem(menu, (AppCompatActivity) getActivity(), this);
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);
        TicketNotifier.broadcastAndRefresh(getActivity());
    }

    @Override
    public void onDone() {
        // Duration is recalculated from the edited times before the scheduling is saved, so the
        // stored duration matches the new range; this fragment is passed along with the service
        // call save.
        SchedulingUtils.calculateDuration(scheduling);
        scheduling.saveScheduling();
        SchedulingUtils.saveServiceCall(scheduling.serviceCall, this, getActivity());
        // Snapshot is retaken after saving, so a later cancel returns to the saved values rather
        // than to those from when the screen opened.
        saveOriginalValues();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Position indexes listItems directly to find the tapped row to navigate to.
        navigateTo(listItems.getItem(position));
    }
}
