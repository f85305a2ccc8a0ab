/*
 * Per-user query history storage: read or replace whole bundles, add or remove one entry at a
 * timestamp, clear a user. SyncHistoryStorage returns the storage version from size.
 */
package com.yandex.suggest.history.puller;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.StorageException;
import com.yandex.suggest.history.bundle.UserHistoryBundle;

public interface HistoryStorage {
    int size();
    UserHistoryBundle getHistory(UserIdentity identity) throws StorageException;
    void putHistory(UserIdentity identity, UserHistoryBundle history) throws StorageException;
    void addEntry(UserIdentity identity, String text, long timestamp) throws StorageException;
    void removeEntry(UserIdentity identity, String text, long timestamp, boolean fromServerSuggest) throws StorageException;
    void clear(UserIdentity identity) throws StorageException;
}
