/*
 * Dagger factory producing PowerStatusReader from a Context provider and a PowerManager provider.
 * get delegates to provide, which delegates to the static newInstance, so every path builds the
 * reader the same way. create is the static entry point that stores the two providers.
 */
package ru.yandex.blackwolf.power;

import android.content.Context;
import android.os.PowerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PowerControllerFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<PowerManager> powerManagerProvider;

    public PowerControllerFactory(Provider<Context> provider, Provider<PowerManager> provider2) {
        this.contextProvider = provider;
        this.powerManagerProvider = provider2;
    }

    public PowerStatusReader provide() {
        return newInstance(this.contextProvider, this.powerManagerProvider);
    }

    public static PowerStatusReader newInstance(Provider<Context> context, Provider<PowerManager> powerManager) {
        // Both providers are queried on every call and a new reader is built each time; this
        // factory caches nothing.
        return new PowerStatusReader(context.get(), powerManager.get());
    }

    public static PowerControllerFactory create(Provider<Context> contextProvider2, Provider<PowerManager> powerManagerProvider2) {
        return new PowerControllerFactory(contextProvider2, powerManagerProvider2);
    }

    @Override
    public Object get() {
        return provide();
    }
}
