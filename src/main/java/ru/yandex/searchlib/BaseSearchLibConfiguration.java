/*
 * Holds every dependency and flag the search library is configured with, fixed at construction.
 * The protected constructor only assigns fields, and the package-private getters return the same
 * references, so lists and collections are shared, not copied. BaseBuilder is generic over its
 * concrete subclass B and the configuration type C. Its setters store a value and return this as
 * B, so chained calls keep the subclass type. build() fills in a default request executor factory
 * when none is set, then calls createConfiguration(), which a subclass implements by calling the
 * constructor.
 */
package ru.yandex.searchlib;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.searchlib.network2.RequestExecutorFactory;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import ru.yandex.common.clid.ChooseHolderStrategy;
import ru.yandex.common.clid.SyncPreferencesStrategy;
import ru.yandex.searchlib.deeplinking.MainInformersLaunchStrategyBuilder;
import ru.yandex.searchlib.informers.InformersProvider;
import ru.yandex.searchlib.informers.TimeMachine;
import ru.yandex.searchlib.network.SLHttpRequestExecutorFactory;
import ru.yandex.searchlib.notification.NotificationConfig;
import ru.yandex.searchlib.region.RegionProvider;
import ru.yandex.searchlib.search.SearchUi;
import ru.yandex.searchlib.splash.SplashLauncher;
import ru.yandex.searchlib.util.LocationProvider;
import ru.yandex.searchlib.voice.VoiceEngine;
import ru.yandex.searchlib.widget.WidgetComponent;

public abstract class BaseSearchLibConfiguration {
    @Nullable
    private final IdsProvider idsProvider;

    /**
     * Builders start this as true and offer no setter for it here.
     */
    private final boolean enabled;
    private final boolean extraEnabled;

    @NonNull
    private final Collection<InformersProvider> informersProviders;

    @NonNull
    private final RequestExecutorFactory requestExecutorFactory;

    @NonNull
    private final UiConfig uiConfig;
    @NonNull
    private final SplashConfig splashConfig;
    /**
     * Kept as given; when it comes from setWidgetComponents, it is a fixed-size list backed by the
     * varargs array.
     */
    @NonNull
    private final List<WidgetComponent> widgetComponents;
    /**
     * Bar and widget trend settings are kept separately, each with its own getter.
     */
    @NonNull
    private final TrendConfig barTrendConfig;
    @NonNull
    private final TrendConfig widgetTrendConfig;
    @NonNull
    private final TimeMachine timeMachine;

    @Nullable
    private final SearchLibCommunicationConfig communicationConfig;
    @Nullable
    private final VoiceEngine voiceEngine;
    @NonNull
    private final SyncPreferencesStrategy syncPreferencesStrategy;
    @Nullable
    private final SplashLauncher splashLauncher;
    @NonNull
    private final DeviceScreenChecker deviceScreenChecker;
    @Nullable
    private final NotificationConfig notificationConfig;
    @NonNull
    private final Executor executor;
    @Nullable
    private final SearchUi searchUi;
    @NonNull
    private final ChooseHolderStrategy chooseHolderStrategy;

    @NonNull
    private final MainInformersLaunchStrategyBuilder mainInformersLaunchStrategyBuilder;

    @Nullable
    private final RegionProvider regionProvider;

    @NonNull
    private final LocationProvider locationProvider;

    protected BaseSearchLibConfiguration(final boolean enabled,
                                         @NonNull final SearchUi searchUi,
                                         @NonNull final RequestExecutorFactory requestExecutorFactory,
                                         @NonNull final UiConfig uiConfig,
                                         @NonNull final SplashConfig splashConfig,
                                         @NonNull final List<WidgetComponent> widgetComponents,
                                         @Nullable final SplashLauncher splashLauncher, final boolean extraEnabled,
                                         @NonNull final TrendConfig barTrendConfig,
                                         @NonNull final TrendConfig widgetTrendConfig,
                                         @NonNull final DeviceScreenChecker deviceScreenChecker,
                                         @Nullable final SearchLibCommunicationConfig communicationConfig,
                                         @NonNull final NotificationConfig notificationConfig,
                                         @Nullable final VoiceEngine voiceEngine,
                                         @Nullable final IdsProvider idsProvider,
                                         @NonNull final Collection<InformersProvider> informersProviders,
                                         @NonNull final SyncPreferencesStrategy syncPreferencesStrategy,
                                         @NonNull final Executor executor,
                                         @NonNull final TimeMachine timeMachine,
                                         @NonNull final ChooseHolderStrategy chooseHolderStrategy,
                                         @NonNull final MainInformersLaunchStrategyBuilder mainInformersLaunchStrategyBuilder,
                                         @Nullable final RegionProvider regionProvider,
                                         @NonNull final LocationProvider locationProvider) {
        this.enabled = enabled;

        this.searchUi = searchUi;
        this.requestExecutorFactory = requestExecutorFactory;
        this.uiConfig = uiConfig;
        this.splashConfig = splashConfig;
        this.widgetComponents = widgetComponents;
        this.splashLauncher = splashLauncher;
        this.extraEnabled = extraEnabled;
        this.barTrendConfig = barTrendConfig;
        this.widgetTrendConfig = widgetTrendConfig;
        this.deviceScreenChecker = deviceScreenChecker;
        this.communicationConfig = communicationConfig;
        this.notificationConfig = notificationConfig;

        this.voiceEngine = voiceEngine;
        this.idsProvider = idsProvider;
        this.informersProviders = informersProviders;
        this.syncPreferencesStrategy = syncPreferencesStrategy;
        this.executor = executor;
        this.timeMachine = timeMachine;
        this.chooseHolderStrategy = chooseHolderStrategy;
        this.mainInformersLaunchStrategyBuilder = mainInformersLaunchStrategyBuilder;
        this.regionProvider = regionProvider;
        this.locationProvider = locationProvider;
    }

    /**
     * All getters are package-private, so only code in this package reads the configuration.
     */
    boolean isEnabled() {
        return enabled;
    }

    @NonNull
    RequestExecutorFactory getRequestExecutorFactory() {
        return requestExecutorFactory;
    }

    @NonNull
    UiConfig getUiConfig() {
        return uiConfig;
    }

    @NonNull
    SplashConfig getSplashConfig() {
        return splashConfig;
    }

    @NonNull
    List<WidgetComponent> getWidgetComponents() {
        return widgetComponents;
    }

    boolean isExtraEnabled() {
        return extraEnabled;
    }

    @NonNull
    TrendConfig getBarTrendConfig() {
        return barTrendConfig;
    }

    @NonNull
    TrendConfig getWidgetTrendConfig() {
        return widgetTrendConfig;
    }

    @Nullable
    SearchLibCommunicationConfig getCommunicationConfig() {
        return communicationConfig;
    }

    @Nullable
    VoiceEngine getVoiceEngine() {
        return voiceEngine;
    }

    @NonNull
    SyncPreferencesStrategy getSyncPreferencesStrategy() {
        return syncPreferencesStrategy;
    }

    @NonNull
    Collection<InformersProvider> getInformersProviders() {
        return informersProviders;
    }

    @Nullable
    SplashLauncher getSplashLauncher() {
        return splashLauncher;
    }

    @Nullable
    SearchUi getSearchUi() {
        return searchUi;
    }

    @NonNull
    DeviceScreenChecker getDeviceScreenChecker() {
        return deviceScreenChecker;
    }

    @NonNull
    Executor getExecutor() {
        return executor;
    }

    @NonNull
    TimeMachine getTimeMachine() {
        return timeMachine;
    }

    @Nullable
    IdsProvider getIdsProvider() {
        return idsProvider;
    }

    @Nullable
    NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    @NonNull
    ChooseHolderStrategy getChooseHolderStrategy() {
        return chooseHolderStrategy;
    }

    @NonNull
    MainInformersLaunchStrategyBuilder getMainInformersLaunchStrategyBuilder() {
        return mainInformersLaunchStrategyBuilder;
    }

    @Nullable
    RegionProvider getRegionProvider() {
        return regionProvider;
    }

    @NonNull
    LocationProvider getLocationProvider() {
        return locationProvider;
    }

    public static abstract class BaseBuilder<B extends BaseBuilder, C extends BaseSearchLibConfiguration> {

        /**
         * Fields without a setter here (enabled, requestExecutorFactory, widgetTrendConfig,
         * deviceScreenChecker, communicationConfig, syncPreferencesStrategy, informersProviders,
         * notificationConfig, regionProvider) are protected so that subclasses can fill them.
         */
        protected boolean enabled = true;
        /**
         * Left null unless a subclass sets it; build() then supplies the default.
         */
        protected RequestExecutorFactory requestExecutorFactory;

        protected UiConfig uiConfig;

        protected SplashConfig splashConfig;

        protected List<WidgetComponent> widgetComponents;

        protected SplashLauncher splashLauncher;

        protected boolean extraEnabled;

        protected TrendConfig barTrendConfig;

        protected TrendConfig widgetTrendConfig;

        protected DeviceScreenChecker deviceScreenChecker;

        @Nullable
        protected TimeMachine timeMachine;

        @Nullable
        protected SearchLibCommunicationConfig communicationConfig;
        @Nullable
        protected SyncPreferencesStrategy syncPreferencesStrategy = null;

        protected SearchUi searchUi;

        @Nullable
        protected Collection<InformersProvider> informersProviders = null;

        @Nullable
        protected IdsProvider idsProvider;

        @Nullable
        protected NotificationConfig notificationConfig;

        @Nullable
        protected RegionProvider regionProvider;

        /**
         * The builder has no fields for voiceEngine, executor, chooseHolderStrategy,
         * mainInformersLaunchStrategyBuilder or locationProvider, so createConfiguration must get
         * those constructor arguments elsewhere.
         */
        protected BaseBuilder() {
        }

        public B setIdsProvider(@NonNull final IdsProvider idsProvider) {
            this.idsProvider = idsProvider;
            // The cast to B is unchecked, so a subclass that declares B as another builder type
            // fails only where the returned value is used.
            return (B) this;
        }

        /**
         * Setters for splash, UI, time machine, splash launcher and widget components are
         * protected, leaving them to subclasses. The public setters cover ids provider, search UI,
         * extra flag and trend configs.
         */
        protected B setSplashConfig(@NonNull final SplashConfig splashConfig) {
            this.splashConfig = splashConfig;
            return (B) this;
        }

        /**
         * @deprecated use setBarTrendConfig
         */
        @Deprecated
        public B setTrendConfig(@NonNull final TrendConfig trendConfig) {
            // Sets only the bar trend config; the widget trend config stays unchanged.
            return setBarTrendConfig(trendConfig);
        }

        protected B setUiConfig(@NonNull final UiConfig uiConfig) {
            this.uiConfig = uiConfig;
            return (B) this;
        }

        protected B setTimeMachine(@NonNull final TimeMachine timeMachine) {
            this.timeMachine = timeMachine;
            return (B) this;
        }

        public B setSearchUi(@NonNull final SearchUi searchUi) {
            this.searchUi = searchUi;
            return (B) this;
        }

        protected B setSplashLauncher(@NonNull final SplashLauncher splashLauncher) {
            this.splashLauncher = splashLauncher;
            return (B) this;
        }

        public B setExtraEnabled(final boolean extraEnabled) {
            this.extraEnabled = extraEnabled;
            return (B) this;
        }

        protected B setWidgetComponents(@NonNull final WidgetComponent... widgetComponents) {
            // Calling with no arguments gives an empty list. Writes through the list change the
            // varargs array.
            this.widgetComponents = Arrays.asList(widgetComponents);
            return (B) this;
        }

        /**
         * Can be called more than once. The default factory is created on the first call and then
         * kept in the field, so later builds reuse the same instance.
         */
        public C build() {
            if (requestExecutorFactory == null) {
                requestExecutorFactory = new SLHttpRequestExecutorFactory(false, false, false);
            }
            // Every other field goes to createConfiguration as it is, including nulls.
            return createConfiguration();
        }

        public B setBarTrendConfig(@NonNull final TrendConfig barTrendConfig) {
            this.barTrendConfig = barTrendConfig;
            return (B) this;
        }

        /**
         * Implementations pass the builder's fields to the protected constructor of C.
         */
        @NonNull
        protected abstract C createConfiguration();

    }
}
