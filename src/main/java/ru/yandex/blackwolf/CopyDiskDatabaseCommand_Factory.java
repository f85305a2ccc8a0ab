package ru.yandex.blackwolf;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;

/**
 * Creates CopyDiskDatabaseCommand instances from two providers. create stores the providers, and
 * get() passes them to newInstance. newInstance calls get() on each provider at that moment, so
 * every get() builds a new command with freshly fetched Storage and EventSink; nothing is cached
 * here.
 */
public final class CopyDiskDatabaseCommand_Factory implements Factory<CopyDiskDatabaseCommand> {
    private final Provider<Storage> storageProvider;
    private final Provider<EventSink> busProvider;

    public CopyDiskDatabaseCommand_Factory(
            Provider<Storage> storageListener,
            Provider<EventSink> bus
    ) {
        this.storageProvider = storageListener;
        this.busProvider = bus;
    }

    /**
     * Takes providers, not values, and resolves them immediately. A provider that fails on get()
     * makes this method fail before the command exists.
     */
    public static CopyDiskDatabaseCommand newInstance(
            Provider<Storage> storageListener,
            Provider<EventSink> bus
    ) {
        return new CopyDiskDatabaseCommand(
                storageListener.get(),
                bus.get()
        );
    }

    public static CopyDiskDatabaseCommand_Factory create(
            Provider<Storage> storageListener,
            Provider<EventSink> bus
    ) {
        return new CopyDiskDatabaseCommand_Factory(
                storageListener,
                bus
        );
    }

    public CopyDiskDatabaseCommand createInstance() {
        return newInstance(storageProvider, busProvider);
    }

    @Override
    public CopyDiskDatabaseCommand get() {
        return createInstance();
    }
}
