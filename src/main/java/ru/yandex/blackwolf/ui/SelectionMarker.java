/*
 * Marker interface that declares no members.
 */
package ru.yandex.blackwolf.ui;

public interface SelectionMarker {
}
