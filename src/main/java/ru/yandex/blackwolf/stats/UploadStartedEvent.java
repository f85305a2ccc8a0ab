/*
 * A StatsEvent made with the fixed string UploadStarted and no input.
 */
package ru.yandex.blackwolf.stats;

public final class UploadStartedEvent extends StatsEvent {
    public UploadStartedEvent() {
        super("UploadStarted");
    }
}
