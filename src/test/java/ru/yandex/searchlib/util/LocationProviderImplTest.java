/*
 * Checks that LocationProviderImpl returns the more recent of the GPS and network last-known
 * fixes, judged by elapsed realtime.
 */
package ru.yandex.searchlib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LocationProviderImplTest {

    @Test
    public void theMostRecentFixIsTheLocation() {
        Application app = ApplicationProvider.getApplicationContext();
        // Both location permissions are granted, so the provider can read the last-known fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = app.getSystemService(LocationManager.class);
        // The GPS fix (Moscow) is 59 minutes older than the network one (St Petersburg).
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                fix(LocationManager.GPS_PROVIDER, 55.75, 37.61, TimeUnit.MINUTES.toNanos(1)));
        // The network fix is stamped 60 minutes, or 3.6e12 ns, of elapsed realtime against GPS's 1
        // minute, 6e10 ns; the larger stamp is the newer fix.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER,
                fix(LocationManager.NETWORK_PROVIDER, 59.93, 30.31, TimeUnit.MINUTES.toNanos(60)));

        Location location = new LocationProviderImpl(app).getLocation();

        // Latitude 59.93 belongs to the network fix, so the newer fix won; the delta 1e-6 absorbs
        // floating-point error.
        assertEquals(59.93, location.getLatitude(), 1e-6);
    }

    private static Location fix(String provider, double latitude, double longitude, long elapsedRealtimeNanos) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Only the elapsed realtime stamp is set, so that is what the fixes are compared on here.
        location.setElapsedRealtimeNanos(elapsedRealtimeNanos);
        return location;
    }
}
