package ru.yandex.searchlib;

/**
 * Tells whether the device's screen is in a state where the splash must not be shown.
 */
public interface DeviceScreenChecker {
    boolean isScreenUnavailable();
}
