package ru.yandex.searchlib.util;

import android.location.Location;
import android.os.Build;

import java.util.concurrent.TimeUnit;

public final class LocationHelper {

    // Uses the elapsed realtime of the fix where available, the wall clock time otherwise
    public static long getTimeMillis(Location loc) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return TimeUnit.NANOSECONDS.toMillis(loc.getElapsedRealtimeNanos());
        }

        return loc.getTime();
    }

}
