/*
 * A snapshot of the upload screen that the loader builds. It holds a primary and a secondary
 * ItemListChange, a total and five flags. Only three of the flags have setters. copy makes a new
 * object with the same field values, so the loader can publish snapshots while it keeps changing
 * its own state.
 */
package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.uploadsession.ItemListChange;

/**
 * Upload screen snapshot. Refreshing, diskFull and finished can change after construction; the other
 * fields are fixed.
 */
public class UploadState {
    private final int total;
    private boolean refreshing;
    private final boolean hidden;
    private final boolean local;
    private final ItemListChange secondaryData;
    private final ItemListChange primaryData;
    private boolean diskFull;
    private boolean finished;

    /**
     * Parameter order differs from field order: the lists come first, then total, diskFull, local,
     * hidden, refreshing and finished. The loader passes its values by this position.
     */
    public UploadState(ItemListChange primaryData, ItemListChange secondaryData, int total, boolean diskFull, boolean local, boolean hidden,
            boolean refreshing, boolean finished) {
        this.primaryData = primaryData;
        this.secondaryData = secondaryData;
        this.total = total;
        this.diskFull = diskFull;
        this.local = local;
        this.hidden = hidden;
        this.refreshing = refreshing;
        this.finished = finished;
    }

    public int getTotal() {
        return total;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public ItemListChange getPrimaryData() {
        return primaryData;
    }

    public void setDiskFull(boolean diskFull) {
        this.diskFull = diskFull;
    }

    public ItemListChange getSecondaryData() {
        return secondaryData;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isDiskFull() {
        return diskFull;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Makes a shallow copy: the flags are copied, but both ItemListChange objects are shared, so
     * changes to them show in every copy.
     */
    public UploadState copy() {
        return new UploadState(primaryData, secondaryData, total, diskFull, local, hidden, refreshing, finished);
    }
}
