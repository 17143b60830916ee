package location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import app.mobile.util.AddressCallback;
import app.mobile.util.AppLogger;
import app.mobile.util.GeocodingUtils;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

/**
 * Finds where the device is, once per request (for a check-in): a fix from the location service,
 * its address from the geocoder, handed to AddressCallback.onAddressResult on the main thread.
 * Every request gets an id that stays pending until the caller clears it. A new request ends the
 * one before it, whose id is then no longer pending, so a late answer to it is dropped by the
 * caller.
 */
public class LocationTracker {

    // A last known fix younger than this is taken as the answer without waiting for a new one.
    private static final long MAX_FIX_AGE_MS = 2 * 60 * 1000;
    // Without a fix in this time the request fails.
    private static final long TIMEOUT_MS = 30 * 1000;

    private static LocationTracker instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Integer> pendingRequests = new HashSet<>();
    private int lastRequestId = 0;

    private LocationManager locationManager;
    private LocationListener activeListener;
    private Runnable activeTimeout;

    public static synchronized LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker();
        }
        return instance;
    }

    public synchronized boolean isPending(int requestId) {
        return pendingRequests.contains(requestId);
    }

    public synchronized void clearPending(int requestId) {
        pendingRequests.remove(requestId);
    }

    /**
     * Must be called on the main thread. Returns the id that the answer will carry.
     */
    public int requestLocation(Context context, final AddressCallback callback) {
        final Context appContext = context.getApplicationContext();
        final int requestId;
        synchronized (this) {
            stopActiveRequest();
            pendingRequests.clear();
            requestId = ++lastRequestId;
            pendingRequests.add(requestId);
        }

        if (!PermissionUtils.hasLocationPermission()) {
            deliverFailure(callback, requestId, ResourceUtils.getStringById(R.string.LOCATION_SERVICE_GRANTED));
            return requestId;
        }

        locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        String provider = selectProvider(locationManager);
        if (provider == null) {
            deliverFailure(callback, requestId, ResourceUtils.getStringById(R.string.NO_LOCATION));
            return requestId;
        }

        try {
            Location lastKnown = locationManager.getLastKnownLocation(provider);
            if (lastKnown != null && System.currentTimeMillis() - lastKnown.getTime() < MAX_FIX_AGE_MS) {
                resolveAddress(appContext, requestId, lastKnown, callback);
                return requestId;
            }

            final LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (stopRequest(this)) {
                        resolveAddress(appContext, requestId, location, callback);
                    }
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }
            };
            activeListener = listener;
            activeTimeout = new Runnable() {
                @Override
                public void run() {
                    if (stopRequest(listener)) {
                        deliverFailure(callback, requestId, ResourceUtils.getStringById(R.string.NO_LOCATION));
                    }
                }
            };
            locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
            mainHandler.postDelayed(activeTimeout, TIMEOUT_MS);
        } catch (SecurityException e) {
            AppLogger.error(e, e.getMessage());
            stopActiveRequest();
            deliverFailure(callback, requestId, ResourceUtils.getStringById(R.string.LOCATION_SERVICE_GRANTED));
        }
        return requestId;
    }

    // GPS when it is on, else the network's position; null when neither is on.
    private static String selectProvider(LocationManager manager) {
        if (manager == null) {
            return null;
        }
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    // Ends the request of this listener; false when it has already ended.
    private synchronized boolean stopRequest(LocationListener listener) {
        if (activeListener != listener) {
            return false;
        }
        stopActiveRequest();
        return true;
    }

    private synchronized void stopActiveRequest() {
        if (activeListener != null) {
            locationManager.removeUpdates(activeListener);
            activeListener = null;
        }
        if (activeTimeout != null) {
            mainHandler.removeCallbacks(activeTimeout);
            activeTimeout = null;
        }
    }

    /**
     * The geocoder blocks, so the address is looked up on its own thread. A fix without an address
     * (no geocoder answer) still counts: the position is what a check-in records.
     */
    private void resolveAddress(final Context context, final int requestId, final Location location, final AddressCallback callback) {
        final GeocodingUtils.LocationResult result = new GeocodingUtils.LocationResult();
        result.latitude = location.getLatitude();
        result.longitude = location.getLongitude();
        result.timestamp = new Date(location.getTime());
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeocodingUtils.reverseGeocode(result.latitude, result.longitude, context, new AddressCallback(requestId) {
                    @Override
                    public void onAddressFound(String address) {
                        if (address != null) {
                            result.address = address;
                        }
                    }
                });
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAddressResult(requestId, true, result, null);
                    }
                });
            }
        }).start();
    }

    private void deliverFailure(final AddressCallback callback, final int requestId, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAddressResult(requestId, false, null, message);
            }
        });
    }
}
