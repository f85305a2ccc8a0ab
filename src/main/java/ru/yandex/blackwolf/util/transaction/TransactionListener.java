/*
 * Callbacks for the phases of a transaction; runInTransaction skips onCommit when the command
 * throws but always calls onEnd.
 */
package ru.yandex.blackwolf.util.transaction;

public interface TransactionListener {

    void onBegin();

    void onCommit();

    void onEnd();

    default void runInTransaction(Runnable command) {
        onBegin();
        try {
            command.run();
            onCommit();
        } finally {
            onEnd();
        }
    }
}
