/*
 * Builds PublicNativeApiImpl instances for one activity and state provider at a time, pairing
 * these call-time arguments with dependencies obtained through injected providers. The constructor
 * only stores the providers. Each create call asks every provider for a value at that moment, so
 * the scope the injector gives those bindings decides whether instances are shared or fresh.
 * Because the constructor is marked @Inject, the dependency graph can build the factory, and
 * PublicPageInjector writes it into the activity.
 */
package ru.yandex.blackwolf.publicpage;

import javax.inject.Inject;
import javax.inject.Provider;

import androidx.fragment.app.FragmentActivity;

import ru.yandex.account.AccountManager2;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.NavigationIntents;
import ru.yandex.blackwolf.features.NewPublicViewerToggle;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class PublicNativeApiImplFactory {

    private final Provider<AccountManager2> accountManagerProvider;
    private final Provider<CredentialsManager> credentialsManagerProvider;
    private final Provider<NavigationIntents> intentSourceProvider;
    private final Provider<AnalyticsAgent> statsTrackerProvider;
    private final Provider<NewPublicViewerToggle> videoCheckerProvider;

    @Inject
    public PublicNativeApiImplFactory(Provider<AccountManager2> accountManagerProvider,
                                      Provider<CredentialsManager> credentialsManagerProvider,
                                      Provider<NavigationIntents> intentSourceProvider,
                                      Provider<AnalyticsAgent> statsTrackerProvider,
                                      Provider<NewPublicViewerToggle> videoCheckerProvider) {
        this.accountManagerProvider = accountManagerProvider;
        this.credentialsManagerProvider = credentialsManagerProvider;
        this.intentSourceProvider = intentSourceProvider;
        this.statsTrackerProvider = statsTrackerProvider;
        this.videoCheckerProvider = videoCheckerProvider;
    }

    /**
     * Argument order must match the PublicNativeApiImpl constructor: activity and state provider
     * first, then account manager, credentials manager, navigation intents, analytics agent and
     * viewer toggle.
     */
    public PublicNativeApiImpl create(FragmentActivity activity, PublicPageStateProvider stateProvider) {
        return new PublicNativeApiImpl(activity, stateProvider,
                accountManagerProvider.get(),
                credentialsManagerProvider.get(),
                intentSourceProvider.get(),
                statsTrackerProvider.get(),
                videoCheckerProvider.get());
    }
}
