/*
 * Receives the outcome of a per-user migration: setVersion records the version reached, and
 * onMigrationError reports a failure; both may throw StorageException.
 */
package com.yandex.suggest.history.event;

import androidx.annotation.NonNull;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.MigrationException;
import com.yandex.suggest.history.StorageException;

public interface MigrationListener {

    void setVersion(@NonNull UserIdentity userIdentity, long version) throws StorageException;

    void onMigrationError(@NonNull UserIdentity userIdentity, @NonNull MigrationException e) throws StorageException;

}
