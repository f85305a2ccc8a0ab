/*
 * Implements HistoryStorage over UserHistoryStorage. Each getHistory runs HistoryPuller, so other
 * users' history is merged into the requested one and saved before it is returned. Writes go
 * straight to the storage, with the text passed through SuggestUtils.normalize.
 */
package com.yandex.suggest.history.puller;

import androidx.annotation.NonNull;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.StorageException;
import com.yandex.suggest.history.bundle.UserHistoryBundle;
import com.yandex.suggest.history.event.UserHistoryStorage;
import com.yandex.suggest.history.event.UserRegistry;
import com.yandex.suggest.model.SuggestUtils;

public class SyncHistoryStorage implements HistoryStorage {
    final private UserHistoryStorage storage;
    final private HistoryPuller puller;

    public SyncHistoryStorage(@NonNull UserHistoryStorage storage,
                              @NonNull UserRegistry metaStorage,
                              @NonNull PullFilter filter) {
        this.storage = storage;
        // The puller shares this storage instance and locks on it.
        this.puller = new HistoryPuller(storage, metaStorage, filter);
    }

    @Override
    public int size() {
        // Reports the storage version.
        return storage.getVersion();
    }

    @Override
    public UserHistoryBundle getHistory(@NonNull UserIdentity identity) throws StorageException {
        return puller.pull(identity);
    }

    @Override
    public void putHistory(@NonNull UserIdentity identity, @NonNull UserHistoryBundle bundle) throws StorageException {
        storage.saveHistory(identity, bundle);
    }

    @Override
    public void addEntry(@NonNull UserIdentity identity, @NonNull String text, long timestamp) throws StorageException {
        storage.addQuery(identity, SuggestUtils.normalize(text), timestamp);
    }

    @Override
    public void removeEntry(@NonNull UserIdentity identity, @NonNull String text, long timestamp, boolean fromServerSuggest) throws StorageException {
        // Passes the removal to addQueryWithFlag with fromServerSuggest, normalizing the text in
        // the same way as addEntry.
        storage.addQueryWithFlag(identity, SuggestUtils.normalize(text), timestamp, fromServerSuggest);
    }

    @Override
    public void clear(@NonNull UserIdentity identity) throws StorageException {
        storage.deleteHistory(identity);
    }
}
