/*
 * Diffs a stream of listed items against a stored map of entries and reports each difference to
 * the registered listeners. Callers run prepare to load the stored map through loadPathMap, then
 * feed items to handleItem, then call commit. handleItem buffers items in batches of up to 100 and
 * flushes each batch inside the source's onBegin, onCommit and onEnd. Commit flushes the rest,
 * then walks the stored map and then the snapshot map built from the listed items. It fires a
 * listener callback for each stored path and for each listed path that is not stored.
 */
package com.yandex.disk.syns;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import ru.yandex.blackwolf.fetchfilelist.FetchFileListCallbacks;
import ru.yandex.blackwolf.fetchfilelist.RemoteFileInfo;
import ru.yandex.blackwolf.fetchfilelist.SyncException;
import ru.yandex.blackwolf.util.BoundedList;
import ru.yandex.blackwolf.util.PerfTimer;
import ru.yandex.util.FilePath;

/**
 * Сверяет элементы, полученные от источника, с загруженной картой элементов
 * и уведомляет слушателей об отличиях.
 *
 * @param <R> the type of the remote item
 * @param <L> the type of the stored item
 */
public abstract class FileDatabaseSyncer<D extends FetchFileListCallbacks<R>, R extends RemoteFileInfo, F, L extends SyncEntry> {
    /**
     * Stored entries keyed by path; null until prepare runs, and commit iterates it, so prepare
     * must come first.
     */
    protected PathMap<L> remoteItems;

    /**
     * Snapshots of the listed items, filled only as batches are flushed; a repeated path replaces
     * the earlier snapshot.
     */
    protected final PathMap<ItemSnapshot> localItems;


    /**
     * элементы в пакете для синхронизации
     */
    protected final BoundedList<R> batch;

    protected final D remoteSource;

    /**
     * счетчик загруженных объектов
     */
    protected int count= 0;

    private final List<SyncListener<? super L>> listeners;

    protected FileDatabaseSyncer(final D remoteSource) {
        this.remoteSource = remoteSource;
        listeners = new LinkedList<>();
        localItems = new PathMap<>();
        // Holds at most 100 items before handleItem forces a flush.
        batch = new BoundedList<>(100);
    }

    /**
     * Each notify helper loops over the listeners in registration order and forwards to one
     * SyncListener callback; this one sends onSyncFinished, which commit calls last.
     */
    private void notifyCommitStarted()
    {
        for (final SyncListener<? super L> consumer : this.listeners) {
            consumer.onSyncFinished();
        }
    }

    private void notifyLocalAdded(final ItemSnapshot item) {
        for (final SyncListener<? super L> consumer : this.listeners) {
            consumer.onFileCreated(item);
        }
    }


    private void notifyRemoteAdded(final L item) {
        for (final SyncListener<? super L> consumer : this.listeners) {
            consumer.onFileItemDeleted(item);
        }
    }

    private void notifyItemUpdated(final L olditem, final ItemSnapshot newitem) {
        for (final SyncListener<? super L> consumer : this.listeners) {
            consumer.onFileBecameDirectory(olditem, newitem);
        }
    }


    private void notifyLocalRemoved(final ItemSnapshot item) {
        for (final SyncListener<? super L> consumer : this.listeners) {
            consumer.onDirectoryCreated(item);
        }
    }

    private void notifyItemMoved(final L item, final ItemSnapshot itemFile) {
        for (final SyncListener<? super L> consumer : this.listeners) {
            consumer.onDirectoryBecameFile(item, itemFile);
        }
    }

    private void notifyItemChanged(final L item, final ItemSnapshot itemFile) {
        for (final SyncListener<? super L> consumer : this.listeners) {
            consumer.onFileChanged(item, itemFile);
        }
    }

    private void notifyItemRemoved(final L item, final ItemSnapshot itemFile) {
        for (final SyncListener<? super L> consumer : this.listeners) {
            consumer.onFileNotChanged(item, itemFile);
        }
    }

    /**
     * Добавляет слушатель на полученные изменения.
     * @param listener new item listener
     */
    public final void addListener(final SyncListener<? super L> listener) {
        this.listeners.add(listener);
    }

    /**
     * Hands the item to the source first, so if onItemReady throws, no snapshot is recorded and
     * the count is unchanged.
     */
    protected void storeRemoteItem(final R remoteItem) throws SyncException {
        remoteSource.onItemReady(remoteItem);
        final String path = remoteItem.getPath();
        localItems.put(new FilePath(path), new ItemSnapshot(path, remoteItem.isDirectory(), remoteItem.getEtag(), remoteItem.getSize()));
        count ++;
    }

    abstract protected PathMap<L> loadPathMap();

    /**
     * With 100 items buffered, the 101st fails addIfNotFull, the 100 are flushed and the 101st
     * starts the new batch; items stay unstored until a flush.
     */
    public void handleItem(final R item) throws SyncException {
        if (!batch.addIfNotFull(item)) {
            flushBatch();
            batch.add(item);
        }
    }

    /**
     * Подготовить синхронизатор к работе.
     */
    public void prepare() {
        this.remoteItems = loadPathMap();
    }

    public void onSyncStart() {
    }

    /**
     * Runs after the listing whatever its outcome; subclasses release what prepare() took.
     */
    public void finishSync() {
    }

    protected boolean flushBatch() throws SyncException {
        if (!batch.isEmpty()) {
            // If storeRemoteItem throws partway, the batch is not marked successful but is still
            // ended and cleared. Items already stored stay in localItems.
            remoteSource.onBegin();
            try {
                for (R item : batch) {
                    storeRemoteItem(item);
                }
                remoteSource.onCommit();
            } finally {
                remoteSource.onEnd();
                batch.clear();
            }
            return true;
        }
        // An empty batch makes no source calls and returns false.
        return false;
    }

    /**
     * Commit.
     * @throws SyncException in case of error
     */
    public void commit() throws SyncException {
        // Flushes the last partial batch first, so localItems holds every listed item before the
        // comparison.
        flushBatch();
        // This local count shadows the field, so the progress counting here leaves getCount
        // unchanged.
        long count = 0;
        final PerfTimer t = new PerfTimer("syncer.commit.items before", 100);
        for (final Map.Entry<FilePath, L> remoteItemFileEntry : this.remoteItems.entrySet()) {
            final FilePath path = remoteItemFileEntry.getKey();
            final L remoteItem = remoteItemFileEntry.getValue();
            final ItemSnapshot localItem = localItems.get(path);
            // A stored path with no listed counterpart triggers onDirectoryStarted on the source
            // and onFileItemDeleted on the listeners.
            if (localItem == null) {
                remoteSource.onDirectoryStarted(path);
                notifyRemoteAdded(remoteItem);
            } else if (remoteItem.isDirectory()) {
                // A stored directory listed as a file sends onDirectoryBecameFile; a directory
                // matching a directory sends nothing.
                if (!localItem.isDirectory()) {
                    notifyItemMoved(remoteItem, localItem);
                }
            } else {
                // A stored file listed as a directory sends onFileBecameDirectory. Otherwise the
                // etags decide: a listed etag abc against a stored abd sends onFileChanged, while
                // equal etags or a null listed etag send onFileNotChanged.
                final String localEtag = localItem.getEtag();
                if (localItem.isDirectory()) {
                    notifyItemUpdated(remoteItem, localItem);
                } else if (localEtag != null && !localEtag.equals(remoteItem.getEtag())) {
                    notifyItemChanged(remoteItem, localItem);
                } else {
                    notifyItemRemoved(remoteItem, localItem);
                }
            }
            count ++;
            t.logEvery("beforeItems committed "+count+" items");
        }
        count = 0;
        final PerfTimer t2 = new PerfTimer("syncer.commit.items after", 100);
        for (final Map.Entry<FilePath, ItemSnapshot> localItemFileEntry : this.localItems.entrySet()) {
            final FilePath path = localItemFileEntry.getKey();
            final ItemSnapshot itemFile = localItemFileEntry.getValue();
            // Second pass: listed paths absent from the stored map send onDirectoryCreated for
            // directories and onFileCreated for files; paths that are present were handled in the
            // first pass.
            if (!this.remoteItems.containsKey(path)) {
                if (itemFile.isDirectory()) {
                    notifyLocalRemoved(itemFile);
                } else {
                    notifyLocalAdded(itemFile);
                }
            }
            count ++;
            t2.logEvery("beforeItems committed "+count+" items");
        }
        notifyCommitStarted();
        t2.log("syncer.commit.items after finished");
    }

    /**
     * Gets count of retrieved items.
     * @return count of retrieved items
     */
    public int getCount() {
        return count;
    }

    // Сортировка ключей: сначала по родительскому пути, затем по имени.
    @SuppressWarnings("serial")
	public static class PathMap<V> extends TreeMap<FilePath, V> {
        /**
         * Keys compare by parent path, then by name, so two FilePath values with equal parent and
         * name are one key, and siblings sit together in iteration order.
         */
        private static final Comparator<FilePath> comparator = PathMap::compareKeys;

		public PathMap() {
            super(comparator);
        }

        private static int compareKeys(final FilePath p0, final FilePath p1) {
            int r = p0.getParentPath().compareTo(p1.getParentPath());
            if (r == 0) {
                r = p0.getName().compareTo(p1.getName());
            }
            return r;
        }
    }
}
