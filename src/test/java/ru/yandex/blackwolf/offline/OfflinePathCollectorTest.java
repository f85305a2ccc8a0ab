/*
 * Checks that OfflinePathCollector holds back folder-change events during a sync, then posts one
 * DirPathChanged per affected folder when onSyncFinished is called; an unchanged file's folder is
 * left out.
 */
package ru.yandex.blackwolf.offline;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.fetchfilelist.OfflineFileEntry;

@RunWith(RobolectricTestRunner.class)
public class OfflinePathCollectorTest {

    private static OfflineFileEntry entry(String path) {
        return new OfflineFileEntry(path, false, FileItem.OfflineMark.MARKED, "etag", null);
    }

    @Test
    public void postsEachChangedFolderOnceWhenTheSyncFinishes() {
        List<String> posted = new ArrayList<>();
        // The sink casts every event to DirPathChanged, so any other event type would fail the
        // test.
        OfflinePathCollector collector = new OfflinePathCollector(
                event -> posted.add(((Events.DirPathChanged) event).getDirPath()));

        collector.onFileChanged(entry("/disk/a/1.jpg"), null);
        collector.onFileItemDeleted(entry("/disk/a/2.jpg"));
        collector.onDirectoryBecameFile(entry("/disk/b/3.jpg"), null);
        // An unchanged file, whose folder /disk/c must not be posted.
        collector.onFileNotChanged(entry("/disk/c/4.jpg"), null);
        // Nothing is posted before onSyncFinished.
        assertEquals(0, posted.size());

        collector.onSyncFinished();

        // Sorted, because the order in which folders are posted is not part of what is checked.
        posted.sort(null);
        assertEquals(List.of("/disk/a", "/disk/b"), posted);
    }
}
