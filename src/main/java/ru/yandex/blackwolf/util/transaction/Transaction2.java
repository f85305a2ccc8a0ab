/*
 * Splits a stream of operations into batches, each wrapped in a begin, commit and end cycle sent
 * to every registered TransactionListener. Callers call onOperation before each unit of work and
 * close when done. The closed flag lets finalize, in debug builds, report a batch that was never
 * closed, with the trace of where it began.
 */
package ru.yandex.blackwolf.util.transaction;

import java.io.Closeable;
import java.util.List;

import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.TraceInfo;

public class Transaction2 implements Closeable {

    private static final boolean DEBUG = DebugFlags.DEBUG;

    private final int batchSize;

    private boolean closed;

    private final List<TransactionListener> listeners;

    private TraceInfo beginTrace;

    private int operationCount;

    public Transaction2(int batchSize, TransactionListener transactionListener, TransactionListener... transactionListenerArr) {
        this.batchSize = batchSize;
        this.listeners = CollectionUtils2.listOf(transactionListener, transactionListenerArr);
        // Starts as closed so an instance that never saw an operation passes the finalize check.
        this.closed = true;
    }

    private void commitAll() {
        for (TransactionListener listener : this.listeners) {
            listener.onCommit();
        }
        this.closed = true;
    }

    private void beginAll() {
        for (TransactionListener listener : this.listeners) {
            listener.onBegin();
        }
        if (DEBUG) {
            this.beginTrace = new TraceInfo("beginTransaction");
        }
        this.closed = false;
    }

    /**
     * Commit runs on every listener before any end callback, and resetting the counter makes a
     * later close a no-op.
     */
    private void finish() {
        commitAll();
        endAll();
        this.operationCount = 0;
    }

    private void endAll() {
        for (TransactionListener listener : this.listeners) {
            listener.onEnd();
        }
    }

    // Commits and reopens the transaction after every batchSize operations
    public void onOperation() {
        // With batchSize 3, calls one to three share a batch; the fourth call sees count 3,
        // finishes, yields the thread and begins a new batch. A batchSize of zero throws
        // ArithmeticException on the second call.
        if (this.operationCount == 0) {
            beginAll();
        } else if (this.operationCount % this.batchSize == 0) {
            finish();
            Thread.yield();
            beginAll();
        }
        this.operationCount++;
    }

    @Override
    public void close() {
        if (this.operationCount > 0) {
            finish();
        }
    }

    @Override
    protected void finalize() throws Throwable {
        if (DEBUG && !this.closed) {
            IllegalStateException illegalStateException = new IllegalStateException("not closed transaction");
            illegalStateException.initCause(this.beginTrace);
            throw illegalStateException;
        }
        super.finalize();
    }
}
