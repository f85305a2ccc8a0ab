/*
 * Mapping from T to R that may throw checked exceptions; the result type is declared first.
 */
package com.yandex.pass.task;

public interface ThrowingFunction<R, T> {
    R apply(T t) throws Exception;
}
