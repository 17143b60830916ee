/*
 * Shows one business-partner address on a Google map. onCreate reads the address text, title and
 * bill-to flag from the fragment arguments, onCreateView prints the address text, and getData
 * geocodes the address and drops a single marker for it. The marker is stored under key 0 of the
 * inherited markers map, and every selection check compares against that key. Tapping the marker
 * switches it to the selected icon, while map taps and other-marker taps switch it back, with the
 * icon pair chosen by the bill-to flag.
 */
package b1.mobile.android.fragment.businesspartner;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import app.mobile.util.GeocodeCallback;
import app.mobile.util.GeocodingUtils;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class AddressMapFragment extends GoogleMapFragment {
    private String address;
    /**
     * Null until the geocoding callback delivers a result; addAddressMarker reads it.
     */
    private LatLng position;
    private String title;
    private boolean isBillTo = false;

    private void refreshMarkers() {
        onOtherMarkerClick();
    }

    /**
     * v is the info layout from onCreateView, and address_text is looked up inside it, so that
     * layout must contain the view.
     */
    private void showAddress(View v) {
        TextView address = (TextView) v.findViewById(R.id.address_text);
        address.setText(this.address);
    }

    private void addAddressMarker() {
        MarkerOptions markerOpt = new MarkerOptions()
                .icon(getMarkerIcon(true))
                .position(position);

        Marker marker = googleMap.addMarker(markerOpt);
        // Key 0 is the marker key that onMarkerClick and onOtherMarkerClick test for.
        markers.put(0, marker);
    }

    // Icon depends on whether this is a bill-to or ship-to address and on the selection state
    private BitmapDescriptor getMarkerIcon(boolean selected) {
        // Starts from the deselected icon and swaps to the selected one when asked; for example
        // isBillTo true with selected false yields icon_billto_deselect.
        int di = isBillTo ? R.drawable.icon_billto_deselect : R.drawable.icon_shipto_deselect;
        if (selected) {
            di = isBillTo ? R.drawable.icon_billto_selected : R.drawable.icon_shipto_selected;
        }
        return BitmapDescriptorFactory.fromResource(di);
    }

    @Override
    public void addCenterMarker() {
        // The marker can only be placed inside the callback, because position is assigned there;
        // the callback then zooms again so the new marker is included.
        GeocodingUtils.geocodeAddress(address, new GeocodeCallback() {
            @Override
            public void onGeocoded(String address, LatLng latLng) {
                position = latLng;
                addAddressMarker();
                zoomToMarkers(false);
            }
        });
        // Runs right after the geocoding request is issued, independent of the callback.
        zoomToMarkers(false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The keys read here are "address", "title" and "IS_BILL_TO"; a missing bill-to flag means
        // ship-to icons.
        address = bundle.getString("address");
        title = bundle.getString("title");
        isBillTo = bundle.getBoolean("IS_BILL_TO", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bp_address_map, null);
        showAddress(rootView.findViewById(R.id.info_Layout));
        return rootView;
    }

    @Override
    public void onLocationChanged(Location location) {
        super.onLocationChanged(location);

        zoomToMarkers(false);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        super.onMarkerClick(marker);
        int markerIndex = findMarkerIndex(marker);
        // Only the address marker (key 0) gets the selected icon; returning false lets the map
        // keep its default marker-click handling.
        if (markerIndex == 0) {
            marker.setIcon(getMarkerIcon(true));
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        // A tap on the empty map resets the address marker to its deselected icon.
        refreshMarkers();
    }

    @Override
    protected void onOtherMarkerClick() {
        for (Integer index : markers.keySet()) {
            Marker m = markers.get(index);
            // Only key 0 is reset; any other markers in the map keep their icons.
            if (index == 0) {
                m.setIcon(getMarkerIcon(false));
            }
        }
    }

    @Override
    public void getData() {
        // Loading data for this screen means geocoding the address and placing its marker.
        addCenterMarker();
    }

    /**
     * Named in the DynamicTitle annotation on the class; returns the title passed in the
     * arguments.
     */
    public String getTitle() {
        return title;
    }

}
