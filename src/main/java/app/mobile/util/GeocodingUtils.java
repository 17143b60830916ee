/*
 * Wraps Android's Geocoder for two lookups and reports their results through an AddressCallback.
 * reverseGeocode turns coordinates into a comma-joined address string taken from the first result.
 * geocodeAddress turns an address string into the LatLng of its first match. Both query the
 * Geocoder synchronously on the calling thread, and LocationResult is a plain holder of an
 * address, coordinates and timestamp.
 */
package app.mobile.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import b1.mobile.android.MobileApp;

public abstract class GeocodingUtils {
    private static String formatAddress(List<Address> addresses) {

        for (Address addr : addresses) {
            StringBuilder sb = new StringBuilder();
            try {
                if (!StringUtils.isNullOrEmpty(addr.getAddressLine(0))) {
                    sb.append(addr.getAddressLine(0));
                }

                if (!StringUtils.isNullOrEmpty(addr.getAddressLine(1))) {
                    sb.append(", ").append(addr.getAddressLine(1));
                }

                if (!StringUtils.isNullOrEmpty(addr.getAddressLine(2))) {
                    sb.append(", ").append(addr.getAddressLine(2));
                }

                if (!StringUtils.isNullOrEmpty(addr.getAddressLine(3))) {
                    sb.append(", ").append(addr.getAddressLine(3));
                }
            } catch (Exception e) {
                // stop at the first line that cannot be read
            }
            return sb.toString();

        }
        return null;
    }

    public static void reverseGeocode(double latitude, double longitude, Context context, AddressCallback callback) {
        try {
            Locale aLocale = Locale.getDefault();
            Geocoder geocoder = new Geocoder(context, aLocale);
            List<Address> addresses = null;

            try {
                // Asks for up to five matches although only the first is formatted; any exception
                // leaves addresses null.
                addresses = geocoder.getFromLocation(latitude, longitude, 5);
            } catch (Exception e) {
                // a failed lookup is reported below as an error
            }
            // Only a null list reports error code -1; an empty list still reaches onAddressFound,
            // with null as the address.
            if (addresses == null) {
                callback.onError(-1);   //error
            } else {
                String retVal = formatAddress(addresses);
                callback.onAddressFound(retVal);
            }
        } catch (Exception e) {
            AppLogger.error(e, e.getMessage());
        }
    }

    public static class LocationResult {

        public String address = "";
        public double latitude = 0d;
        public double longitude = 0d;
        public Date timestamp = null;

    }

    public static void geocodeAddress(final String address, final AddressCallback callback) {
        // A null or empty address returns without calling the callback, and so do a lookup with no
        // matches and an IOException.
        if (TextUtils.isEmpty(address)) return;
        Geocoder coder = new Geocoder(MobileApp.getApplication());
        List<Address> addressList;
        try {
            addressList = coder.getFromLocationName(address, 1);
            if (addressList != null && !addressList.isEmpty()) {
                callback.onLocationFound(address, new LatLng(addressList.get(0).getLatitude(), addressList.get(0).getLongitude()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
