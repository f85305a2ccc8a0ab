/*
 * Assembles a SuggestsSourceBuilder chain from options set with the fluent with* methods.
 * build(ctx) makes the main source by wrapping the base online factory with history, then offline
 * selection, then the Swyt decorator, then the URL converter, applying each layer only when its
 * option is on. It then creates an optional apps source, mixes the two, and finally puts an
 * optional extra source in front. The history storage provider, the history storage and the
 * fallback wrapper are created lazily and kept in fields, so repeated build calls share them.
 */
package com.yandex.suggest;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.suggest.apps.AppsSourceBuilder;
import com.yandex.suggest.apps.AppsStrategy;
import com.yandex.suggest.apps.AppsSuggestsProviderImpl;
import com.yandex.suggest.apps.PackageAppsStrategy;
import com.yandex.suggest.composite.BaseSuggestsSource;
import com.yandex.suggest.composite.DefaultSourceFactory;
import com.yandex.suggest.composite.FillerSourceFactory;
import com.yandex.suggest.composite.OnlineSamplesSourceFactory;
import com.yandex.suggest.composite.SimpleMixerSuggestsSourceBuilder;
import com.yandex.suggest.composite.SourceResult;
import com.yandex.suggest.composite.SuggestsSource;
import com.yandex.suggest.composite.SuggestsSourceBuilder;
import com.yandex.suggest.composite.SwytSuggestsSourceBuilder;
import com.yandex.suggest.composite.ZeroSelectorSourceFactory;
import com.yandex.suggest.composite.converter.ConvertingSourceFactory;
import com.yandex.suggest.history.HistoryStore;
import com.yandex.suggest.history.event.DefaultHistoryStorageProvider;
import com.yandex.suggest.history.event.HistoryStorageProvider;
import com.yandex.suggest.history.event.MigrationListener;
import com.yandex.suggest.history.event.UserHistoryStorage;
import com.yandex.suggest.history.event.UserRegistry;
import com.yandex.suggest.history.puller.HistoryStorage;
import com.yandex.suggest.history.puller.NewUserPullFilter;
import com.yandex.suggest.history.puller.SyncHistoryStorage;
import com.yandex.suggest.history.source.LocalHistorySourceBuilder;
import com.yandex.suggest.history.source.MigrationHistorySourceBuilder;
import com.yandex.suggest.localsamples.FileSamplesStorage;
import com.yandex.suggest.localsamples.LocalSamplesSourceFactory;
import com.yandex.suggest.localsamples.ResourceSampleSource;
import com.yandex.suggest.localsamples.SampleSource;
import com.yandex.suggest.mvp.SuggestState;
import com.yandex.suggest.offline.AlwaysAllSuggestsSourceStrategyFactory;
import com.yandex.suggest.offline.OfflineSelectorSuggestsSourceBuilder;
import com.yandex.suggest.offline.SuggestsSourceStrategyFactory;
import com.yandex.suggest.stats.RequestStatManager;
import com.yandex.suggest.urlwhatyoutype.UrlWhatYouTypeConverter;
import com.yandex.suggest.util.FuturesManager;

import java.util.concurrent.TimeUnit;

public class SuggestsSourceBuildersComposer {
    /**
     * 15 seconds; the fetch timeout shares this value, and both reach
     * OfflineSelectorSuggestsSourceBuilder through wrapWithOffline.
     */
    public static final long DEFAULT_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(15);
    public static final long DEFAULT_FETCH_TIMEOUT_MS = DEFAULT_TIMEOUT_MS;
    /**
     * 3 seconds; this value and the prefetch default become the mixer's timeout and default
     * timeout in mergeSources.
     */
    public static final long DEFAULT_LOCAL_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3);
    public static final long DEFAULT_PREFETCH_TIMEOUT_MS = DEFAULT_LOCAL_TIMEOUT_MS;

    //region fields
    // ---------------------------------------------------------------------------------------------

    private long searchTimeoutMs = DEFAULT_TIMEOUT_MS;
    private long fetchTimeoutMs = DEFAULT_FETCH_TIMEOUT_MS;
    private long localTimeoutMs = DEFAULT_LOCAL_TIMEOUT_MS;
    private long prefetchTimeoutMs = DEFAULT_PREFETCH_TIMEOUT_MS;
    // ---------------------------------------------------------------------------------------------
    //endregion fields

    //region sources
    // ---------------------------------------------------------------------------------------------
    private DefaultSourceFactory baseBuilder;
    private SuggestsSourceStrategyFactory offlineStrategy;
    private SuggestsSourceBuilder offlineSource;
    private AppsStrategy appsStrategy;
    private boolean withBaseSource;
    private boolean withWrapper;
    private boolean withUrlWhatYouType;
    private boolean withHistory;
    private boolean withLocalSamples;
    private boolean withApps;
    private HistoryStore historyProvider;
    private SyncHistoryStorage historySource;
    private SampleSource localSamplesProvider;
    private SuggestsSourceBuilder extraSource;

    /**
     * Filled on first use by getHistoryProvider; later changes to historyProvider do not reach it.
     */
    private DefaultHistoryStorageProvider historyBuilderCache;

    /**
     * По умолчанию используется {@link OnlineSamplesSourceFactory}
     */
    private SuggestsSourceBuilder fallbackWrapper;

    /**
     * Both are forwarded unchanged: historyLimit as the full limit of the history builders and the
     * filler's desired item count, and historyOffset as the filler's desired total count.
     */
    private int historyLimit = -1;
    private int historyOffset = -1;
    // ---------------------------------------------------------------------------------------------
    //endregion sources

    private long localSamplesTimeoutMs = 300;

    public SuggestsSourceBuildersComposer() {
    }

    /**
     * Returns builder unchanged when history is off. Otherwise the base source sits inside a
     * migration history source, which a FillerSourceFactory pairs with the fallback wrapper,
     * itself combined with local samples when enabled. With history on and local samples off the
     * result is Filler(Migration(base), OnlineSamplesSourceFactory).
     */
    private SuggestsSourceBuilder wrapWithHistory(Context ctx, DefaultSourceFactory builder) {
        final SuggestsSourceBuilder result;
        if (!withHistory) {
            return builder;
        }
        final HistoryStorageProvider provider = getHistoryProvider(ctx);
        final HistoryStorage storage = createHistorySource(provider);

        final MigrationListener migrationListener = provider.getMigrationListener();

        final SuggestsSourceBuilder masterHistory = new MigrationHistorySourceBuilder()
                .setStorage(storage)
                .setMetaStorage(migrationListener)
                .setSourceBuilder(builder)
                .setFullLimit(historyLimit);
        final SuggestsSourceBuilder slave;
        if (fallbackWrapper == null) {
            // The default is stored in the field, so later builds reuse this same instance.
            fallbackWrapper = new OnlineSamplesSourceFactory();
        }
        slave = wrapWithLocalSamples(ctx, fallbackWrapper);
        result = new FillerSourceFactory(masterHistory, slave)
                .setDesiredFillerItemsCount(historyLimit)
                .setDesiredTotalCount(historyOffset);
        return result;
    }

    private SuggestsSourceBuilder wrapWithLocalSamples(Context ctx, SuggestsSourceBuilder builder) {
        final SuggestsSourceBuilder result;
        if (!withLocalSamples) {
            return builder;
        }
        // localSamplesTimeoutMs, 300 by default, applies on this online path; wrapWithOffline
        // passes -1 instead.
        final LocalSamplesSourceFactory localSamplesBuilder = createLocalSamplesBuilder(ctx, localSamplesTimeoutMs);
        // Uses the three-argument constructor, unlike wrapWithOffline, which also passes the
        // search and fetch timeouts.
        result = new OfflineSelectorSuggestsSourceBuilder(
                builder,
                localSamplesBuilder,
                new AlwaysAllSuggestsSourceStrategyFactory()
        );
        return result;
    }

    /**
     * Callers must have local samples on, or the guard throws IllegalStateException; each call
     * creates a new FileSamplesStorage.
     */
    private LocalSamplesSourceFactory createLocalSamplesBuilder(Context ctx, long timeoutMs) {
        if (!withLocalSamples) {
            throw new IllegalStateException("LocalSamplesSourceBuilder creation when mWithLocalSamples is false");
        }
        // Without a configured provider, samples come from the app's resources, and storage lives
        // under the app's files directory.
        SampleSource sampleSource = this.localSamplesProvider != null ? this.localSamplesProvider : new ResourceSampleSource(ctx.getResources());
        final FileSamplesStorage storage = new FileSamplesStorage(sampleSource, ctx.getFilesDir());
        return new LocalSamplesSourceFactory(storage, timeoutMs);
    }

    //region builders creation helper methods
    // ---------------------------------------------------------------------------------------------

    @NonNull
    private HistoryStorage createHistorySource(HistoryStorageProvider provider) {
        // Created once and cached, so the provider argument matters only on the first call, and
        // the online history path and the offline path share the same SyncHistoryStorage.
        if (historySource == null) {
            final UserHistoryStorage storage = provider.getHistoryStorage();

            final UserRegistry registry = provider.getUserRegistry();
            final NewUserPullFilter filter = new NewUserPullFilter();
            historySource = new SyncHistoryStorage(storage, registry, filter);
        }
        return historySource;
    }

    private SuggestsSourceBuilder wrapWithOffline(Context ctx, SuggestsSourceBuilder online) {
        // Offline selection needs both an offline source and a strategy; if either is missing the
        // online chain is returned as is.
        if (offlineSource == null || offlineStrategy == null) {
            return online;
        }
        SuggestsSourceBuilder innerOffline = this.offlineSource;
        // With history on, the offline side becomes a ZeroSelectorSourceFactory that puts local
        // history, filled with local samples when enabled, ahead of the offline source.
        if (withHistory) {
            final SuggestsSourceBuilder history = new LocalHistorySourceBuilder()
                    .setFullLimit(this.historyLimit)
                    .setStorage(createHistorySource(getHistoryProvider(ctx)));
            final SuggestsSourceBuilder inLocalHistoryBuilder;
            if (withLocalSamples) {
                final LocalSamplesSourceFactory localSamples = createLocalSamplesBuilder(ctx, -1L);
                inLocalHistoryBuilder = new FillerSourceFactory(history, localSamples);
            } else {
                inLocalHistoryBuilder = history;
            }
            innerOffline = new ZeroSelectorSourceFactory(inLocalHistoryBuilder, innerOffline);
        }
        return new OfflineSelectorSuggestsSourceBuilder(
                online,
                innerOffline,
                offlineStrategy, this.searchTimeoutMs, this.fetchTimeoutMs);
    }

    @NonNull
    private SuggestsSourceBuilder mergeSources(SuggestsSourceBuilder main, SuggestsSourceBuilder extra) {
        // When both are present, main is the important source and apps the slight one, with
        // localTimeoutMs and prefetchTimeoutMs as timeouts; when neither is present an empty
        // builder is returned, so build never yields null.
        if (main != null && extra != null) {
            return new SimpleMixerSuggestsSourceBuilder()
                    .setImportantSources(main)
                    .setSlightSources(extra)
                    .setTimeoutMs(localTimeoutMs)
                    .setDefaultTimeoutMs(prefetchTimeoutMs);
        } else if (main != null) { // extra == null
            return main;
        } else if (extra != null) { // main == null
            return extra;
        } else {
            // both are null
            return new EmptySuggestsSourceBuilder();
        }
    }

    /*
     ************************************************************************************************
     * Decorators                                                                                   *
     ************************************************************************************************
     */
    private SuggestsSourceBuilder wrapWithUrlWhatYouType(SuggestsSourceBuilder source) {
        if (!withUrlWhatYouType) {
            return source;
        }
        final UrlWhatYouTypeConverter converter;
        try {
            // Creating the converter touches a class from an optional module; if that module is
            // absent, the NoClassDefFoundError is rethrown as an IllegalArgumentException naming
            // the dependency to add.
            converter = UrlWhatYouTypeConverter.create();
        } catch (NoClassDefFoundError e) {
            throw new IllegalArgumentException(String.format(
                    "implementation(\"com.yandex.android.suggest:%s:$suggestSdkVersion\") must be defined in application build.gradle script",
                    "url-what-you-type"), e);
        }
        return new ConvertingSourceFactory(converter, source);
    }

    private SuggestsSourceBuilder wrapWithExtra(SuggestsSourceBuilder source) {
        if (extraSource == null) {
            return source;
        }
        // The extra source is the first argument of the ZeroSelectorSourceFactory and the merged
        // chain the second.
        return new ZeroSelectorSourceFactory(this.extraSource, source);
    }

    private HistoryStorageProvider getHistoryProvider(Context ctx) {
        if (historyBuilderCache == null) {
            // The first call fixes the provider with whatever historyProvider holds at that
            // moment, possibly null.
            historyBuilderCache = new DefaultHistoryStorageProvider(ctx, this.historyProvider);
        }
        return historyBuilderCache;
    }

    private SuggestsSourceBuilder wrapWithDecorator(SuggestsSourceBuilder source) {
        if (!withWrapper) {
            return source;
        }
        // Applied outside the offline layer and inside the URL converter.
        return new SwytSuggestsSourceBuilder(source);
    }

    private SuggestsSourceBuilder createAppsSource(Context ctx) {
        if (!withApps) {
            // Null means no apps source, and mergeSources then returns main alone.
            return null;
        }
        try {
            // getInstance is inside the try, so a missing apps module surfaces as the
            // IllegalArgumentException below.
            final AppsSuggestsProviderImpl appsProvider = AppsSuggestsProviderImpl.getInstance(ctx);
            final AppsStrategy appsStr;
            if (this.appsStrategy != null) {
                appsStr = this.appsStrategy;
            } else {
                // Without a stored strategy, a PackageAppsStrategy for this app's own package name
                // is used.
                appsStr = new PackageAppsStrategy(ctx.getPackageName());
            }
            return new AppsSourceBuilder(ctx, appsProvider, appsStr);
        } catch (NoClassDefFoundError e) {
            throw new IllegalArgumentException(String.format(
                    "implementation(\"com.yandex.android.suggest:%s:$suggestSdkVersion\") must be defined in application build.gradle script",
                    "apps-suggest"), e);
        }
    }
    // ---------------------------------------------------------------------------------------------
    //endregion builders creation helper methods

    /*
     ************************************************************************************************
     * Builder chain composition methods                                                            *
     ************************************************************************************************
     */

    /**
     * Строит только основной источник
     */
    @Nullable
    private SuggestsSourceBuilder buildMainSource(Context ctx) {
        // Returns null when the base source is off, leaving the result to the apps and extra
        // sources.
        if (!withBaseSource) {
            return null;
        }
        // @formatter:off
        final DefaultSourceFactory online = baseBuilder != null ? baseBuilder : new DefaultSourceFactory(); // default base
        // Read inside out: history wraps the base first and the URL converter is outermost, so
        // with only the base source and the wrapper on, the result is
        // SwytSuggestsSourceBuilder(base).
        return wrapWithUrlWhatYouType(
                wrapWithDecorator(
                        wrapWithOffline(ctx,
                                wrapWithHistory(ctx, online)
                        )
                )
        );
        // @formatter:on
    }

    /**
     * Подключает основной источник
     */
    public SuggestsSourceBuildersComposer withBaseSource() {
        withBaseSource = true;
        return this;
    }

    @NonNull
    public SuggestsSourceBuildersComposer withAppsStrategy(@NonNull AppsStrategy str) {
        // Setting a strategy also turns the apps source on.
        withApps = true;
        appsStrategy = str;
        return this;
    }

    @NonNull
    public SuggestsSourceBuildersComposer withHistory(@Nullable HistoryStore provider) {
        // Turns history on, and a null provider is accepted.
        withHistory = true;
        this.historyProvider = provider;
        return this;
    }

    /*
     ************************************************************************************************
     * Configuration methods                                                                        *
     ************************************************************************************************
     */

    public SuggestsSourceBuilder build(Context ctx) {
        // With no options set, main and apps are both null, mergeSources returns
        // EmptySuggestsSourceBuilder, and only an extra source, if one is set, wraps it.
        final SuggestsSourceBuilder main = buildMainSource(ctx);
        final SuggestsSourceBuilder apps = createAppsSource(ctx);
        return wrapWithExtra(mergeSources(main, apps));
    }

    @NonNull
    public SuggestsSourceBuildersComposer withHistory() {
        // A null store leaves the default store choice to DefaultHistoryStorageProvider.
        return withHistory(null);
    }

    public SuggestsSourceBuildersComposer withWrapper() {
        this.withWrapper = true;
        return this;
    }

    @NonNull
    public SuggestsSourceBuildersComposer withUrlWhatYouType() {
        this.withUrlWhatYouType = true;
        return this;
    }

    private static class EmptySuggestsSourceBuilder implements SuggestsSourceBuilder {
        /**
         * One static source is handed to every caller; it has no fields, and its reset does
         * nothing.
         */
        private static final SuggestsSource emptySource = new EmptySuggestsSource();

        @NonNull
        @Override
        public SuggestsSource createSource(@NonNull SuggestProvider provider, @NonNull String locationHref, @NonNull SuggestState state, @NonNull RequestStatManager stats, @NonNull FuturesManager futuresManager) {
            // All arguments are ignored.
            return emptySource;
        }

        private static class EmptySuggestsSource extends BaseSuggestsSource {

            EmptySuggestsSource() {
            }

            @NonNull
            @Override
            public SourceResult getSuggests(@NonNull String text, int rowId) {
                // Each call returns a new empty container tagged with the source name "empty".
                return new SourceResult(SuggestsContainer.create(getName()));
            }

            @NonNull
            @Override
            public String getName() {
                return "empty";
            }

            @Override
            public void reset() {
                // do nothing
            }
        }
    }
}
