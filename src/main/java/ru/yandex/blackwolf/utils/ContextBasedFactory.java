/*
 * Dagger factory that builds a BatteryUtils from the Context provider and creates a new instance
 * on each get call.
 */
package ru.yandex.blackwolf.utils;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextBasedFactory implements Factory {

    private final Provider<Context> contextProvider;

    public ContextBasedFactory(Provider<Context> provider) {
        this.contextProvider = provider;
    }

    public BatteryUtils getInstance() {
        return provideInstance(this.contextProvider);
    }

    public static BatteryUtils provideInstance(Provider<Context> provider) {
        // The Context is fetched from the provider on every call, not once when the factory is
        // created.
        return new BatteryUtils(provider.get());
    }

    public static ContextBasedFactory create(Provider<Context> provider) {
        return new ContextBasedFactory(provider);
    }

    @Override
    public Object get() {
        return getInstance();
    }
}
