/*
 * Wires the SDK's object graph by hand, in the style of a Dagger component. A Builder collects the
 * Android Context, the metrics reporter and the account properties, and build() checks them. The
 * constructor then runs initialize(), which assigns one Provider per binding. Most providers are
 * wrapped in DoubleCheck, so each object is created on its first get() and that same instance is
 * returned afterwards; this is how the OkHttpClient, Clock, AnalyticsReporter and backend clients
 * come to be shared. Lambdas read provider fields only when invoked, but Provider objects handed
 * straight to a factory or map are captured at assignment, so those must already exist. Two
 * DelegateFactory placeholders break the cycle between the accounts-change announcer and the
 * accounts backup.
 */
package com.yandex.pass.di.component;

import com.yandex.pass.impl.authsdk.AuthStore;
import com.yandex.pass.account.update.TokenProvider;
import com.yandex.pass.app.util.DirectoryScanner;
import com.yandex.pass.auth.factories.AccountSyncController;
import com.yandex.pass.auth.factories.ContainerFactory;
import com.yandex.pass.autologin.DeviceCache;
import com.yandex.pass.error.PassportAccountFacade;
import com.yandex.pass.internal.core.linkage.HttpClient;
import com.yandex.pass.internal.core.linkage.NetworkClient;
import com.yandex.pass.internal.core.linkage.NetworkConfig;
import com.yandex.pass.internal.core.tokens.Binder2;
import com.yandex.pass.internal.core.tokens.BinderFactory;
import com.yandex.pass.internal.push.SyncScheduler;
import com.yandex.pass.account.sms.Collector;
import com.yandex.pass.auth.AuthLauncher;
import com.yandex.pass.auth.SmartLockLauncher;

import android.accounts.AccountManager;
import android.content.Context;

import com.yandex.metrica.IReporterInternal;
import com.yandex.pass.a.t.i.background.BackgroundsChooser;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.network.request.RequestFactory;
import com.yandex.pass.account.update.AccountDataStore;
import com.yandex.pass.account.update.AccountDatabase;
import com.yandex.pass.internal.core.auth.Authenticator;
import com.yandex.pass.internal.core.sync.SyncAdapter;
import com.yandex.pass.internal.account.preferences.Preferences;
import com.yandex.pass.account.update.AccountManagerWrapper;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.account.update.ConfigStore;
import com.yandex.pass.account.update.LegacyAccountUpgrader;
import com.yandex.pass.account.update.ModernAccountRefresher;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.analytics.AnalyticsReporter;
import com.yandex.pass.analytics.AuthByTrackReporter;
import com.yandex.pass.analytics.CallTracker;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.analytics.SocialBindReporter;
import com.yandex.pass.announcing.AccountsChangeAnnouncer;
import com.yandex.pass.announcing.AnnounceSender;
import com.yandex.pass.announcing.AuthSyncFactory;
import com.yandex.pass.announcing.LocalAnnouncingHelper;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.experiments.ExperimentsOverrides;
import com.yandex.pass.auth.experiments.ExperimentsStorage;
import com.yandex.pass.auth.factories.AccountOperations;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.factories.ClientEnvironment;
import com.yandex.pass.auth.factories.DeviceInfoProvider;
import com.yandex.pass.di.factories.PreferencesHelperFactory;
import com.yandex.pass.di.factories.NotifierFactory;
import com.yandex.pass.di.factories.ProvidersModule;
import com.yandex.pass.di.factories.SharedStorageFactory;
import com.yandex.pass.internal.network.image.ImageLoadingClient;
import com.yandex.pass.internal.push.GcmSubscriberScheduler;
import com.yandex.pass.network.ResponseParser;
import com.yandex.pass.network.api.AuthUrlBuilder;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.network.api.PassportApi2;
import com.yandex.pass.sso.SsoPackageVerifier;
import com.yandex.pass.sso.announcing.SsoAnnouncer;
import com.yandex.pass.storage.AccountRepository;
import com.yandex.pass.storage.GcmSubscriptionStore;
import com.yandex.pass.account.push.GcmRegistrar;
import com.yandex.pass.account.push.PushPayloadHandler;
import com.google.firebase.iid.FirebaseInstanceId;
import com.yandex.pass.storage.AccountTokenDatabase;
import com.yandex.pass.storage.PreferencesHelper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Provider;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

/**
 * The provider fields are reassigned inside initialize(). A getter returns from whatever provider
 * its field holds when it is called, not from the first one stored there.
 */
public final class PassComponentImpl implements Component {
    // The sign-in server is not rebuilt: every environment's backend and pages sit at these
    // addresses (the passport page format the AuthUrlBuilder's own close-webview url uses), the
    // pages at the app's frontend url where it gives one.
    private static final String PASSPORT_URL_FORMAT = "https://passport.yandex.%s";
    /**
     * backendClient passes this one constant to every RequestFactory it builds, whatever the
     * environment.
     */
    private static final String BACKEND_URL = "https://passport.yandex.ru";
    /**
     * These three are built eagerly in initialize() rather than behind a Provider. Each exists as
     * soon as the component does, and its getter returns that same object every time.
     */
    private Collector smsRetrieverHelper;
    private AuthLauncher smartLockManager;
    private Preferences preferences;

    /**
     * Holds the TEAM_PRODUCTION url builder, entered under key 2 in accountRequestMapProvider.
     */
    public Provider<AuthUrlBuilder> provideRegistrarFactory;
    public Provider<AccountOperations> accountOperationsProvider;
    /**
     * Holds the TEAM_TESTING url builder, entered under key 4.
     */
    public Provider<AuthUrlBuilder> accountSyncProvider;
    /**
     * Holds the RC url builder, entered under key 5.
     */
    public Provider<AuthUrlBuilder> tokenRefresherProvider;
    /**
     * Maps keys 1 to 5 to the five url builders. A key selects the same environment here as it
     * does in pageLoaderMapProvider.
     */
    public Provider<Map<Integer, AuthUrlBuilder>> accountRequestMapProvider;
    /**
     * Holds the EnvironmentClients built from both environment maps. It is handed to the
     * refresher, upgrader, AuthClient, GcmRegistrar and the facade.
     */
    public Provider<EnvironmentClients> httpClientProvider;
    public Provider<PreferencesHelper> preferencesHelperProvider;
    public Provider<EventReporter> authRouterProvider;
    /**
     * Wraps the platform AccountManager for the component's Context. AccountUseCase is built on
     * it.
     */
    public Provider<AccountManagerWrapper> uiRouterProvider;
    public Provider<BackgroundsChooser> cryptoProvider;
    public Provider<DomikReporter> accountsStoreProvider;
    public Provider<LocalAnnouncingHelper> apiClientProvider;
    /**
     * Starts as a DelegateFactory placeholder and is reassigned to the scoped backup once the
     * announcer exists.
     */
    public Provider<AccountDataStore> loginInteractorProvider;
    public Provider<GcmSubscriberScheduler> analyticsProvider;
    public Provider<AnnounceSender> loginRepositoryProvider;
    public Provider<SocialBindReporter> smsRetrieverProvider;
    public Provider<SsoPackageVerifier> cookieJarProvider;
    public Provider<ExperimentsOverrides> experimentsModuleProvider;
    public Provider<AuthByTrackReporter> networkUtilsProvider;
    public Provider<ExperimentFlags> pushTokenProvider;
    /**
     * Starts as a DelegateFactory placeholder and is reassigned to the scoped announcer built by
     * AuthSyncFactory.
     */
    public Provider<AccountsChangeAnnouncer> userCacheProvider;
    public Provider<AccountUseCase> accountsProvider;
    public Provider<ClientEnvironment> appIdProvider;
    /**
     * Holds the very properties object the builder received. It is kept as a plain field only for
     * getAccountProperties().
     */
    public AccountProperties origin;
    public Provider<SsoAnnouncer> authenticatorProvider;
    public Provider<Context> contextProvider;
    public Provider<AccountRepository> envProvider;
    public Provider<AccountTokenDatabase> accountTokenDatabaseProvider;
    public Provider<AccountProperties> appConfigProvider;
    public Provider<AccountsRetriever> authorizationProvider;
    public Provider<OkHttpClient> okHttpClientProvider;
    public Provider<IReporterInternal> reporterProvider;
    /**
     * Holds the single Clock, despite the field's name.
     */
    public Provider<Clock> preferencesProvider;
    public Provider<ModernAccountRefresher> profileProvider;
    public Provider<ExperimentsStorage> headersProvider;
    public Provider<LegacyAccountUpgrader> passwordProvider;
    public Provider<DeviceInfoProvider> localeProvider;
    public Provider<ContextUtils> settingsProvider;
    public Provider<AnalyticsReporter> loggerProvider;
    public Provider<AccountDatabase> loginProvider;

    public Provider<Authenticator> accountAuthenticatorProvider;

    public Provider<SyncAdapter> syncAdapterProvider;

    public Provider<GcmRegistrar> gcmRegistrarProvider;
    public Provider<AuthStore> authStoreProvider;

    public Provider<PushPayloadHandler> pushPayloadHandlerProvider;
    public Provider<ResponseParser> cacheProvider;
    public Provider<CallTracker> cacheKeyProvider;
    public Provider<AnalyticsHelper> codeCacheProvider;
    /**
     * Holds one backend client per environment. pageLoaderMapProvider keys these five fields as 1
     * to 5, in the order they are declared.
     */
    public Provider<PassportApi2> pageLoaderOneProvider;
    public Provider<PassportApi2> pageLoaderTwoProvider;
    public Provider<PassportApi2> pageLoaderThreeProvider;
    public Provider<PassportApi2> pageLoaderFourProvider;
    public Provider<PassportApi2> pageLoaderFiveProvider;
    public Provider<Map<Integer, PassportApi2>> pageLoaderMapProvider;
    public Provider<AuthUrlBuilder> resultOneProvider;
    public Provider<AuthUrlBuilder> resultTwoProvider;
    public Provider<ImageLoadingClient> accountCacheProvider;
    public Provider<ConfigStore> configStoreProvider;
    public Provider<AuthClient> authClientProvider;
    public Provider<PassportAccountFacade> loginOrchestratorProvider;
    public Provider<BinderFactory> binderFactoryProvider;

    /**
     * Only reachable through Builder.build(), which has already rejected missing instances. Every
     * field is assigned before the constructor returns, so no getter can see a null provider.
     */
    private PassComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * The unchecked warnings come from casting the raw placeholder providers back to typed
     * DelegateFactory locals while the cycles are closed.
     */
    @SuppressWarnings("unchecked")
    private void initialize(Builder builder) {
        // Holds the given Context and returns that same object from every get(). build() has
        // already guaranteed it is not null.
        contextProvider = InstanceFactory.create(builder.context);
        smsRetrieverHelper = new Collector(builder.context);
        smartLockManager = new SmartLockLauncher(builder.context);
        preferences = new Preferences(builder.context);
        // The StorageModule (moduleA) bindings are the SDK database, AccountTokenDatabase and
        // PreferencesHelper, all keyed off the same Context.
        envProvider = DoubleCheck.provider(SharedStorageFactory.create(builder.moduleA, contextProvider));
        // Runs the module's factory at most once, so the whole graph shares one token database.
        accountTokenDatabaseProvider = DoubleCheck.provider(NotifierFactory.create(builder.moduleA, contextProvider));
        appConfigProvider = InstanceFactory.create(builder.appConfig);
        // This single OkHttpClient instance is shared by all five backend clients and by the image
        // loading client (accountCacheProvider). Changing its configuration affects all of them.
        // Built from the app's own client builder when it handed one in.
        okHttpClientProvider = DoubleCheck.provider(() -> appConfigProvider.get().getOkHttpClientBuilder() != null
                ? appConfigProvider.get().getOkHttpClientBuilder().build() : new OkHttpClient());
        // The app's metrics reporter is held as given and is passed into AnalyticsReporter below,
        // and nowhere else.
        reporterProvider = InstanceFactory.create(builder.reporter);
        // This Clock singleton is also passed into ResponseParser, the last-action store,
        // LocalAnnouncingHelper and several other bindings, so they all share one time source.
        preferencesProvider = DoubleCheck.provider(Clock::new);
        // Reads its two preference stores through builder.context directly rather than through
        // contextProvider. Both refer to the same Context object.
        headersProvider = DoubleCheck.provider(() -> new ExperimentsStorage(preferencesProvider.get(), ExperimentsStorage.getExperimentsPreferences(builder.context), ExperimentsStorage.getTestIdsPreferences(builder.context)));
        // ContextUtils needs DeviceInfoProvider, which depends only on the app properties, so
        // these two form a short chain with no cycle.
        localeProvider = DoubleCheck.provider(() -> new DeviceInfoProvider(appConfigProvider.get()));
        settingsProvider = DoubleCheck.provider(() -> new ContextUtils(contextProvider.get(), localeProvider.get()));
        // AnalyticsReporter is the root of every reporter below (call tracker, event, domik, social
        // bind, auth-by-track). They all forward to this one instance.
        loggerProvider = DoubleCheck.provider(() -> new AnalyticsReporter(reporterProvider.get(), headersProvider.get(), settingsProvider.get()));
        // Shares the root AnalyticsReporter and the single Clock, so parse-time events and
        // timestamps come from the same sources as the rest of the graph.
        cacheProvider = DoubleCheck.provider(() -> new ResponseParser(loggerProvider.get(), preferencesProvider.get()));
        cacheKeyProvider = DoubleCheck.provider(() -> new CallTracker(loggerProvider.get()));
        // The AnalyticsHelper singleton is passed to every backend client, every url builder,
        // GcmRegistrar and the facade's DirectoryScanner.
        codeCacheProvider = DoubleCheck.provider(() -> new AnalyticsHelper(contextProvider.get(), appConfigProvider.get()));
        // The five backend clients differ only in their environment, whose base url and client
        // credentials they take. Each is a separate singleton even though all share the HTTP
        // client, parser, call tracker, analytics helper and context utils.
        pageLoaderOneProvider = DoubleCheck.provider(() -> backendClient(Environment.PRODUCTION));
        pageLoaderTwoProvider = DoubleCheck.provider(() -> backendClient(Environment.TEAM_PRODUCTION));
        pageLoaderThreeProvider = DoubleCheck.provider(() -> backendClient(Environment.TESTING));
        pageLoaderFourProvider = DoubleCheck.provider(() -> backendClient(Environment.TEAM_TESTING));
        pageLoaderFiveProvider = DoubleCheck.provider(() -> backendClient(Environment.RC));
        // MapFactory captures the five Provider objects at this point, so they must be assigned
        // above. Its get() then yields a map of their values: 1 PRODUCTION, 2 TEAM_PRODUCTION, 3
        // TESTING, 4 TEAM_TESTING, 5 RC.
        pageLoaderMapProvider = MapFactory.<Integer, PassportApi2>builder(5).put(Integer.valueOf(1), pageLoaderOneProvider).put(Integer.valueOf(2), pageLoaderTwoProvider).put(Integer.valueOf(3), pageLoaderThreeProvider)
                .put(Integer.valueOf(4), pageLoaderFourProvider).put(Integer.valueOf(5), pageLoaderFiveProvider).build();
        // Gives PRODUCTION key 1 and TESTING key 3 in the map built below.
        resultOneProvider = DoubleCheck.provider(() -> urlBuilder(Environment.PRODUCTION));
        resultTwoProvider = DoubleCheck.provider(() -> urlBuilder(Environment.TESTING));
        provideRegistrarFactory = DoubleCheck.provider(() -> urlBuilder(Environment.TEAM_PRODUCTION));
        accountSyncProvider = DoubleCheck.provider(() -> urlBuilder(Environment.TEAM_TESTING));
        tokenRefresherProvider = DoubleCheck.provider(() -> urlBuilder(Environment.RC));
        // The put order differs from the client map, but the keys agree. Key 3 is TESTING in both
        // maps and key 2 is TEAM_PRODUCTION, so one key selects the same environment in each.
        accountRequestMapProvider = MapFactory.<Integer, AuthUrlBuilder>builder(5).put(Integer.valueOf(1), resultOneProvider).put(Integer.valueOf(3), resultTwoProvider).put(Integer.valueOf(2), provideRegistrarFactory)
                .put(Integer.valueOf(4), accountSyncProvider).put(Integer.valueOf(5), tokenRefresherProvider).build();
        // Its first get() fetches both maps, which creates all five backend clients and all five
        // url builders together.
        httpClientProvider = DoubleCheck.provider(() -> new EnvironmentClients(pageLoaderMapProvider.get(), accountRequestMapProvider.get()));
        // The module's PreferencesHelper, built once from the same Context as the other two module
        // bindings.
        preferencesHelperProvider = DoubleCheck.provider(PreferencesHelperFactory.create(builder.moduleA, contextProvider));
        authRouterProvider = DoubleCheck.provider(() -> new EventReporter(loggerProvider.get()));
        // AccountManager.get returns the platform account manager for this Context. It is looked
        // up when the wrapper is first requested, not here.
        uiRouterProvider = DoubleCheck.provider(() -> new AccountManagerWrapper(AccountManager.get(contextProvider.get())));
        // Shares the single Clock and EventReporter with the other announcing and reporting
        // bindings.
        apiClientProvider = DoubleCheck.provider(() -> new LocalAnnouncingHelper(contextProvider.get(), preferencesProvider.get(), authRouterProvider.get()));
        // This placeholder stands in for the accounts backup (AccountDataStore), which
        // AccountsChangeAnnouncer takes. It is replaced and wired up after SsoAnnouncer is created.
        loginInteractorProvider = new DelegateFactory<>();
        // This scheduler singleton is handed both to the announcer through AuthSyncFactory and to
        // the facade.
        analyticsProvider = DoubleCheck.provider(() -> new GcmSubscriberScheduler(contextProvider.get(), appConfigProvider.get()));
        loginRepositoryProvider = DoubleCheck.provider(() -> new AnnounceSender(contextProvider.get()));
        // The verifier reports through the shared EventReporter and is passed on only into
        // SsoAnnouncer.
        cookieJarProvider = DoubleCheck.provider(() -> new SsoPackageVerifier(contextProvider.get(), authRouterProvider.get()));
        experimentsModuleProvider = DoubleCheck.provider(() -> new ExperimentsOverrides(contextProvider.get()));
        pushTokenProvider = DoubleCheck.provider(() -> new ExperimentFlags(headersProvider.get(), experimentsModuleProvider.get()));
        // This placeholder stands in for AccountsChangeAnnouncer. AccountUseCase, created on the
        // next line, needs it, yet the announcer can only be built after SsoAnnouncer exists.
        userCacheProvider = new DelegateFactory<>();
        accountsProvider = DoubleCheck.provider(() -> new AccountUseCase(uiRouterProvider.get(), userCacheProvider.get(), authRouterProvider.get()));
        // Combines the module's shared storage with the single Clock.
        appIdProvider = DoubleCheck.provider(() -> new ClientEnvironment(envProvider.get(), preferencesProvider.get()));
        authenticatorProvider = DoubleCheck.provider(() -> new SsoAnnouncer(contextProvider.get(), cookieJarProvider.get()));
        // Dependency cycles are closed through the delegate providers created above.
        DelegateFactory<AccountsChangeAnnouncer> userCacheDelegate = (DelegateFactory) userCacheProvider;
        // The real announcer receives loginInteractorProvider while it is still the backup
        // placeholder. That cycle is closed three lines below.
        userCacheProvider = DoubleCheck.provider(AuthSyncFactory.create(apiClientProvider, loginInteractorProvider, analyticsProvider, loginRepositoryProvider, authenticatorProvider, appIdProvider));
        // DelegateFactory accepts its delegate only once. Any get() on the placeholder before this
        // call would throw IllegalStateException.
        userCacheDelegate.setDelegatedProvider(userCacheProvider);
        // As with the announcer, the placeholder goes into a local before the field is
        // overwritten. After that the field holds a DoubleCheck, and this cast would throw
        // ClassCastException.
        DelegateFactory<AccountDataStore> loginInteractorDelegate = (DelegateFactory) loginInteractorProvider;
        // Reads authorizationProvider, which is assigned three lines below. This works because
        // DoubleCheck first runs the lambda on a later get(), after initialize() has finished.
        loginInteractorProvider = DoubleCheck.provider(() -> new AccountDataStore(authorizationProvider.get(), envProvider.get()));
        // From here on, the placeholder captured by AuthSyncFactory forwards to this scoped
        // backup.
        loginInteractorDelegate.setDelegatedProvider(loginInteractorProvider);
        // Many later bindings, including the account database, take AccountsRetriever.
        authorizationProvider = DoubleCheck.provider(() -> new AccountsRetriever(AccountManager.get(contextProvider.get())));
        // The last argument is one day in seconds: TimeUnit.DAYS.toSeconds(1) gives 86400.
        profileProvider = DoubleCheck.provider(() -> new ModernAccountRefresher(accountsProvider.get(), httpClientProvider.get(), preferencesProvider.get(), TimeUnit.DAYS.toSeconds(1)));
        passwordProvider = DoubleCheck.provider(() -> new LegacyAccountUpgrader(accountsProvider.get(), httpClientProvider.get()));
        // AccountDatabase aggregates the refresher, upgrader and retriever. All of them must be
        // assigned above this line.
        loginProvider = DoubleCheck.provider(() -> new AccountDatabase(profileProvider.get(), passwordProvider.get(), authorizationProvider.get()));
        // The single BinderFactory, shared by Authenticator, DeviceCache and the facade.
        binderFactoryProvider = DoubleCheck.provider(() -> new BinderFactory(envProvider.get(), httpClientProvider.get()));
        accountAuthenticatorProvider = DoubleCheck.provider(() -> new Authenticator(contextProvider.get(), authorizationProvider.get(), binderFactoryProvider.get()));
        // The sync adapter works over the AccountDatabase aggregate rather than over its parts.
        syncAdapterProvider = DoubleCheck.provider(() -> new SyncAdapter(contextProvider.get(), loginProvider.get()));
        // Shares the one OkHttpClient, so the first of this or any backend client to be built also
        // builds that client.
        accountCacheProvider = DoubleCheck.provider(() -> new ImageLoadingClient(okHttpClientProvider.get()));
        // Holds the same object that appConfigProvider returns.
        origin = builder.appConfig;
        cryptoProvider = DoubleCheck.provider(() -> new BackgroundsChooser(contextProvider.get()));
        // This and the next two reporters are thin singletons over the root AnalyticsReporter.
        accountsStoreProvider = DoubleCheck.provider(() -> new DomikReporter(loggerProvider.get()));
        smsRetrieverProvider = DoubleCheck.provider(() -> new SocialBindReporter(loggerProvider.get()));
        networkUtilsProvider = DoubleCheck.provider(() -> new AuthByTrackReporter(loggerProvider.get()));
        // The sign-in steps save the accounts they sign in through ConfigStore, so AuthClient
        // shares the account use case, retriever and event reporter with the rest of the graph.
        configStoreProvider = DoubleCheck.provider(() -> new ConfigStore(accountsProvider.get(), authorizationProvider.get(), authRouterProvider.get()));
        // The HTTP layer comes from EnvironmentClients, while storage comes from the module's
        // shared storage and EventReporter.
        authClientProvider = DoubleCheck.provider(() -> new AuthClient(httpClientProvider.get(), configStoreProvider.get(), appConfigProvider.get(), envProvider.get(), authRouterProvider.get()));
        // Exposed by getAccountOperations() and also passed to the facade, so both see one
        // instance.
        accountOperationsProvider = DoubleCheck.provider(() -> new AccountOperations(contextProvider.get(), httpClientProvider.get(), authorizationProvider.get()));
        // The push token is the app's own FCM token (its default sender's).
        authStoreProvider = DoubleCheck.provider(() -> new AuthStore(authorizationProvider.get()));
        // The token supplier is a lambda, so FirebaseInstanceId is queried each time the registrar
        // asks for a token rather than once here. The GcmSubscriptionStore made alongside it is
        // passed only to the registrar.
        gcmRegistrarProvider = DoubleCheck.provider(() -> new GcmRegistrar(() -> FirebaseInstanceId.getInstance().getToken(),
                new GcmSubscriptionStore(envProvider.get()), authorizationProvider.get(), httpClientProvider.get(), codeCacheProvider.get()));
        // The facade serves the provider's RpcApi calls; the classes only it takes are made with it.
        loginOrchestratorProvider = DoubleCheck.provider(() -> {
            // Kept in a local because the same BinderFactory is passed both to DeviceCache and to
            // the facade.
            BinderFactory binderFactory = binderFactoryProvider.get();
            // pushPayloadHandlerProvider is assigned after this lambda. That is fine because the
            // lambda first runs from a getter call, after the constructor has returned.
            return new PassportAccountFacade(preferencesHelperProvider.get(), authorizationProvider.get(), accountsProvider.get(),
                    httpClientProvider.get(), appConfigProvider.get(), authClientProvider.get(),
                    new DeviceCache(binderFactory, preferencesHelperProvider.get(), appConfigProvider.get()), authRouterProvider.get(),
                    binderFactory, new Binder2(envProvider.get()), new SyncScheduler(authorizationProvider.get(), authRouterProvider.get(), pushPayloadHandlerProvider.get()),
                    analyticsProvider.get(), new NetworkClient(authorizationProvider.get(), preferencesProvider.get()),
                    new HttpClient(authorizationProvider.get(), accountsProvider.get(), httpClientProvider.get()),
                    new DirectoryScanner(contextProvider.get().getPackageName(), codeCacheProvider.get(), authorizationProvider.get(), headersProvider.get()),
                    new TokenProvider(authorizationProvider.get(), accountsProvider.get()),
                    new AccountSyncController(contextProvider.get(), authorizationProvider.get(), httpClientProvider.get(), loginProvider.get(),
                            preferencesHelperProvider.get(), preferencesProvider.get(), settingsProvider.get(), accountsProvider.get()),
                    new NetworkConfig(httpClientProvider.get(), accountsProvider.get()), accountOperationsProvider.get(),
                    ContainerFactory.create(contextProvider, httpClientProvider, authorizationProvider).get(), experimentsModuleProvider.get());
        });
        // Assigned last, yet it is also read by the facade lambda above, through the field at call
        // time.
        pushPayloadHandlerProvider = DoubleCheck.provider(() -> new PushPayloadHandler(contextProvider.get()));
    }

    /**
     * The backend of one environment: its base url and the client credentials the app gave for it
     * (none for an environment the app did not configure).
     */
    private PassportApi2 backendClient(Environment environment) {
        // Called from the five scoped lambdas, so each environment's client is built once. Each
        // call makes its own RequestFactory, while the HTTP client, parser, tracker and helpers
        // are shared singletons.
        return new PassportApi2(okHttpClientProvider.get(), new RequestFactory(BACKEND_URL), appConfigProvider.get().getCredentials(environment),
                cacheProvider.get(), cacheKeyProvider.get(), codeCacheProvider.get(), settingsProvider.get());
    }

    /**
     * Picks the pages string once and passes it in all three url positions, together with that
     * environment's credentials and the shared ContextUtils and AnalyticsHelper.
     */
    private AuthUrlBuilder urlBuilder(Environment environment) {
        // When getFrontendUrl() returns null, the PASSPORT_URL_FORMAT constant is used instead.
        String pages = appConfigProvider.get().getFrontendUrl() != null ? appConfigProvider.get().getFrontendUrl() : PASSPORT_URL_FORMAT;
        return new AuthUrlBuilder(pages, pages, appConfigProvider.get().getCredentials(environment), pages,
                settingsProvider.get(), codeCacheProvider.get());
    }

    /**
     * Each call returns a fresh Builder, and the Builder is the only way to create a component.
     */
    public static Component.Builder builder() {
        return new Builder();
    }

    @Override
    public ImageLoadingClient getImageLoadingClient() {
        // The first call creates the image client and, if no backend client has done so yet, the
        // shared OkHttpClient.
        return accountCacheProvider.get();
    }

    @Override
    public EnvironmentClients getEnvironmentClients() {
        // The first call builds both environment maps, and with them all ten environment objects.
        return httpClientProvider.get();
    }

    @Override
    public BackgroundsChooser getBackgroundsChooser() {
        return cryptoProvider.get();
    }

    @Override
    public LocalAnnouncingHelper getLocalAnnouncingHelper() {
        return apiClientProvider.get();
    }

    @Override
    public AccountDatabase getAccountDatabase() {
        // The first call builds the refresher, upgrader and retriever that the database
        // aggregates.
        return loginProvider.get();
    }

    @Override
    public AnalyticsReporter getAnalyticsReporter() {
        return loggerProvider.get();
    }

    @Override
    public AccountsChangeAnnouncer getAccountsChangeAnnouncer() {
        // Returns the scoped announcer the field was reassigned to. It is the same instance that
        // AccountUseCase reaches through the delegate.
        return userCacheProvider.get();
    }

    @Override
    public ExperimentFlags getExperimentFlags() {
        return pushTokenProvider.get();
    }

    @Override
    public AccountDataStore getAccountsSaver() {
        // Returns the scoped accounts backup, the same object the announcer reaches through its
        // delegate.
        return loginInteractorProvider.get();
    }

    @Override
    public DomikReporter getDomikReporter() {
        return accountsStoreProvider.get();
    }

    @Override
    public Collector getSmsRetrieverHelper() {
        // Returns the instance made eagerly in initialize(), the same object on every call.
        return smsRetrieverHelper;
    }

    @Override
    public AuthLauncher getSmartLockManager() {
        return smartLockManager;
    }

    @Override
    public AccountOperations getAccountOperations() {
        return accountOperationsProvider.get();
    }

    @Override
    public AccountsRetriever getAccountsRetriever() {
        return authorizationProvider.get();
    }

    @Override
    public PreferencesHelper getPreferencesHelper() {
        return preferencesHelperProvider.get();
    }

    @Override
    public Preferences getPreferences() {
        // Returns the instance made eagerly in initialize().
        return preferences;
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
    public PushPayloadHandler getPushPayloadHandler() {
        return pushPayloadHandlerProvider.get();
    }

    @Override
    public AuthStore getAuthStore() {
        return authStoreProvider.get();
    }

    @Override
    public GcmRegistrar getGcmRegistrar() {
        return gcmRegistrarProvider.get();
    }

    @Override
    public GcmSubscriberScheduler getPushAvailabilityDetector() {
        // Returns the GcmSubscriberScheduler singleton that is also wired into the announcer and
        // the facade.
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
    public AccountUseCase getAccountUseCase() {
        return accountsProvider.get();
    }

    @Override
    public AccountProperties getAccountProperties() {
        // Returns the builder's properties object itself, the same one appConfigProvider hands
        // out.
        return origin;
    }

    @Override
    public EventReporter getEventReporter() {
        return authRouterProvider.get();
    }

    @Override
    public AccountRepository getDatabaseHelper() {
        return envProvider.get();
    }

    @Override
    public SocialBindReporter getSocialBindReporter() {
        return smsRetrieverProvider.get();
    }

    @Override
    public AuthByTrackReporter getAuthByTrackReporter() {
        return networkUtilsProvider.get();
    }

    @Override
    public AuthClient getAuthClient() {
        return authClientProvider.get();
    }

    @Override
    public Clock getClock() {
        // Returns the single Clock that the parser, experiments storage, announcing helper and
        // other bindings share.
        return preferencesProvider.get();
    }

    @Override
    public Authenticator getAuthenticator() {
        return accountAuthenticatorProvider.get();
    }

    @Override
    public SyncAdapter getSyncAdapter() {
        return syncAdapterProvider.get();
    }

    @Override
    public PassportAccountFacade getPassportAccountFacade() {
        // The first call builds the facade along with everything it takes, including the push
        // payload handler, the account database and the BinderFactory.
        return loginOrchestratorProvider.get();
    }

    /**
     * Collects the three required instances. The module field has no setter among the builder
     * methods and is filled with the default module in build() when still null.
     */
    private static final class Builder implements Component.Builder {
        /**
         * No builder method sets this field, so build() fills in a default ProvidersModule while
         * it is still null.
         */
        public ProvidersModule moduleA;
        public Context context;
        public IReporterInternal reporter;
        public AccountProperties appConfig;

        /**
         * Private, so instances come only from PassComponentImpl.builder().
         */
        private Builder() {}

        @Override
        public Builder context(Context context) {
            // Preconditions.checkNotNull throws NullPointerException on null, so a null Context
            // fails here rather than in build().
            this.context = Preconditions.checkNotNull(context);
            return this;
        }

        @Override
        public Builder reporter(IReporterInternal reporter) {
            // A null reporter throws NullPointerException here, before build() is reached.
            this.reporter = Preconditions.checkNotNull(reporter);
            return this;
        }

        @Override
        public Builder properties(AccountProperties properties) {
            // A null properties object throws NullPointerException here.
            appConfig = Preconditions.checkNotNull(properties);
            return this;
        }

        @Override
        public Component build() {
            // The default module is created before the required-instance checks. A build that
            // fails on a missing instance still discards it, with no other effect.
            if (moduleA == null) {
                moduleA = new ProvidersModule();
            }
            // The checks run in the order context, reporter, properties and stop at the first
            // missing one. With only the context set, the message is IReporterInternal's canonical
            // name followed by "must be set".
            if (context == null) {
                throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
            }
            if (reporter == null) {
                throw new IllegalStateException(IReporterInternal.class.getCanonicalName() + " must be set");
            }
            if (appConfig == null) {
                throw new IllegalStateException(AccountProperties.class.getCanonicalName() + " must be set");
            }
            // Building twice from one Builder gives two components with separate singletons that
            // share one ProvidersModule instance.
            return new PassComponentImpl(this);
        }
    }
}
