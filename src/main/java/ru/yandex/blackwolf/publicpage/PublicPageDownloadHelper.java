package ru.yandex.blackwolf.publicpage;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.download.DownloadQueueItem;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.download.ResumeDownloadTask;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.PublicApi;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.util.FileSystem;

/**
 * Download step for items of a public link: the resumable download of ResumeDownloadTask, read
 * from the item's public path ("/public/<key>/<path>", as DownloadQueueProcessor builds it for
 * public items). The caller records the etag and the saved file afterwards, as for private items.
 */
public class PublicPageDownloadHelper extends ResumeDownloadTask {

    private final DownloadQueueItem entry;

    public PublicPageDownloadHelper(DiskDatabase fileInfoStore, RemoteRepo webDavClient,
            DownloadQueueManager downloadQueue, Storage storage, FileSystem fileSystem,
            DownloadQueueItem entry, String path, String etag, com.yandex.disk.client.ProgressListener callback,
            EventSink eventSender) {
        super(storage, fileSystem, webDavClient, downloadQueue, entry, path, etag, callback, eventSender);
        this.entry = entry;
    }

    /** The public key is the entry's label; its source is the path inside the public resource. */
    @Override
    protected String getRemotePath() {
        return PublicApi.PublicPathBuilder.resolvePath(entry.getLabel(), entry.getSource().getPath());
    }
}
