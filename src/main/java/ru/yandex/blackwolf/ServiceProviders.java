/*
 * Routes command handlers to executors. Each static method wraps a javax.inject Provider of one
 * command or handler type in a new ServiceConfig, together with an executor from ThreadPools or
 * AppExecutors; for most methods the executor is the only decision. Four methods can instead
 * return the shared ServiceConfig.DEFAULT: the three badge methods taking BadgeFeatureToggle when
 * it is disabled, and autoupload monitoring when DeviceUtils2.AndroidN.isAtLeastN() is false.
 * provideSchedulerSource instead wraps a CommandRegistry in a SchedulerSource that diverts lookups
 * for anonymous accounts. Factory classes such as CacheServiceFactory call these methods and
 * null-check the result.
 */
package ru.yandex.blackwolf;

import java.util.Set;

import javax.inject.Provider;

import ru.yandex.blackwolf.analytics.GalleryMediaSizeReporter;
import ru.yandex.blackwolf.asyncbitmap.GeneratePreviewCommandHandler;
import ru.yandex.blackwolf.asyncbitmap.SetBitmapCacheSizeCommand;
import ru.yandex.blackwolf.audio.StartPlaybackInDirCommandHandler;
import ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandHandler;
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandHandler;
import ru.yandex.blackwolf.cache.CachePartitionCommandHandler;
import ru.yandex.blackwolf.campaign.photounlim.command.PostponePhotounlimCommand;
import ru.yandex.blackwolf.campaign.photounlim.command.ShowPhotounlimPushCommand;
import ru.yandex.blackwolf.cleanup.command.CheckForCleanupCommandHandler;
import ru.yandex.blackwolf.cleanup.command.CleanupCommand;
import ru.yandex.blackwolf.cleanup.command.CleanupLocalFilesCommandHandler;
import ru.yandex.blackwolf.cleanup.command.StartCleanupCommand;
import ru.yandex.blackwolf.cleanup.command.StopCleanupCommand;
import ru.yandex.blackwolf.cleanup.command.CleanupScheduler;
import ru.yandex.blackwolf.commonactions.MoveCommand;
import ru.yandex.blackwolf.commonactions.DeleteFileLocallyCommandHandler;
import ru.yandex.blackwolf.commonactions.DeleteFileLocallyByPathCommandHandler;
import ru.yandex.blackwolf.commonactions.CopyCommand;
import ru.yandex.blackwolf.commonactions.CheckCachedFilesCommand;
import ru.yandex.blackwolf.commonactions.PrepareLocalImageForEditCommand;
import ru.yandex.blackwolf.commonactions.DeleteCommand;
import ru.yandex.blackwolf.commonactions.DeleteFeedBlockCommandHandler;
import ru.yandex.blackwolf.commonactions.ErrorReportCommand;
import ru.yandex.blackwolf.commonactions.FetchCapacityInfoCommand;
import ru.yandex.blackwolf.commonactions.FetchUserSettingsCommand;
import ru.yandex.blackwolf.commonactions.GetPublicLinkCommand;
import ru.yandex.blackwolf.commonactions.MakeDirectoryCommand;
import ru.yandex.blackwolf.commonactions.PrepareImageForEditCommand;
import ru.yandex.blackwolf.commonactions.PrepareToSaveFilesCommand;
import ru.yandex.blackwolf.commonactions.RemovePublicLinkCommand;
import ru.yandex.blackwolf.commonactions.RenameCommand;
import ru.yandex.blackwolf.commonactions.SaveEditedImageCommand;
import ru.yandex.blackwolf.commonactions.StartDownloadFileCommand;
import ru.yandex.blackwolf.commonactions.TrackDirectoryOperationProgressCommand;
import ru.yandex.blackwolf.commonactions.TrackFileOperationProgressCommand;
import ru.yandex.blackwolf.data.DataSource2;
import ru.yandex.blackwolf.download.DownloadCommandHandler;
import ru.yandex.blackwolf.experiments.FetchExperimentsCommand;
import ru.yandex.blackwolf.export.CreateExportListCommandHandler;
import ru.yandex.blackwolf.feed.CreateBlockAlbumHandler;
import ru.yandex.blackwolf.feed.FetchAllBlocksMetaCommand;
import ru.yandex.blackwolf.feed.FetchAspectRatioCommand;
import ru.yandex.blackwolf.feed.FetchBlockListMoreCommand;
import ru.yandex.blackwolf.feed.FetchContentBlockFirstMetaCommand;
import ru.yandex.blackwolf.feed.FetchContentBlockMoreMetaCommand;
import ru.yandex.blackwolf.feed.FetchLocalBlockListCommand;
import ru.yandex.blackwolf.feed.FetchRemoteBlockListCommand;
import ru.yandex.blackwolf.feed.FetchTopFeedBlocksMetaCommand;
import ru.yandex.blackwolf.feed.InvalidateBlocksCommandHandler;
import ru.yandex.blackwolf.feed.LoadBlockFilesCommandHandler;
import ru.yandex.blackwolf.feed.PrepareFeedItemsCommandHandler;
import ru.yandex.blackwolf.feed.ReportPhotoSelectionBlockVisitCommand;
import ru.yandex.blackwolf.feed.ShowNewFeedDataCommandHandler;
import ru.yandex.blackwolf.fetchfilelist.FetchFileListCommandHandler;
import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.gallery.badge.ChangeBadgeSettingCommandHandler;
import ru.yandex.blackwolf.gallery.badge.CheckBadgeWorkingCommandHandler;
import ru.yandex.blackwolf.gallery.badge.StartBadgeMonitoringNougatCommandExecutor;
import ru.yandex.blackwolf.gallery.badge.StopBadgeMonitoringNougatCommandExecutor;
import ru.yandex.blackwolf.invites.AcceptInviteCommandHandler;
import ru.yandex.blackwolf.invites.RejectInviteCommandHandler;
import ru.yandex.blackwolf.invites.RefreshInvitesListCommandHandler;
import ru.yandex.blackwolf.monitoring.PeriodicJobHandler;
import ru.yandex.blackwolf.notifications.NotificationTappedCommandHandler;
import ru.yandex.blackwolf.notifications.SendNotificationsAnalyticsCommand;
import ru.yandex.blackwolf.notifications.SubscribeToRemoteUpdatesCommand;
import ru.yandex.blackwolf.notifications.UnsubscribeFromRemoteUpdatesCommand;
import ru.yandex.blackwolf.notifications.oreo.CaptureSystemNotificationSettingsCommand;
import ru.yandex.blackwolf.notifications.oreo.DeleteNotificationChannelsCommand;
import ru.yandex.blackwolf.notifications.oreo.RecreateNotificationChannelsCommand;
import ru.yandex.blackwolf.offline.OfflineSyncCommand;
import ru.yandex.blackwolf.offline.operations.command.SyncPendingOperationsCommand;
import ru.yandex.blackwolf.operation.AddToOperationQueueCommandHandler;
import ru.yandex.blackwolf.operation.CheckOperationStatusCommandHandler;
import ru.yandex.blackwolf.operation.ClearFailedOperationsCommandHandler;
import ru.yandex.blackwolf.operation.PushOperationsHandler;
import ru.yandex.blackwolf.operation.RepeatFailedOperationsHandler;
import ru.yandex.blackwolf.permission2.PermissionGrantedCommand;
import ru.yandex.blackwolf.photoslice.CreateAlbumCommand;
import ru.yandex.blackwolf.photoslice.FetchPhotosliceCommand;
import ru.yandex.blackwolf.photoslice.SubmitUpdatedAlbumCommand;
import ru.yandex.blackwolf.photoslice.ContinueBgPreviewLoadCommand;
import ru.yandex.blackwolf.photoslice.PreviewsDownloadStarter;
import ru.yandex.blackwolf.publicpage.command.PreparePublicFilesForDownloadCommand;
import ru.yandex.blackwolf.reports.ReportsCleanupHandler;
import ru.yandex.blackwolf.search.SearchServerFilesCommand;
import ru.yandex.blackwolf.search.SearchWarmUpCommand;
import ru.yandex.blackwolf.service.CommandRegistry;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.SchedulerSource;
import ru.yandex.blackwolf.service.ServiceConfig;
import ru.yandex.blackwolf.service.ServiceMarker;
import ru.yandex.blackwolf.service.SetAutouploadModeCommand;
import ru.yandex.blackwolf.settings.FetchApplicationSettingsCommand;
import ru.yandex.blackwolf.settings.command.SettingsCommand;
import ru.yandex.blackwolf.stats.StatsCollector;
import ru.yandex.blackwolf.trash.FetchTrashItemsCommandHandler;
import ru.yandex.blackwolf.ui.DeleteUploadItemCommandHandler;
import ru.yandex.blackwolf.upload.ChangeDiskItemQueueStateCommandHandler;
import ru.yandex.blackwolf.upload.DeleteUploadsCommand;
import ru.yandex.blackwolf.upload.QueueUploadsCommandHandler;
import ru.yandex.blackwolf.upload.SendAutouploadSettingsCommandHandler;
import ru.yandex.blackwolf.upload.UploadCommand;
import ru.yandex.blackwolf.upload.UploadFile;
import ru.yandex.blackwolf.upload.UploadPlan;
import ru.yandex.blackwolf.upload.UploadSession;
import ru.yandex.blackwolf.upload.UploadWorker;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.DeviceUtils2;
import ru.yandex.blackwolf.yaphone.ProvisioningCommand;
import ru.yandex.blackwolf.yaphone.AutouploadSettingsCommand;

/**
 * The class is abstract and holds only static methods, so it is used without an instance. It is
 * package-private, so only code in ru.yandex.blackwolf can call these providers.
 */
abstract class ServiceProviders {

    /**
     * Binds SubmitUpdatedAlbumCommand to userOpsExecutor; fetching the photoslice itself is
     * configured separately by provideFetchPhotoslice on fetchDataExecutor. The Provider is stored
     * in the ServiceConfig without being called, so no command object is created here.
     */
    static ServiceConfig providePhotoslice(Provider<SubmitUpdatedAlbumCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Like most methods here, this builds a fresh ServiceConfig per call. For example, two
     * getServiceConfig calls on the same factory give two distinct ServiceConfig objects wrapping
     * one Provider; only the DEFAULT branches elsewhere share an object.
     */
    static ServiceConfig provideSaveEditedImage(Provider<SaveEditedImageCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Error reports use the same userOpsExecutor field as moves, copies, renames and invites, so
     * changing that field changes the executor for all of them.
     */
    static ServiceConfig provideErrorReport(Provider<ErrorReportCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideCreateExportList(Provider<CreateExportListCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Creating a directory runs on userOpsExecutor, alongside the other user-triggered file
     * operations, not on fetchDataExecutor.
     */
    static ServiceConfig provideMakeDirectory(Provider<MakeDirectoryCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Subscribing runs on userOpsExecutor, while the matching unsubscribe below uses
     * fetchDataExecutor. The two read different ThreadPools fields, so moving one does not move
     * the other.
     */
    static ServiceConfig provideSubscribeToRemoteUpdates(Provider<SubscribeToRemoteUpdatesCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideUnsubscribeFromRemoteUpdates(Provider<UnsubscribeFromRemoteUpdatesCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideDeleteUploads(Provider<DeleteUploadsCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Creating and removing public links both use userOpsExecutor.
     */
    static ServiceConfig provideGetPublicLink(Provider<GetPublicLinkCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideRemovePublicLink(Provider<RemovePublicLinkCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Binds MoveCommand only. CopyCommand, RenameCommand and DeleteCommand have their own methods,
     * and among them only DeleteCommand uses uiFeedbackExecutor.
     */
    static ServiceConfig provideUserAction(Provider<MoveCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideCopy(Provider<CopyCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Reports cleanup runs with the user operations on userOpsExecutor, not on cleanupExecutor,
     * which only provideCleanupLocalFiles uses.
     */
    static ServiceConfig provideReportsCleanup(Provider<ReportsCleanupHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * FetchUserSettingsCommand goes to queuingExecutor, the executor of the upload queueing types.
     * Most other fetch commands here use fetchDataExecutor instead.
     */
    static ServiceConfig provideFetchUserSettings(Provider<FetchUserSettingsCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.queuingExecutor);
    }

    /**
     * Within this class, downloadExecutor is shared only with providePreviewGenerator, so file
     * downloads and preview generation use one executor.
     */
    static ServiceConfig provideDownload(Provider<DownloadCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.downloadExecutor);
    }

    /**
     * Preparing public files for download runs on fetchDataExecutor, not downloadExecutor; only
     * the download itself and preview generation use the latter.
     */
    static ServiceConfig providePreparePublicFilesForDownload(Provider<PreparePublicFilesForDownloadCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    /**
     * This method and the following ones through provideFetchFileList all bind their types to
     * fetchDataExecutor.
     */
    static ServiceConfig provideFetchCapacityInfo(Provider<FetchCapacityInfoCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideFetchTrashItems(Provider<FetchTrashItemsCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideFetchPhotoslice(Provider<FetchPhotosliceCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    /**
     * Starting preview downloads is scheduled on fetchDataExecutor, while
     * ContinueBgPreviewLoadCommand, bound in providePhotosliceLoad, uses userOpsExecutor.
     */
    static ServiceConfig provideStartPreviewsDownload(Provider<PreviewsDownloadStarter> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideFetchRemoteBlockList(Provider<FetchRemoteBlockListCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideFetchLocalBlockList(Provider<FetchLocalBlockListCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideFetchBlockListMore(Provider<FetchBlockListMoreCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideFetchAllBlocksMeta(Provider<FetchAllBlocksMetaCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    /**
     * Only the first page of content-block meta runs here; FetchContentBlockMoreMetaCommand uses
     * fetchFeedExecutor instead, so the two pages do not share an executor.
     */
    static ServiceConfig provideFetchContentBlockFirstMeta(Provider<FetchContentBlockFirstMetaCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideFetchFileList(Provider<FetchFileListCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    /**
     * Reached through CacheServiceFactory; cache partition commands use uiFeedbackExecutor.
     */
    static ServiceConfig provideCachePartition(Provider<CachePartitionCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    /**
     * Reads settings.getEnabled() once, when the config is built. If enabled, the provider is
     * paired with uiFeedbackExecutor; if disabled, the shared ServiceConfig.DEFAULT is returned
     * and the provider is not used. A toggle change affects only configs built afterwards.
     */
    static ServiceConfig provideStartBadgeMonitoring(Provider<StartBadgeMonitoringNougatCommandExecutor> provider, BadgeFeatureToggle settings) {
        if (settings.getEnabled()) {
            return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
        }
        return ServiceConfig.DEFAULT;
    }

    /**
     * Builds a SchedulerSource over registry that consults accountRef on every lookup rather than
     * once. The anonymity check therefore follows whatever accountRef reports at dispatch time.
     */
    static SchedulerSource provideSchedulerSource(final CommandRegistry registry, final Credentials2 accountRef) {
        return new SchedulerSource() {
            @Override
            public ServiceConfig findScheduler(CommandRequest command) {
                // For an anonymous account, any command that is not a ServiceMarker is answered
                // here without consulting the registry. isAnonymous() is evaluated first, so the
                // instanceof test runs only for anonymous accounts.
                if (accountRef.isAnonymous() && !(command instanceof ServiceMarker)) {
                    return defaultConfig;
                }
                // Signed-in accounts, and ServiceMarker commands from anonymous ones, get whatever
                // the registry resolves.
                return registry.findScheduler(command);
            }

            @Override
            public Set<Class<? extends CommandRequest>> getSupportedTypes() {
                // Passed straight through from the registry, so the advertised types stay the same
                // for anonymous accounts even though findScheduler diverts their non-ServiceMarker
                // commands.
                return registry.getSupportedTypes();
            }
        };
    }

    /**
     * CleanupScheduler, StartCleanupCommand, CheckForCleanupCommandHandler, StopCleanupCommand and
     * CleanupCommand all run on userOpsExecutor; only CleanupLocalFilesCommandHandler gets
     * cleanupExecutor.
     */
    static ServiceConfig provideCleanupScheduler(Provider<CleanupScheduler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideCleanupLocalFilesHelper(Provider<StartCleanupCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * fetchFeedExecutor serves only this method, provideFetchContentBlockMoreMeta and
     * providePrepareFeedItems.
     */
    static ServiceConfig provideShowNewFeedData(Provider<ShowNewFeedDataCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchFeedExecutor);
    }

    /**
     * Unlike the other feed block fetches, top-feed meta uses AppExecutors.directExecutor instead
     * of a ThreadPools executor.
     */
    static ServiceConfig provideFetchTopFeedBlocksMeta(Provider<FetchTopFeedBlocksMetaCommand> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    /**
     * Preview generation shares downloadExecutor with DownloadCommandHandler.
     */
    static ServiceConfig providePreviewGenerator(Provider<GeneratePreviewCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.downloadExecutor);
    }

    /**
     * All three notification-channel commands here (recreate, delete and capture settings) use
     * AppExecutors.directExecutor.
     */
    static ServiceConfig provideRecreateNotificationChannels(Provider<RecreateNotificationChannelsCommand> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    static ServiceConfig provideDeleteUploadItem(Provider<DeleteUploadItemCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideDeleteNotificationChannels(Provider<DeleteNotificationChannelsCommand> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    /**
     * Reached through OreoServiceFactory.
     */
    static ServiceConfig provideCaptureSystemNotificationSettings(Provider<CaptureSystemNotificationSettingsCommand> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    /**
     * syncExecutor also serves autoupload monitoring, periodic jobs, pending-operation sync, badge
     * checks, offline sync and check-and-start autoupload.
     */
    static ServiceConfig provideSendNotificationsAnalytics(Provider<SendNotificationsAnalyticsCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.syncExecutor);
    }

    /**
     * The version check runs each time the config is built. When
     * DeviceUtils2.AndroidN.isAtLeastN() is true, the handler gets syncExecutor; otherwise the
     * shared ServiceConfig.DEFAULT is returned and the provider is unused.
     * AutoUploadServiceFactory null-checks this result.
     */
    static ServiceConfig provideAutouploadMediaMonitoring(Provider<AutouploadMediaMonitoringCommandHandler> provider) {
        return DeviceUtils2.AndroidN.isAtLeastN() ? new ServiceConfig(provider, ThreadPools.syncExecutor) :
            ServiceConfig.DEFAULT;
    }

    static ServiceConfig providePeriodicJob(Provider<PeriodicJobHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.syncExecutor);
    }

    static ServiceConfig provideSyncPendingOperations(Provider<SyncPendingOperationsCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.syncExecutor);
    }

    /**
     * Preparing files to save uses userOpsExecutor, unlike CheckCachedFilesCommand just below on
     * uiFeedbackExecutor.
     */
    static ServiceConfig providePrepareToSaveFiles(Provider<PrepareToSaveFilesCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Reached through CommonActionServiceFactory.
     */
    static ServiceConfig provideCheckCachedFiles(Provider<CheckCachedFilesCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig providePermissionGranted(Provider<PermissionGrantedCommand> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    /**
     * provideYaphone binds ProvisioningCommand and provideYaphoneStatus binds
     * AutouploadSettingsCommand; both use uiFeedbackExecutor.
     */
    static ServiceConfig provideYaphone(Provider<ProvisioningCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideYaphoneStatus(Provider<AutouploadSettingsCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideReportPhotoSelectionBlockVisit(Provider<ReportPhotoSelectionBlockVisitCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Reached through BadgeViewServiceFactory. Unlike the three badge methods that take
     * BadgeFeatureToggle, this one always builds a syncExecutor config, whatever the toggle says.
     */
    static ServiceConfig provideCheckBadgeWorking(Provider<CheckBadgeWorkingCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.syncExecutor);
    }

    static ServiceConfig provideSettings(Provider<SettingsCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    /**
     * UploadWorker runs on uiFeedbackExecutor. The upload itself, bound in provideUpload, runs on
     * uploadExecutor, and the queueing types run on queuingExecutor.
     */
    static ServiceConfig provideUploadWorker(Provider<UploadWorker> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideUploadFile(Provider<UploadFile> provider) {
        return new ServiceConfig(provider, ThreadPools.queuingExecutor);
    }

    static ServiceConfig provideNotificationTapped(Provider<NotificationTappedCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    /**
     * DataSource2 is configured the same way as a command, on uiFeedbackExecutor.
     */
    static ServiceConfig provideDataSource(Provider<DataSource2> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    /**
     * The only method here that uses AppExecutors.seldomExecutor.
     */
    static ServiceConfig provideGalleryMediaSizeReporter(Provider<GalleryMediaSizeReporter> provider) {
        return new ServiceConfig(provider, AppExecutors.seldomExecutor);
    }

    /**
     * Server search and search warm-up both use fetchDataExecutor.
     */
    static ServiceConfig provideSearchServerFiles(Provider<SearchServerFilesCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideSearchWarmUp(Provider<SearchWarmUpCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    /**
     * Loading more content-block meta uses fetchFeedExecutor, whereas the first page, bound in
     * provideFetchContentBlockFirstMeta, uses fetchDataExecutor.
     */
    static ServiceConfig provideFetchContentBlockMoreMeta(Provider<FetchContentBlockMoreMetaCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchFeedExecutor);
    }

    static ServiceConfig providePrepareFeedItems(Provider<PrepareFeedItemsCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchFeedExecutor);
    }

    /**
     * Deleting a feed block runs with the user operations on userOpsExecutor, not on
     * fetchFeedExecutor.
     */
    static ServiceConfig provideDeleteFeedBlock(Provider<DeleteFeedBlockCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideOfflineSync(Provider<OfflineSyncCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.syncExecutor);
    }

    /**
     * Reached through AutoUploadTaskServiceFactory. It runs on syncExecutor like autoupload
     * monitoring, but without that method's version check.
     */
    static ServiceConfig provideCheckAndStartAutoupload(Provider<CheckAndStartAutouploadCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.syncExecutor);
    }

    /**
     * Login and logout handlers use AppExecutors.directExecutor.
     */
    static ServiceConfig provideLogin(Provider<LoginCommandHandler> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    static ServiceConfig provideLogout(Provider<LogoutCommandHandler> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    /**
     * Block invalidation and aspect-ratio fetching also use AppExecutors.directExecutor.
     */
    static ServiceConfig provideInvalidateBlocks(Provider<InvalidateBlocksCommandHandler> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    static ServiceConfig provideFetchAspectRatio(Provider<FetchAspectRatioCommand> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    /**
     * QueueUploadsCommandHandler, UploadSession, UploadPlan, UploadFile and
     * FetchUserSettingsCommand make up the queuingExecutor group.
     */
    static ServiceConfig provideQueueUploads(Provider<QueueUploadsCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.queuingExecutor);
    }

    static ServiceConfig provideUploadSession(Provider<UploadSession> provider) {
        return new ServiceConfig(provider, ThreadPools.queuingExecutor);
    }

    static ServiceConfig provideUploadPlan(Provider<UploadPlan> provider) {
        return new ServiceConfig(provider, ThreadPools.queuingExecutor);
    }

    /**
     * UploadCommand is the only type given ThreadPools.uploadExecutor.
     * UploadServiceFactory.provideUpload is a different method, which resolves to
     * provideChangeDiskItemQueueState.
     */
    static ServiceConfig provideUpload(Provider<UploadCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.uploadExecutor);
    }

    /**
     * Sending autoupload settings runs on userOpsExecutor, whereas SetAutouploadModeCommand uses
     * uiFeedbackExecutor.
     */
    static ServiceConfig provideSendAutouploadSettings(Provider<SendAutouploadSettingsCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideStatsCollector(Provider<StatsCollector> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Both photounlim campaign commands, showing the push and postponing, use userOpsExecutor.
     */
    static ServiceConfig provideShowPhotounlimPush(Provider<ShowPhotounlimPushCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig providePostponePhotounlim(Provider<PostponePhotounlimCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Application settings are fetched on fetchDataExecutor, unlike user settings, which go to
     * queuingExecutor.
     */
    static ServiceConfig provideFetchApplicationSettings(Provider<FetchApplicationSettingsCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    /**
     * The same FetchExperimentsCommand provider is configured twice: once on fetch-data and once direct.
     * The result depends on which config the caller asks for.
     */
    static ServiceConfig provideExperimentsSource(Provider<FetchExperimentsCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.fetchDataExecutor);
    }

    static ServiceConfig provideExperimentsSourceDirect(Provider<FetchExperimentsCommand> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    /**
     * The only method here that uses ThreadPools.cleanupExecutor.
     */
    static ServiceConfig provideCleanupLocalFiles(Provider<CleanupLocalFilesCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.cleanupExecutor);
    }

    static ServiceConfig provideCheckForCleanup(Provider<CheckForCleanupCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideCleanupProgress(Provider<StopCleanupCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideCleanup(Provider<CleanupCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Clearing failed operations uses uiFeedbackExecutor, while pushing, repeating and status
     * checks for operations use userOpsExecutor.
     */
    static ServiceConfig provideClearFailedOperations(Provider<ClearFailedOperationsCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    /**
     * Gated like provideStartBadgeMonitoring. Since each method reads getEnabled() when its config
     * is built, start and stop configs built at different times can disagree.
     */
    static ServiceConfig provideStopBadgeMonitoring(Provider<StopBadgeMonitoringNougatCommandExecutor> provider, BadgeFeatureToggle settings) {
        if (settings.getEnabled()) {
            return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
        }
        return ServiceConfig.DEFAULT;
    }

    /**
     * Reached through OperationServiceFactory; adding to the operation queue uses
     * uiFeedbackExecutor.
     */
    static ServiceConfig provideAddToOperationQueue(Provider<AddToOperationQueueCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    /**
     * Reached through BadgeServiceFactory, which resolves the toggle from its settings provider on
     * each call before passing it here.
     */
    static ServiceConfig provideChangeBadgeSetting(Provider<ChangeBadgeSettingCommandHandler> provider, BadgeFeatureToggle settings) {
        if (settings.getEnabled()) {
            return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
        }
        return ServiceConfig.DEFAULT;
    }

    /**
     * This method and the following ones through provideCommonActionDelegate all use
     * uiFeedbackExecutor.
     */
    static ServiceConfig provideSetAutouploadMode(Provider<SetAutouploadModeCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideSetBitmapCacheSize(Provider<SetBitmapCacheSizeCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideAudio(Provider<StartPlaybackInDirCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideStartDownloadFile(Provider<StartDownloadFileCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    /**
     * Reached through UploadServiceFactory.
     */
    static ServiceConfig provideChangeDiskItemQueueState(Provider<ChangeDiskItemQueueStateCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideDeleteCommand(Provider<DeleteCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    /**
     * provideCommonActionCommand binds DeleteFileLocallyCommandHandler, and
     * provideCommonActionDelegate binds DeleteFileLocallyByPathCommandHandler.
     */
    static ServiceConfig provideCommonActionCommand(Provider<DeleteFileLocallyCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideCommonActionDelegate(Provider<DeleteFileLocallyByPathCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.uiFeedbackExecutor);
    }

    static ServiceConfig provideRename(Provider<RenameCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Progress tracking for file and directory operations uses AppExecutors.directExecutor.
     */
    static ServiceConfig provideTrackFileOperationProgress(Provider<TrackFileOperationProgressCommand> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    static ServiceConfig provideTrackDirectoryOperationProgress(Provider<TrackDirectoryOperationProgressCommand> provider) {
        return new ServiceConfig(provider, AppExecutors.directExecutor);
    }

    /**
     * All three invite handlers use userOpsExecutor; provideInviteRequest binds
     * RejectInviteCommandHandler.
     */
    static ServiceConfig provideRefreshInvitesList(Provider<RefreshInvitesListCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * Reached through InvitesServiceFactory.
     */
    static ServiceConfig provideAcceptInvite(Provider<AcceptInviteCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideInviteRequest(Provider<RejectInviteCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig providePushOperations(Provider<PushOperationsHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideRepeatFailedOperations(Provider<RepeatFailedOperationsHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideCheckOperationStatus(Provider<CheckOperationStatusCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * From here to the end, every method uses userOpsExecutor.
     */
    static ServiceConfig provideCreateAlbum(Provider<CreateAlbumCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig providePhotosliceLoad(Provider<ContinueBgPreviewLoadCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideCreateBlockAlbum(Provider<CreateBlockAlbumHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig provideLoadBlockFiles(Provider<LoadBlockFilesCommandHandler> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    static ServiceConfig providePrepareImageForEdit(Provider<PrepareImageForEditCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }

    /**
     * provideItemAction binds PrepareLocalImageForEditCommand, a separate type from the
     * PrepareImageForEditCommand bound just above.
     */
    static ServiceConfig provideItemAction(Provider<PrepareLocalImageForEditCommand> provider) {
        return new ServiceConfig(provider, ThreadPools.userOpsExecutor);
    }
}
