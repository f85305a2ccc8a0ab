/*
 * Decides where and when an operation's execute method runs.
 */
package com.yandex.datasync.internal.operation;

public interface OperationExecutor {
    void execute(Operation operation);
}
