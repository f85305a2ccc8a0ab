/*
 * Response holding a collection of history strings, which may be null. EMPTY is a shared instance
 * with no collection, and SyncRequest uses it as both its parsed and its empty response.
 */
package com.yandex.suggest.history.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;

public class HistoryItems extends HistoryResponse {

    @NonNull
    public static final HistoryItems EMPTY = new HistoryItems(null);

    private final Collection<String> items;

    public HistoryItems(@Nullable final List<String> items) {
        this.items = items; // possibly NULL
    }

    @Nullable
    public Collection<String> getItems() {
        return items;
    }

}
