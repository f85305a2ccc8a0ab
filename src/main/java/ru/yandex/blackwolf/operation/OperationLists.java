/*
 * Declares the storage contract for queued operations and the three states they move through. Each
 * state has a fixed integer code that is used for persistence.
 */
package ru.yandex.blackwolf.operation;

import java.util.LinkedList;
import java.util.List;

public interface OperationLists
{
    enum State
    {
        IN_QUEUE(0),
        SENT(1),
        FAILED(2);

        private final int code;

        State(int code)
        {
            this.code = code;
        }

        /**
         * Reverse lookup by stored code: 1 gives SENT, and any unknown code throws
         * IllegalArgumentException.
         */
        public static State valueOf(int code)
        {
            for (State state : values()) {
                if (state.code == code) return state;
            }

            throw new IllegalArgumentException("unknown code " + code);
        }

        int getCode()
        {
            return code;
        }
    }

    LinkedList<Operation2> getByState(State state);

    void deleteAll();
    
    void incrementAttempts(List<Operation2> operations);

    void removeOperation(Operation2 operation);

    void updateOperation(Operation2 operation, State state);

    /**
     * In OperationsDatabase only FAILED rows are reset, back to IN_QUEUE.
     */
    void resetInQueue();

    void deleteByState(State state);

    void saveOperation(Operation2 operation, State state);

    boolean isStateEmpty(State state);
}
