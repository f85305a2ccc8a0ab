/*
 * Adds three values to the base location parameters of LocationUrlDecorator: the fix age, the
 * accuracy and a combined "lat,lon" pair. The initial map capacity is raised to match.
 */
package ru.yandex.searchlib.deeplinking;

import android.location.Location;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import ru.yandex.searchlib.util.LocationProvider;

/**
 * Url Decorator that adds location parameters along with location_recency, location_accuracy and ll
 */
public class FullLocationUrlDecorator extends LocationUrlDecorator {
    public FullLocationUrlDecorator(@NonNull final LocationProvider locationProvider) {
        super(locationProvider);
    }

    @NonNull
    @Override
    protected Map<String, String> getParams() {
        return super.getParams();
    }

    @Override
    public void putCoordinates(@NonNull final Location location, @NonNull final Map<String, String> params) {
        super.putCoordinates(location, params);
        // On API 17 and above the age is measured on the monotonic clock: elapsedRealtime 100000
        // ms minus a fix at 95000000000 ns (95000 ms) gives 5000. Older devices subtract the fix's
        // wall-clock time.
        final long recency = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ?
                SystemClock.elapsedRealtime() - TimeUnit.NANOSECONDS.toMillis(location.getElapsedRealtimeNanos()) :
                System.currentTimeMillis() - location.getTime();
        params.put("location_recency", String.valueOf(recency));
        final float accuracy = location.getAccuracy();
        // Locale.US keeps a dot as the decimal separator, so 12.5 becomes "12.500000" whatever the
        // device locale is.
        params.put("location_accuracy", String.format(Locale.US, "%.6f", accuracy));

        params.put("ll", formatCoordinate(location.getLatitude()) + "," + formatCoordinate((location.getLongitude())));
    }

    @Override
    public int getInitialCapacity() {
        // Three more entries are reserved, one each for location_recency, location_accuracy and
        // ll.
        return super.getInitialCapacity() + 3;
    }
}
