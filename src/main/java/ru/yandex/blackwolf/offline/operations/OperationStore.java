/*
 * Storage contract for pending operations, which also receives transaction events through
 * TransactionListener. Each field change, such as payload, status, attempts, poll attempts or next
 * attempt time, has its own method, and operations can be listed whole or filtered by a timestamp.
 */
package ru.yandex.blackwolf.offline.operations;

import java.util.List;

import ru.yandex.blackwolf.util.transaction.TransactionListener;

public interface OperationStore extends TransactionListener {
    List<AbstractOperation> getAll();

    List<AbstractOperation> getDueBefore(long timestamp);

    void add(AbstractOperation operation);

    void setPayload(AbstractOperation operation, Payload payload);

    void setStatus(AbstractOperation operation, int status);

    void setNextAttemptTime(AbstractOperation operation, long nextAttemptTime);

    void addListener(OperationListener listener);

    AbstractOperation next();

    void remove(AbstractOperation operation);

    void setAttempts(AbstractOperation operation, int attempts);

    void setPollAttempts(AbstractOperation operation, int pollAttempts);
}
