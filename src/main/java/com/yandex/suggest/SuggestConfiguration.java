/*
 * Immutable bundle of the dependencies and endpoints the suggest SDK uses, normally created
 * through the nested Builder. The builder stores what the caller sets, and build fills every unset
 * field with a default before passing them all to the protected constructor. Some defaults depend
 * on others, so build resolves them in order. The response adapter, request executor, experiments
 * wrapper and suggest URI come first. Then come the statistics sender that takes them and the
 * history endpoints derived from the suggest URI.
 */
package com.yandex.suggest;

import android.net.Uri;

import com.yandex.searchlib.json.JsonAdapterFactory;
import com.yandex.searchlib.network2.RequestExecutorFactory;
import com.yandex.suggest.composite.DefaultSourceFactory;
import com.yandex.suggest.composite.SuggestsControllerFactory;
import com.yandex.suggest.composite.SuggestsSourceBuilder;
import com.yandex.suggest.composite.SyncSuggestInteractorFactory;
import com.yandex.suggest.events.EventReportCallback;
import com.yandex.suggest.events.SuggestEventReporter;
import com.yandex.suggest.experiments.ExperimentsProvider;
import com.yandex.suggest.json.SuggestResponseJsonAdapterFactory;
import com.yandex.suggest.listener.DefaultSuggestListener;
import com.yandex.suggest.listener.SuggestListener;
import com.yandex.suggest.statistics.ClckSenderFactory;
import com.yandex.suggest.statistics.StatisticsSenderProvider;
import com.yandex.suggest.stats.StatRequestExecutorFactory;
import com.yandex.suggest.util.CachedExecutorProvider;
import com.yandex.suggest.util.IdGenerator;
import com.yandex.suggest.util.RandomIdGenerator;
import com.yandex.suggest.util.ReferrerStrategy;
import com.yandex.suggest.util.RedirectReferrerStrategy;

import java.util.concurrent.Executors;

public class SuggestConfiguration {
    final StatisticsSenderProvider statisticsSenderProvider;
    final SuggestEventReporter eventReporter;
    /**
     * Primary suggest endpoint. The default history endpoints and the default statistics sender
     * are built from it.
     */
    final Uri suggestUri;
    /**
     * Second suggest endpoint, defaulted independently of the primary one.
     */
    final Uri suggestUriSecondary;
    /**
     * The four history endpoint URIs, with SuggestSdk defaults.
     */
    final Uri exportHistoryUri;
    final Uri importHistoryUri;
    final Uri deleteHistoryUri;
    final Uri deleteHistoryByTimeUri;
    final String clientName;
    /**
     * Copied from the builder's pageSize, which starts at zero and has no setter in the builder.
     */
    final int pageSize;
    final CachedExecutorProvider executorProvider;
    final RequestExecutorFactory requestExecutorFactory;
    final SuggestsSourceBuilder suggestsSourceProvider;
    /**
     * Generates session ids; defaults to random ids.
     */
    final IdGenerator sessionIdProvider;
    final JsonAdapterFactory<SuggestResponse> responseAdapterFactory;
    final SearchContextFactory searchContextFactory;
    final SuggestFontProvider fontProvider;
    final AppIdsProvider appIdsProvider;
    final SuggestsControllerFactory controllerFactory;
    final SuggestUrlDecorator urlDecorator;
    final DefaultSuggestProvider defaultSuggestProvider;
    /**
     * The experiments provider after build has normalised it, so it is never null when built by
     * the builder.
     */
    final ExperimentsProvider.EmptyExperimentsProvider logger;
    /**
     * Defaults to a DefaultSuggestListener when none was set.
     */
    final SuggestListener suggestListener;

    protected SuggestConfiguration(final RequestExecutorFactory requestExecutorFactory,
                                   final StatisticsSenderProvider statisticsSenderProvider,
                                   final Uri suggestUri, final Uri suggestUriSecondary,
                                   final Uri exportHistoryUri, final Uri importHistoryUri,
                                   final Uri deleteHistoryUri, final Uri deleteHistoryByTimeUri,
                                   final JsonAdapterFactory<SuggestResponse> responseAdapterFactory,
                                   final String clientName,
                                   final IdGenerator sessionIdProvider,
                                   final SearchContextFactory searchContextFactory,
                                   final SuggestEventReporter eventReporter,
                                   final SuggestsSourceBuilder suggestsSourceProvider,
                                   final SuggestFontProvider fontProvider,
                                   final AppIdsProvider appIdsProvider, final int pageSize,
                                   final SuggestsControllerFactory controllerFactory,
                                   final CachedExecutorProvider executorProvider,
                                   final SuggestUrlDecorator urlDecorator,
                                   final DefaultSuggestProvider defaultSuggestProvider,
                                   final ExperimentsProvider.EmptyExperimentsProvider logger,
                                   final SuggestListener suggestListener) {
        this.requestExecutorFactory = requestExecutorFactory;
        this.statisticsSenderProvider = statisticsSenderProvider;
        this.suggestUri = suggestUri;
        this.suggestUriSecondary = suggestUriSecondary;
        this.exportHistoryUri = exportHistoryUri;
        this.importHistoryUri = importHistoryUri;
        this.deleteHistoryUri = deleteHistoryUri;
        this.deleteHistoryByTimeUri = deleteHistoryByTimeUri;
        this.responseAdapterFactory = responseAdapterFactory;
        this.clientName = clientName;
        this.sessionIdProvider = sessionIdProvider;
        this.searchContextFactory = searchContextFactory;
        this.eventReporter = eventReporter;
        this.suggestsSourceProvider = suggestsSourceProvider;
        this.fontProvider = fontProvider;
        this.appIdsProvider = appIdsProvider;
        this.pageSize = pageSize;
        this.controllerFactory = controllerFactory;
        this.executorProvider = executorProvider;
        this.urlDecorator = urlDecorator;
        this.defaultSuggestProvider = defaultSuggestProvider;
        this.logger = logger;
        this.suggestListener = suggestListener;
    }

    public static class Builder {

        /**
         * Required, and fixed at construction. It also seeds the default referrer strategy.
         */
        private final String clientName;

        private RequestExecutorFactory requestExecutorFactory;
        private StatisticsSenderProvider statisticsSenderProvider;
        private Uri suggestUri;
        private Uri suggestUriSecondary;
        private Uri exportHistoryUri;
        private Uri importHistoryUri;
        private Uri deleteHistoryUri;
        private Uri deleteHistoryByTimeUri;
        private SuggestsSourceBuilder suggestsSourceProvider;
        private IdGenerator sessionIdProvider;
        private SearchContextFactory searchContextFactory;
        /**
         * May stay null, because build wraps it in a SuggestEventReporter either way.
         */
        private EventReportCallback eventReportCallback;
        private SuggestFontProvider fontProvider;
        private AppIdsProvider appIdsProvider;
        private int pageSize;
        private SuggestsControllerFactory controllerFactory;
        /**
         * Non-null after construction unless replaced with null. It is read only when build
         * creates the default URL decorator.
         */
        private ReferrerStrategy referrerStrategy;
        private CachedExecutorProvider executorProvider;
        private SuggestUrlDecorator urlDecorator;
        private DefaultSuggestProvider defaultSuggestProvider;
        /**
         * The raw provider as set; build derives the stored logger from it.
         */
        private ExperimentsProvider experimentsProvider;
        private SuggestListener suggestListener;
        private JsonAdapterFactory<SuggestResponse> responseAdapterFactory;

        public Builder(final String clientName) {
            this.clientName = clientName;
            // Installs the default strategy up front, so a later setReferrerStrategy call replaces
            // it.
            this.setReferrerStrategy(new RedirectReferrerStrategy(this.clientName));
        }

        /**
         * Null restores the default in build. A custom URI also moves the derived history
         * endpoints and the default statistics sender to it.
         */
        public Builder setSuggestUri(final Uri suggestUri) {
            this.suggestUri = suggestUri;
            return this;
        }

        public Builder setAppIdsProvider(AppIdsProvider appIdsProvider) {
            this.appIdsProvider = appIdsProvider;
            return this;
        }

        public Builder setSuggestsSourceProvider(final SuggestsSourceBuilder sourceProvider) {
            this.suggestsSourceProvider = sourceProvider;
            return this;
        }

        /**
         * Has no effect when a URL decorator is already present, because the strategy is used only
         * to build the default decorator.
         */
        public Builder setReferrerStrategy(final ReferrerStrategy referrerStrategy) {
            this.referrerStrategy = referrerStrategy;
            return this;
        }

        /**
         * build assigns defaults into the builder's own fields. A second build therefore reuses
         * objects created by the first, such as the statistics sender, executor provider and
         * session id generator. Only the event reporter is created fresh each time.
         */
        public SuggestConfiguration build() {
            if (responseAdapterFactory == null) {
                responseAdapterFactory = new SuggestResponseJsonAdapterFactory();
            }
            if (requestExecutorFactory == null) {
                requestExecutorFactory = new StatRequestExecutorFactory(true,true);
            }
            // A provider that is already of the empty type is used as it is. Any other provider is
            // wrapped in a fallback provider, and no provider means the shared EMPTY_PROVIDER.
            final ExperimentsProvider.EmptyExperimentsProvider logger;
            if (this.experimentsProvider != null) {
                if (this.experimentsProvider instanceof ExperimentsProvider.EmptyExperimentsProvider) {
                    logger = (ExperimentsProvider.EmptyExperimentsProvider) this.experimentsProvider;
                } else {
                    logger = new ExperimentsProvider.FallbackExperimentsProvider(this.experimentsProvider);
                }
            } else {
                logger = ExperimentsProvider.EMPTY_PROVIDER;
            }

            if (suggestUri == null) {
                suggestUri = SuggestSdk.DEFAULT_SUGGEST_URI;
            }

            // Built after logger, requestExecutorFactory and suggestUri are resolved because it takes them.
            if (statisticsSenderProvider == null) {
                // The default sender gets its own new single-thread executor, separate from the
                // shared worker and the executor provider.
                statisticsSenderProvider = new ClckSenderFactory(Executors.newSingleThreadExecutor(), requestExecutorFactory, logger, suggestUri);
            }

            if (suggestUriSecondary == null) {
                suggestUriSecondary = SuggestSdk.DEFAULT_SUGGEST_URI_SECONDARY;
            }

            if (exportHistoryUri == null) {
                // Each history endpoint is derived from the final suggestUri and the SDK default
                // for that endpoint, so a custom suggestUri changes all four.
                exportHistoryUri = SuggestSdk.onServerOf(suggestUri, SuggestSdk.DEFAULT_EXPORT_HISTORY_URI);
            }

            if (importHistoryUri == null) {
                importHistoryUri = SuggestSdk.onServerOf(suggestUri, SuggestSdk.DEFAULT_IMPORT_HISTORY_URI);
            }

            if (deleteHistoryByTimeUri == null) {
                deleteHistoryByTimeUri = SuggestSdk.onServerOf(suggestUri, SuggestSdk.DEFAULT_DELETE_HISTORY_BY_TIME_URI);
            }

            if (deleteHistoryUri == null) {
                deleteHistoryUri = SuggestSdk.onServerOf(suggestUri, SuggestSdk.DEFAULT_DELETE_HISTORY_URI);
            }

            if (sessionIdProvider == null) {
                // Without a custom generator, session ids are random.
                sessionIdProvider = new RandomIdGenerator();
            }
            if (searchContextFactory == null) {
                searchContextFactory = new SuggestSearchContextFactory();
            }
            if (suggestsSourceProvider == null) {
                suggestsSourceProvider = new DefaultSourceFactory();
            }

            if (fontProvider == null) {
                fontProvider = SuggestFontProvider.DEFAULT;
            }

            if (controllerFactory == null) {
                controllerFactory = new SyncSuggestInteractorFactory();
            }

            if (executorProvider == null) {
                // One cached executor provider is shared by everything that reads it from this
                // configuration, such as the history manager.
                executorProvider = new CachedExecutorProvider();
            }

            // Created on every build, even when no callback was set, so the configuration always
            // holds a reporter.
            final SuggestEventReporter eventReporter = new SuggestEventReporter(eventReportCallback);

            if (appIdsProvider == null) {
                // By default both ids are null, so request builders leave out uuid and device_id.
                appIdsProvider = new AppIdsProvider.ConstAppIdsProvider(null, null);
            }

            if (urlDecorator == null) {
                // Wraps the referrer strategy, which by default is a redirect strategy built from
                // clientName.
                urlDecorator = new SuggestUrlDecoratorImpl(referrerStrategy);
            }

            if (defaultSuggestProvider == null) {
                defaultSuggestProvider = new SimpleDefaultSuggestProvider();
            }

            // This runs after logger was derived, so it only fills the builder field. The
            // configuration keeps logger, which is already EMPTY_PROVIDER in this case.
            if (experimentsProvider == null) {
                experimentsProvider = ExperimentsProvider.EMPTY_PROVIDER;
            }

            if (suggestListener == null) {
                suggestListener = new DefaultSuggestListener();
            }

            // The argument order must match the constructor's parameter list, since several
            // neighbouring parameters share the Uri type and would swap silently.
            return new SuggestConfiguration(requestExecutorFactory, statisticsSenderProvider, suggestUri,
                    suggestUriSecondary, exportHistoryUri, importHistoryUri, deleteHistoryUri,
                    deleteHistoryByTimeUri, responseAdapterFactory, clientName,
                    sessionIdProvider, searchContextFactory, eventReporter,
                    suggestsSourceProvider, fontProvider, appIdsProvider,
                    pageSize, controllerFactory, executorProvider, urlDecorator, defaultSuggestProvider, logger, suggestListener);
        }
    }
}
