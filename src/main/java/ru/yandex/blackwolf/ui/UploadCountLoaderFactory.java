/*
 * Injected factory that holds providers for the loader's dependencies and, on each create call,
 * takes a value from every provider and passes them to the package-private UploadCountLoader
 * constructor.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.upload.UploadQueue;

public final class UploadCountLoaderFactory {
    private final Provider<Context> contextProvider;
    private final Provider<UploadQueue> uploadManagerProvider;
    private final Provider<EventRegistrar> settingsProvider;

    @Inject
    public UploadCountLoaderFactory(Provider<Context> contextProvider, Provider<UploadQueue> uploadManagerProvider,
                                     Provider<EventRegistrar> settingsProvider) {
        this.contextProvider = contextProvider;
        this.uploadManagerProvider = uploadManagerProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Each call returns a new loader; whether its dependencies are shared depends on the
     * providers' scopes.
     */
    public UploadCountLoader create() {
        return new UploadCountLoader(contextProvider.get(), uploadManagerProvider.get(), settingsProvider.get());
    }
}
