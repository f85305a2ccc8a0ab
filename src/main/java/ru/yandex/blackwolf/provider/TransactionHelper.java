package ru.yandex.blackwolf.provider;

import java.util.concurrent.Callable;

public interface TransactionHelper {
    void beginTransaction();
    void setTransactionSuccessful();
    void endTransaction();
    void runAfterTransaction(kotlin.jvm.a.a_2<kotlin.l> runnable);
    <T> T runInTransaction(Callable<T> callable);
}
