/*
 * Dependency-injection factory that builds a DiskWorker from six providers. create only stores the
 * providers. get, or the static newInstance, resolves every provider at call time and passes the
 * results to the DiskWorker constructor in the same order. Nothing is cached here, so each get
 * builds a new DiskWorker.
 */
package ru.yandex.blackwolf.provider;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.TechEventsAgent;

public final class DiskContentRouterFactory
        implements dagger.internal.Factory {
    /**
     * Held unresolved. get asks each provider anew, so the provider's own scoping decides whether
     * the same Context, helper and services are reused.
     */
    private final Provider<Context> contextProvider;
    private final Provider<SqlOpenHelper> sqlProvider;
    private final Provider<PlainSettingsProvider> settingsProvider;
    private final Provider<AutouploadDecider> autoUploadProvider;
    private final Provider<DiskServicesAnalyzer> appProvider;
    private final Provider<TechEventsAgent> statsProvider;

    public DiskContentRouterFactory(Provider<Context> contextProvider,
                                    Provider<SqlOpenHelper> sqlProvider,
                                    Provider<PlainSettingsProvider> settingsProvider,
                                    Provider<AutouploadDecider> autoUploadProvider,
                                    Provider<DiskServicesAnalyzer> appProvider, Provider<TechEventsAgent> statsProvider) {
        this.contextProvider = contextProvider;
        this.sqlProvider = sqlProvider;
        this.settingsProvider = settingsProvider;
        this.autoUploadProvider = autoUploadProvider;
        this.appProvider = appProvider;
        this.statsProvider = statsProvider;
    }

    /**
     * Resolves the six providers in parameter order and constructs directly. Each DiskWorker adds
     * itself as a listener to the SqlOpenHelper in its constructor, so every call here also adds
     * one more listener to that helper.
     */
    public static DiskWorker newInstance(Provider<Context> contextProvider, Provider<SqlOpenHelper> sqlProvider,
                                         Provider<PlainSettingsProvider> settingsProvider,
                                         Provider<AutouploadDecider> autoUploadProvider,
                                         Provider<DiskServicesAnalyzer> appProvider, Provider<TechEventsAgent> statsProvider) {
        return new DiskWorker(contextProvider.get(), sqlProvider.get(), settingsProvider.get(),
                autoUploadProvider.get(), appProvider.get(), statsProvider.get());
    }

    /**
     * Static entry point that only captures the providers, so no dependency is resolved until get.
     */
    public static DiskContentRouterFactory create(Provider<Context> contextProvider,
                                                  Provider<SqlOpenHelper> sqlProvider,
                                                  Provider<PlainSettingsProvider> settingsProvider,
                                                  Provider<AutouploadDecider> autoUploadProvider,
                                                  Provider<DiskServicesAnalyzer> appProvider,
                                                  Provider<TechEventsAgent> statsProvider) {
        return new DiskContentRouterFactory(contextProvider, sqlProvider, settingsProvider, autoUploadProvider,
                appProvider, statsProvider);
    }

    /**
     * Delegates to newInstance with the stored providers and returns the result typed as
     * DiskWorker rather than through the raw Factory type.
     */
    public DiskWorker get() {
        return newInstance(contextProvider, sqlProvider, settingsProvider, autoUploadProvider, appProvider,
                statsProvider);
    }

}
