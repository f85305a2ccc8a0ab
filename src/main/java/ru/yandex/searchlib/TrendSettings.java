package ru.yandex.searchlib;

/**
 * Whether the trend is on for one consumer (the bar or a widget).
 */
public interface TrendSettings {
    boolean isTrendEnabled();
}
