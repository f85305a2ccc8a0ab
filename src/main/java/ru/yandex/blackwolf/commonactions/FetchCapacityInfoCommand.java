/*
 * Fetches disk capacity information from the remote repository, stores it in the cache partition
 * source and announces it with a RemoteCallStarted event carrying the same object. A
 * RemoteExecutionException instead posts a Locked event and leaves the stored value unchanged.
 */
package ru.yandex.blackwolf.commonactions;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.remote.CapacityInfo;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.exceptions.RemoteExecutionException;
import ru.yandex.blackwolf.service.Command;

public class FetchCapacityInfoCommand implements Command<FetchCapacityInfoCommandRequest> {
    private final RemoteRepo remoteApi;
    private final EventSink eventBus;
    private final CachePartitionSource capacityStore;

    @Inject
    public FetchCapacityInfoCommand(RemoteRepo remoteApi, EventSink eventBus,
                                    CachePartitionSource capacityStore) {
        super();
        this.remoteApi = remoteApi;
        this.eventBus = eventBus;
        this.capacityStore = capacityStore;
    }

    @Override
    public void execute(FetchCapacityInfoCommandRequest request) {
        try {
            CapacityInfo diskInfo = remoteApi.getDiskInfo();
            // Storing happens before the post, so the new value is already in place when the event
            // goes out.
            capacityStore.setCachePartition(diskInfo);
            eventBus.post(new Events.RemoteCallStarted(diskInfo));
        } catch (RemoteExecutionException e) {
            // Only RemoteExecutionException is caught here; any other exception propagates to the
            // caller.
            eventBus.post(new Events.Locked());
        }
    }
}
