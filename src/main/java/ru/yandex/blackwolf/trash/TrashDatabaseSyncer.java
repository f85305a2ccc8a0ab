/*
 * Writes fetched trash items into the local trash table through the generic file-database syncer.
 * Each incoming item is copied into a TrashItemWriter and passed to handleItem. The current local
 * rows are loaded into a map keyed by path, holding path, directory flag and etag, for the base
 * syncer to use. After a batch flush that returns true, the repository is notified through
 * onDirectoryFinished with a null path.
 */
package ru.yandex.blackwolf.trash;

import com.yandex.disk.syns.DatabaseSyncHandler;
import com.yandex.disk.syns.FileDatabaseSyncer;
import com.yandex.disk.syns.SyncEntry;

import java.util.Iterator;

import ru.yandex.blackwolf.fetchfilelist.SyncException;
import ru.yandex.util.FilePath;

class TrashDatabaseSyncer extends FileDatabaseSyncer<TrashRepository, TrashItemWriter, TrashItem, SyncEntry> {
    public TrashDatabaseSyncer(TrashRepository trashSyncContext) {
        super(trashSyncContext);
        // The listener's handler is built on the same repository that the syncer reads from.
        addListener(new DatabaseSyncHandler<>(trashSyncContext));
    }

    /**
     * Copies a fetched trash item into a writer so the base syncer can turn it into content
     * values.
     */
    public void syncItem(TrashItem item) throws SyncException {
        // The cast is needed because the inherited setters return TrashItemBuilder; the object is
        // still the TrashItemWriter created here.
        TrashItemWriter tw = (TrashItemWriter) new TrashItemWriter()
                .setPath(item.getPath()).setDirectory(item.isDirectory()).setEtag(item.getETag())
                .setDisplayName(item.getDisplayName()).setSize(item.getSize()).setDeleted(item.getDeleted())
                .setMimeType(item.getMimeType()).setMediaType(item.getMediaType()).setHasThumbnail(item.hasThumbnail());
        handleItem(tw);
    }

    @Override
    protected FileDatabaseSyncer.PathMap<SyncEntry> loadPathMap() {
        FileDatabaseSyncer.PathMap<SyncEntry> l;
        // try-with-resources closes the repository cursor even if building the map throws.
        try (TrashCursor c = remoteSource.queryAll()) {
            l = new FileDatabaseSyncer.PathMap<>();
            Iterator iterator = c.iterator();
            while (iterator.hasNext()) {
                TrashItem item = (TrashItem) iterator.next();
                SyncEntry properties = new SyncEntry(item.getPath(), item.isDirectory(), item.getETag());
                l.put(new FilePath(item.getPath()), properties);
            }
        }
        return l;
    }

    @Override
    protected boolean flushBatch() throws SyncException {
        boolean in = super.flushBatch();
        if (in) {
            // This runs only when the base flush returned true; passing null names no specific
            // directory.
            remoteSource.onDirectoryFinished((FilePath) null);
        }
        return in;
    }
}
