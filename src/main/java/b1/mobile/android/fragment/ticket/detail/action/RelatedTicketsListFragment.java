/*
 * Lists the other scheduling lines of a service call and opens one in RelatedTicketsDetailFragment
 * when tapped. newInstance computes that list with getRelatedTickets and stores it in the
 * "RelatedTickets" argument. onCreate reads it back and wraps each entry in a
 * RelatedTicketsListItemDecorator, in the stored order. An empty list shows the empty view, and
 * the title carries the count.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import b1.mobile.android.fragment.DataAccessListFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.FormatUtils;
import app.mobile.util.ListUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class RelatedTicketsListFragment extends DataAccessListFragment {

    private ArrayList<Scheduling> tickets = new ArrayList<>();
    private SimpleListItemCollection listItems =  new SimpleListItemCollection();
    private GenericListAdapter adapter = new GenericListAdapter(listItems);

    private void buildDataSource() {
        listItems.clear();

        for (Scheduling renamedScheduling : tickets) {
            listItems.addItem(new RelatedTicketsListItemDecorator(renamedScheduling));
        }
        // The list is ready from the arguments, so it is marked loaded without calling getData.
        isLoaded = true;
    }

    public static ArrayList getRelatedTickets(ServiceCall serviceCall, Scheduling scheduling) {
        ArrayList<Scheduling> renamedSchedulings = new ArrayList<>();
        if (serviceCall != null && serviceCall.schedulings != null && scheduling != null) {
            for (Scheduling s : serviceCall.schedulings) {
                if (s.lineNum != null && !s.lineNum.equals(scheduling.lineNum)) {
                    renamedSchedulings.add(s);
                }
            }
        }

        // Ascending by lineNum, so the list shows lines in number order.
        Collections.sort(renamedSchedulings, new Comparator<Scheduling>() {
            public int compare(Scheduling object1, Scheduling object2) {
                return object1.lineNum.compareTo(object2.lineNum);
            }
        });
        return renamedSchedulings;
    }

    //region Constructor
    public static RelatedTicketsListFragment newInstance(ServiceCall serviceCall, Scheduling scheduling) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("RelatedTickets", getRelatedTickets(serviceCall,scheduling));
        RelatedTicketsListFragment fragment = new RelatedTicketsListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }
    //endregion

    //region BaseListFragment Methods

    //region Getter

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return adapter;
    }

    @Override
    protected void getData() {
    }

    @Override
    protected View createView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_related_tickets_list, null);
    }
    //endregion

    //endregion
    //region Fragment Methods

    public String getTitle() {
        // The count is zero-padded to two digits, so 5 gives "(05)"; a count of 100 or more prints
        // all its digits.
        if (tickets != null)
            return String.format("%s (%02d)",FormatUtils.getStringById(R.string.RELATED_TICKETS),
                tickets.size());

        return FormatUtils.getStringById(R.string.RELATED_TICKETS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, tickets keeps its initial empty list.
        if (args != null) {
            tickets= (ArrayList<Scheduling>) args.getSerializable("RelatedTickets");
        }
        buildDataSource();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Checked after super builds the view, so the empty view can be shown on it.
        if(ListUtils.isEmpty(tickets)) {
            showEmptyView();
        }
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        RelatedTicketsListItemDecorator listItemDecorator =
            (RelatedTicketsListItemDecorator) listItems.getItem(position);
        openFragment(RelatedTicketsDetailFragment.newInstance(listItemDecorator.getData()));
    }

    @Override
    public SimpleListItemCollection getListItemCollection(){
        return listItems;
    }
    //endregion
}
