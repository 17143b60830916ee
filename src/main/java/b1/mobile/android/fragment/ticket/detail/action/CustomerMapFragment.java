/*
 * Shows one address on a map. onCreate reads the title's string resource id from "addressId" and
 * the address text from "address". getData geocodes the address, then centers the map and drops a
 * center marker once coordinates come back.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.os.Bundle;

import b1.mobile.android.fragment.googlemap.GoogleMapFragment;
import app.mobile.util.AddressCallback;
import app.mobile.util.FormatUtils;
import app.mobile.util.GeocodingUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import annotation.DynamicTitle;

@DynamicTitle(dynamic = "getTitle")
public class CustomerMapFragment extends GoogleMapFragment {

    private String title;
    private String address;

    @Override
    public void getData() {
        GeocodingUtils.geocodeAddress(address, new AddressCallback(0) {
            @Override
            public void onAddressResolved(String address, LatLng latLng) {
                // The camera and marker calls below read centerPoint, so it is set first.
                centerPoint = latLng;
                // Uses the fragment's stored address, not the callback's address parameter, which
                // shadows it here.
                snippet=CustomerMapFragment.this.address;
                CustomerMapFragment.this.moveToCenter();
                addCenterMarker();
            }
        });
    }

    public String getTitle() {
        return title;
    }

    @Override
    public Marker addMarker(String title, LatLng latLng, int color) {
        // A null title becomes an empty string for the marker.
        MarkerOptions options=new MarkerOptions().icon(getInfoWindow(color)).position(latLng)
            .title(title == null?"":title);
        return googleMap.addMarker(options);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        title = FormatUtils.getStringById(args.getInt("addressId"));
        address = args.getString("address");
    }
}
