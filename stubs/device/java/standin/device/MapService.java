/*
 * THE DEVICE'S MAP SERVICE, a stand-in (part of standin.device.Device). On a device the Play services
 * maps library hands its work to the map service (the renderer) that Google Play services brings;
 * under Robolectric there is none, so SupportMapFragment showed only its "Google Play services"
 * message and getMapAsync never answered. Here SupportMapFragment is shadowed (Device's Config
 * instruments com.google.android.gms.maps): its view is a plain surface that draws the markers as
 * dots, and getMapAsync hands the screen a GoogleMap made with the library's public constructor over
 * an IGoogleMapDelegate answered by a proxy that keeps what the app asks of it: markers (id,
 * position, title, icon), the camera's last move (newLatLng, newLatLngBounds), the map toolbar
 * setting, and the marker and map click listeners. CameraUpdateFactory and BitmapDescriptorFactory
 * get their own small delegates through their public static init methods (zza) when the first
 * map is made, as the map service's start gives them. Anything else the app would ask throws UnsupportedOperationException.
 * print lists the shown map's markers and camera for the screen dump; tapMarker and tapMap call the
 * app's listeners as a finger on the map would.
 */
package standin.device;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzan;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.PrintStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class MapService {

    /** The map of each SupportMapFragment (a new one with each new view of it). */
    private static final Map<SupportMapFragment, MapState> MAPS = new WeakHashMap<>();

    private MapService() {
    }

    /** SupportMapFragment on the stand-in: its view is the map's surface, getMapAsync answers. */
    @Implements(value = SupportMapFragment.class, isInAndroidSdk = false)
    public static class MapFragment {

        @RealObject
        private SupportMapFragment fragment;

        @Implementation
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            initFactories();
            MapState state = new MapState(inflater.getContext());
            MAPS.put(fragment, state);
            return state.surface;
        }

        /** As the map service does once the map is up: onMapReady on the main thread, later. */
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            MapState state = MAPS.get(fragment);
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(state.map));
        }
    }

    private static boolean factoriesReady;

    private static void initFactories() {
        if (factoriesReady) {
            return;
        }
        factoriesReady = true;
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (p, m, a) -> {
            switch (m.getName()) {
                case "newLatLng":
                    return ObjectWrapper.wrap(new Camera((LatLng) a[0], null, 0));
                case "newLatLngBounds":
                    LatLngBounds bounds = (LatLngBounds) a[0];
                    return ObjectWrapper.wrap(new Camera(bounds.getCenter(), bounds, (Integer) a[1]));
                default:
                    return unsupported(m.getName());
            }
        }));
        BitmapDescriptorFactory.zza(proxy(zzi.class, (p, m, a) -> {
            if (m.getName().equals("zzk")) { // fromResource(int): the icon by its resource name
                return ObjectWrapper.wrap(RuntimeEnvironment.getApplication().getResources().getResourceEntryName((Integer) a[0]));
            }
            return unsupported("BitmapDescriptorFactory's " + m.getName());
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            if (m.getName().equals("asBinder")) {
                return null;
            } else if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getSimpleName();
            }
            return handler.invoke(p, m, a);
        });
    }

    private static Object unsupported(String what) {
        throw new UnsupportedOperationException("the map stand-in does not do " + what);
    }

    /** A camera move: its target, and the bounds (with padding in pixels) it frames, if any. */
    private record Camera(LatLng target, LatLngBounds bounds, int padding) {
        @Override
        public String toString() {
            return at(target) + (bounds == null ? "" : " (bounds " + at(bounds.southwest) + " .. " + at(bounds.northeast) + ", padding " + padding + ")");
        }
    }

    private static String at(LatLng p) {
        return String.format(Locale.ROOT, "%.6f,%.6f", p.latitude, p.longitude);
    }

    private static final class Marker {
        final String id;
        final zzah binder;
        LatLng position;
        String title;
        String icon;

        Marker(String id, MarkerOptions options) {
            this.id = id;
            this.position = options.getPosition();
            this.title = options.getTitle();
            this.icon = options.getIcon() == null ? null : ObjectWrapper.unwrap(options.getIcon().zza());
            // the library's Marker asks its delegate by these names: zzk getId, zzj getPosition,
            // zzm getTitle, zzw setPosition, zzt setIcon, zzg hashCode, zzE equals
            binder = proxy(zzah.class, (p, m, a) -> {
                switch (m.getName()) {
                    case "zzk":
                        return this.id;
                    case "zzj":
                        return position;
                    case "zzm":
                        return title;
                    case "zzw":
                        position = (LatLng) a[0];
                        return null;
                    case "zzt":
                        icon = a[0] == null ? null : ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                        return null;
                    case "zzg":
                        return System.identityHashCode(p);
                    case "zzE":
                        return p == a[0];
                    default:
                        return unsupported("Marker's " + m.getName());
                }
            });
        }
    }

    /** One map: what the app put on it, and its surface. */
    private static final class MapState {
        private static int made;
        final int serial = ++made;
        final List<Marker> markers = new ArrayList<>();
        Camera camera;
        boolean toolbar = true;
        zzav markerClick;
        zzan mapClick;
        final GoogleMap map;
        final View surface;

        MapState(Context context) {
            IUiSettingsDelegate ui = proxy(IUiSettingsDelegate.class, (p, m, a) -> {
                if (m.getName().equals("setMapToolbarEnabled")) {
                    toolbar = (Boolean) a[0];
                    return null;
                }
                return m.getName().equals("isMapToolbarEnabled") ? toolbar : unsupported("UiSettings." + m.getName());
            });
            map = new GoogleMap(proxy(IGoogleMapDelegate.class, (p, m, a) -> {
                switch (m.getName()) {
                    case "addMarker":
                        Marker marker = new Marker("m" + markers.size(), (MarkerOptions) a[0]);
                        markers.add(marker);
                        return marker.binder;
                    case "moveCamera":
                    case "animateCamera":
                        camera = ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                        return null;
                    case "getUiSettings":
                        return ui;
                    case "setOnMarkerClickListener":
                        markerClick = (zzav) a[0];
                        return null;
                    case "setOnMapClickListener":
                        mapClick = (zzan) a[0];
                        return null;
                    default:
                        return unsupported("GoogleMap." + m.getName());
                }
            }));
            surface = new View(context) {
                @Override
                protected void onDraw(Canvas canvas) {
                    drawMarkers(this, canvas);
                }
            };
        }

        /** The markers as dots with their numbers, in the frame of the camera's last move. */
        void drawMarkers(View v, Canvas canvas) {
            canvas.drawColor(0xFFE6EBDF);
            if (camera == null) {
                return;
            }
            // the camera's target in the middle; its bounds (or 0.02 degrees around the target) fill the view less the padding
            LatLngBounds b = camera.bounds();
            double halfLat = b == null ? 0.01 : Math.max((b.northeast.latitude - b.southwest.latitude) / 2, 5e-4);
            double halfLng = b == null ? 0.01 : Math.max((b.northeast.longitude - b.southwest.longitude) / 2, 5e-4);
            int pad = Math.min(camera.padding(), Math.min(v.getWidth(), v.getHeight()) / 3);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(12 * v.getResources().getDisplayMetrics().density);
            float r = 6 * v.getResources().getDisplayMetrics().density;
            for (int i = 0; i < markers.size(); i++) {
                LatLng p = markers.get(i).position;
                float x = (float) (v.getWidth() / 2.0 + (p.longitude - camera.target().longitude) / halfLng * (v.getWidth() / 2.0 - pad));
                float y = (float) (v.getHeight() / 2.0 - (p.latitude - camera.target().latitude) / halfLat * (v.getHeight() / 2.0 - pad));
                paint.setColor(0xFFD03030);
                canvas.drawCircle(x, y, r, paint);
                paint.setColor(0xFF202020);
                canvas.drawText(String.valueOf(i + 1), x + r * 1.5f, y + r / 2, paint);
            }
        }
    }

    /** The map on the screen: the latest one whose surface is shown; null when none is. */
    private static MapState shown() {
        MapState found = null;
        for (MapState s : MAPS.values()) {
            if (s.surface.isShown() && s.surface.isAttachedToWindow() && (found == null || s.serial > found.serial)) {
                found = s;
            }
        }
        return found;
    }

    /** For the screen dump: the shown map's markers (number, position, title, icon) and camera target. */
    static void print(PrintStream out) {
        MapState s = shown();
        if (s == null) {
            return;
        }
        out.println("  map: camera " + (s.camera == null ? "not moved" : s.camera) + ", " + s.markers.size() + " marker(s)");
        for (int i = 0; i < s.markers.size(); i++) {
            Marker m = s.markers.get(i);
            out.println("  map marker " + (i + 1) + " at " + at(m.position) + " title \"" + (m.title == null ? "" : m.title) + "\" icon " + m.icon);
        }
    }

    /**
     * A finger on a marker (its number in the dump, or its title): the app's marker click listener,
     * and when that does not take the click (false), the map's own answer: the camera moves to it.
     */
    static void tapMarker(String target) throws Exception {
        MapState s = shownOrFail();
        Marker hit = null;
        for (int i = 0; i < s.markers.size() && hit == null; i++) {
            Marker m = s.markers.get(i);
            if (target.equals(String.valueOf(i + 1)) || target.equals(m.title)) {
                hit = m;
            }
        }
        if (hit == null) {
            throw new IllegalArgumentException("no marker " + target + " on the map");
        }
        if (s.markerClick == null || !s.markerClick.zzb(hit.binder)) {
            s.camera = new Camera(hit.position, null, 0);
        }
    }

    /** A finger on the map away from the markers: at LAT LNG, or at the camera's target. */
    static void tapMap(List<String> latLng) throws Exception {
        MapState s = shownOrFail();
        LatLng at = latLng.size() >= 2 ? new LatLng(Double.parseDouble(latLng.get(0)), Double.parseDouble(latLng.get(1)))
                : s.camera != null ? s.camera.target() : new LatLng(0, 0);
        if (s.mapClick != null) {
            s.mapClick.zzb(at);
        }
    }

    private static MapState shownOrFail() {
        MapState s = shown();
        if (s == null) {
            throw new IllegalStateException("no map on the screen");
        }
        return s;
    }
}
