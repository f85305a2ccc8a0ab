package com.yandex.pass.di.component;

import android.content.Context;

import com.yandex.metrica.IReporterInternal;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.announcing.AccountsChangeAnnouncer;
import com.yandex.pass.internal.account.announcing.AccountsChangeAnnouncerFactory;
import com.yandex.pass.announcing.AnnounceSender;
import com.yandex.pass.announcing.LocalAnnouncingHelper;
import com.yandex.pass.internal.account.announcing.LocalAnnouncingHelperFactory;
import com.yandex.pass.internal.account.preferences.CacheAdapter;
import com.yandex.pass.internal.account.preferences.Preferences;
import com.yandex.pass.internal.account.requests.HttpClient;
import com.yandex.pass.internal.account.requests.NetworkClient;
import com.yandex.pass.internal.account.requests.NetworkConfig;
import com.yandex.pass.internal.account.requests.NetworkConfigFactory;
import com.yandex.pass.account.network.request.RequestFactory;
import com.yandex.pass.auth.bundles.StorageHelper;
import com.yandex.pass.internal.account.token.BinderFactory;
import com.yandex.pass.internal.account.token.TokenDropper;
import com.yandex.pass.internal.account.token.TokenRefresher;
import com.yandex.pass.account.update.AccountDatabase;
import com.yandex.pass.account.update.AccountManagerWrapper;
import com.yandex.pass.internal.account.update.AccountUpdater;
import com.yandex.pass.account.update.AccountUpdaterFactory;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.internal.account.update.AccountsSaver;
import com.yandex.pass.internal.account.update.AccountsSynchronizer;
import com.yandex.pass.internal.account.update.AccountsSynchronizerFactory;
import com.yandex.pass.internal.account.update.ContextProvider;
import com.yandex.pass.internal.account.update.ContextProviderFactory;
import com.yandex.pass.account.update.LegacyAccountUpgrader;
import com.yandex.pass.account.update.ModernAccountRefresher;
import com.yandex.pass.account.update.SessionManager;
import com.yandex.pass.account.update.TokenProvider;
import com.yandex.pass.internal.account.update.TokenProviderFactory;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.analytics.AnalyticsReporter;
import com.yandex.pass.internal.analytics.AnalyticsTrackerWrapper;
import com.yandex.pass.analytics.AuthByTrackReporter;
import com.yandex.pass.internal.analytics.AuthByTrackReporterFactory;
import com.yandex.pass.analytics.CallTracker;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.analytics.ExperimentsReporter;
import com.yandex.pass.analytics.ExperimentsReporterFactory;
import com.yandex.pass.internal.analytics.OtherReporter;
import com.yandex.pass.internal.analytics.OtherReporterFactory;
import com.yandex.pass.internal.analytics.PartnerAuthReporter;
import com.yandex.pass.internal.analytics.PartnerAuthReporterFactory;
import com.yandex.pass.analytics.SocialBindReporter;
import com.yandex.pass.internal.analytics.SocialBindReporterFactory;
import com.yandex.pass.error.PassportAccountFacade;
import com.yandex.pass.internal.auth.AuthStore;
import com.yandex.pass.storage.AccountTokenDatabase;
import com.yandex.pass.internal.database.DatabaseHelper;
import com.yandex.pass.storage.GcmSubscriptionStore;
import com.yandex.pass.storage.PreferencesHelper;
import com.yandex.pass.autologin.DeviceCache;
import com.yandex.pass.internal.di.factories.NetworkModule;
import com.yandex.pass.di.factories.PassportModule;
import com.yandex.pass.internal.di.factories.ProvideAccountDatabaseFactory;
import com.yandex.pass.internal.di.factories.ProvideAccountManagerWrapperFactory;
import com.yandex.pass.internal.di.factories.ProvideAccountOperationsFactory;
import com.yandex.pass.internal.di.factories.ProvideAccountSharingCheckerFactory;
import com.yandex.pass.internal.di.factories.ProvideAccountSyncControllerFactory;
import com.yandex.pass.internal.di.factories.ProvideAccountSyncerFactory;
import com.yandex.pass.internal.di.factories.ProvideAccountTokenDatabaseFactory;
import com.yandex.pass.internal.di.factories.ProvideAccountUseCaseFactory;
import com.yandex.pass.internal.di.factories.ProvideAccountsRetrieverFactory;
import com.yandex.pass.internal.di.factories.ProvideAccountsSaverFactory;
import com.yandex.pass.internal.di.factories.ProvideAnalyticsHelperFactory;
import com.yandex.pass.internal.di.factories.ProvideAnalyticsReporterFactory;
import com.yandex.pass.internal.di.factories.ProvideAnalyticsTrackerWrapperFactory;
import com.yandex.pass.internal.di.factories.ProvideAnnounceSenderFactory;
import com.yandex.pass.internal.di.factories.ProvideAuthClientFactory;
import com.yandex.pass.internal.di.factories.ProvideAuthLauncherFactory;
import com.yandex.pass.internal.di.factories.ProvideAuthRouterFactory;
import com.yandex.pass.internal.di.factories.ProvideAuthStoreFactory;
import com.yandex.pass.internal.di.factories.ProvideBackgroundsChooserFactory;
import com.yandex.pass.internal.di.factories.ProvideBinderFactoryFactory;
import com.yandex.pass.internal.di.factories.ProvideCacheAdapterFactory;
import com.yandex.pass.internal.di.factories.ProvideCallTrackerFactory;
import com.yandex.pass.internal.di.factories.ProvideClientIdFactory;
import com.yandex.pass.internal.di.factories.ProvideClientSecretFactory;
import com.yandex.pass.internal.di.factories.ProvideClockFactory;
import com.yandex.pass.internal.di.factories.ProvideCollectorFactory;
import com.yandex.pass.internal.di.factories.ProvideContextUtilsFactory;
import com.yandex.pass.internal.di.factories.ProvideDatabaseHelperFactory;
import com.yandex.pass.internal.di.factories.ProvideDeviceCacheFactory;
import com.yandex.pass.internal.di.factories.ProvideDirectoryScannerFactory;
import com.yandex.pass.internal.di.factories.ProvideDomikReporterFactory;
import com.yandex.pass.internal.di.factories.ProvideEnvironmentClientsFactory;
import com.yandex.pass.internal.di.factories.ProvideEventReporterFactory;
import com.yandex.pass.internal.di.factories.ProvideExperimentFlagsFactory;
import com.yandex.pass.internal.di.factories.ProvideExperimentsOverridesFactory;
import com.yandex.pass.internal.di.factories.ProvideExperimentsStorageFactory;
import com.yandex.pass.internal.di.factories.ProvideExperimentsUpdaterFactory;
import com.yandex.pass.internal.di.factories.ProvideGcmRegistrarFactory;
import com.yandex.pass.internal.di.factories.ProvideGcmSubscriptionStoreFactory;
import com.yandex.pass.internal.di.factories.ProvideHttpClientFactory;
import com.yandex.pass.internal.di.factories.ProvideImageLoadingClientFactory;
import com.yandex.pass.internal.di.factories.ProvideLegacyAccountUpgraderFactory;
import com.yandex.pass.internal.di.factories.ProvideModernAccountRefresherFactory;
import com.yandex.pass.internal.di.factories.ProvideNetworkClientFactory;
import com.yandex.pass.internal.di.factories.ProvideOkHttpClientFactory;
import com.yandex.pass.internal.di.factories.ProvidePassportAccountFacadeFactory;
import com.yandex.pass.di.factories.ProvidePreferencesFactory;
import com.yandex.pass.internal.di.factories.ProvidePreferencesHelperFactory;
import com.yandex.pass.internal.di.factories.ProvideProductionBackendClientFactory;
import com.yandex.pass.internal.di.factories.ProvideProductionUrlBuilderFactory;
import com.yandex.pass.internal.di.factories.ProvidePushAvailabilityDetectorFactory;
import com.yandex.pass.internal.di.factories.ProvideRcBackendClientFactory;
import com.yandex.pass.internal.di.factories.ProvideRcUrlBuilderFactory;
import com.yandex.pass.internal.di.factories.ProvideRequestFactoryFactory;
import com.yandex.pass.internal.di.factories.ProvideResponseParserFactory;
import com.yandex.pass.internal.di.factories.ProvideSessionManagerFactory;
import com.yandex.pass.internal.di.factories.ProvideSsoAccountsBridgeFactory;
import com.yandex.pass.internal.di.factories.ProvideStorageHelperFactory;
import com.yandex.pass.internal.di.factories.ProvideSyncSchedulerFactory;
import com.yandex.pass.internal.di.factories.ProvideTeamProductionBackendClientFactory;
import com.yandex.pass.internal.di.factories.ProvideTeamProductionUrlBuilderFactory;
import com.yandex.pass.internal.di.factories.ProvideTeamTestingBackendClientFactory;
import com.yandex.pass.internal.di.factories.ProvideTeamTestingUrlBuilderFactory;
import com.yandex.pass.internal.di.factories.ProvideTestingBackendClientFactory;
import com.yandex.pass.internal.di.factories.ProvideTestingUrlBuilderFactory;
import com.yandex.pass.internal.di.factories.ProvideTokenDropperFactory;
import com.yandex.pass.internal.di.factories.ProvideTokenRefresherFactory;
import com.yandex.pass.internal.di.factories.StorageModule;
import com.yandex.pass.internal.diagnostics.Collector;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.experiments.ExperimentsOverrides;
import com.yandex.pass.auth.experiments.ExperimentsStorage;
import com.yandex.pass.internal.experiments.ExperimentsUpdater;
import com.yandex.pass.auth.factories.AccountOperations;
import com.yandex.pass.auth.factories.AccountSyncController;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.factories.DeviceInfoProvider;
import com.yandex.pass.internal.helper.DeviceInfoProviderFactory;
import com.yandex.pass.auth.factories.MessageConfig;
import com.yandex.pass.internal.helper.MessageConfigFactory;
import com.yandex.pass.internal.helper.PartnerAuthHelper;
import com.yandex.pass.internal.helper.PartnerAuthHelperFactory;
import com.yandex.pass.auth.factories.SsoUpgradeChecker;
import com.yandex.pass.internal.helper.SsoUpgradeCheckerFactory;
import com.yandex.pass.internal.helper.SyncStateStorage;
import com.yandex.pass.internal.helper.SyncStateStorageFactory;
import com.yandex.pass.auth.AuthLauncher;
import com.yandex.pass.network.ResponseParser;
import com.yandex.pass.network.api.AuthUrlBuilder;
import com.yandex.pass.internal.network.api.BackendClient;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.internal.network.image.ImageLoadingClient;
import com.yandex.pass.internal.push.GcmRegistrar;
import com.yandex.pass.internal.push.PushAvailabilityDetector;
import com.yandex.pass.internal.push.SyncScheduler;
import com.yandex.pass.app.util.DirectoryScanner;
import com.yandex.pass.sso.AccountSharingChecker;
import com.yandex.pass.sso.SsoAccountsBridge;
import com.yandex.pass.sso.SsoAccountsClient;
import com.yandex.pass.internal.sso.SsoAccountsClientFactory;
import com.yandex.pass.sso.SsoBootstrapSync;
import com.yandex.pass.internal.sso.SsoBootstrapSyncFactory;
import com.yandex.pass.sso.SsoPackageVerifier;
import com.yandex.pass.internal.sso.SsoPackageVerifierFactory;
import com.yandex.pass.internal.sso.sync.SsoAccountsSyncHelper;
import com.yandex.pass.internal.sso.sync.SsoAccountsSyncHelperFactory;
import com.yandex.pass.sso.announcing.SsoAnnouncer;
import com.yandex.pass.internal.sso.sync.SsoAnnouncerFactory;
import com.yandex.pass.accountsync.AccountSyncer;
import com.yandex.pass.internal.ui.accounts.AccountsListViewModel;
import com.yandex.pass.internal.ui.auth.AuthCoordinator;
import com.yandex.pass.internal.ui.auth.AuthFeatureFlags;
import com.yandex.pass.internal.ui.auth.AuthFeatureFlagsFactory;
import com.yandex.pass.internal.ui.auth.AuthFlowTracker;
import com.yandex.pass.internal.ui.auth.AuthFlowTrackerFactory;
import com.yandex.pass.internal.ui.auth.AuthParams;
import com.yandex.pass.internal.AuthOptions;
import com.yandex.pass.accountselector.AccountSelectorViewModel;
import com.yandex.pass.internal.ui.auth.accounts.AccountSelectorViewModelFactory;
import com.yandex.pass.a.t.i.background.BackgroundsChooser;
import com.yandex.pass.a.t.i.captcha.CaptchaViewModel;
import com.yandex.pass.internal.ui.auth.choice.AuthChoiceViewModel;
import com.yandex.pass.internal.ui.auth.di.AuthComponent;
import com.yandex.pass.internal.ui.auth.di.AuthModule;
import com.yandex.pass.internal.ui.auth.di.ProvideAuthCoordinatorFactory;
import com.yandex.pass.internal.ui.auth.di.ProvideAuthOptionsFactory;
import com.yandex.pass.internal.ui.auth.di.ProvideAuthParamsFactory;
import com.yandex.pass.internal.ui.auth.di.ProvideLiteAuthCoordinatorFactory;
import com.yandex.pass.internal.ui.auth.di.ProvideRegistrationCoordinatorFactory;
import com.yandex.pass.internal.ui.auth.external.ExternalActionViewModel;
import com.yandex.pass.internal.ui.auth.identifier.IdentifierViewModel;
import com.yandex.pass.internal.ui.auth.identifier.IdentifierViewModelFactory;
import com.yandex.pass.internal.ui.auth.link.LinkAuthViewModel;
import com.yandex.pass.internal.ui.auth.lite.LiteAuthCoordinator;
import com.yandex.pass.internal.ui.auth.lite.finish.LiteFinishViewModel;
import com.yandex.pass.internal.ui.auth.lite.name.LiteNameViewModel;
import com.yandex.pass.internal.ui.auth.lite.password.LitePasswordViewModel;
import com.yandex.pass.internal.ui.auth.lite.sent.LiteSentViewModel;
import com.yandex.pass.internal.ui.auth.login.LoginViewModel;
import com.yandex.pass.internal.ui.auth.login.LoginViewModelFactory;
import com.yandex.pass.internal.ui.auth.methods.AuthMethodsViewModel;
import com.yandex.pass.internal.ui.auth.partner.PartnerAuthViewModel;
import com.yandex.pass.internal.ui.auth.password.PasswordHintViewModel;
import com.yandex.pass.internal.ui.auth.password.PasswordHintViewModelFactory;
import com.yandex.pass.internal.ui.auth.password.PasswordViewModel;
import com.yandex.pass.internal.ui.auth.phone.PhoneConfirmViewModel;
import com.yandex.pass.internal.ui.auth.phone.PhoneResendViewModel;
import com.yandex.pass.internal.ui.auth.phone.PhoneTimerViewModel;
import com.yandex.pass.internal.ui.auth.registration.RegistrationCoordinator;
import com.yandex.pass.internal.ui.auth.registration.accept.AcceptViewModel;
import com.yandex.pass.internal.ui.auth.registration.name.NameViewModel;
import com.yandex.pass.internal.ui.auth.registration.password.PasswordCreationViewModel;
import com.yandex.pass.internal.ui.auth.registration.password.PasswordCreationViewModelFactory;
import com.yandex.pass.auth.domik.litereg.phone.PhoneNumberViewModel;
import com.yandex.pass.internal.ui.auth.registration.sms.SmsViewModel;
import com.yandex.pass.internal.ui.auth.registration.username.LoginSuggestionViewModel;
import com.yandex.pass.internal.ui.auth.registration.username.LoginSuggestionViewModelFactory;
import com.yandex.pass.internal.ui.auth.relogin.ReloginViewModel;
import com.yandex.pass.internal.ui.auth.relogin.ReloginViewModelFactory;
import com.yandex.pass.internal.ui.auth.restore.AccountRestoreViewModel;
import com.yandex.pass.internal.ui.auth.social.SocialAuthViewModel;
import com.yandex.pass.internal.ui.auth.social.SocialAuthViewModelFactory;
import com.yandex.pass.internal.ui.auth.success.SuccessViewModel;
import com.yandex.pass.auth.totp.TotpViewModel;
import com.yandex.pass.auth.totp.TotpViewModelFactory;
import com.yandex.pass.internal.ui.auth.track.TrackAuthViewModel;
import com.yandex.pass.internal.ui.auth.track.TrackAuthViewModelFactory;
import com.yandex.pass.auth.domik.AuthRouter;
import com.yandex.pass.internal.ui.routing.browser.BrowserAuthViewModel;
import com.yandex.pass.internal.ui.routing.browser.BrowserAuthViewModelFactory;
import com.yandex.pass.internal.ui.routing.webview.WebAuthViewModel;
import com.yandex.pass.internal.ui.routing.webview.WebAuthViewModelFactory;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * Root dependency graph for the account and auth code. initialize() builds every provider once,
 * and each DoubleCheck-wrapped provider lazily creates a single instance that is shared for the
 * life of this component. Instances are made only through Builder, which guarantees the three
 * bound instances are non-null before initialize() runs.
 */
public final class PassComponentImpl implements Component {
    public Provider<AuthUrlBuilder> provideRegistrarFactory;
    public Provider<AccountSyncer> clientStoreProvider;
    public Provider<AuthUrlBuilder> accountSyncProvider;
    public Provider<AuthStore> gitSystemStore;
    public Provider<AuthUrlBuilder> tokenRefresherProvider;
    public Provider<TokenRefresher> sessionStoreProvider;
    public Provider<Map<Integer, AuthUrlBuilder>> accountRequestMapProvider;
    public Provider<Collector> localeProvider2;
    public Provider<EnvironmentClients> httpClientProvider;
    public Provider<GcmSubscriptionStore> eventBusProvider;
    public Provider<PreferencesHelper> preferencesProvider2;
    public Provider<GcmRegistrar> loggerProvider2;
    public Provider<ContextProvider> loginRouterProvider;
    public Provider<ExperimentsReporter> clockProvider;
    public Provider<EventReporter> authRouterProvider;
    public Provider<ExperimentsUpdater> webViewProvider;
    public Provider<AccountManagerWrapper> uiRouterProvider;
    public Provider<BackgroundsChooser> cryptoProvider;
    public Provider<Preferences> appInfoProvider;
    public Provider<DomikReporter> accountsStoreProvider;
    public Provider<LocalAnnouncingHelper> apiClientProvider;
    public Provider<AuthRouter> experimentsProvider;
    public Provider<AccountsSaver> loginInteractorProvider;
    public Provider<AnalyticsTrackerWrapper> sessionManagerProvider;
    public Provider<PushAvailabilityDetector> analyticsProvider;
    public Provider<SsoAccountsBridge> routeProvider;
    public Provider<AnnounceSender> loginRepositoryProvider;
    public Provider<SocialBindReporter> smsRetrieverProvider;
    public Provider<SsoPackageVerifier> cookieJarProvider;
    public Provider<OtherReporter> trackProvider;
    public Provider<ExperimentsOverrides> experimentsModuleProvider;
    public Provider<AuthByTrackReporter> networkUtilsProvider;
    public Provider<ExperimentFlags> pushTokenProvider;
    public Provider<PartnerAuthHelper> syncProvider;
    public Provider<AccountSharingChecker> accountSharingCheckerProvider;
    public Provider<PartnerAuthReporter> socialProvider;
    public Provider<SsoAccountsClient> cookieProvider2;
    public Provider<AccountsChangeAnnouncer> userCacheProvider;
    public Provider<AccountUseCase> accountsProvider;
    public Provider<AccountUpdater> routesProvider;
    public Provider<TokenProvider> tokenProvider;
    public Provider<AccountsSynchronizer> sessionProvider;
    public Provider<SyncStateStorage> appIdProvider;
    public Provider<SsoAccountsSyncHelper> authProvider;
    public AccountProperties origin;
    public Provider<SsoAnnouncer> authenticatorProvider;
    public Provider<Context> contextProvider;
    public Provider<SessionManager> smsProvider;
    public Provider<DatabaseHelper> envProvider;
    public Provider<SsoBootstrapSync> sessionRefresherProvider;
    public Provider<AccountTokenDatabase> httpClientProvider2;
    public Provider<SsoUpgradeChecker> permissionsProvider;
    public Provider<AccountProperties> appConfigProvider;
    public Provider<AccountsRetriever> authorizationProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<BinderFactory> accountStoreProvider;
    public Provider<IReporterInternal> reporterProvider;
    public Provider<StorageHelper> cacheFactoryProvider;
    public Provider<Clock> preferencesProvider;
    public Provider<ModernAccountRefresher> profileProvider;
    public Provider<ExperimentsStorage> headersProvider;
    public Provider<LegacyAccountUpgrader> passwordProvider;
    public Provider<DeviceInfoProvider> localeProvider;
    public Provider<RequestFactory> cookieProvider;
    public Provider<ContextUtils> settingsProvider;
    public Provider<NetworkConfig> mailProvider;
    public Provider<AnalyticsReporter> loggerProvider;
    public Provider<AccountDatabase> loginProvider;
    public Provider<ResponseParser> cacheProvider;
    public Provider<CacheAdapter> socialProvider2;
    public Provider<CallTracker> cacheKeyProvider;
    public Provider<AuthClient> phoneRepoProvider;
    public Provider<String> clientIdProvider;
    public Provider<DeviceCache> phoneProvider;
    public Provider<String> clientSecretProvider;
    public Provider<TokenDropper> trackProvider2;
    public Provider<Map<Integer, String>> stringMapProvider;
    public Provider<SyncScheduler> captchaProvider;
    public Provider<AnalyticsHelper> codeCacheProvider;
    public Provider<NetworkClient> otpProvider;
    public Provider<BackendClient> pageLoaderOneProvider;
    public Provider<HttpClient> magicLinkProvider;
    public Provider<BackendClient> pageLoaderTwoProvider;
    public Provider<DirectoryScanner> sdkProvider;
    public Provider<BackendClient> pageLoaderThreeProvider;
    public Provider<AccountSyncController> flowProvider;
    public Provider<BackendClient> pageLoaderFourProvider;
    public Provider<AccountOperations> proxyProvider;
    public Provider<BackendClient> pageLoaderFiveProvider;
    public Provider<MessageConfig> webViewProvider2;
    public Provider<Map<Integer, BackendClient>> pageLoaderMapProvider;
    public Provider<PassportAccountFacade> loginOrchestratorProvider;
    public Provider<AuthUrlBuilder> resultOneProvider;
    public Provider<AuthLauncher> themeProvider;
    public Provider<AuthUrlBuilder> resultTwoProvider;
    public Provider<ImageLoadingClient> accountCacheProvider;

    /**
     * The constructor is private, so the graph can only be reached through builder().build(),
     * which validates the required inputs first.
     */
    private PassComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * The unchecked warnings come from casting the DelegateFactory placeholders back from their
     * Provider-typed fields in the cycle-closing steps.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        // InstanceFactory only wraps an existing object. Every consumer receives the exact Context
        // given to the builder, with no lazy creation.
        contextProvider = InstanceFactory.create(builder.context);
        // The StorageModule (moduleA) bindings are DatabaseHelper, AccountTokenDatabase,
        // PreferencesHelper and GcmSubscriptionStore, all keyed off the same Context.
        envProvider = DoubleCheck.provider(ProvideDatabaseHelperFactory.create(builder.moduleA, contextProvider));
        httpClientProvider2 = DoubleCheck.provider(ProvideAccountTokenDatabaseFactory.create(builder.moduleA, contextProvider));
        appConfigProvider = InstanceFactory.create(builder.appConfig);
        // This single OkHttpClient instance is shared by all five backend clients and by the image
        // loading client (accountCacheProvider). Changing its configuration affects all of them.
        okHttpClientProvider = DoubleCheck.provider(ProvideOkHttpClientFactory.create(builder.moduleB, appConfigProvider));
        reporterProvider = InstanceFactory.create(builder.reporter);
        // This Clock singleton is also passed into ResponseParser, SyncStateStorage,
        // LocalAnnouncingHelper, AccountUpdater and several other bindings, so they all share one
        // time source.
        preferencesProvider = DoubleCheck.provider(ProvideClockFactory.create(builder.moduleC));
        headersProvider = DoubleCheck.provider(ProvideExperimentsStorageFactory.create(builder.moduleC, contextProvider, preferencesProvider));
        localeProvider = DoubleCheck.provider(DeviceInfoProviderFactory.create(appConfigProvider));
        settingsProvider = DoubleCheck.provider(ProvideContextUtilsFactory.create(builder.moduleC, contextProvider, localeProvider));
        // AnalyticsReporter is the root of every reporter below (call tracker, event, experiments,
        // domik, social bind, other, auth-by-track, partner auth). They all forward to this one
        // instance.
        loggerProvider = DoubleCheck.provider(ProvideAnalyticsReporterFactory.create(builder.moduleC, reporterProvider, headersProvider, settingsProvider));
        cacheProvider = DoubleCheck.provider(ProvideResponseParserFactory.create(builder.moduleB, loggerProvider, preferencesProvider));
        cacheKeyProvider = DoubleCheck.provider(ProvideCallTrackerFactory.create(builder.moduleB, loggerProvider));
        clientIdProvider = DoubleCheck.provider(ProvideClientIdFactory.create(builder.moduleB, appConfigProvider));
        clientSecretProvider = DoubleCheck.provider(ProvideClientSecretFactory.create(builder.moduleB));
        // Only the production (key 1) and testing (key 3) backend clients take this map. The team
        // and RC clients below are created without it. MapFactory resolves every entry when the
        // map itself is requested, so both client id and client secret are produced together.
        stringMapProvider = MapFactory.<Integer, String>builder(2).put(Integer.valueOf(1), clientIdProvider).put(Integer.valueOf(3), clientSecretProvider).build();
        codeCacheProvider = DoubleCheck.provider(ProvideAnalyticsHelperFactory.create(builder.moduleC, contextProvider, appConfigProvider));
        // The five backend clients differ only in their factory and in whether they receive
        // stringMapProvider. Each is a separate singleton even though all share the HTTP client,
        // parser, call tracker, analytics helper and context utils.
        pageLoaderOneProvider = DoubleCheck.provider(ProvideProductionBackendClientFactory.create(builder.moduleB, okHttpClientProvider, cacheProvider, cacheKeyProvider, stringMapProvider, codeCacheProvider, settingsProvider));
        pageLoaderTwoProvider = DoubleCheck.provider(ProvideTeamProductionBackendClientFactory.create(builder.moduleB, okHttpClientProvider, cacheProvider, cacheKeyProvider, codeCacheProvider, settingsProvider));
        pageLoaderThreeProvider = DoubleCheck.provider(ProvideTestingBackendClientFactory.create(builder.moduleB, okHttpClientProvider, cacheProvider, cacheKeyProvider, stringMapProvider, codeCacheProvider, settingsProvider));
        pageLoaderFourProvider = DoubleCheck.provider(ProvideTeamTestingBackendClientFactory.create(builder.moduleB, okHttpClientProvider, cacheProvider, cacheKeyProvider, codeCacheProvider, settingsProvider));
        pageLoaderFiveProvider = DoubleCheck.provider(ProvideRcBackendClientFactory.create(builder.moduleB, okHttpClientProvider, cacheProvider, cacheKeyProvider, codeCacheProvider, settingsProvider));
        // Environment keys are 1 production, 2 team production, 3 testing, 4 team testing and 5
        // RC. Requesting this map resolves all five entries, so every backend client is
        // instantiated on first use of the map, not just the one for the current environment.
        pageLoaderMapProvider = MapFactory.<Integer, BackendClient>builder(5).put(Integer.valueOf(1), pageLoaderOneProvider).put(Integer.valueOf(2), pageLoaderTwoProvider).put(Integer.valueOf(3), pageLoaderThreeProvider)
                .put(Integer.valueOf(4), pageLoaderFourProvider).put(Integer.valueOf(5), pageLoaderFiveProvider).build();
        // The URL builders are created from the same two inputs as the backend clients' shared
        // part, one per environment factory.
        resultOneProvider = DoubleCheck.provider(ProvideProductionUrlBuilderFactory.create(builder.moduleB, settingsProvider, codeCacheProvider));
        resultTwoProvider = DoubleCheck.provider(ProvideTestingUrlBuilderFactory.create(builder.moduleB, settingsProvider, codeCacheProvider));
        provideRegistrarFactory = DoubleCheck.provider(ProvideTeamProductionUrlBuilderFactory.create(builder.moduleB, settingsProvider, codeCacheProvider));
        accountSyncProvider = DoubleCheck.provider(ProvideTeamTestingUrlBuilderFactory.create(builder.moduleB, settingsProvider, codeCacheProvider));
        tokenRefresherProvider = DoubleCheck.provider(ProvideRcUrlBuilderFactory.create(builder.moduleB, settingsProvider, codeCacheProvider));
        // Keys are added in the order 1, 3, 2, but each key still matches its environment in
        // pageLoaderMapProvider: 1 production, 2 team production, 3 testing, 4 team testing, 5 RC.
        // The put order does not matter, only the key for each factory does. Keep the two maps
        // keyed identically when adding or renumbering an environment.
        accountRequestMapProvider = MapFactory.<Integer, AuthUrlBuilder>builder(5).put(Integer.valueOf(1), resultOneProvider).put(Integer.valueOf(3), resultTwoProvider).put(Integer.valueOf(2), provideRegistrarFactory)
                .put(Integer.valueOf(4), accountSyncProvider).put(Integer.valueOf(5), tokenRefresherProvider).build();
        // EnvironmentClients receives both keyed maps. A large share of the graph and most auth
        // view models reach the backend through this one singleton.
        httpClientProvider = DoubleCheck.provider(ProvideEnvironmentClientsFactory.create(builder.moduleB, pageLoaderMapProvider, accountRequestMapProvider));
        preferencesProvider2 = DoubleCheck.provider(ProvidePreferencesHelperFactory.create(builder.moduleA, contextProvider));
        loginRouterProvider = DoubleCheck.provider(ContextProviderFactory.create(contextProvider, preferencesProvider2));
        authRouterProvider = DoubleCheck.provider(ProvideEventReporterFactory.create(builder.moduleC, loggerProvider));
        // AccountManagerWrapper depends on ContextProvider, which itself needs PreferencesHelper.
        // Both are therefore assigned above this line.
        uiRouterProvider = DoubleCheck.provider(ProvideAccountManagerWrapperFactory.create(builder.moduleC, contextProvider, loginRouterProvider, authRouterProvider, preferencesProvider2));
        appInfoProvider = DoubleCheck.provider(ProvidePreferencesFactory.create(builder.moduleC, contextProvider));
        apiClientProvider = DoubleCheck.provider(LocalAnnouncingHelperFactory.create(contextProvider, preferencesProvider, authRouterProvider));
        // This placeholder stands in for AccountsSaver. AccountsChangeAnnouncer needs it before
        // the real AccountsSaver can be built, because AccountsSaver in turn needs the announcer.
        // It is replaced and wired up after SsoAnnouncer is created.
        loginInteractorProvider = new DelegateFactory<>();
        analyticsProvider = DoubleCheck.provider(ProvidePushAvailabilityDetectorFactory.create(builder.moduleC, contextProvider, appConfigProvider));
        loginRepositoryProvider = DoubleCheck.provider(ProvideAnnounceSenderFactory.create(builder.moduleC, contextProvider));
        cookieJarProvider = DoubleCheck.provider(SsoPackageVerifierFactory.create(contextProvider, authRouterProvider));
        experimentsModuleProvider = DoubleCheck.provider(ProvideExperimentsOverridesFactory.create(builder.moduleC, contextProvider));
        pushTokenProvider = DoubleCheck.provider(ProvideExperimentFlagsFactory.create(builder.moduleC, headersProvider, experimentsModuleProvider));
        accountSharingCheckerProvider = DoubleCheck.provider(ProvideAccountSharingCheckerFactory.create(builder.moduleC, appConfigProvider, pushTokenProvider));
        cookieProvider2 = DoubleCheck.provider(SsoAccountsClientFactory.create(contextProvider, authRouterProvider));
        // This placeholder stands in for AccountsChangeAnnouncer. AccountUseCase, created on the
        // next line, needs it, yet the announcer can only be built after AccountUseCase's
        // downstream consumers such as SsoAccountsSyncHelper and SsoAnnouncer exist.
        userCacheProvider = new DelegateFactory<>();
        // AccountUseCase keeps the delegate, not the final announcer provider. Its calls to get()
        // are forwarded once setDelegatedProvider has run, and would fail with
        // IllegalStateException before that.
        accountsProvider = DoubleCheck.provider(ProvideAccountUseCaseFactory.create(builder.moduleC, uiRouterProvider, userCacheProvider, authRouterProvider));
        // This placeholder stands in for AccountUpdater. TokenProvider, AccountsSynchronizer and
        // SsoAccountsSyncHelper need it, while AccountUpdater itself needs SessionManager, which
        // needs AccountUseCase.
        routesProvider = new DelegateFactory<>();
        tokenProvider = DoubleCheck.provider(TokenProviderFactory.create(accountsProvider, routesProvider, authRouterProvider));
        sessionProvider = DoubleCheck.provider(AccountsSynchronizerFactory.create(contextProvider, routesProvider, accountsProvider, authRouterProvider));
        appIdProvider = DoubleCheck.provider(SyncStateStorageFactory.create(envProvider, preferencesProvider));
        // SsoAccountsSyncHelper is built from the AccountUpdater delegate and from AccountUseCase,
        // which holds the announcer delegate. It is therefore part of both cycles and must stay
        // above the cycle-closing steps.
        authProvider = DoubleCheck.provider(SsoAccountsSyncHelperFactory.create(tokenProvider, sessionProvider, routesProvider, appIdProvider, cookieProvider2, accountSharingCheckerProvider, authRouterProvider));
        authenticatorProvider = DoubleCheck.provider(SsoAnnouncerFactory.create(contextProvider, cookieJarProvider, accountSharingCheckerProvider, authRouterProvider, cookieProvider2, authProvider));
        // Dependency cycles are closed through the delegate providers created above.
        DelegateFactory<AccountsChangeAnnouncer> userCacheDelegate = (DelegateFactory) userCacheProvider;
        // The real announcer receives loginInteractorProvider while it is still the AccountsSaver
        // placeholder. That cycle is closed three lines below.
        userCacheProvider = DoubleCheck.provider(AccountsChangeAnnouncerFactory.create(apiClientProvider, loginInteractorProvider, analyticsProvider, loginRepositoryProvider, authenticatorProvider, appIdProvider));
        // From here on, the delegate held by AccountUseCase forwards to the same scoped announcer
        // stored in the field. DelegateFactory accepts only one delegate, so a second call would
        // throw.
        userCacheDelegate.setDelegatedProvider(userCacheProvider);
        DelegateFactory<AccountsSaver> loginInteractorDelegate = (DelegateFactory) loginInteractorProvider;
        // AccountsSaver gets the now-final userCacheProvider, but the announcer it depends on
        // holds the AccountsSaver delegate. Both resolve to one instance each once the delegate is
        // set below.
        loginInteractorProvider = DoubleCheck.provider(ProvideAccountsSaverFactory.create(builder.moduleC, uiRouterProvider, envProvider, appInfoProvider, userCacheProvider, preferencesProvider2, authRouterProvider));
        loginInteractorDelegate.setDelegatedProvider(loginInteractorProvider);
        // SessionManager must exist before AccountUpdater, which takes smsProvider on line 418.
        smsProvider = DoubleCheck.provider(ProvideSessionManagerFactory.create(builder.moduleC, accountsProvider, httpClientProvider, httpClientProvider2, authRouterProvider));
        // As with the other placeholders, capture the DelegateFactory before overwriting the
        // field.
        DelegateFactory<AccountUpdater> routesDelegate = (DelegateFactory) routesProvider;
        // AccountUpdater is built from the real AccountsSaver and SessionManager. Every provider
        // created from here on receives the real AccountUpdater provider, not the placeholder.
        routesProvider = DoubleCheck.provider(AccountUpdaterFactory.create(uiRouterProvider, envProvider, loginInteractorProvider, smsProvider, authRouterProvider, preferencesProvider));
        // This closes the last cycle. The delegate already captured by TokenProvider,
        // AccountsSynchronizer and SsoAccountsSyncHelper now forwards to this scoped instance.
        routesDelegate.setDelegatedProvider(routesProvider);
        sessionRefresherProvider = DoubleCheck.provider(SsoBootstrapSyncFactory.create(cookieJarProvider, authenticatorProvider, authProvider));
        permissionsProvider = DoubleCheck.provider(SsoUpgradeCheckerFactory.create(contextProvider, preferencesProvider2, sessionRefresherProvider, accountSharingCheckerProvider));
        // AccountsRetriever depends on the final AccountUpdater, so it cannot move above line 419.
        // Many later bindings, including storage helper, sync scheduler, network client and
        // facade, take it.
        authorizationProvider = DoubleCheck.provider(ProvideAccountsRetrieverFactory.create(builder.moduleC, routesProvider, permissionsProvider));
        accountStoreProvider = DoubleCheck.provider(ProvideBinderFactoryFactory.create(builder.moduleC, envProvider, httpClientProvider2, httpClientProvider, accountsProvider, codeCacheProvider));
        cacheFactoryProvider = DoubleCheck.provider(ProvideStorageHelperFactory.create(builder.moduleC, contextProvider, authorizationProvider, accountStoreProvider));
        profileProvider = DoubleCheck.provider(ProvideModernAccountRefresherFactory.create(builder.moduleC, accountsProvider, httpClientProvider, preferencesProvider));
        passwordProvider = DoubleCheck.provider(ProvideLegacyAccountUpgraderFactory.create(builder.moduleC, accountsProvider, httpClientProvider));
        cookieProvider = DoubleCheck.provider(ProvideRequestFactoryFactory.create(builder.moduleC, accountsProvider));
        mailProvider = DoubleCheck.provider(NetworkConfigFactory.create(httpClientProvider, cookieProvider));
        // AccountDatabase aggregates the refresher, upgrader, session manager and network config.
        // All of them must be assigned above this line.
        loginProvider = DoubleCheck.provider(ProvideAccountDatabaseFactory.create(builder.moduleC, contextProvider, uiRouterProvider, profileProvider, passwordProvider, smsProvider, mailProvider, authorizationProvider));
        socialProvider2 = DoubleCheck.provider(ProvideCacheAdapterFactory.create(builder.moduleC, contextProvider, loginProvider));
        phoneRepoProvider = DoubleCheck.provider(ProvideAuthClientFactory.create(builder.moduleC, httpClientProvider, tokenProvider, appConfigProvider, envProvider, authRouterProvider));
        phoneProvider = DoubleCheck.provider(ProvideDeviceCacheFactory.create(builder.moduleC, accountStoreProvider, preferencesProvider2, appConfigProvider));
        trackProvider2 = DoubleCheck.provider(ProvideTokenDropperFactory.create(builder.moduleC, envProvider, httpClientProvider2, authRouterProvider));
        captchaProvider = DoubleCheck.provider(ProvideSyncSchedulerFactory.create(builder.moduleC, contextProvider, authorizationProvider, authRouterProvider));
        otpProvider = DoubleCheck.provider(ProvideNetworkClientFactory.create(builder.moduleC, authorizationProvider, preferencesProvider));
        magicLinkProvider = DoubleCheck.provider(ProvideHttpClientFactory.create(builder.moduleC, authorizationProvider, accountsProvider, httpClientProvider));
        sdkProvider = DoubleCheck.provider(ProvideDirectoryScannerFactory.create(builder.moduleC, contextProvider, codeCacheProvider, uiRouterProvider, authorizationProvider, headersProvider));
        flowProvider = DoubleCheck.provider(ProvideAccountSyncControllerFactory.create(builder.moduleC, contextProvider, authorizationProvider, httpClientProvider, loginProvider, preferencesProvider2, preferencesProvider, settingsProvider, accountsProvider));
        proxyProvider = DoubleCheck.provider(ProvideAccountOperationsFactory.create(builder.moduleC, contextProvider, httpClientProvider, authorizationProvider));
        webViewProvider2 = DoubleCheck.provider(MessageConfigFactory.create(contextProvider, httpClientProvider, authorizationProvider));
        // The facade is the widest node in the graph. Each of the providers it takes must be
        // assigned before this call, so any new dependency added here has to be created earlier in
        // initialize().
        loginOrchestratorProvider = DoubleCheck.provider(ProvidePassportAccountFacadeFactory.create(builder.moduleC, preferencesProvider2, authorizationProvider, accountsProvider, httpClientProvider, appConfigProvider, phoneRepoProvider, phoneProvider, authRouterProvider, accountStoreProvider, trackProvider2, captchaProvider, analyticsProvider, otpProvider, magicLinkProvider, sdkProvider, sessionProvider,
                flowProvider, mailProvider, proxyProvider, webViewProvider2, experimentsModuleProvider));
        themeProvider = DoubleCheck.provider(ProvideAuthLauncherFactory.create(builder.moduleB, authRouterProvider, contextProvider));
        accountCacheProvider = DoubleCheck.provider(ProvideImageLoadingClientFactory.create(builder.moduleB, okHttpClientProvider));
        // This is the same AccountProperties object given to properties(). It is kept as a plain
        // field so getters and view models can pass it without going through appConfigProvider.
        origin = builder.appConfig;
        clientStoreProvider = DoubleCheck.provider(ProvideAccountSyncerFactory.create(builder.moduleC, uiRouterProvider, authRouterProvider, codeCacheProvider));
        gitSystemStore = DoubleCheck.provider(ProvideAuthStoreFactory.create(builder.moduleC, authorizationProvider));
        sessionStoreProvider = DoubleCheck.provider(ProvideTokenRefresherFactory.create(builder.moduleC, envProvider, httpClientProvider, authRouterProvider));
        localeProvider2 = DoubleCheck.provider(ProvideCollectorFactory.create(builder.moduleC, contextProvider, preferencesProvider2));
        eventBusProvider = DoubleCheck.provider(ProvideGcmSubscriptionStoreFactory.create(builder.moduleA, envProvider));
        loggerProvider2 = DoubleCheck.provider(ProvideGcmRegistrarFactory.create(builder.moduleC, appConfigProvider, eventBusProvider, authorizationProvider, accountsProvider, httpClientProvider));
        clockProvider = DoubleCheck.provider(ExperimentsReporterFactory.create(loggerProvider));
        webViewProvider = DoubleCheck.provider(ProvideExperimentsUpdaterFactory.create(builder.moduleC, contextProvider, httpClientProvider, headersProvider, codeCacheProvider, clockProvider, preferencesProvider));
        cryptoProvider = DoubleCheck.provider(ProvideBackgroundsChooserFactory.create(builder.moduleC, contextProvider));
        accountsStoreProvider = DoubleCheck.provider(ProvideDomikReporterFactory.create(builder.moduleC, loggerProvider));
        experimentsProvider = DoubleCheck.provider(ProvideAuthRouterFactory.create(builder.moduleC, httpClientProvider, authorizationProvider, accountsProvider));
        sessionManagerProvider = DoubleCheck.provider(ProvideAnalyticsTrackerWrapperFactory.create(builder.moduleC, contextProvider, preferencesProvider2, envProvider, authRouterProvider, appConfigProvider, httpClientProvider2));
        routeProvider = DoubleCheck.provider(ProvideSsoAccountsBridgeFactory.create(builder.moduleC, cookieJarProvider, authProvider));
        smsRetrieverProvider = DoubleCheck.provider(SocialBindReporterFactory.create(loggerProvider));
        trackProvider = DoubleCheck.provider(OtherReporterFactory.create(loggerProvider));
        networkUtilsProvider = DoubleCheck.provider(AuthByTrackReporterFactory.create(loggerProvider));
        syncProvider = DoubleCheck.provider(PartnerAuthHelperFactory.create(contextProvider, httpClientProvider));
        socialProvider = DoubleCheck.provider(PartnerAuthReporterFactory.create(loggerProvider));
    }

    /**
     * Returns a fresh builder. Context, reporter and properties must be set before build() or it
     * throws IllegalStateException.
     */
    public static Component.Builder builder() {
        return new Builder();
    }

    /**
     * Each getter backed by a DoubleCheck provider returns the same instance for the life of this
     * component. The first call constructs the object together with any not-yet-created
     * dependencies in its chain, possibly on the calling thread.
     */
    @Override
    public BinderFactory getBinderFactory() {
        return accountStoreProvider.get();
    }

    @Override
    public SsoAccountsSyncHelper getSsoAccountsSyncHelper() {
        return authProvider.get();
    }

    @Override
    public ImageLoadingClient getImageLoadingClient() {
        return accountCacheProvider.get();
    }

    @Override
    public EnvironmentClients getEnvironmentClients() {
        return httpClientProvider.get();
    }

    @Override
    public BackgroundsChooser getBackgroundsChooser() {
        return cryptoProvider.get();
    }

    @Override
    public SyncScheduler getSyncScheduler() {
        return captchaProvider.get();
    }

    @Override
    public LocalAnnouncingHelper getLocalAnnouncingHelper() {
        return apiClientProvider.get();
    }

    @Override
    public AccountDatabase getAccountDatabase() {
        return loginProvider.get();
    }

    @Override
    public AnalyticsReporter getAnalyticsReporter() {
        return loggerProvider.get();
    }

    @Override
    public AccountsChangeAnnouncer getAccountsChangeAnnouncer() {
        // Returns the scoped announcer the field was reassigned to on line 411. It is the same
        // instance that AccountUseCase reaches through the delegate.
        return userCacheProvider.get();
    }

    @Override
    public GcmRegistrar getGcmRegistrar() {
        return loggerProvider2.get();
    }

    @Override
    public ExperimentFlags getExperimentFlags() {
        return pushTokenProvider.get();
    }

    @Override
    public AccountOperations getAccountOperations() {
        return proxyProvider.get();
    }

    @Override
    public DirectoryScanner getDirectoryScanner() {
        return sdkProvider.get();
    }

    @Override
    public AccountsSaver getAccountsSaver() {
        // Returns the scoped AccountsSaver from line 414, the same object the announcer reaches
        // through its delegate.
        return loginInteractorProvider.get();
    }

    @Override
    public DomikReporter getDomikReporter() {
        return accountsStoreProvider.get();
    }

    @Override
    public AuthClient getAuthClient() {
        return phoneRepoProvider.get();
    }

    @Override
    public SsoAccountsBridge getSsoAccountsBridge() {
        return routeProvider.get();
    }

    @Override
    public Collector getCollector() {
        return localeProvider2.get();
    }

    @Override
    public AccountsRetriever getAccountsRetriever() {
        return authorizationProvider.get();
    }

    @Override
    public PreferencesHelper getPreferencesHelper() {
        return preferencesProvider2.get();
    }

    /**
     * Every call creates a new auth subcomponent. Its own scoped objects, such as params, options,
     * coordinators, feature flags and flow tracker, are private to that instance, while everything
     * it reads from the parent is shared.
     */
    @Override
    public AuthComponent createAuthComponent(AuthModule module) {
        return new AuthComponentImpl(module);
    }

    @Override
    public DeviceInfoProvider getDeviceInfoProvider() {
        return localeProvider.get();
    }

    @Override
    public ContextUtils getContextUtils() {
        return settingsProvider.get();
    }

    @Override
    public PushAvailabilityDetector getPushAvailabilityDetector() {
        return analyticsProvider.get();
    }

    @Override
    public AnalyticsHelper getAnalyticsHelper() {
        return codeCacheProvider.get();
    }

    @Override
    public AccountManagerWrapper getAccountManagerWrapper() {
        return uiRouterProvider.get();
    }

    @Override
    public PassportAccountFacade getPassportAccountFacade() {
        return loginOrchestratorProvider.get();
    }

    @Override
    public AuthLauncher getAuthLauncher() {
        return themeProvider.get();
    }

    @Override
    public OtherReporter getOtherReporter() {
        return trackProvider.get();
    }

    @Override
    public CacheAdapter getCacheAdapter() {
        return socialProvider2.get();
    }

    @Override
    public AccountUseCase getAccountUseCase() {
        return accountsProvider.get();
    }

    @Override
    public StorageHelper getStorageHelper() {
        return cacheFactoryProvider.get();
    }

    @Override
    public AccountProperties getAccountProperties() {
        // Returns the exact object passed to Builder.properties(), not a provider-created
        // instance.
        return origin;
    }

    @Override
    public EventReporter getEventReporter() {
        return authRouterProvider.get();
    }

    @Override
    public DatabaseHelper getDatabaseHelper() {
        return envProvider.get();
    }

    @Override
    public SocialBindReporter getSocialBindReporter() {
        return smsRetrieverProvider.get();
    }

    @Override
    public AuthStore getAuthStore() {
        return gitSystemStore.get();
    }

    /**
     * This is unscoped, so each call constructs a new view model, while its AuthClient and
     * EventReporter are the shared singletons.
     */
    @Override
    public AccountsListViewModel getAccountsListViewModel() {
        return new AccountsListViewModel(phoneRepoProvider.get(), authRouterProvider.get());
    }

    @Override
    public AccountSyncer getAccountSyncer() {
        return clientStoreProvider.get();
    }

    @Override
    public ExperimentsUpdater getExperimentsUpdater() {
        return webViewProvider.get();
    }

    @Override
    public AnalyticsTrackerWrapper getAnalyticsTrackerWrapper() {
        return sessionManagerProvider.get();
    }

    @Override
    public AuthByTrackReporter getAuthByTrackReporter() {
        return networkUtilsProvider.get();
    }

    @Override
    public Preferences getPreferences() {
        return appInfoProvider.get();
    }

    /**
     * Subcomponent for a single auth flow built from one AuthModule. Coordinators and flags are
     * cached per instance, and view models are created anew on every request.
     */
    private final class AuthComponentImpl implements AuthComponent {
        public Provider<AuthParams> authParamsProvider;
        public Provider<AuthOptions> authOptionsProvider;
        public Provider<AuthCoordinator> authCoordinatorProvider;
        public Provider<RegistrationCoordinator> registrationCoordinatorProvider;
        public Provider<AuthFeatureFlags> authFeatureFlagsProvider;
        public Provider<AuthFlowTracker> authFlowTrackerProvider;
        public Provider<LiteAuthCoordinator> liteAuthCoordinatorProvider;
        public final AuthModule module;

        public AuthComponentImpl(AuthModule module) {
            // A null module fails immediately with NullPointerException instead of later inside a
            // factory.
            this.module = Preconditions.checkNotNull(module);
            initialize();
        }

        /**
         * authParamsProvider and authOptionsProvider come first because the coordinators, flags
         * and tracker take them. authCoordinatorProvider must precede the registration and lite
         * coordinators, which receive it as a dependency.
         */
        private void initialize() {
            authParamsProvider = DoubleCheck.provider(ProvideAuthParamsFactory.create(module));
            authOptionsProvider = DoubleCheck.provider(ProvideAuthOptionsFactory.create(module));
            AuthModule authModule = module;
            Provider<AuthParams> paramsProvider = authParamsProvider;
            PassComponentImpl component = PassComponentImpl.this;
            // AuthCoordinator combines per-flow params and options with the parent's
            // ExperimentFlags, DomikReporter and EventReporter singletons.
            authCoordinatorProvider = DoubleCheck.provider(ProvideAuthCoordinatorFactory.create(authModule, paramsProvider, component.pushTokenProvider, authOptionsProvider, component.accountsStoreProvider, component.authRouterProvider));
            // RegistrationCoordinator takes the scoped AuthCoordinator provider, so within one
            // subcomponent both share the same AuthCoordinator.
            registrationCoordinatorProvider = DoubleCheck.provider(ProvideRegistrationCoordinatorFactory.create(module, authParamsProvider, PassComponentImpl.this.pushTokenProvider, authCoordinatorProvider));
            authFeatureFlagsProvider = DoubleCheck.provider(AuthFeatureFlagsFactory.create(authParamsProvider, PassComponentImpl.this.pushTokenProvider));
            authFlowTrackerProvider = DoubleCheck.provider(AuthFlowTrackerFactory.create(authParamsProvider));
            // LiteAuthCoordinator is created after AuthCoordinator for the same reason, so it
            // shares this subcomponent's AuthCoordinator.
            liteAuthCoordinatorProvider = DoubleCheck.provider(ProvideLiteAuthCoordinatorFactory.create(module, authParamsProvider, authCoordinatorProvider, PassComponentImpl.this.pushTokenProvider));
        }

        /**
         * The view model getters below build a new object on each call. Only their arguments are
         * scoped, either to this subcomponent or to the parent graph. Callers that need to keep a
         * single instance must cache it themselves.
         */
        @Override
        public IdentifierViewModel getIdentifierViewModel() {
            return IdentifierViewModelFactory.newInstance(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.httpClientProvider.get(), authCoordinatorProvider.get());
        }

        @Override
        public SocialAuthViewModel getSocialAuthViewModel() {
            // This passes the parent's AccountProperties object directly along with the per-flow
            // AuthOptions.
            return SocialAuthViewModelFactory.newInstance(PassComponentImpl.this.origin, authOptionsProvider.get(), PassComponentImpl.this.authorizationProvider.get(), PassComponentImpl.this.accountsProvider.get(),
                    PassComponentImpl.this.accountStoreProvider.get(), PassComponentImpl.this.authRouterProvider.get());
        }

        @Override
        public AuthCoordinator getAuthCoordinator() {
            return authCoordinatorProvider.get();
        }

        @Override
        public LoginSuggestionViewModel getLoginSuggestionViewModel() {
            return LoginSuggestionViewModelFactory.newInstance(PassComponentImpl.this.httpClientProvider.get(), registrationCoordinatorProvider.get(), PassComponentImpl.this.settingsProvider.get());
        }

        @Override
        public AcceptViewModel getAcceptViewModel() {
            return new AcceptViewModel(PassComponentImpl.this.httpClientProvider.get(), registrationCoordinatorProvider.get());
        }

        @Override
        public LitePasswordViewModel getLitePasswordViewModel() {
            return new LitePasswordViewModel(PassComponentImpl.this.httpClientProvider.get(), PassComponentImpl.this.phoneRepoProvider.get(), liteAuthCoordinatorProvider.get(),
                    PassComponentImpl.this.settingsProvider.get());
        }

        @Override
        public AuthChoiceViewModel getAuthChoiceViewModel() {
            return new AuthChoiceViewModel(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.authRouterProvider.get(), authCoordinatorProvider.get());
        }

        @Override
        public PasswordHintViewModel getPasswordHintViewModel() {
            // No dependencies are injected here, so every call yields an independent instance.
            return PasswordHintViewModelFactory.newInstance();
        }

        @Override
        public NameViewModel getNameViewModel() {
            return new NameViewModel(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.httpClientProvider.get(), registrationCoordinatorProvider.get());
        }

        @Override
        public AuthFeatureFlags getAuthFeatureFlags() {
            return authFeatureFlagsProvider.get();
        }

        @Override
        public PhoneConfirmViewModel getPhoneConfirmViewModel() {
            return new PhoneConfirmViewModel(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.httpClientProvider.get(), PassComponentImpl.this.pushTokenProvider.get(),
                    PassComponentImpl.this.settingsProvider.get(), PassComponentImpl.this.codeCacheProvider.get(), PassComponentImpl.this.origin, authFlowTrackerProvider.get());
        }

        @Override
        public TrackAuthViewModel getTrackAuthViewModel() {
            return TrackAuthViewModelFactory.newInstance(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.httpClientProvider.get(), authCoordinatorProvider.get(), authFeatureFlagsProvider.get());
        }

        @Override
        public LiteNameViewModel getLiteNameViewModel() {
            return new LiteNameViewModel(PassComponentImpl.this.httpClientProvider.get(), PassComponentImpl.this.phoneRepoProvider.get(), liteAuthCoordinatorProvider.get(),
                    PassComponentImpl.this.settingsProvider.get());
        }

        @Override
        public CaptchaViewModel getCaptchaViewModel() {
            return new CaptchaViewModel(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.httpClientProvider.get(), authCoordinatorProvider.get(), authFeatureFlagsProvider.get(),
                    PassComponentImpl.this.pushTokenProvider.get());
        }

        @Override
        public LiteSentViewModel getLiteSentViewModel() {
            return new LiteSentViewModel(PassComponentImpl.this.phoneRepoProvider.get(), liteAuthCoordinatorProvider.get());
        }

        @Override
        public PasswordCreationViewModel getPasswordCreationViewModel() {
            return PasswordCreationViewModelFactory.newInstance(PassComponentImpl.this.httpClientProvider.get(), PassComponentImpl.this.phoneRepoProvider.get(), registrationCoordinatorProvider.get());
        }

        @Override
        public PhoneTimerViewModel getPhoneTimerViewModel() {
            // This uses both coordinators. Requesting it creates the lite coordinator for this
            // subcomponent if it does not exist yet, which in turn needs AuthCoordinator.
            return new PhoneTimerViewModel(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.httpClientProvider.get(), PassComponentImpl.this.preferencesProvider.get(),
                    liteAuthCoordinatorProvider.get(), authCoordinatorProvider.get());
        }

        @Override
        public PhoneResendViewModel getPhoneResendViewModel() {
            return new PhoneResendViewModel(PassComponentImpl.this.httpClientProvider.get(), PassComponentImpl.this.settingsProvider.get(), PassComponentImpl.this.codeCacheProvider.get(),
                    PassComponentImpl.this.origin, authFlowTrackerProvider.get());
        }

        @Override
        public SuccessViewModel getSuccessViewModel() {
            return new SuccessViewModel(authCoordinatorProvider.get());
        }

        @Override
        public BrowserAuthViewModel getBrowserAuthViewModel() {
            return BrowserAuthViewModelFactory.newInstance(PassComponentImpl.this.experimentsProvider.get(), authCoordinatorProvider.get());
        }

        @Override
        public PasswordViewModel getPasswordViewModel() {
            return new PasswordViewModel(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.authRouterProvider.get(), PassComponentImpl.this.httpClientProvider.get(),
                    PassComponentImpl.this.pushTokenProvider.get(), PassComponentImpl.this.settingsProvider.get(), PassComponentImpl.this.codeCacheProvider.get(), PassComponentImpl.this.origin, authCoordinatorProvider.get(),
                    authFeatureFlagsProvider.get(), authFlowTrackerProvider.get());
        }

        @Override
        public TotpViewModel getTotpViewModel() {
            return TotpViewModelFactory.newInstance(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.authRouterProvider.get(), PassComponentImpl.this.httpClientProvider.get(),
                    authCoordinatorProvider.get(), authFeatureFlagsProvider.get(), PassComponentImpl.this.pushTokenProvider.get());
        }

        @Override
        public PhoneNumberViewModel getPhoneNumberViewModel() {
            return new PhoneNumberViewModel(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.httpClientProvider.get(), authCoordinatorProvider.get());
        }

        @Override
        public ExternalActionViewModel getExternalActionViewModel() {
            return new ExternalActionViewModel(PassComponentImpl.this.phoneRepoProvider.get(), authCoordinatorProvider.get());
        }

        @Override
        public PartnerAuthViewModel getPartnerAuthViewModel() {
            // This is the only auth view model built from PartnerAuthHelper and
            // PartnerAuthReporter. It does not touch AuthClient or the coordinators.
            return new PartnerAuthViewModel(PassComponentImpl.this.syncProvider.get(), PassComponentImpl.this.socialProvider.get(), authFlowTrackerProvider.get());
        }

        @Override
        public LiteFinishViewModel getLiteFinishViewModel() {
            return new LiteFinishViewModel(PassComponentImpl.this.phoneRepoProvider.get(), liteAuthCoordinatorProvider.get());
        }

        @Override
        public RegistrationCoordinator getRegistrationCoordinator() {
            return registrationCoordinatorProvider.get();
        }

        @Override
        public AccountRestoreViewModel getAccountRestoreViewModel() {
            return new AccountRestoreViewModel(PassComponentImpl.this.httpClientProvider.get(), PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.authRouterProvider.get(),
                    PassComponentImpl.this.pushTokenProvider.get(), PassComponentImpl.this.settingsProvider.get(), PassComponentImpl.this.codeCacheProvider.get(), PassComponentImpl.this.origin, authCoordinatorProvider.get(),
                    authFlowTrackerProvider.get());
        }

        @Override
        public SmsViewModel getSmsViewModel() {
            return new SmsViewModel(PassComponentImpl.this.httpClientProvider.get(), PassComponentImpl.this.authRouterProvider.get(), PassComponentImpl.this.settingsProvider.get(),
                    registrationCoordinatorProvider.get(), authCoordinatorProvider.get());
        }

        @Override
        public WebAuthViewModel getWebAuthViewModel() {
            return WebAuthViewModelFactory.newInstance(PassComponentImpl.this.experimentsProvider.get(), authCoordinatorProvider.get());
        }

        @Override
        public ReloginViewModel getReloginViewModel() {
            return ReloginViewModelFactory.newInstance(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.authRouterProvider.get(), PassComponentImpl.this.pushTokenProvider.get(),
                    authCoordinatorProvider.get());
        }

        @Override
        public AccountSelectorViewModel getAccountSelectorViewModel() {
            return AccountSelectorViewModelFactory.newInstance(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.authRouterProvider.get(), PassComponentImpl.this.accountCacheProvider.get(),
                    authCoordinatorProvider.get(), authFlowTrackerProvider.get());
        }

        @Override
        public LoginViewModel getLoginViewModel() {
            return LoginViewModelFactory.newInstance(PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.httpClientProvider.get(), authFeatureFlagsProvider.get(),
                    PassComponentImpl.this.pushTokenProvider.get());
        }

        @Override
        public AuthMethodsViewModel getAuthMethodsViewModel() {
            return new AuthMethodsViewModel(PassComponentImpl.this.httpClientProvider.get(), authFeatureFlagsProvider.get());
        }

        @Override
        public LinkAuthViewModel getLinkAuthViewModel() {
            return new LinkAuthViewModel(PassComponentImpl.this.httpClientProvider.get(), PassComponentImpl.this.phoneRepoProvider.get(), PassComponentImpl.this.pushTokenProvider.get(),
                    authCoordinatorProvider.get(), PassComponentImpl.this.settingsProvider.get(), PassComponentImpl.this.codeCacheProvider.get(), PassComponentImpl.this.origin, authFlowTrackerProvider.get());
        }
    }

    /**
     * Collects the three required instances. The three module fields have no setter among the
     * builder methods and are filled with default modules in build() when still null.
     */
    private static final class Builder implements Component.Builder {
        public StorageModule moduleA;
        public NetworkModule moduleB;
        public PassportModule moduleC;
        public Context context;
        public IReporterInternal reporter;
        public AccountProperties appConfig;

        private Builder() {}

        @Override
        public Builder context(Context context) {
            // A null argument throws NullPointerException at the call, before build(). A later
            // build() without any call to context() instead throws IllegalStateException.
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public Builder reporter(IReporterInternal reporter) {
            this.reporter = Preconditions.checkNotNull(reporter);
            return this;
        }

        @Override
        public Builder properties(AccountProperties properties) {
            // The stored object is reused as-is: it is wrapped by appConfigProvider and also kept
            // in the component's origin field.
            appConfig = Preconditions.checkNotNull(properties);
            return this;
        }

        @Override
        public Component build() {
            // The default modules are created before the required-instance checks. A build that
            // fails on a missing instance still discards them, with no other effect.
            if (moduleA == null) {
                moduleA = new StorageModule();
            }
            if (moduleB == null) {
                moduleB = new NetworkModule();
            }
            if (moduleC == null) {
                moduleC = new PassportModule();
            }
            // The messages name the missing type by canonical class name, for example
            // "android.content.Context must be set".
            if (context == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            }
            if (reporter == null) {
                throw new IllegalStateException(IReporterInternal.class.getCanonicalName() + " must be set");
            }
            if (appConfig == null) {
                throw new IllegalStateException(AccountProperties.class.getCanonicalName() + " must be set");
            }
            // All inputs are non-null at this point, which the InstanceFactory wrapping in
            // initialize() relies on.
            return new PassComponentImpl(this);
        }
    }
}
