/*
 * Walks the folder tree behind a public link breadth-first, listing each folder through the paged
 * remote API. For every file it records the size by path and inserts a database row whose path is
 * resolved under the link's public key. The walk runs on the calling thread: each listing is
 * consumed with a blocking subscription, and folders found along the way are queued for later
 * rounds. Once the queue drains or a listing fails, exactly one event is posted: Started on
 * failure, otherwise Cleared or LinkShared depending on the space check.
 */
package ru.yandex.blackwolf.publicpage.command;

import com.yandex.disk.rest.json.Resource;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemRow;
import ru.yandex.blackwolf.publicpage.PublicLink;
import ru.yandex.blackwolf.remote.PublicApi;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.Command;
import ru.yandex.blackwolf.util.Throwables;

public class PreparePublicFilesForDownloadCommand implements Command<PreparePublicFilesForDownloadCommandRequest> {
    private final Storage storage;
    private final RemoteRepo remoteApi;
    private final EventSink eventBus;
    private final DiskDatabase taskFactory;

    @Inject
    public PreparePublicFilesForDownloadCommand(Storage storage, RemoteRepo remoteApi, EventSink eventBus, DiskDatabase taskFactory) {
        this.storage = storage;
        this.remoteApi = remoteApi;
        this.eventBus = eventBus;
        this.taskFactory = taskFactory;
    }

    /**
     * Adds up every size in the map; an empty map gives 0.
     */
    private long sumSizes(Map<String, Long> sizesMap) {
        long totalSize = 0L;
        for(Map.Entry<String, Long> kv : sizesMap.entrySet()) {
            totalSize += kv.getValue();
        }

        return totalSize;
    }
    /**
     * Emits the children of a folder, or the resource itself when the path is a file, with pages
     * fetched strictly one after another by concatMap.
     */
    private rx.Observable<Resource> listResources(final String publicKey, final String path) {
        // pages of 100 items, requested until the last page has been reached
        final rx.Observable<Integer> offsets = rx.Observable.range(0, Integer.MAX_VALUE)
                .map(offset -> offset *= 100);

        // takeUntil still emits the page that meets its test. With total 250, offsets 0, 100 and
        // 200 are fetched and the 200 page ends the stream. With total 200, a request at offset
        // 200 is still made, because 100 + 100 is not greater than 200.
        rx.Observable<Resource> data = offsets
                .concatMap(offset -> remoteApi.getPublicResource(publicKey, path, offset, 100))
                .takeUntil(json -> json.getOffset() + 100 > json.getTotal())
                .concatMap(json -> {
                    // A folder response carries its children in getItems, while a file response is
                    // passed on as the one resource, so a link to a single file yields just that
                    // file.
                    if (json.isDir()) {
                        return rx.Observable.from(json.getItems());
                    } else {
                        return rx.Observable.<Resource>just(json);
                    }
                });

        return data;
    }

    @Override
    public void execute(PreparePublicFilesForDownloadCommandRequest request) {
        // current public link
        final PublicLink publicLink = request.getPublicLink();
        // result
        final Map<String, Long> result = new HashMap<>();
        // to prepare
        final Queue<String> collectionsIds = new LinkedList<>();

        final String resource = publicLink.getPath();
        // Set by the error handler when a listing fails; it stops the loop and selects the failure
        // event.
        final AtomicBoolean value = new AtomicBoolean(false);

        // A null path means the link's root, listed as "/".
        collectionsIds.add(resource == null ? "/" : resource);

        // loop until no collections to prepare
        while(!collectionsIds.isEmpty() && !value.get()) {
            // get public info about collection
            final rx.Observable<Resource> files = listResources(publicLink.getPublicKey(), collectionsIds.poll());
            // iterate over files and add them to prepared list or add collections to prepare list
            files.toBlocking().subscribe(file -> {
                        // toBlocking makes subscribe return only after the listing completes or
                        // fails, so folders queued here are handled in later loop rounds on the
                        // same thread.
                        String href = file.getPath().getPath();
                        if (file.isDir()) {
                            collectionsIds.add(href);
                        } else {
                            // A file at the link root reports "/" as its path, so the key becomes
                            // "/" followed by its name.
                            if (href.equals("/")) {
                                href = "/" + file.getName();
                            }
                            // A repeated path replaces the earlier size in the map.
                            result.put(href, file.getSize());
                            final DiskItemRow diskItem = DiskDatabase.fromResource(file);
                            final String autosaveDir = publicLink.getPublicKey();
                            // The stored row gets a path resolved from the public key and the
                            // file's path, not the remote path copied by fromResource.
                            diskItem.setPath(PublicApi.PublicPathBuilder.resolvePath(autosaveDir, href));
                            taskFactory.insertRecord(diskItem);
                        }
                    },
                    e -> {
                        // Fatal errors propagate out of execute; any other error only sets the
                        // flag, leaving the remaining queued folders unvisited.
                        Throwables.rethrowIfFatal(e);
                        value.set(true);
                    });
        }

        if (value.get()) {
            // something is wrong
            eventBus.post(new Events.Started());
        } else {
            final File rootDir = request.getFile();
            // Cleared is posted when hasEnoughSpace returns true; otherwise LinkShared carries the
            // link and the path-to-size map.
            if (hasEnoughSpace(rootDir, result)) {
                eventBus.post(new Events.Cleared());
            } else {
                eventBus.post(new Events.LinkShared(publicLink, result));
            }
        }
    }


    /**
     * Falls back to the public cache directory when the request gave none, asks storage to make
     * room for the total size, and returns true when the reported free space is below that total,
     * e.g. total 500 with 300 free gives true.
     */
    private boolean hasEnoughSpace(File rootDir, Map<String, Long> result) {
        if (rootDir == null) {
            rootDir = storage.getPublicCacheDir();
        }

        final long sizeSum = sumSizes(result);
        final long freeSpace = storage.ensureSpaceFor(rootDir, sizeSum);
        return freeSpace < sizeSum;
    }
}
