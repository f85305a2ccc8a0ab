/*
 * Builds a CleanupDialogPresenter for CleanupDialogFragment. The injected constructor only stores
 * eight Providers, so nothing is resolved when the factory is created. Each call to create invokes
 * get on every provider once and passes the results, in declaration order, to the presenter
 * constructor, followed by the caller's data source and push flag. Whether repeated calls share
 * instances depends on each binding's scope; for example, CleanupPolicy is marked as a singleton.
 * The field names do not all match their Provider types, so changes should follow the types and
 * the constructor's parameter order.
 */
package ru.yandex.blackwolf.cleanup;

import javax.inject.Inject;
import javax.inject.Provider;

import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;
import ru.yandex.blackwolf.upload.UploadQueue;

public final class CleanupDialogPresenterFactory {
    private final Provider<EventRegistrar> settingsProvider;
    private final Provider<UploadQueue> uploadManagerProvider;
    private final Provider<RequestListener> cleanupServiceProvider;
    private final Provider<CommandScheduler> uploadServiceProvider;
    private final Provider<CleanupPolicy> cleanupPolicyProvider;
    private final Provider<AnalyticsAgent> statsReporterProvider;
    private final Provider<DocumentsTreeManager> storageManagerProvider;
    private final Provider<GreenBLToggle> accountManagerProvider;

    /**
     * The constructor does no work beyond storing the providers; resolution waits until create.
     */
    @Inject
    public CleanupDialogPresenterFactory(Provider<EventRegistrar> settingsProvider, Provider<UploadQueue> uploadManagerProvider, Provider<RequestListener> cleanupServiceProvider, Provider<CommandScheduler> uploadServiceProvider, Provider<CleanupPolicy> cleanupPolicyProvider, Provider<AnalyticsAgent> statsReporterProvider, Provider<DocumentsTreeManager> storageManagerProvider, Provider<GreenBLToggle> accountManagerProvider) {
        this.settingsProvider = settingsProvider;
        this.uploadManagerProvider = uploadManagerProvider;
        this.cleanupServiceProvider = cleanupServiceProvider;
        this.uploadServiceProvider = uploadServiceProvider;
        this.cleanupPolicyProvider = cleanupPolicyProvider;
        this.statsReporterProvider = statsReporterProvider;
        this.storageManagerProvider = storageManagerProvider;
        this.accountManagerProvider = accountManagerProvider;
    }

    /**
     * The data source and push flag come from the caller, and all other dependencies are resolved
     * fresh from the providers on each call.
     */
    public CleanupDialogPresenter create(CleanupDataSource dataSource, boolean fromPush) {
        return new CleanupDialogPresenter(
                    settingsProvider.get(),
                    uploadManagerProvider.get(),
                    cleanupServiceProvider.get(),
                    uploadServiceProvider.get(),
                    cleanupPolicyProvider.get(),
                    statsReporterProvider.get(),
                    storageManagerProvider.get(),
                    accountManagerProvider.get(),
                    dataSource,
                    fromPush
            );
    }
}
