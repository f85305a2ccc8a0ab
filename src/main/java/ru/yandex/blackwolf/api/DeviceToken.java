/*
 * Wraps a device token and exposes its string form through getValue.
 */
package ru.yandex.blackwolf.api;

public interface DeviceToken {

    String getValue();
}
