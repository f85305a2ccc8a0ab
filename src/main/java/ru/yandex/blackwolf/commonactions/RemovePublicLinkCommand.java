/*
 * Removes public links from a batch of files. execute stores the request's files, checks
 * connectivity, then asks the remote repo to unshare them. Only the items the remote reports back
 * get their public URL cleared in the local database. It then posts a confirmation naming the
 * first item's parent path and a result code, and invalidates the feed blocks. The items field
 * carries the batch from execute to the helpers, so the helpers must run only after execute has
 * set it.
 */
package ru.yandex.blackwolf.commonactions;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.feed.InvalidateBlocksCommandRequest;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.remote.RemovePublicLinksResult;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.service.RequestListener;

public class RemovePublicLinkCommand implements Command<RemovePublicLinkRequest> {

    private final RemoteRepo remoteApi;
    private final EventSink eventBus;
    private final DiskDatabase contentProvider;
    private final NetworkState connectivity;
    private final RequestListener commandQueue;
    /**
     * Assigned on every execute, even when offline, so an instance keeps the last batch it ran;
     * the request needs at least one item because the posted name is read from the first.
     */
    private List<? extends FileItem> items;

    @Inject
    public RemovePublicLinkCommand(DiskDatabase contentProvider,
            RemoteRepo remoteApi,
            EventSink eventBus,
            NetworkState connectivity,
            RequestListener commandQueue) {
        this.remoteApi = remoteApi;
        this.eventBus = eventBus;
        this.contentProvider = contentProvider;
        this.connectivity = connectivity;
        this.commandQueue = commandQueue;
    }

    private void removePublicLinks() {
        final RemovePublicLinksResult result = remoteApi.unshare(items);
        unlinkItems(result.getItems());

        showItemName();

        // Posts code 0 when the remote call succeeded and -2 otherwise; the offline branch in
        // execute posts -1 instead and never reaches this point.
        eventBus.post(new Events.FailedResult(result.isSuccessful() ? 0 : -2));
        commandQueue.onRequest(new InvalidateBlocksCommandRequest());
    }

    private void unlinkItems(List<? extends FileItem> items) {
        for (FileItem item : items) {
            contentProvider.setPublicUrl(item, null);
        }
    }

    private void showItemName() {
        final String name = items.get(0).getParentPath();
        eventBus.post(new Events.Confirmed().setName(name));
    }

    @Override
    public void execute(RemovePublicLinkRequest request) {
        items = request.getFiles();

        if (!connectivity.isConnected()) {
            eventBus.post(new Events.FailedResult(-1));
            return;
        }
        removePublicLinks();
    }
}
