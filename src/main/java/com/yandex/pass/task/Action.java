/*
 * Unit of work with no result that may throw checked exceptions.
 */
package com.yandex.pass.task;

public interface Action {
    void invoke() throws Exception;
}
