/*
 * Supplies the user agent and device id strings that network code reads, for example the
 * User-Agent interceptor.
 */
package ru.yandex.blackwolf.util;

public interface ClientSettings {
    String getUserAgent();

    String getDeviceId();
}
