/*
 * Lists the users the storage knows, which may throw StorageException, and checks a single user
 * without throwing.
 */
package com.yandex.suggest.history.event;

import androidx.annotation.NonNull;

import com.yandex.suggest.UserIdentity;
import com.yandex.suggest.history.StorageException;

import java.util.Collection;

public interface UserRegistry {
    @NonNull
    Collection<UserIdentity> getUsers() throws StorageException;

    boolean hasUser(@NonNull UserIdentity userIdentity);
}
