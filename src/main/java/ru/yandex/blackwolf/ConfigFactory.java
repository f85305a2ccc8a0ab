/*
 * Provides an EventSink by handing a GuavaEventBus to CoreModule.bindEventSink. get() resolves the
 * bus provider and calls the module each time, with no caching. Whether the bus or the sink is
 * shared therefore depends on how the provider and the module are set up.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.events.GuavaEventBus;

public final class ConfigFactory implements Factory {
    private final CoreModule module;
    private final Provider<GuavaEventBus> helperProvider;

    public ConfigFactory(CoreModule module, Provider<GuavaEventBus> helperProvider) {
        this.module = module;
        this.helperProvider = helperProvider;
    }

    public EventSink provideConfig() {
        return ConfigFactory.provideConfig(this.module, this.helperProvider);
    }

    @Override
    public Object get() {
        return provideConfig();
    }

    public static ConfigFactory create(CoreModule module, Provider<GuavaEventBus> helperProvider) {
        return new ConfigFactory(module, helperProvider);
    }

    /**
     * Resolves the bus provider once per call. If the module returns null, the overload below
     * throws NullPointerException.
     */
    public static EventSink provideConfig(CoreModule module, Provider<GuavaEventBus> helperProvider) {
        return ConfigFactory.provideConfig(module, helperProvider.get());
    }

    public static EventSink provideConfig(CoreModule module, GuavaEventBus helper) {
        return Preconditions.checkNotNull(module.bindEventSink(helper), "Cannot return null from a non-@Nullable @Provides method");
    }
}
