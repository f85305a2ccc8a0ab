/*
 * Exposes one FileHistoryStorage, built once in the constructor, under three roles: history
 * storage, user registry and migration listener. Each getter returns that same instance, so all
 * three roles share its state.
 */
package com.yandex.suggest.history.event;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yandex.suggest.history.HistoryStore;

public class DefaultHistoryStorageProvider implements HistoryStorageProvider {

    private final FileHistoryStorage storage;

    public DefaultHistoryStorageProvider(@NonNull Context appContext, @NonNull HistoryStore historyStore) {
        storage = new FileHistoryStorage(appContext, historyStore);
    }

    @NonNull
    @Override
    public UserHistoryStorage getHistoryStorage() {
        return storage;
    }

    @NonNull
    @Override
    public UserRegistry getUserRegistry() {
        return storage;
    }

    @NonNull
    @Override
    public MigrationListener getMigrationListener() {
        return storage;
    }
}
