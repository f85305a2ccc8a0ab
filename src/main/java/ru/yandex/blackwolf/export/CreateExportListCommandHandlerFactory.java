/*
 * Dagger factory for the export-list handler. It stores four unresolved providers; get goes
 * through provideHandler to the static createHandler, which resolves each one and passes storage,
 * remote repository, event sink and database to the handler's constructor in that order. create
 * wraps the providers in a new factory. Nothing is cached, so every get yields a separate handler
 * with its own hasExistingFiles state.
 */
package ru.yandex.blackwolf.export;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.remote.RemoteRepo;

public final class CreateExportListCommandHandlerFactory implements Factory {
    private final Provider<Storage> storageProvider;
    private final Provider<RemoteRepo> remoteRepoProvider;
    private final Provider<EventSink> eventSinkProvider;
    private final Provider<DiskDatabase> databaseProvider;

    public CreateExportListCommandHandlerFactory(Provider<Storage> storageProvider, Provider<RemoteRepo> remoteRepoProvider, Provider<EventSink> eventSinkProvider, Provider<DiskDatabase> databaseProvider) {
        this.storageProvider = storageProvider;
        this.remoteRepoProvider = remoteRepoProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.databaseProvider = databaseProvider;
    }

    public static CreateExportListCommandHandler createHandler(Provider<Storage> storageProvider, Provider<RemoteRepo> remoteRepoProvider, Provider<EventSink> eventSinkProvider, Provider<DiskDatabase> databaseProvider) {
        // Providers are resolved left to right, once per handler; their order has to match the
        // handler constructor's parameter order.
        return new CreateExportListCommandHandler(storageProvider.get(), remoteRepoProvider.get(), eventSinkProvider.get(), databaseProvider.get());
    }

    public static CreateExportListCommandHandlerFactory create(Provider<Storage> storageProvider, Provider<RemoteRepo> remoteRepoProvider, Provider<EventSink> eventSinkProvider, Provider<DiskDatabase> databaseProvider) {
        return new CreateExportListCommandHandlerFactory(storageProvider, remoteRepoProvider, eventSinkProvider, databaseProvider);
    }

    public CreateExportListCommandHandler provideHandler() {
        return createHandler(storageProvider, remoteRepoProvider, eventSinkProvider, databaseProvider);
    }

    @Override
    public Object get() {
        return provideHandler();
    }
}
