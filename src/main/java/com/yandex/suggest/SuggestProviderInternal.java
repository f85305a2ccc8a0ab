/*
 * Describes the provider as the SDK's own classes use it: the public provider plus its settings
 * and a source of session builders. SuggestProviderImpl builds a single Parameters from the
 * configuration in its constructor and keeps it for its whole life. Every session builder it
 * makes, and every request run through its requester, works from that same Parameters object. The
 * object therefore carries the shared state of one configuration, including the executor pool that
 * prepareForQuery starts early.
 */
package com.yandex.suggest;

import android.net.Uri;

import com.yandex.searchlib.network2.RequestExecutorFactory;
import com.yandex.suggest.composite.SuggestsControllerFactory;
import com.yandex.suggest.composite.SuggestsSourceBuilder;
import com.yandex.suggest.events.SuggestEventReporter;
import com.yandex.suggest.listener.SuggestListener;
import com.yandex.suggest.statistics.StatisticsSenderProvider;
import com.yandex.suggest.statistics.StatisticsSessionFactory;
import com.yandex.suggest.util.CachedExecutorProvider;
import com.yandex.suggest.util.IdGenerator;

/**
 * The provider as the SDK's own classes see it: with the settings of its configuration.
 */
public interface SuggestProviderInternal extends SuggestProvider {

    /**
     * SuggestProviderImpl returns the one final instance built in its constructor, so every caller
     * sees the same settings.
     */
    Parameters getParameters();

    /**
     * In SuggestProviderImpl each call returns a new builder, while all of them share this
     * provider's Parameters.
     */
    SuggestSessionBuilder getSessionBuilder();

    /**
     * The configuration's settings (defaults already filled in), under the names the SDK uses.
     */
    class Parameters {
        /**
         * Holds the configuration's clientName, which is also the name given to the statistics
         * session factory below.
         */
        public final String serviceName;
        public final RequestExecutorFactory requestExecutorFactory;
        /**
         * Both prepareForQuery and the requester's request call this provider's
         * getExecutorService, so they run on the same pool.
         */
        public final CachedExecutorProvider executorProvider;
        /**
         * The base address of online suggest requests, which SuggestRequest.RequestBuilder reads
         * in getBaseUri.
         */
        public final Uri suggestUri;
        public final Uri suggestUriSecondary;
        public final Uri mExportHistoryUri;
        public final Uri mImportHistoryUri;
        public final Uri mDeleteHistoryUri;
        public final Uri mDeleteHistoryByTimeUri;
        /**
         * Copied from the configuration's suggestsSourceProvider field under a different name.
         */
        public final SuggestsSourceBuilder suggestsSourceBuilder;
        public final DefaultSuggestProvider defaultSuggestProvider;
        public final SuggestUrlDecorator urlDecorator;
        public final SuggestsControllerFactory controllerFactory;
        public final SuggestEventReporter eventReporter;
        public final SuggestListener suggestListener;
        public final StatisticsSenderProvider statisticsSenderProvider;
        public final IdGenerator sessionIdProvider;
        public final AppIdsProvider appIdsProvider;
        public final SuggestFontProvider fontProvider;
        public final StatisticsSessionFactory statisticsSessionFactory;

        /**
         * Each field is copied by reference with no null check, so a value left null in the
         * configuration stays null here.
         */
        Parameters(final SuggestConfiguration configuration) {
            serviceName = configuration.clientName;
            requestExecutorFactory = configuration.requestExecutorFactory;
            executorProvider = configuration.executorProvider;
            suggestUri = configuration.suggestUri;
            suggestUriSecondary = configuration.suggestUriSecondary;
            mExportHistoryUri = configuration.exportHistoryUri;
            mImportHistoryUri = configuration.importHistoryUri;
            mDeleteHistoryUri = configuration.deleteHistoryUri;
            mDeleteHistoryByTimeUri = configuration.deleteHistoryByTimeUri;
            suggestsSourceBuilder = configuration.suggestsSourceProvider;
            defaultSuggestProvider = configuration.defaultSuggestProvider;
            urlDecorator = configuration.urlDecorator;
            controllerFactory = configuration.controllerFactory;
            eventReporter = configuration.eventReporter;
            suggestListener = configuration.suggestListener;
            statisticsSenderProvider = configuration.statisticsSenderProvider;
            sessionIdProvider = configuration.sessionIdProvider;
            appIdsProvider = configuration.appIdsProvider;
            fontProvider = configuration.fontProvider;
            // The configuration carries no page/category ids for the statistics; sessions
            // are counted with zero ids under the client name.
            statisticsSessionFactory = new StatisticsSessionFactory(0, 0, configuration.clientName);
        }
    }
}
