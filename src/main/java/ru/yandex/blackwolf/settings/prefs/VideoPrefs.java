/*
 * Contract for reading and setting a single video-allowed flag.
 */
package ru.yandex.blackwolf.settings.prefs;

public interface VideoPrefs {
    boolean isVideoAllowed();

    void setVideoAllowed(boolean allowed);
}
