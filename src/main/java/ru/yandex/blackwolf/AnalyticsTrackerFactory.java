/*
 * Unlike the two other analytics factories, the bind method used here is an instance method, so
 * this factory must be given the CoreModule object as well as the reporter provider. Nothing is
 * cached: each get() resolves the provider and calls the module. Whether the same reporter comes
 * back each time is up to the provider and the module.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.analytics.DeviceInfoReporter;

/**
 * Dagger factory producing AnalyticsReporter from a DeviceInfoReporter via
 * CoreModule.bindDeviceInfo.
 */
public final class AnalyticsTrackerFactory implements Factory {
    /**
     * Both fields are non-final; the constructor sets them, and get() passes them to
     * provideAnalyticsTracker.
     */
    private CoreModule module;
    private Provider<DeviceInfoReporter> trackerProvider;

    public AnalyticsTrackerFactory(CoreModule module, Provider<DeviceInfoReporter> trackerProvider) {
        this.module = module;
        this.trackerProvider = trackerProvider;
    }

    public AnalyticsReporter provideAnalyticsTracker() {
        return AnalyticsTrackerFactory.provideAnalyticsTracker(this.module, this.trackerProvider);
    }

    @Override
    public Object get() {
        return provideAnalyticsTracker();
    }

    /**
     * Resolves the DeviceInfoReporter once per call and passes it, together with the module, to
     * the overload below.
     */
    public static AnalyticsReporter provideAnalyticsTracker(CoreModule module, Provider<DeviceInfoReporter> tracker) {
        return AnalyticsTrackerFactory.provideAnalyticsTracker(module, tracker.get());
    }

    public static AnalyticsReporter provideAnalyticsTracker(CoreModule module, DeviceInfoReporter tracker) {
        // If bindDeviceInfo returns null, checkNotNull throws NullPointerException with this
        // message.
        return Preconditions.checkNotNull(module.bindDeviceInfo(tracker), "Cannot return null from a non-@Nullable @Provides method");
    }
}
