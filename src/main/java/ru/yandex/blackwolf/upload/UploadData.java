/*
 * An immutable value holding a file count, an autoupload-only flag and an item type. It is
 * compared and hashed by all three fields.
 */
package ru.yandex.blackwolf.upload;

public final class UploadData {
    private final int totalFiles;
    private final boolean onlyAutoupload;
    private final int itemsType;

    public UploadData(int totalFiles, boolean onlyAutoupload, int itemsType) {
        super();
        this.totalFiles = totalFiles;
        this.onlyAutoupload = onlyAutoupload;
        this.itemsType = itemsType;
    }

    public final int getTotalFiles() {
        return totalFiles;
    }

    public final boolean isOnlyAutoupload() {
        return onlyAutoupload;
    }

    public final int getItemsType() {
        return itemsType;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof UploadData) {
                UploadData other = (UploadData) o;
                // Equal only when all three fields match; each ternary just turns one comparison
                // into 1 or 0.
                if ((totalFiles == other.totalFiles ? 1 : 0) != 0 && (onlyAutoupload == other.onlyAutoupload ? 1 : 0) != 0 && (itemsType == other.itemsType ? 1 : 0) != 0) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash with the flag counted as 0 or 1. For example, 3 files, true and
        // type 2 give (3*31 + 1)*31 + 2 = 2916.
        int result = totalFiles * 31;
        int autouploadFlag = onlyAutoupload ? 1 : 0;
        return (result + (autouploadFlag != 0 ? 1 : autouploadFlag)) * 31 + itemsType;
    }

    @Override
    public String toString() {
        return "UploadData(totalFiles=" + totalFiles + ", onlyAutoupload=" + onlyAutoupload + ", itemsType=" + itemsType + ")";
    }
}
