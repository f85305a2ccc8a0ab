/*
 * Checks how Transaction2 groups operations into batches of the given size. It calls each
 * listener's onBegin when a batch opens, and onCommit then onEnd when the batch is committed. The
 * last partial batch is committed by close, and a close with no operations calls nothing.
 */
package ru.yandex.blackwolf.util.transaction;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Transaction2Test {

    /**
     * Each callback writes its own letter to the log that the test also writes to, so the log
     * shows the exact order of callbacks between operations.
     */
    private static TransactionListener recorder(StringBuilder log) {
        return new TransactionListener() {
            @Override
            public void onBegin() {
                log.append('b');
            }

            @Override
            public void onCommit() {
                log.append('c');
            }

            @Override
            public void onEnd() {
                log.append('e');
            }
        };
    }

    @Test
    public void operationsAreCommittedInBatchesAndTheRestAtClose() {
        StringBuilder log = new StringBuilder();
        Transaction2 transaction = new Transaction2(2, recorder(log));

        for (int i = 0; i < 5; i++) {
            transaction.onOperation();
            log.append('o');
        }
        transaction.close();

        // With a batch size of 2, a full batch is committed only when the next operation arrives:
        // op1 logs b,o; op2 logs o; op3 logs c,e,b,o; op4 logs o; op5 logs c,e,b,o; close logs
        // c,e.
        assertEquals("boocebooceboce", log.toString());
    }

    @Test
    public void closeWithoutOperationsTouchesNoListener() {
        StringBuilder log = new StringBuilder();
        // Both listeners share one log, so an empty log shows that neither was called. No batch is
        // opened before the first operation, so close has nothing to commit.
        new Transaction2(10, recorder(log), recorder(log)).close();

        assertEquals("", log.toString());
    }
}
