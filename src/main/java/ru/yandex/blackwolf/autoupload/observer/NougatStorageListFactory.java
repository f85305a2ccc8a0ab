/*
 * Factory that builds NougatStorageList from context, settings, file-system and StorageManager
 * providers. Each get call resolves all four providers again and constructs a new list object, so
 * sharing depends only on the providers.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.content.Context;
import android.os.storage.StorageManager;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.SystemInfo;

public final class NougatStorageListFactory implements dagger.internal.Factory {
    private final Provider<Context> context;
    private final Provider<FileSystem> fileSystem;
    private final Provider<StorageManager> storageManager;
    private final Provider<SystemInfo> settings;

    public NougatStorageListFactory(Provider<Context> context, Provider<SystemInfo> settings, Provider<FileSystem> fileSystem, Provider<StorageManager> storageManager) {
        this.context = context;
        this.settings = settings;
        this.fileSystem = fileSystem;
        this.storageManager = storageManager;
    }

    @Override
    public NougatStorageList get() {
        // Delegates to the static create, so both entry points construct the list identically.
        return NougatStorageListFactory.create(this.context, this.settings, this.fileSystem, this.storageManager);
    }

    public static NougatStorageList create(Provider<Context> context, Provider<SystemInfo> settings, Provider<FileSystem> fileSystem, Provider<StorageManager> storageManager) {
        // Arguments are evaluated left to right, so the storage manager provider is resolved last,
        // after the three values the parent constructor needs.
        return new NougatStorageList(context.get(), settings.get(), fileSystem.get(), storageManager.get());
    }

    public static NougatStorageListFactory createFactory(Provider<Context> context, Provider<SystemInfo> settings, Provider<FileSystem> fileSystem, Provider<StorageManager> storageManager) {
        // Only stores the providers, and nothing is resolved until get is called.
        return new NougatStorageListFactory(context, settings, fileSystem, storageManager);
    }
}
