/*
 * Injection factory that builds a TrashRepository from providers of the trash database and the
 * event sink. Both providers are resolved on every provide call, and get forwards to provide. As a
 * result, each lookup creates a new repository unless the caller caches it.
 */
package ru.yandex.blackwolf.trash;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;

public final class TrashSyncContextFactory implements Factory {
    private final Provider<TrashDatabase> databaseProvider;
    private final Provider<EventSink> settingsProvider;

    /**
     * A static form that needs no factory instance; it calls get on each provider at the moment of
     * building.
     */
    public static TrashRepository provideSyncContext(
            Provider<TrashDatabase> db,
            Provider<EventSink> settings) {
        return new TrashRepository(db.get(), settings.get());
    }

    public TrashSyncContextFactory(
            Provider<TrashDatabase> db,
            Provider<EventSink> s) {
        this.databaseProvider = db;
        this.settingsProvider = s;
    }

    public TrashRepository provide() {
        return provideSyncContext(this.databaseProvider, this.settingsProvider);
    }

    public static TrashSyncContextFactory create(
            Provider<TrashDatabase> db,
            Provider<EventSink> settings) {
        return new TrashSyncContextFactory(db, settings);
    }

    @Override
    public Object get() {
        // Returns the repository as Object to satisfy the raw Factory type.
        return provide();
    }
}
