package app.mobile.util;

import com.google.android.gms.maps.model.LatLng;

/**
 * Receives the results of {@link GeocodingUtils} and of location.LocationTracker. Every method does
 * nothing by default, so a caller overrides only the one it listens to. index lets a caller that
 * geocodes several addresses at once tell the answers apart.
 */
public abstract class AddressCallback {

    public int index;

    public AddressCallback() {
        this(-1);
    }

    public AddressCallback(int index) {
        this.index = index;
    }

    /**
     * An address became a position (GeocodingUtils.geocodeAddress). Hands it on to onGeocoded and
     * onAddressResolved, the two names callers listen under.
     */
    public void onLocationFound(String address, LatLng position) {
        onGeocoded(address, position);
        onAddressResolved(address, position);
    }

    public void onGeocoded(String address, LatLng position) {
    }

    public void onAddressResolved(String address, LatLng position) {
    }

    /**
     * A position became an address (GeocodingUtils.reverseGeocode); null when the geocoder knows
     * none.
     */
    public void onAddressFound(String address) {
    }

    /**
     * The geocoder failed; -1 when it gave no answer at all.
     */
    public void onError(int errorCode) {
    }

    /**
     * The answer to a location.LocationTracker request: the device's position with its address,
     * or success false and a message to show (empty when there is nothing to tell the user).
     */
    public void onAddressResult(int requestId, boolean success, GeocodingUtils.LocationResult result, String errorMsg) {
    }
}
