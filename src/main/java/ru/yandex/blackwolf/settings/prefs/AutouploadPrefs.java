/*
 * Contract for reading and writing an enabled flag and an integer mode.
 */
package ru.yandex.blackwolf.settings.prefs;

public interface AutouploadPrefs {
    int getMode();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    void setMode(int mode);
}
