/*
 * Maps each command handler type to the executor that will run it. Every method wraps the given
 * Provider, unresolved, in a new ServiceConfig together with one fixed executor from ThreadPools
 * or AppExecutors. The factory classes in this package call these methods and null-check the
 * result. The executor chosen here decides which pool runs a handler's work and which other
 * handlers share that pool with it, so moving a handler to another executor changes both.
 */
package ru.yandex.blackwolf;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.OfflineFilesReporter;
import ru.yandex.blackwolf.analytics.SendStartAnalyticsHandler;
import ru.yandex.blackwolf.commands.CaptureReleaseAroundVersionCommand;
import ru.yandex.blackwolf.commonactions.ChangeAccountCommand;
import ru.yandex.blackwolf.commonactions.CheckAccountCommand;
import ru.yandex.blackwolf.commonactions.CheckFilesUriCommand;
import ru.yandex.blackwolf.commonactions.ExportCachedFilesCommand;
import ru.yandex.blackwolf.commonactions.PrepareToDownloadCommand;
import ru.yandex.blackwolf.download.CleanupDownloadsCommandHandler;
import ru.yandex.blackwolf.imports.ImportCommand;
import ru.yandex.blackwolf.offline.MarkOfflineCommandHandler;
import ru.yandex.blackwolf.pin.InvalidatePinCodeCommandExecutor;
import ru.yandex.blackwolf.replication.FirstStartSettingsSync;
import ru.yandex.blackwolf.service.RemoveDownloadTaskHandler;
import ru.yandex.blackwolf.service.ServiceConfig;
import ru.yandex.blackwolf.util.AppExecutors;

/**
 * Abstract and package-private with only static methods, so it is never instantiated and only
 * classes in this package reach it.
 */
abstract class ContextModule {

    /**
     * Network-connected handling goes to uiFeedbackExecutor, the same pool used below for
     * prepare-to-download, files-URI checks and auto-login.
     */
    static ServiceConfig provideService(Provider<OnNetworkConnectedHandler> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.uiFeedbackExecutor);
    }

    /**
     * userOpsExecutor is shared by offline marking, download-task removal, account change,
     * disk-database copy and the offline-files reporter.
     */
    static ServiceConfig provideOfflineService(Provider<MarkOfflineCommandHandler> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideRemoveDownloadTaskService(Provider<RemoveDownloadTaskHandler> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideCommonActionsService(Provider<ChangeAccountCommand> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.userOpsExecutor);
    }

    /**
     * Download cleanup and cached-file export both go to downloadExecutor.
     */
    static ServiceConfig provideDownloadService(Provider<CleanupDownloadsCommandHandler> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.downloadExecutor);
    }

    static ServiceConfig provideExportCachedFilesService(Provider<ExportCachedFilesCommand> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.downloadExecutor);
    }

    /**
     * Import is the only handler in this class on importExecutor.
     */
    static ServiceConfig provideImportService(Provider<ImportCommand> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.importExecutor);
    }

    /**
     * First-start settings sync runs on queuingExecutor, which no other method in this class uses.
     */
    static ServiceConfig provideReplicationService(Provider<FirstStartSettingsSync> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.queuingExecutor);
    }

    /**
     * Account checks are the only users of syncExecutor in this class.
     */
    static ServiceConfig provideCheckAccountService(Provider<CheckAccountCommand> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.syncExecutor);
    }

    /**
     * The only mapping here that uses AppExecutors.directExecutor rather than a ThreadPools pool.
     */
    static ServiceConfig providePrepareForTestingService(Provider<PrepareForTestingCommandHandler> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, AppExecutors.directExecutor);
    }

    /**
     * AppExecutors.seldomExecutor is shared by start analytics, the release-around-version command
     * and PIN invalidation.
     */
    static ServiceConfig provideAnalyticsService(Provider<SendStartAnalyticsHandler> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, AppExecutors.seldomExecutor);
    }

    static ServiceConfig provideCopyDiskDatabaseService(Provider<CopyDiskDatabaseCommand> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig providePrepareToDownloadService(Provider<PrepareToDownloadCommand> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideCheckFilesUriService(Provider<CheckFilesUriCommand> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideTryAutoLoginService(Provider<TryAutoLoginCommand> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideCommandService(Provider<CaptureReleaseAroundVersionCommand> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, AppExecutors.seldomExecutor);
    }

    static ServiceConfig providePinService(Provider<InvalidatePinCodeCommandExecutor> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, AppExecutors.seldomExecutor);
    }

    /**
     * Offline-files reporting joins the userOpsExecutor group listed above.
     */
    static ServiceConfig provideOfflineFilesReporterService(Provider<OfflineFilesReporter> commandHandlerProvider) {
        return new ServiceConfig(commandHandlerProvider, ThreadPools.userOpsExecutor);
    }
}
