package ru.yandex.blackwolf.audio;

/**
 * Told when the player's audio session opens and when playback stops.
 */
interface PlaybackListener {
    void onSessionOpened(int audioSessionId);

    void onSessionClosed();
}
