/*
 * Dagger factory for LocalAnnouncingHelper that keeps three providers. On every get call it pulls
 * a Context, a Clock and an EventReporter from them and passes them to a new helper.
 */
package com.yandex.pass.announcing;

import android.content.Context;

import com.yandex.pass.account.Clock;
import com.yandex.pass.analytics.EventReporter;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SessionFactory implements Factory<LocalAnnouncingHelper> {
    public final Provider<Context> contextProvider;
    public final Provider<Clock> clockProvider;
    public final Provider<EventReporter> eventReporterProvider;

    public SessionFactory(Provider<Context> contextProvider,
                          Provider<Clock> clockProvider,
                          Provider<EventReporter> eventReporterProvider) {
        this.contextProvider = contextProvider;
        this.clockProvider = clockProvider;
        this.eventReporterProvider = eventReporterProvider;
    }

    /**
     * Only forwards to the constructor; no provider is called here.
     */
    public static SessionFactory create(Provider<Context> contextProvider,
                                        Provider<Clock> clockProvider,
                                        Provider<EventReporter> eventReporterProvider) {
        return new SessionFactory(contextProvider, clockProvider, eventReporterProvider);
    }

    @Override
    public LocalAnnouncingHelper get() {
        // Providers are read at this point, not at construction, so each call to get builds a new
        // helper from whatever the providers return now.
        return new LocalAnnouncingHelper(contextProvider.get(), clockProvider.get(), eventReporterProvider.get());
    }
}
