package ru.yandex.blackwolf.trash;

import com.yandex.disk.syns.DatabaseSyncHandler;
import com.yandex.disk.syns.FileDatabaseSyncer;
import com.yandex.disk.syns.FileProperties;

import java.util.Iterator;

import ru.yandex.blackwolf.fetchfilelist.SyncException;
import ru.yandex.util.FilePath;

/**
 * Syncs trash rows in the local database against remote trash items, keyed by path, with the etag
 * as the compared version.
 */
class TrashDatabaseSyncer extends FileDatabaseSyncer<TrashRepository, TrashItemWriter, TrashItem, FileProperties> {
    public TrashDatabaseSyncer(TrashRepository trashSyncContext) {
        super(trashSyncContext);
        addHandler(new DatabaseSyncHandler(trashSyncContext));
    }

    /**
     * Copies a fetched trash item into a writer so the base syncer can turn it into content
     * values.
     */
    public void syncItem(TrashItem item) throws SyncException {
        TrashItemWriter tw = (TrashItemWriter) new TrashItemWriter()
                .setPath(item.getPath()).setDirectory(item.isDirectory()).setEtag(item.getETag())
                .setDisplayName(item.getDisplayName()).setSize(item.getSize()).setDeleted(item.getDeleted())
                .setMimeType(item.getMimeType()).setMediaType(item.getMediaType()).setHasThumbnail(item.hasThumbnail());
        syncFile(tw);
    }

    @Override
    protected FileDatabaseSyncer.PathMap<FileProperties> loadLocalFiles() {
        FileDatabaseSyncer.PathMap<FileProperties> l;
        try (TrashCursor c = database.queryAllItems()) {
            l = new FileDatabaseSyncer.PathMap<>();
            Iterator iterator = c.iterator();
            while (iterator.hasNext()) {
                TrashItem item = (TrashItem) iterator.next();
                FileProperties properties = new FileProperties(item.getPath(), item.isDirectory(), item.getETag());
                l.put(new FilePath(item.getPath()), properties);
            }
        }
        return l;
    }

    @Override
    protected boolean finishSync() throws SyncException {
        boolean in = super.finishSync();
        // The database is told the sync finished only when the base class reports success.
        if (in) {
            database.onSyncFinished((FilePath) null);
        }
        return in;
    }
}
