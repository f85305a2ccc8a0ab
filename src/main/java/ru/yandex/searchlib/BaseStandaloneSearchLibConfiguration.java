/*
 * Holds the configuration for the standalone setup. It forwards the shared options to
 * BaseSearchLibConfiguration and keeps three extras of its own: the search engine factory, the
 * informers updater factory and the stat counter sender factory. Its nested builder extends the
 * base builder, presets a splash launcher and a time machine in its constructor, and adds a
 * chained setter for the search engine factory.
 */
package ru.yandex.searchlib;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import ru.yandex.common.clid.ChooseHolderStrategy;
import ru.yandex.common.clid.SyncPreferencesStrategy;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.InformersUpdaterFactory;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.search.SearchUi;
import ru.yandex.searchlib.search.engine.SearchEngineFactory;
import ru.yandex.searchlib.splash.BarAndWidgetSplashLauncher;
import ru.yandex.searchlib.splash.SplashLauncher;
import ru.yandex.searchlib.stat.StatCounterSenderFactory;
import ru.yandex.searchlib.voice.StandaloneVoiceEngine;
import ru.yandex.searchlib.widget.WidgetComponent;

abstract class BaseStandaloneSearchLibConfiguration extends BaseSearchLibConfiguration {
    private final SearchEngineFactory searchEngineFactory;
    /**
     * These fields are package-private, so other classes in this package read them directly; only
     * the search engine factory has a getter.
     */
    final InformersUpdaterFactory informersUpdaterFactory;
    final StatCounterSenderFactory statCounterSenderFactory;

    protected BaseStandaloneSearchLibConfiguration(final boolean sideInformersEnabled, final SearchUi searchUi,
            final RequestExecutorFactory requestExecutorFactory,
            final SearchEngineFactory searchEngineFactory,
            final SearchLibCommunicationConfig communicationConfig,
            final NotificationConfig notificationConfig, final StandaloneVoiceEngine voiceEngine,
            final IdsProvider idsProvider, final UiConfig uiConfig, final SplashConfig splashConfig,
            final List<WidgetComponent> widgetComponents, final SplashLauncher splashLauncher,
            final boolean extraEnabled, final InformersUpdaterFactory informersUpdaterFactory,
            final Collection<InformersProvider> informersProviders,
            final TrendConfig barTrendConfig,
            final TrendConfig widgetTrendConfig,
            final DeviceScreenChecker deviceScreenChecker,
            final StatCounterSenderFactory statCounterSenderFactory,
            final SyncPreferencesStrategy syncPreferencesStrategy,
            final Executor executor,
            final TimeMachine timeMachine,
            final ChooseHolderStrategy chooseHolderStrategy,
            final RegionProvider regionProvider) {
        // From here, two of the base constructor's arguments are always passed as null; every
        // other shared option is forwarded in the order the base expects.
        super(sideInformersEnabled, searchUi, requestExecutorFactory, uiConfig, splashConfig, widgetComponents,
                splashLauncher, extraEnabled, barTrendConfig, widgetTrendConfig, deviceScreenChecker,
                communicationConfig, notificationConfig, voiceEngine, idsProvider, informersProviders,
                syncPreferencesStrategy, executor, timeMachine, chooseHolderStrategy, null, regionProvider,
                null);
        this.searchEngineFactory = searchEngineFactory;
        this.informersUpdaterFactory = informersUpdaterFactory;
        this.statCounterSenderFactory = statCounterSenderFactory;
    }

    public SearchEngineFactory getSearchEngineFactory() {
        return searchEngineFactory;
    }

    /**
     * B is the concrete builder type, so setters return it and chained calls keep access to
     * subclass methods. The cast to B is unchecked, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    public static abstract class BaseBuilder<B extends BaseBuilder, C extends BaseStandaloneSearchLibConfiguration>
            extends BaseSearchLibConfiguration.BaseBuilder<B, C> {
        protected SearchEngineFactory searchEngineFactory;
        protected InformersUpdaterFactory informersUpdaterFactory;

        /**
         * These defaults are set on construction and apply unless a later setter call replaces
         * them: the bar-and-widget splash launcher and a dummy time machine.
         */
        protected BaseBuilder() {
            this.setSplashLauncher(new BarAndWidgetSplashLauncher());
            this.setTimeMachine(new TimeMachine.DummyTimeMachine());
        }

        protected B setSearchEngineFactory(final SearchEngineFactory searchEngineFactory) {
            this.searchEngineFactory = searchEngineFactory;
            return (B) this;
        }
    }
}
