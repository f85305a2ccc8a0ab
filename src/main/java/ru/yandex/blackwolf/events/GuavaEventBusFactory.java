/*
 * Dagger factory that builds a GuavaEventBus from the Diagnostics provider. get and
 * provideInstance each construct a new bus on every call, and this class keeps no instance of its
 * own. Both go through the injected constructor, so deliveries run on the main thread.
 */
package ru.yandex.blackwolf.events;

import javax.inject.Provider;

import ru.yandex.blackwolf.util.Diagnostics;

public final class GuavaEventBusFactory implements dagger.internal.Factory {
    private final Provider<Diagnostics> errorReporterProvider;

    public GuavaEventBusFactory(Provider<Diagnostics> errorReporterProvider) {
        this.errorReporterProvider = errorReporterProvider;
    }

    @Override
    public GuavaEventBus get() {
        return new GuavaEventBus(this.errorReporterProvider.get());
    }

    public static GuavaEventBusFactory create(Provider<Diagnostics> errorReporterProvider) {
        return new GuavaEventBusFactory(errorReporterProvider);
    }

    public static GuavaEventBus provideInstance(Provider<Diagnostics> errorReporterProvider) {
        return new GuavaEventBus(errorReporterProvider.get());
    }
}
