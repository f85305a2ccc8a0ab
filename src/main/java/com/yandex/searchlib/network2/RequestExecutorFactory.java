/*
 * Creates request executors, with the response type chosen by each caller.
 */
package com.yandex.searchlib.network2;

public interface RequestExecutorFactory {
    <R extends Response> RequestExecutor<R> createExecutor();
}
