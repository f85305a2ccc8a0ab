/*
 * Exposes one process-wide SharedState instance through the static resetSubject accessor.
 */
package ru.yandex.blackwolf.audio;

public final class SharedState extends PlaybackSubject {
    private static final SharedState instance = new SharedState();

    public static SharedState resetSubject() {
        return instance;
    }
}
