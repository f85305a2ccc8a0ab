/*
 * Checked exception carrying only a message, signalling that a storage limit was reached.
 */
package ru.yandex.blackwolf;

public final class StorageLimitReachedException extends Exception {
    public StorageLimitReachedException(String message) {
        super(message);
    }
}
