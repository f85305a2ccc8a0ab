/*
 * Supplies a new RemoveDownloadTaskHandler for dependency injection on each provide() or get()
 * call, resolving the Context provider each time. create() only wraps the provider, and
 * provideInstance() is the shared static construction path.
 */
package ru.yandex.blackwolf.service;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RemoveDownloadTaskHandlerFactory implements Factory {
    private final Provider<Context> contextProvider;

    public RemoveDownloadTaskHandlerFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static RemoveDownloadTaskHandler provideInstance(Provider<Context> contextProvider) {
        return new RemoveDownloadTaskHandler(contextProvider.get());
    }

    public static RemoveDownloadTaskHandlerFactory create(Provider<Context> contextProvider) {
        return new RemoveDownloadTaskHandlerFactory(contextProvider);
    }

    public RemoveDownloadTaskHandler provide() {
        return provideInstance(contextProvider);
    }

    /**
     * Returns Object because Factory is used raw; callers cast the result to the handler type.
     */
    @Override
    public Object get() {
        return provide();
    }
}
