/*
 * Holds three mutable Header lists, for added, removed and changed items; the getters return the
 * live lists, so callers fill them directly and see one another's additions.
 */
package ru.yandex.blackwolf.gallery.data.sync;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.blackwolf.gallery.data.database.Header;

final class SyncBuckets {

    public SyncBuckets() {
    }

    public final List<Header> getAddedItems() {
        return this.addedItems;
    }

    public final List<Header> getRemovedItems() {
        return this.removedItems;
    }

    public final List<Header> getChangedItems() {
        return this.changedItems;
    }

    /**
     * The raw casts only adapt the untyped ArrayList; each instance starts with its own empty
     * lists.
     */
    private final List<Header> addedItems = (List)(new ArrayList());

    private final List<Header> removedItems = (List)(new ArrayList());

    private final List<Header> changedItems = (List)(new ArrayList());
}
