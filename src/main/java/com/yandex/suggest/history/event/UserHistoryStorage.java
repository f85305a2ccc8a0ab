/*
 * Per-user store of query history. getHistory is nullable, saveHistory stores a whole bundle, and
 * addQuery or addQueryWithFlag add one query with its timestamp, the latter also marking whether
 * it is personal. Every call except getVersion can throw StorageException.
 */
package com.yandex.suggest.history.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.StorageException;
import com.yandex.suggest.history.bundle.UserHistoryBundle;

public interface UserHistoryStorage {

    @Nullable
    UserHistoryBundle getHistory(@NonNull UserIdentity userIdentity) throws StorageException;

    void saveHistory(@NonNull UserIdentity userIdentity, @NonNull UserHistoryBundle newHistory) throws StorageException;

    void addQueryWithFlag(@NonNull UserIdentity userIdentity, String query, long ts, boolean isPersonal) throws StorageException;

    void addQuery(@NonNull UserIdentity userIdentity, String query, long ts) throws StorageException;

    void clearHistory(@NonNull UserIdentity userIdentity) throws StorageException;

    void deleteHistory(@NonNull UserIdentity userIdentity) throws StorageException;

    int getVersion();
}
