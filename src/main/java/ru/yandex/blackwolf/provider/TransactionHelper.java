/*
 * Declares transaction control: begin, mark successful and end; run a Callable inside a
 * transaction; and accept a Kotlin function to run after it.
 */
package ru.yandex.blackwolf.provider;

import java.util.concurrent.Callable;

public interface TransactionHelper {
    void beginTransaction();
    void setTransactionSuccessful();
    void endTransaction();
    void runAfterTransaction(kotlin.jvm.functions.Function0<kotlin.Unit> runnable);
    <T> T runInTransaction(Callable<T> callable);
}
