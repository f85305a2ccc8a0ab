/*
 * Provides an EventRegistrar by passing a GuavaEventBus to CoreModule.bindEventRegistrar. It
 * follows the same provider-to-module path as the EventSink factory but ends at a different module
 * method. Each get() resolves the bus provider and calls the module, and nothing is cached.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.GuavaEventBus;

public final class ConfigItemFactory implements Factory {
    private final CoreModule module;
    private final Provider<GuavaEventBus> helperProvider;

    public ConfigItemFactory(CoreModule module, Provider<GuavaEventBus> helperProvider) {
        this.module = module;
        this.helperProvider = helperProvider;
    }

    public EventRegistrar provideConfigItem() {
        return ConfigItemFactory.provideConfigItem(this.module, this.helperProvider);
    }

    @Override
    public Object get() {
        return provideConfigItem();
    }

    public static ConfigItemFactory create(CoreModule module, Provider<GuavaEventBus> helperProvider) {
        return new ConfigItemFactory(module, helperProvider);
    }

    /**
     * Useful when only a provider is held. Code that already has a bus can call the overload below
     * and skip the provider.
     */
    public static EventRegistrar provideConfigItem(CoreModule module, Provider<GuavaEventBus> helperProvider) {
        return ConfigItemFactory.provideConfigItem(module, helperProvider.get());
    }

    public static EventRegistrar provideConfigItem(CoreModule module, GuavaEventBus config) {
        // A null from the module becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(module.bindEventRegistrar(config), "Cannot return null from a non-@Nullable @Provides method");
    }
}
