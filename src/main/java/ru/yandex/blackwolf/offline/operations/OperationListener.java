/*
 * Callback for an operation's start, completion and failure events.
 */
package ru.yandex.blackwolf.offline.operations;

public interface OperationListener {
    void onStarted(AbstractOperation operation);
    void onCompleted(AbstractOperation operation);
    void onFailed(AbstractOperation operation);
}
