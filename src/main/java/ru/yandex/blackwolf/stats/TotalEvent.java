/*
 * A StatsEvent made with the fixed string Total and no input.
 */
package ru.yandex.blackwolf.stats;

public final class TotalEvent extends StatsEvent {
    public TotalEvent() {
        super("Total");
    }
}
