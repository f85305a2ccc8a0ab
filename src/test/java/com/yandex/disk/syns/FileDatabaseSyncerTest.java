package com.yandex.disk.syns;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.yandex.blackwolf.fetchfilelist.FetchFileListCallbacks;
import ru.yandex.blackwolf.fetchfilelist.RemoteFileInfo;
import ru.yandex.util.FilePath;

@RunWith(RobolectricTestRunner.class)
public class FileDatabaseSyncerTest {

    private static RemoteFileInfo remote(String path, boolean dir, String etag) {
        return new RemoteFileInfo() {
            public String getPath() { return path; }
            public boolean isDirectory() { return dir; }
            public String getName() { return etag; }
            public long getSize() { return 1; }
        };
    }

    private static class Callbacks implements FetchFileListCallbacks<RemoteFileInfo> {
        final List<String> calls = new ArrayList<>();
        public void onItemReady(RemoteFileInfo item) { calls.add("ready " + item.getPath()); }
        public void onDirectoryStarted(FilePath path) { calls.add("started " + path.getPath()); }
        public void onDirectoryFinished(FilePath path) { calls.add("finished " + path.getPath()); }
        public void onBegin() { calls.add("begin"); }
        public void onCommit() { calls.add("commit"); }
        public void onEnd() { calls.add("end"); }
    }

    private static class Syncer extends FileDatabaseSyncer<Callbacks, RemoteFileInfo, Object, SyncEntry> {
        private final List<SyncEntry> stored;

        Syncer(Callbacks callbacks, SyncEntry... stored) {
            super(callbacks);
            this.stored = Arrays.asList(stored);
        }

        @Override
        protected PathMap<SyncEntry> loadPathMap() {
            PathMap<SyncEntry> map = new PathMap<>();
            for (SyncEntry e : stored) {
                map.put(new FilePath(e.getPath()), e);
            }
            return map;
        }
    }

    private static class Recorder extends SyncListener.Adapter<SyncEntry> {
        final List<String> calls = new ArrayList<>();
        @Override public void onFileCreated(ItemSnapshot s) { calls.add("fileCreated " + s.getPath()); }
        @Override public void onDirectoryCreated(ItemSnapshot s) { calls.add("dirCreated " + s.getPath()); }
        @Override public void onFileItemDeleted(SyncEntry e) { calls.add("deleted " + e.getPath()); }
        @Override public void onFileChanged(SyncEntry e, ItemSnapshot s) { calls.add("changed " + e.getPath()); }
        @Override public void onFileNotChanged(SyncEntry e, ItemSnapshot s) { calls.add("same " + e.getPath()); }
        @Override public void onFileBecameDirectory(SyncEntry e, ItemSnapshot s) { calls.add("toDir " + e.getPath()); }
        @Override public void onDirectoryBecameFile(SyncEntry e, ItemSnapshot s) { calls.add("toFile " + e.getPath()); }
        @Override public void onSyncFinished() { calls.add("finished"); }
    }

    @Test
    public void commitReportsEachDifferenceThenFinishes() throws Exception {
        Callbacks callbacks = new Callbacks();
        Syncer syncer = new Syncer(callbacks,
                new SyncEntry("/disk/a", false, "e1"),
                new SyncEntry("/disk/b", false, "e2"),
                new SyncEntry("/disk/c", true, null),
                new SyncEntry("/disk/d", false, "e4"),
                new SyncEntry("/disk/gone", false, "e5"));
        Recorder recorder = new Recorder();
        syncer.addListener(recorder);
        syncer.prepare();

        syncer.handleItem(remote("/disk/a", false, "e1"));
        syncer.handleItem(remote("/disk/b", false, "new"));
        syncer.handleItem(remote("/disk/c", false, "e3"));
        syncer.handleItem(remote("/disk/d", true, null));
        syncer.handleItem(remote("/disk/newfile", false, "e6"));
        syncer.handleItem(remote("/disk/newdir", true, null));
        syncer.commit();

        assertEquals(Arrays.asList("same /disk/a", "changed /disk/b", "toFile /disk/c", "toDir /disk/d",
                "deleted /disk/gone", "dirCreated /disk/newdir", "fileCreated /disk/newfile", "finished"),
                recorder.calls);
        assertEquals("begin", callbacks.calls.get(0));
        assertEquals(Arrays.asList("commit", "end", "started /disk/gone"),
                callbacks.calls.subList(callbacks.calls.size() - 3, callbacks.calls.size()));
        assertEquals(6, syncer.getCount());
    }
}
