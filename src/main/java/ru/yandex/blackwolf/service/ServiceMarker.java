/*
 * Empty marker interface with no methods; types mark themselves by implementing it.
 */
package ru.yandex.blackwolf.service;

public interface ServiceMarker {
}
