/*
 * Dagger factory that turns an AnalyticsReporter into an EventReporter. On each get() it calls
 * PassportModule.provideTokenStorage with the reporter its provider yields.
 */
package com.yandex.pass.di.factories;

import com.yandex.pass.analytics.AnalyticsReporter;
import com.yandex.pass.analytics.EventReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideDeviceFactory implements Factory<EventReporter> {
    public final PassportModule module;
    public final Provider<AnalyticsReporter> store;

    public ProvideDeviceFactory(PassportModule module, Provider<AnalyticsReporter> store) {
        this.module = module;
        this.store = store;
    }

    public static ProvideDeviceFactory create(PassportModule module, Provider<AnalyticsReporter> store) {
        return new ProvideDeviceFactory(module, store);
    }

    @Override
    public EventReporter get() {
        // Each get() makes one provider lookup and one module call. A null result from
        // provideTokenStorage triggers NullPointerException with this message.
        return Preconditions.checkNotNull(module.provideTokenStorage(store.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
