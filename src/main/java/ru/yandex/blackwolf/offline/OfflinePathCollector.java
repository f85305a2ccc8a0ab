package ru.yandex.blackwolf.offline;

import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.fetchfilelist.OfflineFileEntry;
import ru.yandex.util.FilePath;

/**
 * Gathers the parent directories of changed offline entries and posts one DirPathChanged event per
 * distinct directory.
 */
public class OfflinePathCollector extends com.yandex.disk.syns.o.a_2 {
    private final EventSink eventSink;
    private final Set<String> paths;

    @Inject
    public OfflinePathCollector(EventSink eventSink) {
        this.eventSink = eventSink;
        // A Set, so a directory with many changed entries is posted only once.
        paths = new androidx.b.b_2<String>();
    }

    public void addEntry(OfflineFileEntry entry) {
        addPath(entry);
    }

    public void addEntry(OfflineFileEntry entry, com.yandex.disk.syns.m masks) {
        addPath(entry);
    }

    public void addUpdatedEntry(OfflineFileEntry entry, com.yandex.disk.syns.m masks) {
        addPath(entry);
    }

    private void addPath(OfflineFileEntry entry) {
        // Entries with no parent path, such as a root, are skipped.
        String root = FilePath.fromPath(entry.getPath()).getParentPath();
        if (root != null) {
            paths.add(root);
        }
    }

    @Override
    public void a(com.yandex.disk.syns.n entry, com.yandex.disk.syns.m masks) {
        addEntry((OfflineFileEntry) entry, masks);
    }

    public void addStateEntry(OfflineFileEntry entry, com.yandex.disk.syns.m masks) {
        addPath(entry);
    }

    @Override
    public void c() {
        for (String path : paths) {
            eventSink.post(new Events.DirPathChanged()
                    .setDirPath(path));
        }
    }

    @Override
    public void c(com.yandex.disk.syns.n entry, com.yandex.disk.syns.m masks) {
        addStateEntry((OfflineFileEntry) entry, masks);
    }

    @Override
    public void d(com.yandex.disk.syns.n entry, com.yandex.disk.syns.m masks) {
        addUpdatedEntry((OfflineFileEntry) entry, masks);
    }

    @Override
    public void a(com.yandex.disk.syns.n entry) {
        addEntry((OfflineFileEntry) entry);
    }

}
