/*
 * THE DEVICE'S GEOCODER, a stand-in (part of standin.device.Device, in place of Robolectric's
 * ShadowGeocoder, which leaves getFromLocationName(String, int) to the framework, an IOException
 * after 15 s, and answers getFromLocation with an empty list). It knows the addresses that the
 * stand-in server's data (stubs/server/data.json, or the file standin.data names) holds with their
 * coordinates (Latitude, Longitude): a text that names one (its street and its city) gives its
 * position, a position gives the nearest of them, and a text that names none gives an empty list.
 */
package standin.device;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderService {

    private static List<Address> known;

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        if (locationName == null) {
            throw new IllegalArgumentException("locationName == null");
        }
        String text = words(locationName);
        List<Address> found = new ArrayList<>();
        for (Address a : known()) {
            if (found.size() < maxResults && text.contains(words(a.getThoroughfare())) && text.contains(words(a.getLocality()))
                    && found.stream().noneMatch(f -> f.getAddressLine(0).equals(a.getAddressLine(0)) && f.getAddressLine(1).equals(a.getAddressLine(1)))) {
                found.add(a);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("latitude or longitude out of range");
        }
        List<Address> nearest = new ArrayList<>();
        known().stream().min(Comparator.comparingDouble(a -> {
            float[] d = new float[1];
            Location.distanceBetween(latitude, longitude, a.getLatitude(), a.getLongitude(), d);
            return d[0];
        })).filter(a -> maxResults > 0).ifPresent(nearest::add);
        return nearest;
    }

    /** The text's words, lower case, each between single spaces: " 12 dock rd 02110 boston us ". */
    private static String words(String s) {
        return " " + String.valueOf(s).toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim() + " ";
    }

    /** Every object in the server's data that has a Street, a City and coordinates, as an Address. */
    private static synchronized List<Address> known() throws IOException {
        if (known == null) {
            File file = new File(System.getProperty("standin.data", "stubs/server/data.json"));
            try {
                List<Address> all = new ArrayList<>();
                collect(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)), all);
                known = all;
            } catch (JSONException e) {
                throw new IOException("the geocoder cannot read " + file + ": " + e.getMessage(), e);
            }
        }
        return known;
    }

    private static void collect(Object node, List<Address> into) throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                collect(((JSONArray) node).get(i), into);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            if (!o.isNull("Latitude") && !o.isNull("Longitude") && !o.optString("Street").isEmpty() && !o.optString("City").isEmpty()) {
                Address a = new Address(Locale.getDefault());
                a.setThoroughfare(o.getString("Street"));
                a.setPostalCode(o.optString("ZipCode"));
                a.setLocality(o.getString("City"));
                a.setCountryCode(o.optString("Country"));
                a.setAddressLine(0, a.getThoroughfare());
                a.setAddressLine(1, (a.getPostalCode() + " " + a.getLocality()).trim());
                a.setAddressLine(2, a.getCountryCode());
                a.setLatitude(o.getDouble("Latitude"));
                a.setLongitude(o.getDouble("Longitude"));
                into.add(a);
            }
            for (java.util.Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                collect(o.get(keys.next()), into);
            }
        }
    }
}
