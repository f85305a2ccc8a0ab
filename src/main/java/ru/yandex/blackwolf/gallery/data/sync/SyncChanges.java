/*
 * Collects added, removed and updated ids in three mutable lists that callers fill through the
 * getters, then wraps them in a MediaSet.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import java.util.ArrayList;
import java.util.List;

public final class SyncChanges {

    public final ArrayList<Long> getAddedIds() {
        return this.addedIds;
    }

    public final ArrayList<Long> getRemovedIds() {
        return this.removedIds;
    }

    public final ArrayList<Long> getUpdatedIds() {
        return this.updatedIds;
    }

    private final ArrayList<Long> addedIds = new ArrayList<>();

    private final ArrayList<Long> removedIds = new ArrayList<>();

    private final ArrayList<Long> updatedIds = new ArrayList<>();

    /**
     * Passes the list objects in added, removed, updated order, which must stay aligned with the
     * MediaSet constructor's parameters.
     */
    public final MediaSet toSyncChanges() {
        return new MediaSet((List)this.addedIds, (List)this.removedIds, (List)this.updatedIds);
    }
}
