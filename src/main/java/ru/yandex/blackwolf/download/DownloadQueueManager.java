/*
 * Wraps the download queue DAO. It caches the item that is currently next in line, and every
 * change to the queue clears that cache. The next lookup then reloads it from the store unless the
 * queue is paused. It also removes partial files for deleted entries, hands out new task ids, and
 * maps transaction callbacks onto the store.
 */
package ru.yandex.blackwolf.download;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import ru.yandex.blackwolf.ProgressValues;
import ru.yandex.blackwolf.app.LocatorHelper;
import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.transaction.TransactionListener;
import ru.yandex.util.FilePath;

@Singleton
public class DownloadQueueManager implements TransactionListener {

    private final DownloadQueueDao store;

    /**
     * Both fields are volatile, so a pause or cache reset made on one thread is seen by another
     * thread reading them through isCurrent or getCurrentItem.
     */
    private volatile DownloadQueueItem currentItem;
    private volatile boolean paused;
    /**
     * -1 means no id has been taken yet; the first nextId call seeds the counter from the store.
     */
    private long lastId = -1;

    @Inject
    public DownloadQueueManager(DownloadQueueDao store) {
        this.store = store;
        clearCurrentItem();
    }

    public static synchronized DownloadQueueManager getInstance(Context context) {
        return LocatorHelper.get(context, DownloadQueueManager.class);
    }

    // Deletes the partially downloaded files listed in the cursor
    private void deleteUnfinishedFiles(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex("unfinishedDownloadPath");
        while (cursor.moveToNext()) {
            String unfinishedPath = cursor.getString(columnIndex);
            if(unfinishedPath != null) {
                FileSystem.getInstance().createFile(unfinishedPath).delete();
            }
        }
    }

    private void clearCurrentItem() {
        currentItem = null;
    }

    /**
     * Returns null while paused, without touching the cache; otherwise it fills an empty cache
     * from store.nextQueued.
     */
    private DownloadQueueItem loadCurrentItem() {
        if (paused) {
            return null;
        }
        DownloadQueueItem item = currentItem;
        if (item == null) {
            item = store.nextQueued();
            currentItem = item;
        }
        return item;
    }

    public long getSizeByPath(String filePath) {
        return store.sumSize(filePath);
    }

    public List<DownloadQueueItem> listBetween(FilePath from, FilePath to) {
        return store.findByPaths(from, to);
    }

    public DownloadQueueItem getCurrentItem() {
        return loadCurrentItem();
    }

    public void updateProgressValues(long itemId, ProgressValues progressValues) {
        store.updateProgress(itemId, progressValues);
    }

    public void removeByType(DownloadQueueItem.Type itemType) {
        Cursor cursor = store.queryUnfinishedByType(itemType);
        // Calling getCount before the delete makes a lazily run cursor, as Android's SQLite
        // cursors are, execute its query while the matching rows still exist.
        cursor.getCount();
        store.deleteByType(itemType);
        clearCurrentItem();
        // Files are deleted after the rows, using the cursor's earlier result.
        deleteUnfinishedFiles(cursor);
        cursor.close();
    }

    public void addItemWithoutPath(DownloadQueueItem.Type type, FilePath filePath, FilePath targetPath, long itemId, long uid) {
        addItem(type, null, filePath, targetPath, itemId, uid);
    }

    public void addItem(DownloadQueueItem.Type type, String outputPath, FilePath sourcePath, FilePath targetPath, long itemId, long uid) {
        store.enqueue(type, outputPath, sourcePath, targetPath, itemId, uid);
        clearCurrentItem();
    }

    public void removeItem(DownloadQueueItem item) {
        store.removeAll(item.getItemId());
        clearCurrentItem();
    }

    public void setPaused(boolean isPaused) {
        paused = isPaused;
    }

    public boolean isTaskNotQueued(long queueId) {
        return store.isTaskNotQueued(queueId);
    }

    public boolean removeEntry(FilePath filePath) {
        Cursor cursor = store.findUnfinishedByPath(filePath.getPath());
        // Same ordering as removeByType: the count forces the query, then rows are deleted and
        // their partial files removed.
        cursor.getCount();
        boolean hasEntry = store.deletePath(filePath);
        clearCurrentItem();
        deleteUnfinishedFiles(cursor);
        cursor.close();
        return hasEntry;
    }

    public boolean removePathItems(FilePath filePath, boolean excludeAudio) {
        boolean hasUpdated = store.deletePathItems(filePath, excludeAudio);
        clearCurrentItem();
        return hasUpdated;
    }

    public int updateUnfinishedPath(DownloadQueueItem item) {
        return store.updateUnfinishedPath(item.getItemId(), item.getTemp().getPath());
    }

    public boolean hasPath(String filePath) {
        return store.hasPathEntries(filePath);
    }

    public boolean hasCompletedPath(FilePath filePath) {
        return store.hasCompletedPath(filePath.getPath());
    }

    public ProgressValues getProgress(long queueId) {
        return store.progressForTask(queueId);
    }

    /**
     * Returns null when paused or when the queue is empty; otherwise it removes the item from the
     * store before returning it.
     */
    public DownloadQueueItem pollNext() {
        DownloadQueueItem nextItem = getCurrentItem();
        if(nextItem != null) {
            removeItem(nextItem);
        }
        return nextItem;
    }

    /**
     * Synchronized so that concurrent callers never get the same id; if the store's max is 41,
     * calls return 42, then 43.
     */
    public synchronized long nextId() {
        if (lastId == -1) {
            lastId = store.maxTaskId();
        }
        return ++lastId;
    }

    public ProgressValues getItemProgress(long itemId) {
        return store.totalProgress(itemId);
    }

    public boolean isCurrent(DownloadQueueItem item) {
        // Matches by item id, not identity; a paused or empty queue gives false.
        DownloadQueueItem currentItem = loadCurrentItem();
        return currentItem != null && item.getItemId() == currentItem.getItemId();
    }

    public boolean hasUnfinished(FilePath filePath) {
        return store.countUnfinished(filePath) > 0;
    }

    /**
     * Callers must run these in order: onBegin, then onCommit on success, then onEnd.
     */
    @Override
    public void onBegin() {
        store.beginTransaction();
    }

    public void deleteById(long id) {
        store.deleteTask(id);
        clearCurrentItem();
    }

    public void updateItem(DownloadQueueItem item) {
        store.upsert(item);
    }

    @Override
    public void onCommit() {
        store.setTransactionSuccessful();
    }

    public void finishById(long downloadId) {
        store.markDone(downloadId);
        clearCurrentItem();
    }

    @Override
    public void onEnd() {
        store.endTransaction();
    }

    /**
     * Each pollNext removes an entry and clears the cache, so the loop walks the whole queue;
     * while paused it ends at once and deletes nothing.
     */
    public void deleteAllFiles() {
        DownloadQueueItem nextItem;
        while ((nextItem = pollNext()) != null) {
            FilePath tempPath = nextItem.getTemp();
            if(tempPath != null) {
                File file = FileSystem.getInstance().createFile(tempPath.getPath());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Only SYNC entries are read; a null column value is added as a null entry.
     */
    public List<String> getUnfinishedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = store.queryUnfinishedByType(DownloadQueueItem.Type.SYNC);
        int columnIndex = cursor.getColumnIndex("unfinishedDownloadPath");
        while (cursor.moveToNext()) {
            String path = cursor.getString(columnIndex);
            paths.add(path);
        }
        cursor.close();
        return paths;
    }

    public List<String> getAllUnfinishedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = store.queryUnfinished();
        int columnIndex = cursor.getColumnIndex("unfinishedDownloadPath");
        while (cursor.moveToNext()) {
            String path = cursor.getString(columnIndex);
            paths.add(path);
        }
        cursor.close();
        return paths;
    }

    public List<DownloadQueueItem> getAllItems() {
        return store.listInactive();
    }

}
