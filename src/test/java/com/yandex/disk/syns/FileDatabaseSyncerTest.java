/*
 * Checks how FileDatabaseSyncer compares fetched remote items with locally stored entries, and how
 * it brackets delivery to its callbacks. Both tests log every callback and listener event into the
 * shared calls list and compare it with an exact expected order. The syncer subclasses supply
 * their stored entries through loadPathMap. prepare, then handleItem for each fetched item, then
 * commit, are called in that order.
 */
package com.yandex.disk.syns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.fetchfilelist.FetchFileListCallbacks;
import ru.yandex.blackwolf.fetchfilelist.RemoteFileInfo;
import ru.yandex.util.FilePath;

@RunWith(RobolectricTestRunner.class)
public class FileDatabaseSyncerTest {

    private static RemoteFileInfo remote(String path, boolean dir, String etag) {
        // Every item built here reports size 1, so items differ only in path, directory flag and
        // etag.
        return new RemoteFileInfo() {
            public String getPath() { return path; }
            public boolean isDirectory() { return dir; }
            public String getEtag() { return etag; }
            public long getSize() { return 1; }
        };
    }

    /**
     * Shared log of callback and listener events, checked in full at the end of each test.
     */
    private final List<String> calls = new ArrayList<>();

    private final FetchFileListCallbacks<RemoteFileInfo> source = new FetchFileListCallbacks<RemoteFileInfo>() {
        public void onItemReady(RemoteFileInfo item) { calls.add("ready " + item.getPath()); }
        // Logged as gone; in the expected log this call arrives for /disk/removed just before its
        // deleted event.
        public void onDirectoryStarted(FilePath path) { calls.add("gone " + path.getPath()); }
        public void onDirectoryFinished(FilePath path) { }
        public void onBegin() { }
        public void onCommit() { }
        public void onEnd() { }
    };

    @Test
    public void storedEntriesAreComparedWithTheFetchedItemsByPathAndEtag() throws Exception {
        FileDatabaseSyncer<FetchFileListCallbacks<RemoteFileInfo>, RemoteFileInfo, Object, SyncEntry> syncer =
                new FileDatabaseSyncer<FetchFileListCallbacks<RemoteFileInfo>, RemoteFileInfo, Object, SyncEntry>(source) {
                    @Override
                    protected PathMap<SyncEntry> loadPathMap() {
                        PathMap<SyncEntry> stored = new PathMap<>();
                        // All four stored entries are plain files with etag e1.
                        for (SyncEntry e : new SyncEntry[]{new SyncEntry("/disk/same", false, "e1"),
                                new SyncEntry("/disk/edited", false, "e1"), new SyncEntry("/disk/removed", false, "e1"),
                                new SyncEntry("/disk/nowdir", false, "e1")}) {
                            stored.put(new FilePath(e.getPath()), e);
                        }
                        return stored;
                    }
                };
        syncer.addListener(new SyncListener.Adapter<SyncEntry>() {
            public void onFileCreated(ItemSnapshot s) { calls.add("created " + s.getPath()); }
            public void onFileItemDeleted(SyncEntry e) { calls.add("deleted " + e.getPath()); }
            public void onFileChanged(SyncEntry e, ItemSnapshot s) { calls.add("changed " + e.getPath()); }
            public void onFileNotChanged(SyncEntry e, ItemSnapshot s) { calls.add("kept " + e.getPath()); }
            public void onFileBecameDirectory(SyncEntry e, ItemSnapshot s) { calls.add("todir " + e.getPath()); }
            public void onSyncFinished() { calls.add("finished"); }
        });

        syncer.prepare();
        // Against the stored entries: same keeps its etag, edited has a new etag, nowdir is now a
        // directory, and new is not stored. removed is stored but never fetched.
        syncer.handleItem(remote("/disk/same", false, "e1"));
        syncer.handleItem(remote("/disk/edited", false, "e2"));
        syncer.handleItem(remote("/disk/nowdir", true, "e1"));
        syncer.handleItem(remote("/disk/new", false, "e1"));
        syncer.commit();

        // All items reach the source first. The listener then reports changed, became-directory,
        // deleted (after the source's gone call), kept and created, and ends with finished.
        assertEquals(List.of("ready /disk/same", "ready /disk/edited", "ready /disk/nowdir", "ready /disk/new",
                "changed /disk/edited", "todir /disk/nowdir", "gone /disk/removed", "deleted /disk/removed",
                "kept /disk/same", "created /disk/new", "finished"), calls);
        // Four items were handled here, against four stored entries.
        assertEquals(4, syncer.getCount());
    }

    @Test
    public void aBatchThatFailsIsEndedAndNotStoredAgain() throws Exception {
        FetchFileListCallbacks<RemoteFileInfo> failing = new FetchFileListCallbacks<RemoteFileInfo>() {
            public void onItemReady(RemoteFileInfo item) {
                // Only /disk/bad throws, so that item's batch fails while later items go through.
                if (item.getPath().equals("/disk/bad")) throw new IllegalStateException("disk full");
                calls.add("ready " + item.getPath());
            }
            public void onDirectoryStarted(FilePath path) { }
            public void onDirectoryFinished(FilePath path) { }
            public void onBegin() { calls.add("begin"); }
            public void onCommit() { calls.add("commit"); }
            public void onEnd() { calls.add("end"); }
        };
        FileDatabaseSyncer<FetchFileListCallbacks<RemoteFileInfo>, RemoteFileInfo, Object, SyncEntry> syncer =
                new FileDatabaseSyncer<FetchFileListCallbacks<RemoteFileInfo>, RemoteFileInfo, Object, SyncEntry>(failing) {
                    @Override
                    protected PathMap<SyncEntry> loadPathMap() {
                        return new PathMap<>();
                    }
                };
        syncer.prepare();
        // handleItem does not throw here; the failure surfaces only from commit, so items reach
        // the source during commit.
        syncer.handleItem(remote("/disk/bad", false, "e1"));
        // The failed batch still gets its end call, but no commit call.
        assertThrows(IllegalStateException.class, syncer::commit);
        syncer.handleItem(remote("/disk/ok", false, "e1"));
        // The second batch holds only /disk/ok, so the item that failed is not delivered again. No
        // new prepare call comes before it.
        syncer.commit();

        // Each commit is bracketed by begin and end.
        assertEquals(List.of("begin", "end", "begin", "ready /disk/ok", "commit", "end"), calls);
    }
}
