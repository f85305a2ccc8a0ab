package ru.yandex.searchlib.informers;

/**
 * Data of one informer (weather, traffic, rates, ...) as shown on the bar and the widget.
 */
public interface InformerData {
    /**
     * When the data was received, in milliseconds.
     */
    long getTimestamp();
}
