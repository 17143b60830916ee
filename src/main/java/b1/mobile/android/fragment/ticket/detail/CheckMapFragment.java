/*
 * Shows one Scheduling on a Google map with a bottom sheet of its address and check-in details,
 * and can hand the address to an installed navigation app. The Scheduling arrives as a serialized
 * argument from newInstance and is read in onCreate, before onCreateView fills the sheet. Markers
 * live in the inherited markers map under fixed keys, 0 for the check-in point and 1 for the
 * geocoded address, and the click handlers switch their icons between selected and deselected. The
 * address is geocoded on a background thread and its marker is added on the UI thread once
 * coordinates arrive.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.AddressCallback;
import app.mobile.util.DialogBuilder;
import app.mobile.util.DialogUtils;
import app.mobile.util.GeocodingUtils;
import app.mobile.util.MapAppUtils;
import app.mobile.util.ResourceUtils;
import app.service.SchedulingUtils;
import b1.service.mobile.android.R;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import annotation.DynamicTitle;

/**
 * Description:
 * Check Map Fragment for display all the Check info {@link Scheduling}
 */
@DynamicTitle(static_res = R.string.ADDRESS)
public class CheckMapFragment extends GoogleMapFragment
{
    /**
     * Controls the info sheet; set in bindInfo, so it is null until onCreateView has run.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private Scheduling scheduling;
    /**
     * Map-app chooser; assigned only when the navi button opens it, and dismissed by each app
     * option.
     */
    private Dialog dialog;


    private BitmapDescriptor getLocateIcon(boolean selected)
    {
        return BitmapDescriptorFactory.fromResource(selected ? R.drawable.locate_selected : R.drawable.locate_deselected);
    }

    /**
     * Picks one of four icons: check-out icons once the visit is checked out, otherwise check-in
     * icons, each in a selected or deselected form.
     */
    private BitmapDescriptor getCheckIcon(boolean selected)
    {
        return BitmapDescriptorFactory.fromResource(scheduling.isCheckedOut() ? selected ? R.drawable.checkout_selected : R.drawable.checkout_deselected :
                selected ? R.drawable.checkin_selected : R.drawable.checkin_deselected);
    }

    /**
     * Deselects every keyed marker icon, then hides the sheet.
     */
    private void hideSheet()
    {
        onOtherMarkerClick();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    private void bindInfo(View view)
    {
        TextView addressText = view.findViewById(R.id.address_text);
        TextView checkinAddress = view.findViewById(R.id.checkin_address);
        TextView checkinTime = view.findViewById(R.id.checkin_time);
        TextView checOutTime = view.findViewById(R.id.checkout_time);
        TextView navi = view.findViewById(R.id.navi);

        // An empty or null address shows the no-location text instead.
        addressText.setText(TextUtils.isEmpty(scheduling.addressText) ? ResourceUtils.getStringById(R.string.NO_LOCATION) : scheduling.addressText);
        checkinAddress.setText(scheduling.checkInLocation);
        // The check times block becomes visible only when checked in, and the check-out time is
        // filled only when both checked in and checked out.
        if (scheduling.isCheckedIn())
        {
            view.findViewById(R.id.check_info).setVisibility(View.VISIBLE);
            checkinTime.setText(String.format("%s: %s", ResourceUtils.getStringById(R.string.CHECK_IN), SchedulingUtils.getCheckInDisplay(scheduling)));
            if (scheduling.isCheckedOut())
            {
                checOutTime.setText(String.format("%s: %s", ResourceUtils.getStringById(R.string.CHECK_OUT), SchedulingUtils.getCheckOutDisplay(scheduling)));
            }
        }
        // BottomSheetBehavior.from requires the view's layout params to carry a
        // BottomSheetBehavior and throws IllegalArgumentException otherwise; the sheet starts
        // expanded.
        bottomSheetBehavior = BottomSheetBehavior.from(view);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        view.findViewById(R.id.navi).setOnClickListener(this);
        // Without any map app the navi label is greyed but still clickable; onClick then shows a
        // failure message instead of the chooser.
        if (!MapAppUtils.hasMapApp(getContext()))
        {
            navi.setTextColor(ResourceUtils.getColor(R.color.unable_icon_color));
        }
    }

    /**
     * onCreate reads the Scheduling back under the same "Scheduling" key, so instances should be
     * built here.
     */
    public static CheckMapFragment newInstance(Scheduling scheduling)
    {
        CheckMapFragment instance = new CheckMapFragment();
        Bundle data = new Bundle();
        data.putSerializable("Scheduling", scheduling);
        instance.setArguments(data);
        return instance;
    }

    private View buildActionView()
    {
        // Inflated without a parent; each of the four map options is made visible and clickable
        // only when its app is installed, and onClick dismisses the chooser before launching the
        // chosen app.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_map_dialog, null);
        View googleMap = view.findViewById(R.id.google_map);
        View amapMap = view.findViewById(R.id.amap_map);
        View baiduMap = view.findViewById(R.id.baidu_map);
        View tencentMap = view.findViewById(R.id.tencent_map);

        if (MapAppUtils.isGoogleMapInstalled(getContext()))
        {
            googleMap.setVisibility(View.VISIBLE);
            googleMap.setOnClickListener(this);
        }

        if (MapAppUtils.isAmapInstalled(getContext()))
        {
            amapMap.setVisibility(View.VISIBLE);
            amapMap.setOnClickListener(this);
        }

        if (MapAppUtils.isBaiduMapInstalled(getContext()))
        {
            baiduMap.setVisibility(View.VISIBLE);
            baiduMap.setOnClickListener(this);
        }

        if (MapAppUtils.isTencentMapInstalled(getContext()))
        {
            tencentMap.setVisibility(View.VISIBLE);
            tencentMap.setOnClickListener(this);
        }

        return view;
    }

    private void addLocationMarker()
    {
        // Uses scheduling.lat and lng, which the geocoding callback writes just before calling
        // this.
        MarkerOptions markerOption = new MarkerOptions().icon(getLocateIcon(true))
                .position(new LatLng(scheduling.lat, scheduling.lng));
        Marker locationMarker = googleMap.addMarker(markerOption);
        // key 1: address location marker
        markers.put(1, locationMarker);
    }

    private void addCheckInMarker()
    {
        // Check-in coordinates are strings; Double.valueOf throws NumberFormatException when one
        // is not a number and NullPointerException when it is null.
        MarkerOptions markerOption = new MarkerOptions().icon(getCheckIcon(false))
                .position(new LatLng(Double.valueOf(scheduling.checkInLatitude), Double.valueOf(scheduling.checkInLongitude)));
        Marker locationMarker = googleMap.addMarker(markerOption);
        // key 0: check-in marker
        markers.put(0, locationMarker);
    }

    @Override
    public boolean onMarkerClick(Marker marker)
    {
        // The first super call's result is discarded; for an unknown marker super runs a second
        // time and that result is returned.
        super.onMarkerClick(marker);

        int markerIndex = findMarkerIndex(marker);
        if (markerIndex == -1)
        {
            return super.onMarkerClick(marker);
        }

        if (markerIndex == 1)
        {
            marker.setIcon(getLocateIcon(true));
        }
        else if (markerIndex == 0)
        {
            marker.setIcon(getCheckIcon(true));
        }
        // Returning false keeps the Google Maps default, which moves the camera to the marker and
        // opens its info window if it has one.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        return false;
    }

    @Override
    public void onMapClick(LatLng latLng)
    {
        super.onMapClick(latLng);
        // Tapping empty map deselects the markers and hides the sheet.
        hideSheet();
    }

    @Override
    public void getData()
    {
        addCenterMarker();
    }

    @Override
    public void addCenterMarker()
    {
        // The check-in marker is added synchronously whenever the visit is checked in or out.
        if (scheduling.isCheckedIn() || scheduling.isCheckedOut())
        {
            addCheckInMarker();
        }

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Geocoding runs on a plain new thread; the callback returns early if the fragment
                // has lost its activity, otherwise it switches to the UI thread to store the
                // coordinates, add the address marker and zoom again.
                GeocodingUtils.geocodeAddress(scheduling.addressText, new AddressCallback()
                {
                    @Override
                    public void onGeocoded(String address, LatLng latLng)
                    {
                        Activity activity = getActivity();
                        if (activity == null)
                        {
                            return;
                        }
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                scheduling.lat = latLng.latitude;
                                scheduling.lng = latLng.longitude;
                                addLocationMarker();
                                zoomToMarkers(true);
                            }
                        });
                    }
                });
            }
        }).start();

        // This zoom runs right away, before geocoding finishes, so it covers only the markers
        // present at this point.
        zoomToMarkers(true);
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.reset_boom_level)
        {
            zoomToMarkers(false);
        }
        else if (v.getId() == R.id.navi)
        {
            hideSheet();
            if (!MapAppUtils.hasMapApp(getContext()))
            {
                DialogUtils.showMessageRes((BaseActivity) getActivity(), R.string.FAILED_OPEN_MAP);
            }
            else
            {
                dialog = new DialogBuilder().create(getActivity(), buildActionView());
                dialog.show();
            }
        }
        else if (v.getId() == R.id.google_map)
        {
            dialog.dismiss();
            MapAppUtils.openGoogleMap(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        }
        else if (v.getId() == R.id.amap_map)
        {
            dialog.dismiss();
            MapAppUtils.openAmap(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        }
        else if (v.getId() == R.id.baidu_map)
        {
            dialog.dismiss();
            MapAppUtils.openBaiduMap(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        }
        else if (v.getId() == R.id.tencent_map)
        {
            dialog.dismiss();
            MapAppUtils.openTencentMap(getContext(), new LatLng(scheduling.lat, scheduling.lng), scheduling.addressText);
        }
        else if (v.getId() == R.id.reset_location)
        {
            // Recentres on the device location by copying currentLocation into centerPoint before
            // moveToCenter.
            centerPoint = currentLocation;
            moveToCenter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before onCreateView, since bindInfo reads scheduling; the Fragment lifecycle
        // calls onCreate first.
        scheduling = (Scheduling) getArguments().getSerializable("Scheduling");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null parent; the info layout is bound at once so the sheet is expanded
        // when the view appears.
        View view = inflater.inflate(R.layout.view_checkin_map, null);
        view.findViewById(R.id.reset_boom_level).setOnClickListener(this);
        view.findViewById(R.id.reset_location).setOnClickListener(this);
        View info = view.findViewById(R.id.info_Layout);
        bindInfo(info);
        return view;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        // locationMarker is checked before super runs, so the zoom flag is true only when no
        // device marker existed yet.
        boolean isInitLocation = locationMarker == null;
        super.onLocationChanged(location);
        this.zoomToMarkers(isInitLocation);
    }

    @Override
    protected void onOtherMarkerClick()
    {
        // Resets both keyed markers to their deselected icons; keys other than 0 and 1 are left
        // alone.
        for (Integer type : markers.keySet())
        {
            Marker marker = markers.get(type);
            if (type == 0)
            {
                marker.setIcon(getCheckIcon(false));
            }
            else if (type == 1)
            {
                marker.setIcon(getLocateIcon(false));
            }
        }
    }
}
