package app.mobile.util;

import com.google.android.gms.maps.model.LatLng;

/**
 * An {@link AddressCallback} for a single address: the position arrives in onGeocoded, which every
 * user must supply.
 */
public abstract class GeocodeCallback extends AddressCallback {

    public GeocodeCallback() {
        super(0);
    }

    @Override
    public abstract void onGeocoded(String address, LatLng position);
}
