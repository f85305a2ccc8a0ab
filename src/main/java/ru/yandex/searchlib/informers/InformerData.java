package ru.yandex.searchlib.informers;

/**
 * Data of one informer (weather, traffic, rates, trend, ...) as shown on the bar and the widget.
 * Data that goes stale also implements {@link TtlProvider}.
 */
public interface InformerData {
}
