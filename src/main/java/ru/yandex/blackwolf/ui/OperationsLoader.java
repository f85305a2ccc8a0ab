/*
 * Loads, in the background, a snapshot of the operations queue: whether it is empty, and which
 * clear, delete, restore and locked conditions the database reports. A CancelPressed event marks
 * the content changed, so the snapshot is loaded again.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import com.google.common.eventbus.Subscribe;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.loaders.MultiObserverLoader;
import ru.yandex.blackwolf.operation.OperationLists;
import ru.yandex.blackwolf.operation.OperationsDatabase;
import ru.yandex.blackwolf.trash.OperationQueueStateSnapshot;

public class OperationsLoader extends MultiObserverLoader implements Subscriber2 {

    private final OperationsDatabase database;

    @Inject
    public OperationsLoader(Context context,  OperationsDatabase database,EventRegistrar access) {
        super(context);
        addObserver(new ServiceTask(this, access));
        addObserver(new ValueHolder());
        this.database = database;
    }

    @Override
    public Object loadInBackground() {
        return loadOperationState();
    }

    public OperationQueueStateSnapshot loadOperationState() {
        // Empty means nothing is queued or sent; operations in any other state do not count.
        boolean empty = database.countByState(OperationLists.State.IN_QUEUE) == 0
                && database.countByState(OperationLists.State.SENT) == 0;
        boolean hasClearAll = database.hasClearOperations();
        boolean hasFailedClearOrDelete = database.hasFailedDeleteOrClear();
        boolean hasFailedRestore = database.hasFailedRestore();
        // Set when any stored operation carries response code 423.
        boolean hasLocked = database.hasResponseCode(423);
        // Flags are passed in the order empty, clear-all, failed clear or delete, failed restore,
        // locked.
        return new OperationQueueStateSnapshot(empty, hasClearAll, hasFailedClearOrDelete, hasFailedRestore, hasLocked);
    }

    @Subscribe
    public void on(Events.CancelPressed event) {
        onContentChanged();
    }
}
