/*
 * Marker type with no methods, implemented by every operation payload.
 */
package ru.yandex.blackwolf.offline.operations;

public interface Payload {
}
