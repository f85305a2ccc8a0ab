/*
 * A StatsEvent made with the fixed string Enqueued and no input.
 */
package ru.yandex.blackwolf.stats;

public final class EnqueuedEvent extends StatsEvent {
    public EnqueuedEvent() {
        super("Enqueued");
    }
}
