/*
 * Factory that builds MarshmallowStorageList from context, settings and file-system providers.
 * Each get call resolves all three providers again and constructs a fresh list object.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.SystemInfo;

public final class MarshmallowStorageListFactory implements dagger.internal.Factory {
    private final Provider<Context> context;
    private final Provider<FileSystem> fileSystem;
    private final Provider<SystemInfo> settings;

    public MarshmallowStorageListFactory(Provider<Context> context, Provider<SystemInfo> settings, Provider<FileSystem> fileSystem) {
        this.context = context;
        this.settings = settings;
        this.fileSystem = fileSystem;
    }

    @Override
    public MarshmallowStorageList get() {
        // Delegates to the static create, so both entry points build the object identically.
        return MarshmallowStorageListFactory.create(this.context, this.settings, this.fileSystem);
    }

    public static MarshmallowStorageList create(Provider<Context> context, Provider<SystemInfo> settings, Provider<FileSystem> fileSystem) {
        // Arguments are evaluated left to right, so the providers are resolved in the order
        // context, settings, file system.
        return new MarshmallowStorageList(context.get(), settings.get(), fileSystem.get());
    }

    public static MarshmallowStorageListFactory createFactory(Provider<Context> context, Provider<SystemInfo> settings, Provider<FileSystem> fileSystem) {
        // Only keeps the providers, and nothing is resolved until get is called.
        return new MarshmallowStorageListFactory(context, settings, fileSystem);
    }
}
