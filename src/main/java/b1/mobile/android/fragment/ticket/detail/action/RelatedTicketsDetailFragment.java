/*
 * Shows the detail of one scheduling line of a service call, read from the "ticket" argument.
 * onCreate fills the scheduling's start and end display strings, then builds the list from the
 * relatedtickets raw detail definition. In that definition, a section bound to "allSchedulingUdfs"
 * lists user-defined fields. When the line's technician is the logged-in technician, a Details
 * action opens the full TicketDetailFragment for it; otherwise the options menu is emptied. No
 * data is loaded, since getData does nothing.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import b1.mobile.android.fragment.BaseDetailFragment;
import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.UdfSettingsProvider;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.DateUtils;
import app.mobile.util.FormatUtils;
import udf.UdfHelper;
import model.BusinessObject;
import b1.service.mobile.android.R;

import java.util.List;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class RelatedTicketsDetailFragment extends BaseDetailFragment {

    private Scheduling scheduling = null;
    private GroupListItemCollection listItems = new GroupListItemCollection();
    private GenericListAdapter adapter = new GenericListAdapter(listItems);

    private void buildDataSource() {
        listItems.clear();
        listItems.setNeedFirstDivider(false);
        createDetail(listItems, 0, scheduling);
        setListAdapter(adapter);
    }

    //region Constructor
    public static RelatedTicketsDetailFragment newInstance(Scheduling scheduling) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("ticket", scheduling);
        RelatedTicketsDetailFragment fragment = new RelatedTicketsDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    //endregion

    //region Getter

    @Override
    protected BusinessObject getBusinessObject() {
        return scheduling;
    }

    @Override
    protected void createDetailCell(
        FragmentCell fragmentCell,
        BusinessObject baseData,
        GroupListItemCollection.GroupBuilder builder) {
        super.createDetailCell(fragmentCell, baseData, builder);
    }

    @Override
    protected void createListSection(FragmentSection fragmentSection,
                                     BusinessObject baseData,
                                     GroupListItemCollection.GroupBuilder builder) {
        // Only this bind value produces rows; any other list section adds nothing, since the base
        // implementation is not called. getListBindValue must be non-null here.
        if (fragmentSection.getListBindValue().equals("allSchedulingUdfs")) {
            // Names returned by the UDF settings for this object; any field whose name is in this
            // list is skipped below.
            List<String> udfVals = UdfSettingsProvider.getInstance().getUdfNames(
                baseData);
            // The service call's fields come first, then the line's own; either list may be null
            // or empty, which adds no rows.
            List<UserFieldsMD> temp =  scheduling.serviceCall.udfs;
            if (temp != null && !temp.isEmpty()) {
                for (UserFieldsMD udf : scheduling.serviceCall.udfs) {
                    if (!udfVals.contains(udf.name)) {
                        builder.addItem(ListItemFactory.createTitleValueItem(
                            udf.description,
                            UdfHelper.getValueDisplay(udf)));
                    }
                }
            }
            temp =  scheduling.udfs;
            if(temp!=null && !temp.isEmpty()) {
                for (UserFieldsMD udf : scheduling.udfs) {
                
                        if (!udfVals.contains(udf.name)) {
                            builder.addItem(ListItemFactory.createTitleValueItem(
                                udf.description,
                                UdfHelper.getValueDisplay(udf)));
                        }
                    
                }
            }
        }
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected FragmentDetail getFragmentDetail() {
        return FragmentDetailCache.getInstance().getDetailByRaw(R.raw.relatedtickets);
    }

    @Override
    protected void getData() {
    }
    //endregion

    //region Fragment Methods

    public String getTitle() {
        return FormatUtils.getStringById(R.string.RELATED_TICKET)
            + " - "
            + scheduling.lineNum.toString();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduling = (Scheduling) getArguments().getSerializable("ticket");

        // These display fields are written onto the deserialized scheduling before
        // buildDataSource, since the detail cells read them; a null date leaves its field
        // unchanged.
        if (scheduling.dtStartDate != null) {
            // Same style arguments as RelatedTicketsListItemDecorator uses for the start time, so
            // list and detail show dates in the same format.
            scheduling.startDateTimeDisplay=
                DateUtils.formatDateTimeStyle(scheduling.dtStartDate,
                    2, 3);
        }

        if(scheduling.dtEndDate != null) {
            scheduling.endDateTimeDisplay =
                DateUtils.formatDateTimeStyle(scheduling.dtEndDate,
                    2,
                    3);
        }

        buildDataSource();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // The Details action exists only for lines assigned to the current technician; a null
        // technician never matches.
        if (scheduling.technician != null
            && scheduling.technician.equals(
            ServiceBasicData.getInstance().technicianID)) {


            MenuItem e = menu.add(1, 1, 1, R.string.DETAILS);
            e.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            e.setEnabled(true);
            e.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem arg0) {
                    openFragment(TicketDetailFragment.newInstance(RelatedTicketsDetailFragment.this.scheduling));

                    // Returning true consumes the click.
                    return true;
                }

            });
        }
        else {
            // Clearing also removes any items the superclass added, leaving this screen with no
            // actions.
            menu.clear();
        }
    }

    @Override
    public GroupListItemCollection getListItemCollection() {
        return listItems;
    }
    //endregion
}
