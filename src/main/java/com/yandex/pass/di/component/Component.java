package com.yandex.pass.di.component;

import android.content.Context;
import com.yandex.metrica.IReporterInternal;
import com.yandex.pass.a.t.i.background.BackgroundsChooser;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.account.update.AccountDatabase;
import com.yandex.pass.account.update.AccountManagerWrapper;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.accountsync.AccountSyncer;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.analytics.AnalyticsReporter;
import com.yandex.pass.analytics.AuthByTrackReporter;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.analytics.SocialBindReporter;
import com.yandex.pass.announcing.AccountsChangeAnnouncer;
import com.yandex.pass.announcing.LocalAnnouncingHelper;
import com.yandex.pass.app.util.DirectoryScanner;
import com.yandex.pass.auth.AuthLauncher;
import com.yandex.pass.auth.bundles.StorageHelper;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.auth.factories.AccountOperations;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.factories.DeviceInfoProvider;
import com.yandex.pass.error.PassportAccountFacade;
import com.yandex.pass.internal.account.preferences.CacheAdapter;
import com.yandex.pass.internal.account.preferences.Preferences;
import com.yandex.pass.internal.account.token.BinderFactory;
import com.yandex.pass.internal.account.update.AccountsSaver;
import com.yandex.pass.internal.analytics.AnalyticsTrackerWrapper;
import com.yandex.pass.internal.analytics.OtherReporter;
import com.yandex.pass.internal.auth.AuthStore;
import com.yandex.pass.internal.database.DatabaseHelper;
import com.yandex.pass.internal.diagnostics.Collector;
import com.yandex.pass.internal.experiments.ExperimentsUpdater;
import com.yandex.pass.internal.network.image.ImageLoadingClient;
import com.yandex.pass.internal.push.GcmRegistrar;
import com.yandex.pass.internal.push.PushAvailabilityDetector;
import com.yandex.pass.internal.push.SyncScheduler;
import com.yandex.pass.internal.sso.sync.SsoAccountsSyncHelper;
import com.yandex.pass.internal.ui.accounts.AccountsListViewModel;
import com.yandex.pass.internal.ui.auth.di.AuthComponent;
import com.yandex.pass.internal.ui.auth.di.AuthModule;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.sso.SsoAccountsBridge;
import com.yandex.pass.storage.PreferencesHelper;

/**
 * The library's object graph: what its screens, services and providers take from it.
 * PassComponentImpl builds it from the context, the metrica reporter and the account properties.
 */
public interface Component {

    BinderFactory getBinderFactory();

    SsoAccountsSyncHelper getSsoAccountsSyncHelper();

    ImageLoadingClient getImageLoadingClient();

    EnvironmentClients getEnvironmentClients();

    BackgroundsChooser getBackgroundsChooser();

    SyncScheduler getSyncScheduler();

    LocalAnnouncingHelper getLocalAnnouncingHelper();

    AccountDatabase getAccountDatabase();

    AnalyticsReporter getAnalyticsReporter();

    AccountsChangeAnnouncer getAccountsChangeAnnouncer();

    GcmRegistrar getGcmRegistrar();

    ExperimentFlags getExperimentFlags();

    AccountOperations getAccountOperations();

    DirectoryScanner getDirectoryScanner();

    AccountsSaver getAccountsSaver();

    DomikReporter getDomikReporter();

    AuthClient getAuthClient();

    SsoAccountsBridge getSsoAccountsBridge();

    Collector getCollector();

    AccountsRetriever getAccountsRetriever();

    PreferencesHelper getPreferencesHelper();

    AuthComponent createAuthComponent(AuthModule module);

    DeviceInfoProvider getDeviceInfoProvider();

    ContextUtils getContextUtils();

    PushAvailabilityDetector getPushAvailabilityDetector();

    AnalyticsHelper getAnalyticsHelper();

    AccountManagerWrapper getAccountManagerWrapper();

    PassportAccountFacade getPassportAccountFacade();

    AuthLauncher getAuthLauncher();

    OtherReporter getOtherReporter();

    CacheAdapter getCacheAdapter();

    AccountUseCase getAccountUseCase();

    StorageHelper getStorageHelper();

    AccountProperties getAccountProperties();

    EventReporter getEventReporter();

    DatabaseHelper getDatabaseHelper();

    SocialBindReporter getSocialBindReporter();

    AuthStore getAuthStore();

    AccountsListViewModel getAccountsListViewModel();

    AccountSyncer getAccountSyncer();

    ExperimentsUpdater getExperimentsUpdater();

    AnalyticsTrackerWrapper getAnalyticsTrackerWrapper();

    AuthByTrackReporter getAuthByTrackReporter();

    Preferences getPreferences();

    interface Builder {
        Builder context(Context context);

        Builder reporter(IReporterInternal reporter);

        Builder properties(AccountProperties properties);

        Component build();
    }
}
