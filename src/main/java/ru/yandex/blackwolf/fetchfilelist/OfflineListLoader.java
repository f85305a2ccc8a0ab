/*
 * Feeds a marking syncer with the children of one root path read from the disk database, and
 * registers that path with the database for the duration of the sync.
 */
package ru.yandex.blackwolf.fetchfilelist;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemCursor;

public class OfflineListLoader extends OfflineMarkingSyncer<DiskFileItem> {

    private final DiskDatabase fileProvider;

    public OfflineListLoader(DiskDatabase fileProvider, DiskFileItem entry) {
        super(entry, fileProvider);
        this.fileProvider = fileProvider;
    }

    @Override
    protected DiskItemCursor openCursor() {
        // Issues a fresh query on each call, so each sync reads the children as stored at that
        // moment.
        return fileProvider.queryChildrenOfPath(rootPath);
    }

    @Override
    public void prepare() {
        // The folder's write guard is taken before the base sync begins and released before it
        // finishes.
        fileProvider.addToSync(rootPath);
        super.prepare();
    }

    @Override
    public void finishSync() {
        fileProvider.removeFromSync(rootPath);
        super.finishSync();
    }

}
