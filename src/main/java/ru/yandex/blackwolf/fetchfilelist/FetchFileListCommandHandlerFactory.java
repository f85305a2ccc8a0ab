/*
 * Factory that builds a FetchFileListCommandHandler. It resolves the FetchFileListOperationFactory
 * from the provider on every get() call, so each call returns a new handler.
 */
package ru.yandex.blackwolf.fetchfilelist;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FetchFileListCommandHandlerFactory implements Factory {
    private final Provider<FetchFileListOperationFactory> handlerProvider;

    public FetchFileListCommandHandlerFactory(final Provider<FetchFileListOperationFactory> handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    /**
     * Resolves the operation factory at call time and passes it to the handler's constructor.
     */
    public static FetchFileListCommandHandler newInstance(
            final Provider<FetchFileListOperationFactory> handlerProvider) {
        return new FetchFileListCommandHandler(handlerProvider.get());
    }

    /**
     * create stores the provider without resolving it; resolution waits for createInstance or
     * get().
     */
    public static FetchFileListCommandHandlerFactory create(
            final Provider<FetchFileListOperationFactory> handlerProvider) {
        return new FetchFileListCommandHandlerFactory(handlerProvider);
    }

    public FetchFileListCommandHandler createInstance() {
        return newInstance(handlerProvider);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
