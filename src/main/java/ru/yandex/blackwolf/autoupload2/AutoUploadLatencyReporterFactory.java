/*
 * Dagger-style factory that builds AutoUploadLatencyReporter instances from four injected
 * providers. create only stores the providers, and nothing is resolved until get or createReporter
 * runs. Each of those calls newInstance, which pulls one value from every provider and constructs
 * a new reporter. The factory keeps no instance of its own, so whether repeated calls share
 * collaborators depends only on what the providers return.
 */
package ru.yandex.blackwolf.autoupload2;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.util.Clock;
import ru.yandex.blackwolf.util.crash.CrashReporter;

public final class AutoUploadLatencyReporterFactory implements Factory {
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<Clock> clockProvider;
    private final Provider<CrashReporter> errorReporterProvider;
    private final Provider<TechEventsAgent> statsProvider;

    public AutoUploadLatencyReporterFactory(Provider<SharedPreferences> prefsProvider, Provider<Clock> clockProvider, Provider<CrashReporter> errorReporterProvider, Provider<TechEventsAgent> statsProvider) {
        this.prefsProvider = prefsProvider;
        this.clockProvider = clockProvider;
        this.errorReporterProvider = errorReporterProvider;
        this.statsProvider = statsProvider;
    }

    public static AutoUploadLatencyReporter newInstance(Provider<SharedPreferences> prefsProvider, Provider<Clock> clockProvider, Provider<CrashReporter> errorReporterProvider, Provider<TechEventsAgent> statsProvider) {
        // Each provider is read once here, in constructor argument order.
        return new AutoUploadLatencyReporter(prefsProvider.get(), clockProvider.get(), errorReporterProvider.get(), statsProvider.get());
    }

    public static AutoUploadLatencyReporterFactory create(Provider<SharedPreferences> prefsProvider, Provider<Clock> monotonicTimeProvider, Provider<CrashReporter> errorReporterProvider, Provider<TechEventsAgent> statsProvider) {
        return new AutoUploadLatencyReporterFactory(prefsProvider, monotonicTimeProvider, errorReporterProvider, statsProvider);
    }

    public AutoUploadLatencyReporter createReporter() {
        return newInstance(this.prefsProvider, this.clockProvider, this.errorReporterProvider, this.statsProvider);
    }

    @Override
    public Object get() {
        return createReporter();
    }
}
