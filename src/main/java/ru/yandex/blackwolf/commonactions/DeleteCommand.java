/*
 * Queues an offline delete operation for every item in one store transaction. It then requests, in
 * this order, that pending operations be synced and that the files be removed locally.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.offline.operations.OperationStore;
import ru.yandex.blackwolf.offline.operations.ImmutableOperation;
import ru.yandex.blackwolf.offline.operations.command.SyncPendingOperationsCommandRequest;
import ru.yandex.blackwolf.offline.operations.delete.DeleteResourcePayload;
import ru.yandex.blackwolf.service.RequestListener;

public class DeleteCommand extends BlocksInvalidatingCommand<DeleteCommandRequest> {
    private final OperationStore offlineOperations;

    @Inject
    public DeleteCommand(EventSink feedBlocks, RequestListener commandDispatcher, OperationStore offlineOperations) {
        // The base constructor takes the dispatcher first, the reverse of this constructor's
        // order.
        super(commandDispatcher, feedBlocks);
        this.offlineOperations = offlineOperations;
    }

    @Override
    public void execute(DeleteCommandRequest request) {
        List<? extends FileItem> items = request.getItems();
        // The operations are committed before either request is dispatched. An empty list still
        // runs an empty batch and sends both requests.
        deleteItemsOffline(items);
        this.commandDispatcher.onRequest(new SyncPendingOperationsCommandRequest());
        this.commandDispatcher.onRequest(new DeleteFileLocallyCommandRequest(items));
    }

    private void deleteItemsOffline(List<? extends FileItem> items) {
        try {
            // onCommit is reached only if every add succeeds, while onEnd runs in finally either
            // way.
            this.offlineOperations.onBegin();
            for (FileItem item : items) {
                enqueueDeleteOperation(item);
            }
            this.offlineOperations.onCommit();
        } finally {
            this.offlineOperations.onEnd();
        }
    }

    private void enqueueDeleteOperation(FileItem item) {
        // Each operation is stored with its item path and allows at most six attempts.
        this.offlineOperations.add(ImmutableOperation.builder().setType("delete_resource_payload").setPayload(new DeleteResourcePayload(item.getPath())).setMaxAttempts(6).build());
    }
}
