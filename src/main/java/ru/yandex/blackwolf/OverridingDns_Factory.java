/*
 * Dagger Factory that constructs a new OverridingDns on every get(), taking the override-mode
 * IntegerProvider and the Http2Toggle from their providers at that moment. The factory itself
 * keeps no instance between calls.
 */
package ru.yandex.blackwolf;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.Http2Toggle;

public final class OverridingDns_Factory implements dagger.internal.Factory {
    private final Provider<IntegerQualifier.IntegerProvider> hostOverrideModeProvider;
    private final Provider<Http2Toggle> experimentStateProvider;

    public OverridingDns_Factory(Provider<IntegerQualifier.IntegerProvider> hostOverrideModeProvider, Provider<Http2Toggle> experimentStateProvider2) {
        this.hostOverrideModeProvider = hostOverrideModeProvider;
        this.experimentStateProvider = experimentStateProvider2;
    }

    public OverridingDns createInstance() {
        return provideInstanceByFactory(hostOverrideModeProvider, experimentStateProvider);
    }

    public static OverridingDns provideInstanceByFactory(Provider<IntegerQualifier.IntegerProvider> hostOverrideModeProvider, Provider<Http2Toggle> experimentStateProvider2) {
        // The IntegerProvider is fetched only once, here, but OverridingDns calls its get() on
        // every lookup, so the mode value is read per lookup rather than fixed at construction.
        return new OverridingDns(hostOverrideModeProvider.get(), experimentStateProvider2.get());
    }

    public static OverridingDns_Factory create(Provider<IntegerQualifier.IntegerProvider> hostOverrideModeProvider, Provider<Http2Toggle> experimentStateProvider2) {
        return new OverridingDns_Factory(hostOverrideModeProvider, experimentStateProvider2);
    }

    @Override
    public Object get() {
        return createInstance();
    }
}
