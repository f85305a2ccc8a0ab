package com.yandex.pass.announcing;

import android.content.Context;

import com.yandex.pass.account.Clock;
import com.yandex.pass.analytics.EventReporter;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory for LocalAnnouncingHelper. A new helper is built on every get(), with fresh
 * values from each provider.
 */
public final class SessionFactory implements Factory<LocalAnnouncingHelper> {
    public final Provider<Context> contextProvider;
    /**
     * Despite its name, this provider supplies a Clock, and apiClientProvider supplies an
     * EventReporter. They are passed in that order to LocalAnnouncingHelper.
     */
    public final Provider<Clock> networkClientProvider;
    public final Provider<EventReporter> apiClientProvider;

    public SessionFactory(Provider<Context> contextProvider,
                          Provider<Clock> networkClientProvider,
                          Provider<EventReporter> apiClientProvider) {
        this.contextProvider = contextProvider;
        this.networkClientProvider = networkClientProvider;
        this.apiClientProvider = apiClientProvider;
    }

    public static SessionFactory create(Provider<Context> contextProvider,
                                        Provider<Clock> networkClientProvider,
                                        Provider<EventReporter> apiClientProvider) {
        return new SessionFactory(contextProvider, networkClientProvider, apiClientProvider);
    }

    @Override
    public LocalAnnouncingHelper get() {
        return new LocalAnnouncingHelper(contextProvider.get(), networkClientProvider.get(), apiClientProvider.get());
    }
}
