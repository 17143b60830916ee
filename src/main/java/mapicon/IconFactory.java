package mapicon;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

/**
 * Marker icons for the map screens: the maps library's BitmapDescriptorFactory.fromResource under
 * the name the map screens call it by (GoogleMapFragment calls the library's own name for the
 * same thing). The map service loads the drawable (a bitmap) when it draws the marker.
 */
public abstract class IconFactory {

    public static BitmapDescriptor fromResource(int drawableId) {
        return BitmapDescriptorFactory.fromResource(drawableId);
    }
}
