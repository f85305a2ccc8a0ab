/*
 * Stores the timestamp given at construction and returns it unchanged; subclasses supply the
 * validity check and the informer id.
 */
package ru.yandex.searchlib.informers.main;

import ru.yandex.searchlib.informers.InformerResponse;

abstract class MainInformerResponse implements InformerResponse {
    private final long timestamp;

    protected MainInformerResponse(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public long getTimestamp() {
        return this.timestamp;
    }
}
