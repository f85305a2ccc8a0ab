package ru.yandex.blackwolf.upload;

import ru.yandex.blackwolf.uploadsession.ItemListChange;

/**
 * Upload screen snapshot. Refreshing, synced and finished can change after construction; the other
 * fields are fixed.
 */
public class UploadState {
    private final int total;
    private boolean refreshing;
    private final boolean hidden;
    private final boolean local;
    private final ItemListChange secondaryData;
    private final ItemListChange primaryData;
    private boolean synced;
    private boolean finished;

    public UploadState(ItemListChange primaryData, ItemListChange secondaryData, int total, boolean synced, boolean local, boolean hidden,
            boolean refreshing, boolean finished) {
        this.primaryData = primaryData;
        this.secondaryData = secondaryData;
        this.total = total;
        this.synced = synced;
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

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public ItemListChange getSecondaryData() {
        return secondaryData;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isSynced() {
        return synced;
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
     * Shallow copy: both ItemListChange objects are shared with the original, so changes to them
     * show in both.
     */
    public UploadState copy() {
        return new UploadState(primaryData, secondaryData, total, synced, local, hidden, refreshing, finished);
    }
}
