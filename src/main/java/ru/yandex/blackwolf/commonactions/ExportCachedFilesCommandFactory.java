/*
 * Builds ExportCachedFilesCommand instances from three providers; each get() or createInstance()
 * call pulls a fresh value from every provider and constructs a new command, and nothing is cached
 * here.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.Storage;
import ru.yandex.blackwolf.events.EventSink;

public final class ExportCachedFilesCommandFactory implements dagger.internal.Factory {
    private final Provider<Storage> storageProvider;
    private final Provider<EventSink> eventSinkProvider;
    private final Provider<Context> contextProvider;

    public ExportCachedFilesCommandFactory(Provider<Storage> storageProvider, Provider<EventSink> eventSinkProvider, Provider<Context> contextProvider) {
        this.storageProvider = storageProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.contextProvider = contextProvider;
    }

    public static ExportCachedFilesCommand newInstance(Provider<Storage> storageProvider, Provider<EventSink> eventSinkProvider, Provider<Context> contextProvider) {
        // Provider values are passed in the constructor's order, Storage, EventSink, Context, so
        // reordering them here would break the call.
        return new ExportCachedFilesCommand(storageProvider.get(), eventSinkProvider.get(), contextProvider.get());
    }

    /**
     * Only stores the providers; no provider is queried until an instance is requested.
     */
    public static ExportCachedFilesCommandFactory create(Provider<Storage> storageProvider, Provider<EventSink> eventSinkProvider, Provider<Context> contextProvider) {
        return new ExportCachedFilesCommandFactory(storageProvider, eventSinkProvider, contextProvider);
    }

    public ExportCachedFilesCommand createInstance() {
        return newInstance(this.storageProvider, this.eventSinkProvider, this.contextProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
