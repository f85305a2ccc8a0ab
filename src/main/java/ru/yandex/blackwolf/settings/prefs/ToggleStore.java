/*
 * Contract for asking whether a toggle is active and switching it off.
 */
package ru.yandex.blackwolf.settings.prefs;

public interface ToggleStore {
    void deactivate();

    boolean isActive();
}
