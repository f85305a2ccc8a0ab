package com.yandex.suggest;

/**
 * Appends selected by user suggest to the history service.
 */
public interface HistoryManager {
    /**
     * Asynchronously appends suggestion
     */
    void append(String suggest);
}
