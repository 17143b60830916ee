/*
 * Shows a set of tickets as map markers together with a bottom-sheet list, and a detail panel for
 * the selected ticket. getData geocodes each ticket's address on its own thread, then adds the
 * marker on the UI thread, keyed by the ticket's index in the list. That index also matches the
 * adapter row and the icon lookup, so tickets must keep their order. Choosing a marker or a row
 * swaps in the selected icon and fills the detail panel. A map tap or the panel's button resets
 * every icon and hides the panel. The sheet switches its peek between peekHeight and
 * expandedHeight as it is dragged, expanded and collapsed.
 */
package b1.mobile.android.fragment.ticket.map;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.AddressCallback;
import app.mobile.util.DensityUtils;
import app.mobile.util.GeocodingUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import annotation.DynamicTitle;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import app.service.SchedulingUtils;

@DynamicTitle(static_res = R.string.TICKETS)
public class TicketListMapFragment extends GoogleMapFragment implements View.OnTouchListener, AdapterView.OnItemClickListener {

    /**
     * Raw list expected to hold Scheduling objects; each element's position is its key in markers
     * and its adapter row.
     */
    private List tickets = new ArrayList<Scheduling>();

    private BottomSheetBehavior bottomSheet;

    private ListView ticketList;
    private View infoList;
    private TextView titleView;
    private View infoDetail;
    /**
     * Filled from tickets in initListView, in the same order, so row positions equal ticket
     * indexes.
     */
    protected SimpleListItemCollection itemCollection = new SimpleListItemCollection<TicketMapDecorator>();
    protected GenericListAdapter adapter = new GenericListAdapter(itemCollection);
    private View mask;
    /**
     * Both start at 54dp; initListView adds one and a half row heights to peekHeight only, leaving
     * expandedHeight the smaller value once rows exist.
     */
    private int peekHeight = DensityUtils.dpToPx(54);
    private int expandedHeight = DensityUtils.dpToPx(54);
    private String title;

    private TextView ticketNumView;
    private TextView priorityView;
    private TextView startTimeView;
    private TextView addressView;
    private TextView nextView;
    private TextView subjectView;
    private ImageView statusImage;

    /**
     * Leaves tickets empty and title null; the second constructor supplies both.
     */
    public TicketListMapFragment() {
    }

    public TicketListMapFragment(List tickets, String title) {
        this.tickets = tickets;
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        // Clears first so only the items added by the parent class remain.
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View topView = inflater.inflate(R.layout.view_ticket_list_map, null);

        // initListView runs before initDetailView because the detail panel's height is set from
        // peekHeight, which initListView enlarges.
        initListView(topView);
        initDetailView(topView);
        bindResetButtons(topView);

        return topView;
    }

    /**
     * A position of exactly (0, 0) is treated as not yet geocoded, so the camera moves only for
     * other coordinates; the sheet is then collapsed and the panel shown and filled.
     */
    private void updateDetail(Scheduling scheduling) {
        if (scheduling.lat != 0 || scheduling.lng != 0) {
            centerPoint = new LatLng(scheduling.lat, scheduling.lng);
            moveToCenter();
        }

        resetSheet();

        statusImage.setImageResource(SchedulingUtils.isOpen(scheduling) ? R.drawable.ticket_open : R.drawable.ticket_closed);
        SchedulingUtils.setPriorityText(scheduling.serviceCall.priority, priorityView);
        ticketNumView.setText(scheduling.serviceCall.docNum.toString());
        startTimeView.setText(String.format("%s: %s", ResourceUtils.getStringById(R.string.START_TIME), SchedulingUtils.getStartDateTimeDisplay(scheduling)));
        addressView.setText(SchedulingUtils.getAddressDisplay(scheduling));
        subjectView.setText(scheduling.serviceCall.subject);

    }

    /**
     * Picks one of six selected drawables: high, then medium, else low priority, each with an open
     * or closed variant.
     */
    private BitmapDescriptor getSelectedIcon(int position) {
        Scheduling scheduling = (Scheduling) tickets.get(position);
        if (SchedulingUtils.isHighPriority(scheduling.serviceCall.priority)) {
            return BitmapDescriptorFactory.fromResource(SchedulingUtils.isOpen(scheduling) ? R.drawable.open_selected_high : R.drawable.close_selected_high);
        }

        if (SchedulingUtils.isMediumPriority(scheduling.serviceCall.priority)) {
            return BitmapDescriptorFactory.fromResource(SchedulingUtils.isOpen(scheduling) ? R.drawable.open_selected_medium : R.drawable.close_selected_medium);
        }

        return BitmapDescriptorFactory.fromResource(SchedulingUtils.isOpen(scheduling) ? R.drawable.open_selected_low : R.drawable.close_selected_low);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The parent handler runs on every click; for a marker that isn't a ticket marker it runs
        // a second time and that result is returned.
        super.onMarkerClick(marker);
        int index = findMarkerIndex(marker);
        if (index == -1) {
            return super.onMarkerClick(marker);
        }

        marker.setIcon(getSelectedIcon(index));
        updateDetail((Scheduling) tickets.get(findMarkerIndex(marker)));
        // Returning false lets the map's default marker-click behaviour run as well.
        return false;
    }

    /**
     * Restores the deselected icon on every marker; hideDetail relies on this to clear any
     * selection.
     */
    @Override
    protected void onOtherMarkerClick() {
        Set<Integer> keys = markers.keySet();
        for (Integer key : keys) {
            Marker marker = markers.get(key);
            marker.setIcon(getInfoWindow(key));
        }
    }

    @Override
    public BitmapDescriptor getInfoWindow(int index) {
        Scheduling scheduling = (Scheduling) tickets.get(index);

        if (SchedulingUtils.isHighPriority(scheduling.serviceCall.priority)) {
            return BitmapDescriptorFactory.fromResource(SchedulingUtils.isOpen(scheduling) ? R.drawable.open_deselected_high : R.drawable.close_deselected_high);
        }

        if (SchedulingUtils.isMediumPriority(scheduling.serviceCall.priority)) {
            return BitmapDescriptorFactory.fromResource(SchedulingUtils.isOpen(scheduling) ? R.drawable.open_deselected_medium : R.drawable.close_deselected_medium);
        }

        return BitmapDescriptorFactory.fromResource(SchedulingUtils.isOpen(scheduling) ? R.drawable.open_deselected_low : R.drawable.close_deselected_low);
    }

    @Override
    public void onMapClick(LatLng point) {
        super.onMapClick(point);
        hideDetail();
    }

    private void hideDetail() {
        onOtherMarkerClick();
        // Every marker is reset before the panel disappears, so no marker stays highlighted
        // without details.
        infoDetail.setVisibility(View.GONE);
    }

    private void initDetailView(View topView) {
        infoDetail = topView.findViewById(R.id.info_detail);
        ticketNumView = infoDetail.findViewById(R.id.ticket_num);
        priorityView = infoDetail.findViewById(R.id.priority);
        startTimeView = infoDetail.findViewById(R.id.ticket_start_time);
        addressView = infoDetail.findViewById(R.id.ticket_address);
        nextView = infoDetail.findViewById(R.id.ticket_next);
        subjectView = infoDetail.findViewById(R.id.detail_subject);
        statusImage = infoDetail.findViewById(R.id.doc_status);

        // Lets long addresses wrap to at most three lines in the panel.
        addressView.setSingleLine(false);
        addressView.setMaxLines(3);
        // The panel's button is labelled with the delete_all string, and tapping it only hides the
        // panel.
        nextView.setText(R.string.delete_all);
        subjectView.setVisibility(View.VISIBLE);
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDetail();
            }
        });

        // Because initListView has already run, the panel's height already includes the row-based
        // increase, e.g. 54dp plus 90px for a 60px row.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) infoDetail.getLayoutParams();
        params.height = peekHeight;
        infoDetail.setLayoutParams(params);

        // Consumes every touch so taps on the panel don't fall through to the map underneath.
        infoDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void initListView(View topView) {
        // Clearing stops duplicate rows when the view is created again.
        itemCollection.clear();
        for (int i = 0; i < tickets.size(); i++) {
            itemCollection.addItem(new TicketMapDecorator((Scheduling) tickets.get(i)));
        }

        infoList = topView.findViewById(R.id.info_list);
        titleView = topView.findViewById(R.id.tickets_title);
        titleView.setText(title);
        mask = topView.findViewById(R.id.mask);
        ticketList = topView.findViewById(R.id.ticket_list);
        ticketList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // While the list can still scroll up, the parent is told not to intercept so the list
        // scrolls; at the top the sheet can take the drag. Returning false keeps the list's own
        // handling.
        ticketList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ticketList.canScrollVertically(-1)) {
                    ticketList.requestDisallowInterceptTouchEvent(true);
                } else {
                    ticketList.requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });

        ticketList.setOnItemClickListener(this);
        // calculate the peek height from the height of one row
        if (adapter.getCount() > 0) {
            // The first row is measured without constraints; a 60px row adds 60 * 3 / 2 = 90px.
            // With no tickets, peekHeight stays at 54dp.
            View topItem = adapter.getView(0, null, ticketList);
            topItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            peekHeight += topItem.getMeasuredHeight() * 3 / 2;
        }


        infoList.setOnTouchListener(this);

        // The mask is visible only while expanded, and tapping it collapses the sheet back to the
        // full peek.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setPeekHeight(peekHeight);
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                mask.setVisibility(View.GONE);
            }
        });

        bottomSheet = BottomSheetBehavior.from(infoList);
        bottomSheet.setPeekHeight(peekHeight);
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            // -2 marks that no offset has been seen yet; slide offsets stay within -1 to 1, so
            // they never equal it.
            float lastOffset = -2;

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // An increasing offset means the sheet is moving up. When that happens while the
                // small peek is active, the larger peek is restored and the sheet is collapsed
                // again.
                if (lastOffset != -2 && lastOffset - slideOffset < 0 && TicketListMapFragment.this.bottomSheet.getPeekHeight() == expandedHeight) {
                    TicketListMapFragment.this.bottomSheet.setPeekHeight(peekHeight);
                    TicketListMapFragment.this.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                lastOffset = slideOffset;
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // The mask is hidden on every state change and shown only when expanded. Expanding
                // restores peekHeight, while reaching COLLAPSED switches to the smaller
                // expandedHeight.
                mask.setVisibility(View.GONE);
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    TicketListMapFragment.this.bottomSheet.setPeekHeight(peekHeight);
                    mask.setVisibility(View.VISIBLE);
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    TicketListMapFragment.this.bottomSheet.setPeekHeight(expandedHeight);
                }
            }
        });
        // The sheet starts collapsed at the peek height set just above.
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Used when a ticket is selected: the sheet collapses to the full peek, the detail panel
     * appears, and the mask is hidden.
     */
    private void resetSheet() {
        bottomSheet.setPeekHeight(peekHeight);
        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        infoDetail.setVisibility(View.VISIBLE);
        mask.setVisibility(View.GONE);
    }

    @Override
    public void getData() {
        markers.clear();
        for (int i = 0; i < tickets.size(); i++) {
            final Scheduling scheduling = (Scheduling) tickets.get(i);
            final int index = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AddressCallback callback = new AddressCallback() {
                        @Override
                        public void onGeocoded(String address, final LatLng value) {
                            Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Scheduling scheduling1 = (Scheduling) tickets.get(index);
                                    scheduling1.lat = value.latitude;
                                    scheduling1.lng = value.longitude;
                                    Marker marker = addMarker("", new LatLng(scheduling1.lat, scheduling1.lng), index);
                                    markers.put(index, marker);
                                    // Zooming after every marker widens the view as each geocoding
                                    // result arrives.
                                    zoomToMarkers(false);
                                }
                            });
                        }
                    };
                    callback.index = index;
                    GeocodingUtils.geocodeAddress(scheduling.addressText, callback);
                }
            }).start();
        }
    }


    @Override
    public Marker addMarker(String title, LatLng point, int index) {
        // The title argument is ignored; the marker gets only the deselected icon and the
        // position.
        MarkerOptions options = new MarkerOptions()
                .icon(getInfoWindow(index))
                .position(point);
        return googleMap.addMarker(options);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        super.onStatusChanged(provider, status, extras);
        // Re-frames the markers whenever the location provider's status changes.
        zoomToMarkers(false);
    }

    /**
     * Handles touches on the sheet container. A downward move of more than 50px from the press
     * point, such as from 400 to 460 (dy 60), always requests COLLAPSED. If the sheet is already
     * collapsed at the full peek, the peek first shrinks to expandedHeight. Returning true
     * consumes every event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) event.getRawY() - lastTouchY;
                if (dy > 50) {
                    if (bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED && bottomSheet.getPeekHeight() == peekHeight) {
                        bottomSheet.setPeekHeight(expandedHeight);
                    }
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                break;
        }
        return true;
    }

    /**
     * Set on ACTION_DOWN and compared against each ACTION_MOVE.
     */
    private int lastTouchY;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TicketMapDecorator item = (TicketMapDecorator) parent.getItemAtPosition(position);
        if (markers.containsKey(position)) {
            Marker marker = (Marker) markers.get(position);
            if (marker != null) {
                marker.setIcon(getSelectedIcon(position));
            }
        }
        updateDetail(item.getData());
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }
}
