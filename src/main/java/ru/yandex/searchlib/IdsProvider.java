package ru.yandex.searchlib;

/**
 * The ids of this device and app installation that searches and requests are sent with.
 */
public interface IdsProvider {
    String getDeviceId();

    String getUuid();
}
