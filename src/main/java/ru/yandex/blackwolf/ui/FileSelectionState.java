/*
 * List of selected items that builds summary flags as each item is bound. Only FileItem elements
 * count, and others are skipped through toFileItem. onReset returns every flag to its starting
 * value. Queries such as canDeleteAll, canMarkAll and the single-item checks read these flags
 * together with the list size. Traffic settings are loaded once from the active credentials and
 * drive the camera-folder checks.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.Credentials2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DirInfo;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.settings.FolderSettings;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.util.MimeTypes;

public class FileSelectionState<T> extends UnwrappingItemList<T> {

    /**
     * These five flags only go from false to true: each is set once any bound item matches.
     */
    public boolean hasNotMarked;
    public boolean hasMarked;
    public boolean hasOfflineDirectory;
    public boolean hasCached;
    public boolean hasRestricted;
    private boolean isReadOnly;
    /**
     * Starts true and is combined with AND, so an empty list keeps it true and one failing item
     * makes it false.
     */
    private boolean allHaveUrl = true;
    private boolean allDeletable = true;
    /**
     * Counts the directories among the bound items; the single-item and group queries read it.
     */
    private int directoryCount;
    private boolean hasCameraDirectory;

    protected DirInfo dirInfo;
    protected FolderSettings settings;

    private void loadSettings(Context context) {
        // Settings are loaded only once. With no active credentials they stay null, and
        // camera-folder checks then report false.
        if (settings == null) {
            Credentials2 cred = CredentialsManager.getInstance(context).getActiveCredentials();
            if (cred != null) {
                settings = SettingsManager.from(context).forUser(cred).getTrafficSettings();
            }
        }
    }

    /**
     * Also triggers the one-time settings load.
     */
    public void setDirInfo(Context context, DirInfo dirInfo) {
        this.dirInfo = dirInfo;
        loadSettings(context);
    }

    @Override
    protected void onBindItem(T item) {
        FileItem fileItem = toFileItem(item);
        if (fileItem != null) {
            updateFlags(fileItem);
        }
    }

    protected void updateFlags(FileItem fileItem) {
        FileItem.OfflineMark offlineMark = fileItem.getOfflineMark();
        // Each bound item adds to exactly one of the three offline flags, or to none if its mark
        // is anything else.
        hasMarked |= offlineMark == FileItem.OfflineMark.MARKED;
        hasNotMarked |= offlineMark == FileItem.OfflineMark.NOT_MARKED;
        hasOfflineDirectory |= offlineMark == FileItem.OfflineMark.IN_OFFLINE_DIRECTORY;
        hasCached |= DiskDatabase.isPhotoUnlimPath(fileItem.getPath());
        hasRestricted |= ru.yandex.blackwolf.utils.MimeTypes.isMediaType(fileItem.getMimeType());

        boolean hasUrl = fileItem.getPublicUrl() != null;
        allHaveUrl &= hasUrl;
        // Assigned, not combined, so it reflects the most recently bound item.
        isReadOnly = MimeTypes.isJpegOrPngMimeType(fileItem.getMimeType());
        allDeletable &= !fileItem.isReadonly();
        if (fileItem.isDirectory()) {
            directoryCount++;
            // Checked only for directories and only when settings are loaded.
            hasCameraDirectory |= settings != null && settings.isInPhotostreamFolder(fileItem.getPath());
        }
    }

    /**
     * Returns the element when it is a FileItem and null otherwise; callers skip null.
     */
    protected FileItem toFileItem(T item) {
        if (item instanceof FileItem) {
            return (FileItem) item;
        }
        return null;
    }

    /**
     * Fixed answers here: no selection support, multi-select allowed, no header rows, no further
     * items.
     */
    public boolean supportsSelection() {
        return false;
    }

    public boolean isMultiSelectable() {
        return true;
    }

    public int getHeaderCount() {
        return 0;
    }

    @Override
    protected void onReset() {
        super.onReset();
        hasNotMarked = false;
        hasMarked = false;
        hasOfflineDirectory = false;
        hasCached = false;
        hasRestricted = false;
        isReadOnly = false;
        allHaveUrl = true;
        allDeletable = true;
        directoryCount = 0;
        hasCameraDirectory = false;
    }

    public int getItemCount() {
        return getTotalCount();
    }

    public boolean hasMoreItems() {
        return false;
    }

    public boolean canDeleteAll() {
        return allDeletable;
    }

    /**
     * False when either the directory info or the settings are missing; otherwise the current
     * directory's own path is tested.
     */
    public boolean isDirectoryMarked() {
        if (dirInfo == null || settings == null) {
            return false;
        }
        return settings.isInPhotostreamFolder(dirInfo.getPath());
    }

    public int getTotalCount() {
        return items.size();
    }

    /**
     * With a directory path this only reports whether the folder is read-only; without one,
     * true if any FileItem is deletable, and false for an empty list.
     */
    public boolean isEditable() {
        if (dirInfo != null && dirInfo.getPath() != null) {
            return dirInfo.getDirectory();
        } else {
            for (T element : items) {
                FileItem fileItem = toFileItem(element);
                if (fileItem == null) {
                    continue;
                }
                if (!fileItem.isReadonly()) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean canMarkAll() {
        // An empty list gives false even though allHaveUrl starts true.
        return !items.isEmpty() && allHaveUrl;
    }

    public List<FileItem> getFileItems() {
        List<FileItem> result = new ArrayList<FileItem>(items.size());
        for (T element : items) {
            FileItem fileItem = toFileItem(element);
            if (fileItem != null) {
                result.add(fileItem);
            }
        }
        return result;
    }

    public DirInfo getDirInfo() {
        return dirInfo;
    }

    /**
     * One element and no directories among bound items: a single file gives true here, while a
     * single folder makes hasSingleSubItem true.
     */
    public boolean hasSingleItem() {
        return items.size() == 1 && directoryCount == 0;
    }

    public boolean hasSingleSubItem() {
        return items.size() == 1 && directoryCount == 1;
    }

    public boolean hasExtra() {
        return hasCameraDirectory;
    }

    public boolean hasMultiExtra() {
        return isDirectoryMarked();
    }

    public int getGroupCount() {
        return directoryCount;
    }

    public boolean isReadOnlyFlag() {
        return isReadOnly;
    }
}
