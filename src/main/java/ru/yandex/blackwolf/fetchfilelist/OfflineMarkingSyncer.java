/*
 * Database syncer rooted at one folder item. handleItem runs prepareItem, which subclasses may
 * extend, before the base handling, so the offline mark is already on the row when the base
 * handling runs. The root's own mark, read fresh on each check, decides whether children are
 * marked.
 */
package ru.yandex.blackwolf.fetchfilelist;

import com.yandex.disk.syns.DatabaseSyncHandler;

import ru.yandex.blackwolf.DiskFileItem;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.DiskItemRow;
import ru.yandex.util.FilePath;

public abstract class OfflineMarkingSyncer<F> extends DatabaseFileSyncer<F>
{
    protected final DiskFileItem rootItem;
    protected final FilePath rootPath;

    public OfflineMarkingSyncer(DiskFileItem rootItem, DiskDatabase fileProvider)
    {
        super(fileProvider);
        this.rootItem = rootItem;
        this.rootPath = new FilePath(rootItem.getPath());
        // A DatabaseSyncHandler on the same database is registered at construction, before any
        // listener a caller adds.
        addListener(new DatabaseSyncHandler<>(fileProvider));
    }

    private void applyOfflineMark(DiskItemRow builder)
    {
        // The root row keeps its own mark: for a marked root /A, the row /A/b gets
        // IN_OFFLINE_DIRECTORY while /A is left as it is.
        if (!builder.getPath().equals(rootPath.getPath()) && isMarkedOffline()) {
            builder.setOfflineMark(FileItem.OfflineMark.IN_OFFLINE_DIRECTORY);
        }
    }

    @Override
    public void handleItem(DiskItemRow builder) throws SyncException
    {
        prepareItem(builder);
        super.handleItem(builder);
    }

    /**
     * True for MARKED or IN_OFFLINE_DIRECTORY, and false for any other mark or null.
     */
    public boolean isMarkedOffline()
    {
        FileItem.OfflineMark offlineMark = rootItem.getOfflineMark();
        return offlineMark == FileItem.OfflineMark.MARKED || offlineMark == FileItem.OfflineMark.IN_OFFLINE_DIRECTORY;
    }

    // Runs before each item is handled; marks children of an offline folder
    protected void prepareItem(DiskItemRow builder) throws SyncException
    {
        applyOfflineMark(builder);
    }
}
