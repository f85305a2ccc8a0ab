/*
 * Wraps work in begin and end; inTransaction returns the producer's result and calls end even when
 * the producer throws.
 */
package ru.yandex.blackwolf.util.transaction;

import ru.yandex.blackwolf.util.Producer;

public interface TransactionRunner {

    void begin();

    void end();

    default <T> T inTransaction(Producer<T> producer) {
        begin();
        try {
            return producer.apply();
        } finally {
            end();
        }
    }
}
