/*
 * Declares the library's shared object graph as a set of getters, one per service, that screens,
 * system services and sub-components such as the sign-in screen's component read from instead of
 * building their own. The nested Builder takes the three inputs the graph is built from: an
 * Android context, a metrica reporter and the account properties. build() turns those inputs into
 * a Component. The interface holds no state itself, so whether a getter returns one shared
 * instance or a new one each time is up to the implementation.
 */
package com.yandex.pass.di.component;

import com.yandex.pass.impl.authsdk.AuthStore;
import com.yandex.pass.error.PassportAccountFacade;
import com.yandex.pass.account.sms.Collector;
import com.yandex.pass.auth.AuthLauncher;
import com.yandex.pass.auth.factories.AccountOperations;

import android.content.Context;
import com.yandex.metrica.IReporterInternal;
import com.yandex.pass.a.t.i.background.BackgroundsChooser;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.account.Clock;
import com.yandex.pass.account.ContextUtils;
import com.yandex.pass.account.update.AccountDataStore;
import com.yandex.pass.account.update.AccountDatabase;
import com.yandex.pass.account.update.AccountManagerWrapper;
import com.yandex.pass.account.update.AccountUseCase;
import com.yandex.pass.account.update.AccountsRetriever;
import com.yandex.pass.analytics.AnalyticsHelper;
import com.yandex.pass.analytics.AnalyticsReporter;
import com.yandex.pass.analytics.AuthByTrackReporter;
import com.yandex.pass.analytics.DomikReporter;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.analytics.SocialBindReporter;
import com.yandex.pass.announcing.AccountsChangeAnnouncer;
import com.yandex.pass.announcing.LocalAnnouncingHelper;
import com.yandex.pass.auth.experiments.ExperimentFlags;
import com.yandex.pass.internal.core.auth.Authenticator;
import com.yandex.pass.internal.core.sync.SyncAdapter;
import com.yandex.pass.internal.account.preferences.Preferences;
import com.yandex.pass.auth.factories.AuthClient;
import com.yandex.pass.auth.factories.DeviceInfoProvider;
import com.yandex.pass.internal.network.image.ImageLoadingClient;
import com.yandex.pass.internal.push.GcmSubscriberScheduler;
import com.yandex.pass.account.push.GcmRegistrar;
import com.yandex.pass.account.push.PushPayloadHandler;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.storage.AccountRepository;
import com.yandex.pass.storage.PreferencesHelper;

/**
 * The library's object graph: what its screens, services and providers take from it.
 * PassComponentImpl builds it from the context, the metrica reporter and the account properties.
 */
public interface Component {

    ImageLoadingClient getImageLoadingClient();

    EnvironmentClients getEnvironmentClients();

    BackgroundsChooser getBackgroundsChooser();

    LocalAnnouncingHelper getLocalAnnouncingHelper();

    AccountDatabase getAccountDatabase();

    AnalyticsReporter getAnalyticsReporter();

    AccountsChangeAnnouncer getAccountsChangeAnnouncer();

    ExperimentFlags getExperimentFlags();

    /**
     * Hands out the AccountDataStore under the name getAccountsSaver.
     */
    AccountDataStore getAccountsSaver();

    DomikReporter getDomikReporter();

    /** The phone-number hint and SMS code helper of the sign-in steps. */
    Collector getSmsRetrieverHelper();

    /** Reads and saves sign-in credentials for the identifier step. */
    AuthLauncher getSmartLockManager();

    AccountOperations getAccountOperations();

    AccountsRetriever getAccountsRetriever();

    PreferencesHelper getPreferencesHelper();

    Preferences getPreferences();

    DeviceInfoProvider getDeviceInfoProvider();

    ContextUtils getContextUtils();

    GcmRegistrar getGcmRegistrar();

    PushPayloadHandler getPushPayloadHandler();

    AuthStore getAuthStore();

    /**
     * Hands out the GCM subscriber scheduler under the name getPushAvailabilityDetector.
     */
    GcmSubscriberScheduler getPushAvailabilityDetector();

    AnalyticsHelper getAnalyticsHelper();

    AccountManagerWrapper getAccountManagerWrapper();

    AccountUseCase getAccountUseCase();

    AccountProperties getAccountProperties();

    EventReporter getEventReporter();

    /**
     * Returns the AccountRepository under the name getDatabaseHelper; it is a separate getter from
     * the AccountDatabase one above.
     */
    AccountRepository getDatabaseHelper();

    SocialBindReporter getSocialBindReporter();

    AuthByTrackReporter getAuthByTrackReporter();

    AuthClient getAuthClient();

    Clock getClock();

    Authenticator getAuthenticator();

    SyncAdapter getSyncAdapter();

    PassportAccountFacade getPassportAccountFacade();

    /**
     * Each setter returns the builder, so the three inputs can be chained before build().
     */
    interface Builder {
        Builder context(Context context);

        Builder reporter(IReporterInternal reporter);

        Builder properties(AccountProperties properties);

        /**
         * Ends the chain and yields the graph made from the inputs given to the setters above.
         */
        Component build();
    }
}
