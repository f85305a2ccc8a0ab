/*
 * Dagger factory that builds a CrashReporter from five providers: context, shared preferences,
 * analytics agent, clock and version code. get and getInstance both delegate to the static
 * provideInstance, which resolves every provider at call time.
 */
package ru.yandex.blackwolf.util.crash;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.util.Clock;

public final class CrashReporterFactory implements Factory {
    private final Provider<Context> contextProvider;

    private final Provider<SharedPreferences> preferencesProvider;

    private final Provider<AnalyticsAgent> analyticsAgentProvider;

    private final Provider<Clock> clockProvider;

    private final Provider<Integer> versionCodeProvider;

    public CrashReporterFactory(Provider<Context> provider, Provider<SharedPreferences> provider2, Provider<AnalyticsAgent> provider3, Provider<Clock> provider4, Provider<Integer> provider5) {
        this.contextProvider = provider;
        this.preferencesProvider = provider2;
        this.analyticsAgentProvider = provider3;
        this.clockProvider = provider4;
        this.versionCodeProvider = provider5;
    }

    /**
     * Creates a new CrashReporter on each call; this factory does not cache the instance itself.
     */
    public CrashReporter getInstance() {
        return provideInstance(this.contextProvider, this.preferencesProvider, this.analyticsAgentProvider, this.clockProvider, this.versionCodeProvider);
    }

    public static CrashReporter provideInstance(Provider<Context> provider, Provider<SharedPreferences> provider2, Provider<AnalyticsAgent> provider3, Provider<Clock> provider4, Provider<Integer> provider5) {
        // Each provider's get is called here in constructor-argument order, so whatever work those
        // providers do repeats for every instance created.
        return new CrashReporter(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get().intValue());
    }

    /**
     * Only stores the providers; nothing is resolved until an instance is requested.
     */
    public static CrashReporterFactory create(Provider<Context> provider, Provider<SharedPreferences> provider2, Provider<AnalyticsAgent> provider3, Provider<Clock> provider4, Provider<Integer> provider5) {
        return new CrashReporterFactory(provider, provider2, provider3, provider4, provider5);
    }

    @Override
    public Object get() {
        return getInstance();
    }
}
