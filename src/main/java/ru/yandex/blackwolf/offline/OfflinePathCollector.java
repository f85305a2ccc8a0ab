/*
 * Listens to sync callbacks for offline file entries and records the parent directory of every
 * entry that is added, changed, deleted or switched between file and directory. Each override
 * funnels into one of the public add methods, and all of them end in addPath, so the masks
 * argument is never used. When the sync finishes, onSyncFinished posts one DirPathChanged event
 * per recorded directory through the EventSink.
 */
package ru.yandex.blackwolf.offline;

import com.yandex.disk.syns.ItemSnapshot;
import com.yandex.disk.syns.SyncListener;

import java.util.Set;

import javax.inject.Inject;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.fetchfilelist.OfflineFileEntry;
import ru.yandex.util.FilePath;

public class OfflinePathCollector extends SyncListener.Adapter<OfflineFileEntry> {
    private final EventSink eventSink;
    private final Set<String> paths;

    @Inject
    public OfflinePathCollector(EventSink eventSink) {
        this.eventSink = eventSink;
        // Being a set, it keeps each directory once, however many entries below it change. Nothing
        // in this class removes paths, so they stay until the collector is discarded.
        paths = new androidx.collection.ArraySet<String>();
    }

    public void addEntry(OfflineFileEntry entry) {
        addPath(entry);
    }

    public void addEntry(OfflineFileEntry entry, ItemSnapshot masks) {
        addPath(entry);
    }

    public void addUpdatedEntry(OfflineFileEntry entry, ItemSnapshot masks) {
        addPath(entry);
    }

    private void addPath(OfflineFileEntry entry) {
        String root = FilePath.fromPath(entry.getPath()).getParentPath();
        // An entry with no parent path yields null and is skipped, so no event is ever posted with
        // a null directory.
        if (root != null) {
            paths.add(root);
        }
    }

    @Override
    public void onFileChanged(OfflineFileEntry entry, ItemSnapshot masks) {
        // The cast does not change the type; every callback variant ends in the same addPath.
        addEntry((OfflineFileEntry) entry, masks);
    }

    public void addStateEntry(OfflineFileEntry entry, ItemSnapshot masks) {
        addPath(entry);
    }

    @Override
    public void onSyncFinished() {
        // Events are posted only here, after the sync, so listeners get one notification per
        // directory rather than one per file.
        for (String path : paths) {
            eventSink.post(new Events.DirPathChanged()
                    .setDirPath(path));
        }
    }

    @Override
    public void onFileBecameDirectory(OfflineFileEntry entry, ItemSnapshot masks) {
        addStateEntry((OfflineFileEntry) entry, masks);
    }

    @Override
    public void onDirectoryBecameFile(OfflineFileEntry entry, ItemSnapshot masks) {
        addUpdatedEntry((OfflineFileEntry) entry, masks);
    }

    @Override
    public void onFileItemDeleted(OfflineFileEntry entry) {
        addEntry((OfflineFileEntry) entry);
    }

}
