/*
 * Wires a CheckHashCalculationTriggerCommand through Dagger's Factory interface from an Android
 * Context provider and a RequestListener provider. Neither is resolved until provide or get runs,
 * and the factory holds no other state.
 */
package ru.yandex.blackwolf.gallery.data.command;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.service.RequestListener;

/**
 * Builds a CheckHashCalculationTriggerCommand from the Android Context and request listener, creating a new command
 * per call.
 */
public final class ContextCommandFactory implements dagger.internal.Factory {
    private final Provider<Context> contextProvider;

    private final Provider<RequestListener> serviceProvider;

    /**
     * Stores both providers without calling them.
     */
    public ContextCommandFactory(Provider<Context> provider, Provider<RequestListener> provider2) {
        this.contextProvider = provider;
        this.serviceProvider = provider2;
    }

    /**
     * Resolves the Context before the RequestListener, matching the command constructor's argument
     * order.
     */
    public static CheckHashCalculationTriggerCommand newInstance(Provider<Context> provider, Provider<RequestListener> provider2) {
        return new CheckHashCalculationTriggerCommand(provider.get(), provider2.get());
    }

    public static ContextCommandFactory create(Provider<Context> provider, Provider<RequestListener> provider2) {
        return new ContextCommandFactory(provider, provider2);
    }

    public CheckHashCalculationTriggerCommand provide() {
        return newInstance(this.contextProvider, this.serviceProvider);
    }

    /**
     * This raw Factory override returns the command typed as Object.
     */
    @Override
    public Object get() {
        return provide();
    }
}
