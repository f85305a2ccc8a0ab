/*
 * Supplies an AnalyticsReporter by passing a GalleryShortcutReporter, pulled from its provider on
 * each get(), to the module's bindSessionAnalytics, and throws NullPointerException if the module
 * returns null.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.AnalyticsReporter;
import ru.yandex.blackwolf.analytics.GalleryShortcutReporter;

public final class AnalyticsTrackerFactory2 implements Factory<AnalyticsReporter> {
    private CoreModule module;

    private Provider<GalleryShortcutReporter> provider;

    public AnalyticsTrackerFactory2(CoreModule module, Provider<GalleryShortcutReporter> provider) {
        this.module = module;
        this.provider = provider;
    }

    /**
     * Calls provider.get() once per invocation, so whether the reporter is fresh or shared depends
     * on how that provider is bound.
     */
    public static AnalyticsReporter provideAnalyticsTracker(CoreModule module, Provider<GalleryShortcutReporter> provider) {
        return provideAnalyticsTrackerFromInstance(module, provider.get());
    }

    /**
     * For callers that already hold a reporter; it skips the provider but keeps the same null
     * check.
     */
    public static AnalyticsReporter provideAnalyticsTrackerFromInstance(CoreModule module, GalleryShortcutReporter reporter) {
        AnalyticsReporter analyticsTracker = module.bindSessionAnalytics(reporter);
        return Preconditions.checkNotNull(analyticsTracker, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AnalyticsReporter get() {
        return provideAnalyticsTracker(module, provider);
    }
}
