/*
 * Builds the shared objects of the account library, such as account storage, sessions, networking,
 * analytics, experiments, push, sharing and sync, one per method, each marked @Singleton. Each
 * method takes its dependencies as parameters and hands them to a constructor, so the dependency
 * graph is written out in the parameter lists. The resolver, as PassportModuleFactory shows for
 * AccountDataStore, builds those parameters before calling the method. The platform AccountManager
 * enters through AccountManagerWrapper, which feeds AccountUseCase. AccountUseCase in turn feeds
 * the session, upgrade and refresh helpers that AccountDatabase combines. Analytics flows the
 * other way: ExperimentsStorage and ContextUtils go into AnalyticsReporter, which is wrapped by
 * both EventReporter and DomikReporter.
 */
package com.yandex.pass.di.factories;

import android.accounts.AccountManager;
import android.content.Context;

import com.yandex.metrica.IReporterInternal;
import com.yandex.pass.R;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.internal.analytics.AnalyticsCollector;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.analytics.AnalyticsReporter;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.analytics.ExperimentsReporter;
import com.yandex.pass.internal.auth.AuthStore;
import com.yandex.pass.auth.factories.AccountOperations;
import com.yandex.pass.auth.factories.AccountSyncController;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.internal.client.ClientConfig;
import com.yandex.pass.auth.factories.DeviceInfoProvider;
import com.yandex.pass.auth.factories.MessageConfig;
import com.yandex.pass.account.update.AccountDataStore;
import com.yandex.pass.account.update.AccountDatabase;
import com.yandex.pass.account.update.AccountManagerWrapper;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.internal.core.accounts.AccountsController;
import com.yandex.pass.internal.core.accounts.AccountsLoader;
import com.yandex.pass.account.update.AccountsProvider;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.account.update.ConfigStore;
import com.yandex.pass.account.update.LegacyAccountUpgrader;
import com.yandex.pass.account.update.ModernAccountRefresher;
import com.yandex.pass.account.update.SessionManager;
import com.yandex.pass.announcing.AccountsChangeAnnouncer;
import com.yandex.pass.announcing.AnnounceSender;
import com.yandex.pass.internal.core.binding.Binder2;
import com.yandex.pass.internal.core.binding.BinderFactory;
import com.yandex.pass.internal.core.binding.RequestBuilder2;
import com.yandex.pass.auth.bundles.StorageHelper;
import com.yandex.pass.internal.core.network.HttpClient;
import com.yandex.pass.internal.core.network.NetworkClient;
import com.yandex.pass.internal.core.network.NetworkConfig;
import com.yandex.pass.internal.core.network.RequestFactory;
import com.yandex.pass.internal.core.sync.CacheAdapter;
import com.yandex.pass.internal.core.sync.SyncAdapterManager;
import com.yandex.pass.autologin.DeviceCache;
import com.yandex.pass.app.util.DirectoryScanner;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.auth.experiments.Authenticator;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.experiments.ExperimentsOverrides;
import com.yandex.pass.auth.experiments.ExperimentsStorage;
import com.yandex.pass.error.PassportAccountFacade;
import com.yandex.pass.internal.push.GcmRegistrar;
import com.yandex.pass.internal.push.GcmSubscriberScheduler;
import com.yandex.pass.internal.push.SyncScheduler;
import com.yandex.pass.internal.settings.SettingsStore;
import com.yandex.pass.sso.AccountSharingChecker;
import com.yandex.pass.internal.sharing.SharingController;
import com.yandex.pass.internal.sharing.SharingRepository;
import com.yandex.pass.internal.sharing.source.SharingDataSource;
import com.yandex.pass.storage.AccountRepository;
import com.yandex.pass.storage.AccountTokenDatabase;
import com.yandex.pass.storage.GcmSubscriptionStore;
import com.yandex.pass.storage.PreferencesHelper;
import com.yandex.pass.accountsync.AccountSyncer;
import com.yandex.pass.a.t.i.background.BackgroundsChooser;
import com.yandex.pass.auth.track2.PhoneBinder;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Lazy;

/**
 * Holds no fields, so every method is an independent factory and any sharing of instances comes
 * only from the objects passed in as parameters.
 */
public class PassportModule {

    /**
     * This AnalyticsHelper is the one passed to BinderFactory, Authenticator, AccountSyncer and
     * DirectoryScanner below.
     */
    @Singleton
    public AnalyticsHelper provideAccountTracker(Context context, AccountProperties accountProperties) {
        return new AnalyticsHelper(context, accountProperties);
    }

    /**
     * AnalyticsReporter joins the low-level reporter with experiment data and device context, and
     * is the common base that both EventReporter and DomikReporter wrap.
     */
    @Singleton
    public AnalyticsReporter provideEventReporter(IReporterInternal reporter, ExperimentsStorage experimentsStorage, ContextUtils contextUtils) {
        return new AnalyticsReporter(reporter, experimentsStorage, contextUtils);
    }

    @Singleton
    public AnalyticsCollector provideAnalyticsCollector(Context context, PreferencesHelper preferencesHelper, AccountRepository accountRepository, EventReporter reporter, AccountProperties accountProperties, AccountTokenDatabase accountTokenDatabase) {
        return new AnalyticsCollector(context, preferencesHelper, accountRepository, reporter, accountProperties, accountTokenDatabase);
    }

    /**
     * The method name does not follow the returned type; resolution goes by the EventReporter
     * type. The reporter wraps the AnalyticsReporter above, and most account, binding and sync
     * objects in this module report through it.
     */
    @Singleton
    public EventReporter provideTokenStorage(AnalyticsReporter analyticsReporter) {
        return new EventReporter(analyticsReporter);
    }

    /**
     * AuthStore gets no storage of its own here, only the shared AccountsRetriever.
     */
    @Singleton
    public AuthStore provideAuthStore(AccountsRetriever accountsRetriever) {
        return new AuthStore(accountsRetriever);
    }

    @Singleton
    public DeviceCache provideDeviceCache(BinderFactory binderFactory, PreferencesHelper preferencesHelper, AccountProperties accountProperties) {
        return new DeviceCache(binderFactory, preferencesHelper, accountProperties);
    }

    /**
     * Receives the package name string taken from the Context, not the Context itself. It also
     * receives the session, legacy-upgrade and modern-refresh helpers, all three built on the same
     * AccountUseCase.
     */
    @Singleton
    public AccountDatabase provideAccountDatabase(Context context, AccountManagerWrapper wrapper, ModernAccountRefresher refresher, LegacyAccountUpgrader upgrader, SessionManager manager, NetworkConfig networkConfig, AccountsRetriever accountsRetriever) {
        return new AccountDatabase(context.getPackageName(), wrapper, refresher, upgrader, manager, networkConfig, accountsRetriever);
    }

    /**
     * The announcer arrives as a Lazy, so it is not built when the store is. With the
     * DoubleCheck.lazy wrapper used in PassportModuleFactory, the first get() creates it and later
     * get() calls return that same instance.
     */
    @Singleton
    public AccountDataStore provideAccountStorage(AccountManagerWrapper wrapper, AccountRepository accountRepository, SyncAdapterManager syncAdapterManager, Lazy<AccountsChangeAnnouncer> accountEvents, PreferencesHelper preferencesHelper, EventReporter eventReporter) {
        return new AccountDataStore(wrapper, accountRepository, syncAdapterManager, accountEvents, preferencesHelper, eventReporter);
    }

    /**
     * AccountsRetriever is passed to more providers in this module than almost any other type, so
     * changing its constructor touches much of the graph.
     */
    @Singleton
    public AccountsRetriever provideAccountsRetriever(AccountsLoader accountsLoader, ClientConfig clientConfig) {
        return new AccountsRetriever(accountsLoader, clientConfig);
    }

    /**
     * AccountManager.get(context) fetches the platform account manager. This is the only line in
     * the module that touches it directly; everything else reaches accounts through this wrapper.
     */
    @Singleton
    public AccountManagerWrapper provideAccountManagerWrapper(Context context, AccountsProvider accountsProvider, EventReporter eventReporter, PreferencesHelper preferencesHelper) {
        return new AccountManagerWrapper(AccountManager.get(context), accountsProvider, context, eventReporter, preferencesHelper);
    }

    /**
     * Unlike AccountDataStore, this takes the announcer directly rather than as a Lazy, so
     * building an AccountUseCase requires the announcer to be built first.
     */
    @Singleton
    public AccountUseCase provideLoginStore(AccountManagerWrapper wrapper, AccountsChangeAnnouncer accountEvents, EventReporter eventReporter) {
        return new AccountUseCase(wrapper, accountEvents, eventReporter);
    }

    @Singleton
    public SessionManager provideSessionManager(AccountUseCase accountUseCase, EnvironmentClients environmentClients, AccountTokenDatabase accountTokenDatabase, EventReporter eventReporter) {
        return new SessionManager(accountUseCase, environmentClients, accountTokenDatabase, eventReporter);
    }

    @Singleton
    public LegacyAccountUpgrader provideLegacyAccountUpgrader(AccountUseCase accountUseCase, EnvironmentClients environmentClients) {
        return new LegacyAccountUpgrader(accountUseCase, environmentClients);
    }

    /**
     * The last argument is one day in seconds, TimeUnit.DAYS.toSeconds(1) = 86400, passed as a
     * long together with the shared Clock.
     */
    @Singleton
    public ModernAccountRefresher provideModernAccountRefresher(AccountUseCase accountUseCase, EnvironmentClients environmentClients, Clock clock) {
        return new ModernAccountRefresher(accountUseCase, environmentClients, clock, TimeUnit.DAYS.toSeconds(1));
    }

    @Singleton
    public AnnounceSender provideAnnouncementBroadcaster(Context context) {
        return new AnnounceSender(context);
    }

    /**
     * The cache adapter is tied to the singleton AccountDatabase above rather than to raw storage.
     */
    @Singleton
    public CacheAdapter provideCacheAdapter(Context context, AccountDatabase accountDatabase) {
        return new CacheAdapter(context, accountDatabase);
    }

    @Singleton
    public StorageHelper provideStorageHelper(Context context, AccountsRetriever accountsRetriever, BinderFactory binderFactory) {
        return new StorageHelper(context, accountsRetriever, binderFactory);
    }

    /**
     * NetworkClient needs only the account list and the Clock, so it shares the one Clock instance
     * with the other time-aware objects.
     */
    @Singleton
    public NetworkClient provideNetworkClient(AccountsRetriever accountsRetriever, Clock clock) {
        return new NetworkClient(accountsRetriever, clock);
    }

    /**
     * HttpClient combines account lookup, account use-case and environment clients; it is passed
     * to PassportAccountFacade below.
     */
    @Singleton
    public HttpClient provideHttpClient(AccountsRetriever accountsRetriever, AccountUseCase accountUseCase, EnvironmentClients environmentClients) {
        return new HttpClient(accountsRetriever, accountUseCase, environmentClients);
    }

    /**
     * The parameter name says storage, but the object is the AccountUseCase singleton.
     */
    @Singleton
    public RequestFactory provideRequestFactory(AccountUseCase accountStorage) {
        return new RequestFactory(accountStorage);
    }

    /**
     * Binder2 needs only storage and reporting, whereas BinderFactory below also needs environment
     * clients, AccountUseCase and AnalyticsHelper.
     */
    @Singleton
    public Binder2 provideBinder(AccountRepository accountRepository, AccountTokenDatabase accountTokenDatabase,
                                 EventReporter eventReporter) {
        return new Binder2(accountRepository, accountTokenDatabase, eventReporter);
    }

    @Singleton
    public BinderFactory provideBinderFactory(AccountRepository accountRepository, AccountTokenDatabase accountTokenDatabase, EnvironmentClients environmentClients,
                                              AccountUseCase accountUseCase, AnalyticsHelper analyticsHelper) {
        return new BinderFactory(accountRepository, accountTokenDatabase, environmentClients,
                accountUseCase, analyticsHelper);
    }

    /**
     * The EventReporter parameter is named tokenStorage, yet it is the ordinary event reporter
     * singleton.
     */
    @Singleton
    public RequestBuilder2 provideRequestBuilder(AccountRepository accountRepository, EnvironmentClients environmentClients, EventReporter tokenStorage) {
        return new RequestBuilder2(accountRepository, environmentClients, tokenStorage);
    }

    /**
     * ExperimentsStorage is built from the Clock and two separate preference stores that its own
     * static helpers obtain from the Context. The Clock comes first in the argument list.
     */
    @Singleton
    public ExperimentsStorage provideHashFactory(Context context, Clock clock) {
        return new ExperimentsStorage(clock,
                ExperimentsStorage.getExperimentsPreferences(context),
                ExperimentsStorage.getTestIdsPreferences(context));
    }

    /**
     * Authenticator reads experiments from the same ExperimentsStorage that AnalyticsReporter uses
     * and reports through ExperimentsReporter.
     */
    @Singleton
    public Authenticator provideAuthenticator(Context context,
                                              EnvironmentClients environmentClients,
                                              ExperimentsStorage experimentsStorage,
                                              AnalyticsHelper analyticsHelper,
                                              ExperimentsReporter experimentsReporter,
                                              Clock clock) {
        return new Authenticator(context, environmentClients, experimentsStorage, analyticsHelper, experimentsReporter, clock);
    }

    /**
     * ExperimentFlags merges the stored experiment values with the ExperimentsOverrides built from
     * the Context further down; AccountSharingChecker depends on the result.
     */
    @Singleton
    public ExperimentFlags provideExperimentFlags(ExperimentsStorage experimentsStorage,
                                                  ExperimentsOverrides experimentsOverrides) {
        return new ExperimentFlags(experimentsStorage, experimentsOverrides);
    }

    @Singleton
    public AccountOperations provideSettings(Context context,
                                             EnvironmentClients environmentClients,
                                             AccountsRetriever accountsRetriever) {
        return new AccountOperations(context, environmentClients, accountsRetriever);
    }

    /**
     * AuthClient draws on ConfigStore, AccountProperties and AccountRepository, and is one of the
     * inputs to PassportAccountFacade.
     */
    @Singleton
    public AuthClient provideUpdater(EnvironmentClients environmentClients,
                                     ConfigStore configStore,
                                     AccountProperties accountProperties,
                                     AccountRepository accountRepository,
                                     EventReporter eventReporter) {
        return new AuthClient(environmentClients, configStore, accountProperties, accountRepository, eventReporter);
    }

    /**
     * The PreferencesHelper parameter is named lazyHelper but is a plain instance, not a dagger
     * Lazy, so it is resolved before this controller is built.
     */
    @Singleton
    public AccountSyncController provideIdleManager(Context context, AccountsRetriever accountsRetriever,
                                                    EnvironmentClients environmentClients,
                                                    AccountDatabase accountDatabase,
                                                    PreferencesHelper lazyHelper,
                                                    Clock clock,
                                                    ContextUtils contextUtils,
                                                    AccountUseCase accountUseCase) {
        return new AccountSyncController(context, accountsRetriever,
                environmentClients,
                accountDatabase,
                lazyHelper,
                clock,
                contextUtils,
                accountUseCase
        );
    }

    /**
     * Clock has no dependencies. Its single instance reaches the five providers here that take a
     * Clock: ExperimentsStorage, ModernAccountRefresher, NetworkClient, Authenticator and
     * AccountSyncController.
     */
    @Singleton
    public Clock provideBaseRegistry() {
        return new Clock();
    }

    @Singleton
    public AccountSyncer provideConnectionListener(AccountManagerWrapper accountManagerWrapper, EventReporter eventReporter, AnalyticsHelper analyticsHelper) {
        return new AccountSyncer(accountManagerWrapper, eventReporter, analyticsHelper);
    }

    @Singleton
    public ContextUtils provideDeviceInfo(Context context, DeviceInfoProvider deviceInfoProvider) {
        return new ContextUtils(context, deviceInfoProvider);
    }


    /**
     * Passes 21 dependencies positionally. Keep the argument order matching the facade constructor
     * when adding or removing one, since the types only protect against swaps between different
     * types.
     */
    @Singleton
    public PassportAccountFacade provideMessageHandler(PreferencesHelper preferencesHelper, AccountsRetriever accountsRetriever,
                                                    AccountUseCase accountUseCase, EnvironmentClients environmentClients,
                                                    AccountProperties accountProperties, AuthClient authClient,
                                                    DeviceCache deviceCache, EventReporter eventReporter,
                                                    BinderFactory binderFactory, Binder2 binder2,
                                                    SyncScheduler syncScheduler,
                                                    GcmSubscriberScheduler gcmSubscriberScheduler,
                                                    NetworkClient networkClient,
                                                    HttpClient httpClient,
                                                    DirectoryScanner directoryScanner,
                                                    AccountsController accountsController,
                                                    AccountSyncController accountSyncController,
                                                    NetworkConfig networkConfig,
                                                    AccountOperations accountOperations,
                                                    MessageConfig messageConfig,
                                                    ExperimentsOverrides experimentsOverrides) {
        return new PassportAccountFacade(preferencesHelper, accountsRetriever, accountUseCase,
                environmentClients, accountProperties, authClient, deviceCache, eventReporter,
                binderFactory, binder2, syncScheduler,
                gcmSubscriberScheduler, networkClient, httpClient, directoryScanner, accountsController,
                accountSyncController, networkConfig, accountOperations, messageConfig, experimentsOverrides
        );
    }

    /**
     * The push token provider is read from AccountProperties once, when the registrar is built,
     * and the same AccountProperties is passed in as well.
     */
    @Singleton
    public GcmRegistrar provideNotifier(AccountProperties accountProperties,
                                        GcmSubscriptionStore gcmSubscriptionStore,
                                        AccountsRetriever accountsRetriever,
                                        AccountUseCase accountUseCase,
                                        EnvironmentClients environmentClients) {
        return new GcmRegistrar(accountProperties.getPushTokenProvider(), accountProperties, gcmSubscriptionStore, accountsRetriever, accountUseCase, environmentClients);
    }

    /**
     * SyncScheduler is handed to PassportAccountFacade together with GcmSubscriberScheduler.
     */
    @Singleton
    public SyncScheduler provideSyncScheduler(Context context, AccountsRetriever accountsRetriever, EventReporter eventReporter) {
        return new SyncScheduler(context, accountsRetriever, eventReporter);
    }

    @Singleton
    public SettingsStore provideSettingsStore(Context context, PreferencesHelper preferencesHelper) {
        return new SettingsStore(context, preferencesHelper);
    }

    /**
     * The controller only pairs the repository with its data source; both come from elsewhere in
     * the graph.
     */
    @Singleton
    public SharingController provideSharingController(SharingRepository sharingRepository, SharingDataSource sharingDataSource) {
        return new SharingController(sharingRepository, sharingDataSource);
    }

    /**
     * The sharing check depends on ExperimentFlags, so it also pulls in ExperimentsStorage and
     * ExperimentsOverrides.
     */
    @Singleton
    public AccountSharingChecker provideMailbox(AccountProperties accountProperties,
                                                ExperimentFlags experimentFlags) {
        return new AccountSharingChecker(accountProperties, experimentFlags);
    }

    @Singleton
    public PhoneBinder provideLink(EnvironmentClients environmentClients,
                                   AccountsRetriever accountsRetriever,
                                   AccountUseCase accountUseCase) {
        return new PhoneBinder(environmentClients, accountsRetriever, accountUseCase);
    }

    /**
     * Takes the package name, PackageManager and ContentResolver out of the Context and passes
     * them as separate arguments, along with account and experiment sources.
     */
    @Singleton
    public DirectoryScanner provideDirectoryScanner(Context context,
                                                    AnalyticsHelper analyticsHelper,
                                                    AccountManagerWrapper accountManagerWrapper,
                                                    AccountsRetriever accountsRetriever,
                                                    ExperimentsStorage experimentsStorage) {
        return new DirectoryScanner(context.getPackageName(), context.getPackageManager(),
                context.getContentResolver(), analyticsHelper, accountManagerWrapper,
                accountsRetriever, experimentsStorage);
    }

    /**
     * DomikReporter wraps the same AnalyticsReporter singleton as EventReporter, so both report
     * through one underlying reporter.
     */
    @Singleton
    public DomikReporter provideRegistry(AnalyticsReporter analyticsReporter) {
        return new DomikReporter(analyticsReporter);
    }

    @Singleton
    public GcmSubscriberScheduler provideSyncPlayer(Context context, AccountProperties accountProperties) {
        return new GcmSubscriberScheduler(context, accountProperties);
    }

    @Singleton
    public BackgroundsChooser provideCacheClient(Context context) {
        return new BackgroundsChooser(context);
    }

    /**
     * ExperimentsOverrides needs only the Context; it is used by ExperimentFlags and
     * PassportAccountFacade.
     */
    @Singleton
    public ExperimentsOverrides provideStatusCache(Context context) {
        return new ExperimentsOverrides(context);
    }

    /**
     * The content authority is read from a string resource, so it follows the resource value
     * rather than a constant in code.
     */
    @Singleton
    public SyncAdapterManager provideSearchIndex(Context context) {
        String authority = context.getString(R.string.passport_sync_adapter_content_authority);

        // The period argument is again one day in seconds: TimeUnit.DAYS.toSeconds(1) = 86400.
        return new SyncAdapterManager(context, authority, TimeUnit.DAYS.toSeconds(1));
    }

}
