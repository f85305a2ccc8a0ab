/*
 * A StatsEvent made with the fixed string UploadFinished and no input.
 */
package ru.yandex.blackwolf.stats;

public final class UploadFinishedEvent extends StatsEvent {
    public UploadFinishedEvent() {
        super("UploadFinished");
    }
}
