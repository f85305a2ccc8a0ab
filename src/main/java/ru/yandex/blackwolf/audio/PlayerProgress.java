package ru.yandex.blackwolf.audio;

/**
 * Process-wide load progress of the current track in percent, emptied when playback is reset.
 */
public final class PlayerProgress extends PlaybackSubject {
    private static final PlayerProgress instance = new PlayerProgress();

    public static PlayerProgress getInstance() {
        return instance;
    }
}
