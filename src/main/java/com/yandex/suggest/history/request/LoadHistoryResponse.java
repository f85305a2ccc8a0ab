/*
 * Result of a history load: the server status plus, for status 200, the parsed history bundle; the
 * parser sets history to null for every other status. NOT_MODIFIED is the shared 304 instance with
 * no history.
 */
package com.yandex.suggest.history.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.suggest.history.bundle.UserHistoryBundle;

public class LoadHistoryResponse extends HistoryResponse {
    /**
     * Shortcut for EMPTY response
     */
    @NonNull
    public static final LoadHistoryResponse NOT_MODIFIED = new LoadHistoryResponse(304, null);

    @Nullable
    private final UserHistoryBundle history;
    private final int status;

    public LoadHistoryResponse(final int status, @Nullable final UserHistoryBundle history) {
        this.history = history; // possibly NULL
        this.status = status;
    }

    @Nullable
    public UserHistoryBundle getHistory() {
        return history;
    }

    public int getStatus() {
        return status;
    }

}
