/*
 * Supplies the non-null objects the history code uses to store per-user history, list known users
 * and receive migration outcomes.
 */
package com.yandex.suggest.history.event;

import androidx.annotation.NonNull;

public interface HistoryStorageProvider {

    @NonNull
    UserHistoryStorage getHistoryStorage();

    @NonNull
    UserRegistry getUserRegistry();

    @NonNull
    MigrationListener getMigrationListener();
}
