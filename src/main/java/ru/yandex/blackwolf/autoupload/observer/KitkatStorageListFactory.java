/*
 * Factory that builds KitkatStorageList from three injected providers. Each get call asks every
 * provider for its current value and constructs a new list object, so any sharing of instances is
 * decided by the providers.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.FileSystem;
import ru.yandex.blackwolf.util.SystemInfo;

public final class KitkatStorageListFactory implements dagger.internal.Factory {
    private final Provider<Context> context;
    private final Provider<FileSystem> fileSystem;
    private final Provider<SystemInfo> settings;

    public KitkatStorageListFactory(Provider<Context> context, Provider<SystemInfo> settings, Provider<FileSystem> fileSystem) {
        this.context = context;
        this.settings = settings;
        this.fileSystem = fileSystem;
    }

    @Override
    public KitkatStorageList get() {
        // Delegates to the static create, so both entry points build the object the same way.
        return KitkatStorageListFactory.create(this.context, this.settings, this.fileSystem);
    }

    public static KitkatStorageList create(Provider<Context> context, Provider<SystemInfo> settings, Provider<FileSystem> fileSystem) {
        // Arguments are evaluated left to right, so the providers are resolved in the order
        // context, settings, file system.
        return new KitkatStorageList(context.get(), settings.get(), fileSystem.get());
    }

    public static KitkatStorageListFactory createFactory(Provider<Context> context, Provider<SystemInfo> settings, Provider<FileSystem> fileSystem) {
        // Only stores the providers, and nothing is resolved until get is called.
        return new KitkatStorageListFactory(context, settings, fileSystem);
    }
}
