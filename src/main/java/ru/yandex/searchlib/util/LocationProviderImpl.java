/*
 * Picks the freshest last-known location among the GPS, network and passive providers.
 * getBestLocation asks getLastKnownLocation for each provider. That call gives null when there is
 * no LocationManager, the needed permission is missing or the lookup throws. getBestLocation then
 * keeps the non-null fix with the largest LocationHelper.getTimeMillis value. Any exception during
 * selection yields null.
 */
package ru.yandex.searchlib.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

public class LocationProviderImpl implements LocationProvider {

    private static final String TAG = "[SL:LocationProviderImpl]";

    private final Context appContext;
    private final LocationManager locationManager;

    @SuppressWarnings("UnusedDeclaration")
    public LocationProviderImpl(final Context context) {
        this.appContext = context.getApplicationContext();
        this.locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Location getLocation() {
        return getBestLocation(Long.MAX_VALUE);
    }

    private static void logLocation(final Location location) {
        if (location != null) {
            // The recency field prints the timestamp from LocationHelper.getTimeMillis itself, not
            // an age.
            log(String.format(Locale.US, "Location@%s: lat,lon:%.6f,%.6f; accuracy: %.3f, recency: %d",
                    location.getProvider(), location.getLatitude(), location.getLongitude(),
                    location.getAccuracy(), LocationHelper.getTimeMillis(location)));
        } else {
            log("Location: null");
        }
    }

    public Location getBestLocation(long validPeriod) {
        try {
            // GPS is read only with fine location permission, network and passive only with
            // coarse; a missing permission leaves that slot null.
            final Location[] locations = {
                    getLastKnownLocation(LocationManager.GPS_PROVIDER, Manifest.permission.ACCESS_FINE_LOCATION),
                    getLastKnownLocation(LocationManager.NETWORK_PROVIDER, Manifest.permission.ACCESS_COARSE_LOCATION),
                    getLastKnownLocation(LocationManager.PASSIVE_PROVIDER, Manifest.permission.ACCESS_COARSE_LOCATION)};

            if (ArrayUtils.isEmpty(locations)) {
                log("Chosing best location. Empty locations list. Return null");
                return null;
            }

            // Candidates are formatted only while logging is on, so the String.format work is
            // skipped otherwise.
            if (Log.isEnabled()) {
                log("Chosing best location. Given:");
                for (Location location : locations) {
                    logLocation(location);
                }
            }

            Location bestLocation = null;

            // Example: a GPS fix at 5000 ms, a network fix at 7000 ms and a null passive fix give
            // the network fix.
            for (Location location : locations) {
                if (location == null) {
                    continue;
                }

                // The location with the largest timestamp wins, and on ties the earlier provider
                // (GPS, then network, then passive) is kept.
                if (bestLocation == null || LocationHelper.getTimeMillis(bestLocation) < LocationHelper.getTimeMillis(location)) {
                    bestLocation = location;
                }
            }

            //noinspection ConstantConditions
            if (Log.isEnabled()) {
                log("Chosen best location: ");
                logLocation(bestLocation);
            }

            return bestLocation;
        } catch (Exception e) {
            log("", e);
            return null;
        }
    }

    private Location getLastKnownLocation(final String provider, final String permission) {
        // Checking the permission first returns null quietly. Otherwise getLastKnownLocation may
        // throw SecurityException, which the catch below would also turn into null.
        if (locationManager == null || !PermissionUtils.isPermissionGranted(appContext, permission)) {
            return null;
        }

        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (Exception e) {
            log("Location@" + provider + " : error", e);
            return null;
        }
    }

    private static void log(final String message) {
        Log.suppressLogging2(TAG, message);
    }

    private static void log(final String message, final Throwable e) {
        Log.suppressLogging(TAG, message, e);
    }
}
