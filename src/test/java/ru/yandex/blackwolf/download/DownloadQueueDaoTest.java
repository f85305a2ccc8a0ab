/*
 * Tests the SQLite download queue through DownloadQueueDao and DownloadQueueManager: what enqueue
 * stores, which item nextQueued picks, lookup by server path and destination, and removing a
 * folder's entries. Each test opens its own DAO over queue.db at version 2, and
 * emptyQueueHasNoNextItem relies on that database starting empty in each test.
 */
package ru.yandex.blackwolf.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.util.FilePath;

@RunWith(RobolectricTestRunner.class)
public class DownloadQueueDaoTest {

    /**
     * Opens a new DAO over the application's queue.db; every test builds its queue through this
     * method.
     */
    private static DownloadQueueDao newDao() {
        return new DownloadQueueDao(new SqlOpenHelper(ApplicationProvider.getApplicationContext(), "queue.db", 2));
    }

    @Test
    public void enqueuedFileComesBackAsNextQueuedItem() {
        DownloadQueueDao dao = newDao();
        // Arguments in order: type, label, source, destination and two numbers, which are read
        // back as progress 7 and total 100.
        dao.enqueue(DownloadQueueItem.Type.UI, "public-key", new FilePath("/disk/a.txt"), new FilePath("/sdcard/Download"), 7, 100);

        DownloadQueueItem next = dao.nextQueued();

        assertEquals("/disk/a.txt", next.getSource().getPath());
        assertEquals("/sdcard/Download", next.getDestination().getPath());
        assertEquals(DownloadQueueItem.Type.UI, next.getType());
        assertEquals(DownloadQueueItem.State.QUEUED, next.getState());
        assertEquals(7, next.getProgress());
        assertEquals(100, next.getTotal());
        assertEquals("public-key", next.getLabel());
    }

    @Test
    public void audioGoesBeforeUiDownloads() {
        DownloadQueueDao dao = newDao();
        dao.enqueue(DownloadQueueItem.Type.UI, null, new FilePath("/disk/doc.txt"), null, 1, 0);
        // AUDIO is enqueued after UI yet is returned first, so the pick depends on type, not on
        // insertion order.
        dao.enqueue(DownloadQueueItem.Type.AUDIO, null, new FilePath("/disk/song.mp3"), null, 2, 0);

        assertEquals(DownloadQueueItem.Type.AUDIO, dao.nextQueued().getType());
    }

    @Test
    public void emptyQueueHasNoNextItem() {
        assertNull(newDao().nextQueued());
    }

    @Test
    public void itemsAreFoundByServerPathAndDestination() {
        DownloadQueueDao dao = newDao();
        // Two entries with the same server path, differing only in their destination: null or
        // /sdcard.
        dao.enqueue(DownloadQueueItem.Type.SYNC, null, new FilePath("/disk/offline.txt"), null, 3, 0);
        dao.enqueue(DownloadQueueItem.Type.UI, null, new FilePath("/disk/offline.txt"), new FilePath("/sdcard"), 4, 0);

        // A null destination matches only the entry that has no destination, not every entry for
        // the path.
        List<DownloadQueueItem> offline = dao.findByPaths(new FilePath("/disk/offline.txt"), null);
        List<DownloadQueueItem> saved = dao.findByPaths(new FilePath("/disk/offline.txt"), new FilePath("/sdcard"));

        assertEquals(1, offline.size());
        assertEquals(DownloadQueueItem.Type.SYNC, offline.get(0).getType());
        assertEquals(1, saved.size());
        assertEquals(DownloadQueueItem.Type.UI, saved.get(0).getType());
        // An unknown path gives an empty list, not null.
        assertTrue(dao.findByPaths(new FilePath("/disk/other.txt"), null).isEmpty());
    }

    @Test
    public void removingAFolderDropsItsEntriesButNotASiblingWithTheSamePrefix() {
        DownloadQueueManager queue = new DownloadQueueManager(newDao());
        queue.addItemWithoutPath(DownloadQueueItem.Type.SYNC, new FilePath("/disk/dir/a.txt"), null, 1, 0);
        queue.addItemWithoutPath(DownloadQueueItem.Type.SYNC, new FilePath("/disk/dir2/b.txt"), null, 2, 0);

        // Removing /disk/dir must match whole path segments: /disk/dir2/b.txt begins with the
        // string "/disk/dir" but stays queued.
        assertTrue(queue.removeEntry(new FilePath("/disk/dir")));

        assertTrue(queue.listBetween(new FilePath("/disk/dir/a.txt"), null).isEmpty());
        assertEquals(1, queue.listBetween(new FilePath("/disk/dir2/b.txt"), null).size());
    }
}
