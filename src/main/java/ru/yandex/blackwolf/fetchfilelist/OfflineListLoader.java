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
        return fileProvider.queryFileList(item);
    }

    @Override
    public void beginSync() {
        // The start mark is written before the base sync begins, and the finish mark before the
        // base sync finishes.
        fileProvider.markSyncStarted(item);
        super.beginSync();
    }

    @Override
    public void finishSync() {
        fileProvider.markSyncFinished(item);
        super.finishSync();
    }

}
