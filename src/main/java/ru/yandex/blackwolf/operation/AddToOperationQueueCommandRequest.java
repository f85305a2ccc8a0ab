/*
 * Carries the operations to be queued. The single-operation constructor wraps its argument in an
 * immutable one-element list. The list constructor keeps the caller's list reference, and
 * getOperations returns that same reference.
 */
package ru.yandex.blackwolf.operation;

import java.util.Collections;
import java.util.List;

import ru.yandex.blackwolf.service.CommandRequest;

public class AddToOperationQueueCommandRequest extends CommandRequest
{
    private final List<Operation2> operations;

    public AddToOperationQueueCommandRequest(List<Operation2> operations)
    {
        this.operations = operations;
    }

    public AddToOperationQueueCommandRequest(Operation2 operation)
    {
        this(Collections.singletonList(operation));
    }

    public List<Operation2> getOperations()
    {
        return operations;
    }
}
