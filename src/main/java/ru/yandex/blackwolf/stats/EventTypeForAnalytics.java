/*
 * Names where playback or viewing started. Each constant carries a fixed index, equal to its
 * declared position, which getIndex returns.
 */
package ru.yandex.blackwolf.stats;

public enum EventTypeForAnalytics {
    STARTED_FROM_FEED(0),
    STARTED_FROM_FEED_VIEWER(1),
    STARTED_FROM_AUDIO_PLAYER(2),
    STARTED_FROM_VIDEO_PLAYER(3),
    STARTED_FROM_OFFLINE(4);

    private final int index;

    EventTypeForAnalytics(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
