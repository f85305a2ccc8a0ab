/*
 * Selection state that, while items are bound, counts directories and files and records whether
 * any item path lies in a configured folder. onReset clears all three values, so they stay
 * consistent with the items bound since the last reset. The counts drive the reported item and
 * header counts and whether selection and multi-selection are offered.
 */
package ru.yandex.blackwolf.ui;

import ru.yandex.blackwolf.FileItem;

public class FileItemCountingAdapter<T> extends FileSelectionState<T> {

    private boolean containsMatch;
    private int fileCount;

    private int folderCount;


    @Override
    public int getItemCount() {
        // Returns the number of non-directory items, not the total; directories are reported
        // through getHeaderCount.
        return fileCount;
    }


    @Override
    public int getHeaderCount() {
        return folderCount;
    }

    @Override
    public boolean hasMoreItems() {
        return containsMatch;
    }

    @Override
    protected void updateFlags(FileItem item) {
        super.updateFlags(item);
        final boolean isDir = item.isDirectory();
        if (isDir) {
            folderCount++;
        } else {
            fileCount++;
        }
        // Once set, the flag stays true until onReset; it is never set while dirInfo is null.
        containsMatch |= dirInfo != null && settings.isInAnyFolder(item.getPath());
    }

    @Override
    protected void onReset() {
        super.onReset();
        containsMatch = false;
        fileCount = 0;
        folderCount = 0;
    }

    @Override
    public boolean supportsSelection() {
        return folderCount > 0;
    }

    @Override
    public boolean isMultiSelectable() {
        return fileCount > 0;
    }
}
