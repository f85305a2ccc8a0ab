/*
 * Moves trash delete and restore operations through operation lists stored in the trash database.
 * Adding a batch queues both operations and requests a push. Repeating failed operations puts them
 * back in the queue with their attempt counts reset. Clearing failed operations removes them. Each
 * handler is given sinks that record its events and command requests into lists the test reads.
 */
package ru.yandex.blackwolf.operation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.trash.TrashDatabase;

@RunWith(RobolectricTestRunner.class)
public class OperationQueueTest {

    private final List<Object> events = new ArrayList<>();
    private final List<CommandRequest> requests = new ArrayList<>();
    private final TrashOperationFactory operations = new TrashOperationFactory(null);
    /**
     * The operation lists live in the trash database and rebuild stored rows through the same
     * factory.
     */
    private final OperationsDatabase lists =
            new OperationsDatabase(new TrashDatabase(ApplicationProvider.getApplicationContext()), operations);

    @Test
    public void queuedOperationsArePushedAndFailedOnesRepeatedOrCleared() {
        Operation2 delete = operations.deleteOperation("/trash/a.jpg");
        Operation2 restore = operations.restoreOperation("/trash/b.jpg");
        List<Operation2> batch = new ArrayList<>();
        batch.add(delete);
        batch.add(restore);
        new AddToOperationQueueCommandHandler(lists, events::add, requests::add)
                .execute(new AddToOperationQueueCommandRequest(batch));

        assertEquals(2, lists.countByState(OperationLists.State.IN_QUEUE));
        // Adding to the queue issues a push request as its first command.
        assertTrue(requests.get(0) instanceof PushOperationsCommandRequest);

        // Attempts are set to 3 before the failure so that the reset to 0 after repeating is
        // visible.
        delete.setAttempts(3);
        lists.updateOperation(delete, OperationLists.State.FAILED);
        lists.updateOperation(restore, OperationLists.State.FAILED);
        new RepeatFailedOperationsHandler(lists, events::add, requests::add)
                .execute(new RepeatFailedOperationsCommandRequest());
        assertEquals(2, lists.countByState(OperationLists.State.IN_QUEUE));
        // The first queued operation, the delete, has its attempts back at 0.
        assertEquals(0, lists.getByState(OperationLists.State.IN_QUEUE).getFirst().getAttempts());
        // Repeating issues a second command request after the push from adding.
        assertEquals(2, requests.size());

        // Only the restore fails again, so clearing must leave the delete queued.
        lists.updateOperation(restore, OperationLists.State.FAILED);
        assertTrue(lists.hasFailedRestore());
        new ClearFailedOperationsCommandHandler(lists, events::add)
                .execute(new ClearFailedOperationsCommandRequest());
        assertTrue(lists.isStateEmpty(OperationLists.State.FAILED));
        assertEquals("/trash/a.jpg", lists.getByState(OperationLists.State.IN_QUEUE).getFirst().getPath());
        // The three handler runs (add, repeat, clear) recorded three events in all.
        assertEquals(3, events.size());
    }
}
