/*
 * Supplies lat and lon query parameters from the current location as the params of a
 * UrlParamsDecorator subclass. Subclasses can add more entries by overriding putCoordinates
 * together with getInitialCapacity.
 */
package ru.yandex.searchlib.deeplinking;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import ru.yandex.searchlib.util.LocationProvider;

public class LocationUrlDecorator extends UrlParamsDecorator {

    @NonNull
    private final LocationProvider locationProvider;

    public LocationUrlDecorator(@NonNull LocationProvider locationProvider) {
        this.locationProvider = locationProvider;
    }

    @NonNull
    public static String formatCoordinate(double coordinate) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale is; %f gives
        // six decimals, so 55.75 becomes "55.750000".
        return String.format(Locale.US, "%f", coordinate);
    }

    @NonNull
    @Override
    protected Map<String, String> getParams() {
        Location location = locationProvider.getLocation();
        // When no location is known, no parameters are added at all.
        if (location == null) {
            return Collections.emptyMap();
        }
        Map<String, String> result = new ArrayMap<>(getInitialCapacity());
        putCoordinates(location, result);
        return result;
    }

    protected void putCoordinates(Location location, Map<String, String> map) {
        map.put("lat", formatCoordinate(location.getLatitude()));
        map.put("lon", formatCoordinate(location.getLongitude()));
    }

    protected int getInitialCapacity() {
        return 2;
    }
}
