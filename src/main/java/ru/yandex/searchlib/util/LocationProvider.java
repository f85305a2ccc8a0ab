package ru.yandex.searchlib.util;

import android.location.Location;

/**
 * The device's last known location.
 */
public interface LocationProvider {
    Location getLocation();
}
