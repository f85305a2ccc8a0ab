/*
 * Configuration whose Builder starts with a default speech provider, search engine factory and
 * bar-and-widget splash launcher, and with extra features turned off. createConfiguration checks
 * the required parts with Assert, fills in defaults for the notification config, voice engine,
 * informers updater, request executor, communication config and UI config, and then calls the
 * package-private constructor. The constructor passes everything to the base class, with null in
 * the slot after the screen checker.
 */
package ru.yandex.searchlib;

import android.content.Context;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.Executor;

import ru.yandex.common.clid.ChooseHolderStrategy;
import ru.yandex.common.clid.SyncPreferencesStrategy;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.InformersUpdaterFactory;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.informers.YandexInformersUpdaterFactory;
import ru.yandex.searchlib.informers.main.MainInformersRetrieverFactory;
import ru.yandex.searchlib.informers.trend.YandexTrendRetrieverFactory;
import ru.yandex.searchlib.informers.trend.YandexTrendSourceFactory;
import ru.yandex.searchlib.json.AndroidNavigationJsonAdapterFactory;
import ru.yandex.searchlib.json.JsonReaderTrendResponseJsonAdapterFactory;
import ru.yandex.searchlib.network.SLHttpRequestExecutorFactory;
import ru.yandex.searchlib.notification.DefaultNotificationConfig;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.search.PopupSearchUi;
import ru.yandex.searchlib.search.SearchUi;
import ru.yandex.searchlib.search.engine.SearchEngineFactory;
import ru.yandex.searchlib.search.engine.YandexSearchEngineFactory;
import ru.yandex.searchlib.search.suggest.DefaultSuggestSdkProvider;
import ru.yandex.searchlib.speechengine.GoogleSpeechApiEngineProvider;
import ru.yandex.searchlib.speechengine.SpeechEngineProvider;
import ru.yandex.searchlib.speechengine.SpeechManager;
import ru.yandex.searchlib.splash.BarAndWidgetSplashLauncher;
import ru.yandex.searchlib.splash.SplashLauncher;
import ru.yandex.searchlib.util.Assert;
import ru.yandex.searchlib.util.CollectionUtils;
import ru.yandex.searchlib.voice.StandaloneVoiceEngine;
import ru.yandex.searchlib.voice.StandaloneVoiceEngineFactory;
import ru.yandex.searchlib.voice.YandexVoiceEngineFactory;
import ru.yandex.searchlib.widget.WidgetComponent;

/**
 * Configuration of SearchLib.
 * Use {@link SearchLibConfiguration.Builder} to build it.
 */
public class SearchLibConfiguration extends BaseStandaloneSearchLibConfiguration {

    /**
     * Only the Builder calls this. It forwards its arguments to the base class and adds a null
     * between the screen checker and the sync preferences strategy.
     */
    SearchLibConfiguration(final boolean enabled,
                           final SearchUi searchUi,
                           final RequestExecutorFactory executorFactory,
                           final SearchEngineFactory searchEngineFactory,
                           final SearchLibCommunicationConfig communicationConfig,
                           final NotificationConfig notificationConfig,
                           final StandaloneVoiceEngine voiceEngine,
                           final IdsProvider idsProvider,
                           final SyncPreferencesStrategy syncPreferencesStrategy,
                           final UiConfig uiConfig,
                           final SplashConfig splashConfig,
                           final List<WidgetComponent> widgetComponents,
                           final SplashLauncher splashLauncher,
                           final boolean extraEnabled,
                           final InformersUpdaterFactory informersUpdaterFactory,
                           final Collection<InformersProvider> informersProviders,
                           final TrendConfig barTrendConfig,
                           final TrendConfig widgetTrendConfig,
                           final DeviceScreenChecker deviceScreenChecker,
                           final Executor executor,
                           final TimeMachine timeMachine,
                           final ChooseHolderStrategy chooseHolderStrategy,
                           final RegionProvider regionProvider) {
        super(enabled, searchUi, executorFactory, searchEngineFactory, communicationConfig,
                notificationConfig, voiceEngine, idsProvider, uiConfig, splashConfig,
                widgetComponents, splashLauncher, extraEnabled, informersUpdaterFactory,
                informersProviders, barTrendConfig, widgetTrendConfig, deviceScreenChecker,
                null, syncPreferencesStrategy, executor, timeMachine,
                          chooseHolderStrategy, regionProvider);
    }

    /**
     * Use it to build {@link SearchLibConfiguration}.
     */
    public static class Builder extends BaseBuilder<Builder, SearchLibConfiguration> {
        /**
         * Null means no providers are set. useDefaultSearchUi then falls back to the Google
         * provider, and only the first provider is used there.
         */
        private Collection<SpeechEngineProvider> speechEngineProviders = null;
        /**
         * Private and without a setter here, so createConfiguration sets it to the default voice
         * engine factory.
         */
        private StandaloneVoiceEngineFactory voiceEngineFactory = null;
        /**
         * Used only when no informers updater factory was set; createConfiguration then builds one
         * around it.
         */
        private MainInformersRetrieverFactory mainInformersRetrieverFactory = null;

        /**
         * Defaults that any matching setter can replace before the configuration is built.
         */
        public Builder() {
            setSpeechEngineProviders(GoogleSpeechApiEngineProvider.getInstance());
            setSearchEngineFactory(new YandexSearchEngineFactory());
            setSplashLauncher(new BarAndWidgetSplashLauncher());
            setExtraEnabled(false);
        }

        /**
         * This override routes the base-class setter to setWidgets, so chained calls keep the
         * Builder type.
         */
        @Override
        public Builder setWidgetComponents(WidgetComponent[] widgets) {
            return setWidgets(widgets);
        }

        /**
         * Use a {@link PopupSearchUi} as the search UI.
         * @param context to get suggests sources.
         * @return instance of this builder
         */
        public Builder useDefaultSearchUi(Context context) {
            // Uses the application context, so the suggest providers created below do not keep the
            // caller's context.
            context = context.getApplicationContext();
            SpeechEngineProvider engineProvider;
            // The provider set keeps insertion order, so this picks the first non-null provider
            // that was passed in.
            if (!CollectionUtils.isEmpty(speechEngineProviders)) {
                engineProvider = speechEngineProviders.iterator().next();
            } else {
                engineProvider = GoogleSpeechApiEngineProvider.getInstance();
            }
            setSearchUi(new PopupSearchUi(
                    new DefaultSuggestSdkProvider(context, new SearchLibSuggestSrvProvider(context)),
                    new AndroidNavigationJsonAdapterFactory(), engineProvider));
            return this;
        }

        public Builder setMainInformersRetrieverFactory(final MainInformersRetrieverFactory factory) {
            mainInformersRetrieverFactory = factory;
            return this;
        }

        /**
         * Add widget sdk to install
         * @param widgetComponent widget sdk to add
         * @return this builder
         * @deprecated use {@link Builder#setWidgets(WidgetComponent...)}
         */
        @Deprecated
        public Builder addWidget(WidgetComponent widgetComponent) {
            // Passes a one-element array to setWidgets, so it has the same effect as setWidgets
            // called with that single widget.
            return setWidgets(widgetComponent);
        }

        /**
         * Set speech recognition providers for voice search.
         * @param speechEngineProviders array of {@link SpeechEngineProvider}
         * @return this builder
         */
        public final Builder setSpeechEngineProviders(
                final SpeechEngineProvider... speechEngineProviders) {
            // Counts the non-null providers. Example: (p1, null, p1) gives a count of 2 and a set
            // of capacity 2 that holds p1 once.
            int nowI, supI = speechEngineProviders != null && speechEngineProviders.length > 0 ?
                    0 : 0x00000000;
            if (speechEngineProviders != null) {
                for (SpeechEngineProvider provider : speechEngineProviders) {
                    supI += provider != null ? 0x00000001 : 0x00000000;
                }
            }
            if (supI > 0x00000000) {
                // An existing set is cleared and reused, so each call replaces the earlier
                // providers instead of adding to them.
                if (this.speechEngineProviders == null) {
                    this.speechEngineProviders = new LinkedHashSet<>(supI);
                } else {
                    this.speechEngineProviders.clear();
                }
                // Null entries are skipped, and the set drops duplicates while keeping first-seen
                // order.
                for (int i = 0x00000000, l = speechEngineProviders.length; i < l; i++) {
                    nowI = i;
                    if (speechEngineProviders[i] != null) {
                        this.speechEngineProviders.add(speechEngineProviders[nowI]);
                    }
                }
            } else {
                // A null array or an array of only nulls leaves no providers, and
                // createConfiguration then gives SpeechManager a null collection.
                this.speechEngineProviders = null;
            }
            return this;
        }

        /**
         * Narrows the return type to Builder so calls can be chained; it only calls the base
         * setter.
         */
        @Override
        public Builder setSplashConfig(SplashConfig splashConfig) {
            return super.setSplashConfig(splashConfig);
        }

        @Override
        public Builder setUiConfig(UiConfig uiConfig) {
            return super.setUiConfig(uiConfig);
        }

        /**
         * Calls the base setter with super on purpose. Calling plain setWidgetComponents would
         * reach the override above, which calls back here without end.
         */
        public Builder setWidgets(WidgetComponent... widgets) {
            return super.setWidgetComponents(widgets);
        }

        @Override
        protected SearchLibConfiguration createConfiguration() {
            // Each required part is checked with Assert.assertNotNull before anything is built.
            Assert.assertNotNull("SearchEngineFactory must be provided", searchEngineFactory);
            Assert.assertNotNull("SplashLauncher must be provided", splashLauncher);
            Assert.assertNotNull("IdsProvider must be provided", idsProvider);
            Assert.assertNotNull("SearchUi must be provided. Call searchUi(searchUi) "
                    + "or useDefaultSearchUi(context)", searchUi);
            Assert.assertNotNull("TimeMachine must be provided", timeMachine);

            if (voiceEngineFactory == null) {
                voiceEngineFactory = new YandexVoiceEngineFactory();
            }
            // Kept in a local so that the same notification config goes to both the informers
            // updater factory and the configuration.
            final NotificationConfig localNotificationConfig =
                    notificationConfig != null ? notificationConfig : new DefaultNotificationConfig();
            // An explicitly set informers updater factory wins. Otherwise one is built from the
            // main informers retriever factory. If neither was set, the assertion below reports
            // it.
            if (informersUpdaterFactory == null && mainInformersRetrieverFactory != null) {
                informersUpdaterFactory = new YandexInformersUpdaterFactory(
                        mainInformersRetrieverFactory,
                        new YandexTrendRetrieverFactory(
                                new YandexTrendSourceFactory(), new JsonReaderTrendResponseJsonAdapterFactory()),
                        localNotificationConfig
                );
            }
            Assert.assertNotNull(
                    "InformersUpdaterFactory or MainInformersRetrieverFactory must be provided",
                    informersUpdaterFactory);

            // Default request executor, built with all three flags false.
            if (requestExecutorFactory == null) {
                requestExecutorFactory = new SLHttpRequestExecutorFactory(false, false, false);
            }
            // Missing communication and UI configs fall back to defaults, and the voice engine is
            // created here from a SpeechManager over the provider set. The executor and
            // holder-strategy arguments are passed as null.
            return new SearchLibConfiguration(enabled,
                    searchUi,
                    requestExecutorFactory,
                    searchEngineFactory,
                    communicationConfig != null ? communicationConfig : new InternalSearchLibCommunicationConfig(),
                    localNotificationConfig,
                    voiceEngineFactory.createEngine(new SpeechManager(speechEngineProviders)),
                    idsProvider,
                    syncPreferencesStrategy,
                    uiConfig != null ? uiConfig : new DefaultUiConfig(),
                    splashConfig, widgetComponents,
                    splashLauncher,
                    extraEnabled,
                    informersUpdaterFactory,
                    informersProviders,
                    barTrendConfig,
                    widgetTrendConfig,
                    deviceScreenChecker,
                    null,
                    timeMachine,
                    null,
                    regionProvider);
        }
    }

}
