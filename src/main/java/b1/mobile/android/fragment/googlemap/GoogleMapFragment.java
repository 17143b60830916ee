/*
 * Base for map screens. Once the child SupportMapFragment with id map delivers a GoogleMap,
 * onMapReady wires the click listeners and reads center_point and snippet from the arguments. When
 * location permission is granted, it also requests network location updates. Each update creates
 * or moves a single current-location marker, while markers added to the markers map by subclasses
 * are read by findMarkerIndex and zoomToMarkers. Two reset buttons route through onClick, either
 * fitting the camera to the markers or recentering on the last known location.
 */
package b1.mobile.android.fragment.googlemap;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.activity.BaseActivity;
import b1.mobile.android.fragment.AlertDialogFragment;
import app.mobile.util.DensityUtils;
import app.mobile.util.DialogUtils;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtils;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import b1.service.mobile.android.R;

public abstract class GoogleMapFragment extends Fragment
        implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnMapClickListener, LocationListener, View.OnClickListener  {
    /**
     * Shows a cancelable OK/Cancel alert titled with the MESSAGE string; each button forwards its
     * click straight to the matching listener.
     */
    public static void showConfirmDialog(final BaseActivity currentActivity, final String content, final DialogInterface.OnClickListener okClickListener, final DialogInterface.OnClickListener cancelClickListener) {

        AlertDialogFragment.AlertDialogBuilder alertDialogbuilder = new AlertDialogFragment.AlertDialogBuilder();
        alertDialogbuilder.title = ResourceUtils.getStringById(R.string.MESSAGE );
        alertDialogbuilder.message = content;
        alertDialogbuilder.positiveButton = R.string.COMMON_OK;
        alertDialogbuilder.negativeButton = R.string.COMMON_CANCEL;
        alertDialogbuilder.cancelable = true;
        alertDialogbuilder.positiveListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                okClickListener.onClick(dialog, id);
            }
        };
        alertDialogbuilder.negativeListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                cancelClickListener.onClick(dialog, id);
            }
        };

        AlertDialogFragment alertDialogFragment = AlertDialogFragment.create(alertDialogbuilder);
        currentActivity.showDialogFragment(alertDialogFragment);
    }

    /**
     * Stays null until onMapReady runs; the camera and marker methods use it without a null check.
     */
    public GoogleMap googleMap = null ;
    public LatLng centerPoint = null;
    public String snippet = "";
    protected View rootView = null;
    protected LocationManager locationManager;
    /**
     * Created on the first location update and moved on later ones, so at most one location marker
     * exists.
     */
    protected Marker locationMarker;
    /**
     * Last position reported to onLocationChanged; null until the first update arrives.
     */
    protected LatLng currentLocation;
    /**
     * Keyed by an Integer index; findMarkerIndex maps a clicked marker back to this key.
     */
    protected Map<Integer, Marker> markers = new HashMap<>();

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers are compared by getId() rather than by reference. A click on the current-location
        // marker never triggers onOtherMarkerClick.
        if(!(locationMarker != null && marker.getId().equals(locationMarker.getId()))) {
            onOtherMarkerClick();
        }
        // Returning false lets the map run its default marker behaviour, centering on the marker
        // and opening its info window.
        return false;
    }

    /**
     * Returns null here, so addCenterMarker places nothing unless a subclass overrides this
     * method.
     */
    public Marker addMarker(String title, LatLng latLng, int index) {
        return null;
    }

    public void addCenterMarker() {
        addMarker(snippet,centerPoint, 0);
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.setOnMarkerClickListener(this);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setOnMapClickListener(this);
        // Reads centerPoint and snippet from the arguments once the map exists.
        getData();

        if (PermissionUtils.hasLocationPermission()) {
            // Uses the network provider, with at least 2000 ms and 10 m between updates; each
            // update goes to onLocationChanged.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 10, this);
        } else {
            // Without permission the map still loads, but no location marker appears and the
            // reset-location button has no position to move to.
            DialogUtils.showWarning((FragmentActivity) getContext(), ResourceUtils.getStringById(R.string.LOCATION_SERVICE_GRANTED));
        }
    }

    public BitmapDescriptor getInfoWindow(int number) {
        return null;
    }

    public void getData() {
        // getArguments() is dereferenced directly, so the fragment must be created with a bundle;
        // center_point is read as a Parcelable LatLng.
        Bundle bundle = getArguments();
        centerPoint = bundle.getParcelable("center_point");
        snippet = bundle.getString("snippet");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reset_boom_level) {
            // Passing false leaves the current location out of the bounds, so only the stored
            // markers are fitted.
            zoomToMarkers(false);
        } else if (v.getId() == R.id.reset_location) {
            // If no update has arrived yet, centerPoint becomes null and moveToCenter leaves the
            // camera where it is.
            centerPoint = currentLocation;
            moveToCenter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched in onCreate so that it exists before onMapReady requests updates and before
        // onDestroyView removes them.
        locationManager = (LocationManager) getContext().getSystemService(getContext().LOCATION_SERVICE);
    }

    @Override
    public void onDestroyView() {
        if (locationManager != null) {
            // Stops location callbacks once the view is gone, so onLocationChanged no longer
            // touches the map.
            locationManager.removeUpdates(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
            if (locationMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(currentLocation)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_location));
                // googleMap is already set here, because updates are only requested inside
                // onMapReady.
                locationMarker = googleMap.addMarker(markerOptions);
            } else {
                locationMarker.setPosition(currentLocation);
            }
        }
    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    /**
     * Returns the Integer key of the marker whose getId() equals the clicked one, or -1 if none match.
     * Null entries are skipped.
     */
    protected int findMarkerIndex(Marker clickMarker) {
        for (Object item: markers.keySet()) {
            if (markers.get(item) != null && markers.get(item).getId() != null &&
                    markers.get(item).getId().equals(clickMarker.getId())) {
                return (Integer) item;
            }
        }
        return -1;
    }

    protected void bindResetButtons(View mapView) {
        View resetZoomBtn = mapView.findViewById(R.id.reset_boom_level);
        resetZoomBtn.setOnClickListener(this);

        View resetLocationBtn = mapView.findViewById(R.id.reset_location);
        resetLocationBtn.setOnClickListener(this);
    }

    public void moveToCenter() {
        if (centerPoint != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(centerPoint));
        }
    }

    protected void onOtherMarkerClick() {

    }

    public void zoomToMarkers(boolean isZoomCurrent) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        ArrayList<LatLng> positions = new ArrayList<>();
        if (isZoomCurrent) {
            if (currentLocation != null) {
                positions.add(currentLocation);
            }
        }
        // For example, with isZoomCurrent true, a known location and two markers, the bounds cover
        // three points.
        for (Object index : markers.keySet()) {
            Marker marker = markers.get(index);
            positions.add(new LatLng(marker.getPosition().latitude,marker.getPosition().longitude));
        }
        // With no points the camera stays as it is; LatLngBounds.Builder.build throws
        // IllegalStateException when no point was included.
        if (positions.size() > 0) {
            positions.forEach(position -> builder.include(position));
            // Pads the fitted bounds by 100 dp, converted to pixels.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DensityUtils.dpToPx(100)));
        }

    }
}
