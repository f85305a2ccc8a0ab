package ru.yandex.searchlib.util;

import android.Manifest;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Class requesting a single location update if it is possible.
 *
 */
public class LocationUpdater {
    private static final LocationListener EMPTY_LISTENER = new EmptyLocationListener();

    /**
     * CRITERIA is shared by all instances and is set up once in the static block below.
     */
    private static final Criteria CRITERIA = new Criteria();

    static final String TAG = LocationUpdater.class.getSimpleName();

    static {
        CRITERIA.setAccuracy(Criteria.ACCURACY_COARSE);
        CRITERIA.setPowerRequirement(Criteria.POWER_MEDIUM);
        CRITERIA.setHorizontalAccuracy(Criteria.ACCURACY_MEDIUM);
    }

    private final Context context;
    private final LocationManager locationManager;

    public LocationUpdater(final Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Requests a single location update using location listener if it is possible.
     *
     * @param locationListener listener for the location. Can be <code>null</code> if
     * you don't need refreshed location.
     * @param looper looper if you want to use this listener in
     * other thread.
     * @return <code>true</code> if the location update request was successful.
     */
    public boolean requestSingleUpdate(final LocationListener locationListener, final Looper looper) {
        if (locationManager == null) {
            return false;
        }

        // Either coarse or fine location permission is enough to make the request.
        if (!PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) &&
                !PermissionUtils.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return false;
        }

        try {
            // A null listener is replaced by the shared no-op logger, because the platform
            // requires a listener.
            locationManager.requestSingleUpdate(CRITERIA, locationListener != null ? locationListener : EMPTY_LISTENER,
                    looper);
            // True means the request was accepted, not that a location will arrive.
            return true;
        } catch (Exception e) {
            Log.suppressLogging(TAG, "Could not request single location update", e);
            return false;
        }
    }

    /**
     * A simple Location listener that logs location if it is available.
     */
    public static class EmptyLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(final Location location) {
            if (location != null) {
                Log.suppressLogging2(TAG, location.getLatitude() + "," + location.getLongitude());
            }
        }

        @Override
        public void onStatusChanged(final String provider, final int status, final Bundle extras) {
            // No need to handle this.
        }

        @Override
        public void onProviderEnabled(final String provider) {
            // No need to handle this.
        }

        @Override
        public void onProviderDisabled(final String provider) {
            // No need to handle this.
        }

    }
}
