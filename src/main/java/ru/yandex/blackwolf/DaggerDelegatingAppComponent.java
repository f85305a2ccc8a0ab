package ru.yandex.blackwolf;

import ru.yandex.blackwolf.notes.SyncNotesCommandRequest;
import ru.yandex.blackwolf.notes.SyncNotesCommandHandler;
import com.yandex.notes.library.sync.NoteSync;
import ru.yandex.blackwolf.albums.SyncAlbumsCommandRequest;
import ru.yandex.blackwolf.albums.SyncAlbumsCommandHandler;
import ru.yandex.blackwolf.albums.AlbumItemMetaStorage;
import ru.yandex.blackwolf.albums.di.SyncServiceFactory;
import ru.yandex.blackwolf.notifications.SubscribeToRemoteUpdatesCommandRequest;
import ru.yandex.blackwolf.notifications.SubscribeToRemoteUpdatesCommand;
import ru.yandex.blackwolf.notifications.PushTypes;
import ru.yandex.blackwolf.campaign.photounlim.command.ShowPhotounlimPushCommandRequest;
import ru.yandex.blackwolf.campaign.photounlim.command.ShowPhotounlimPushCommand;
import ru.yandex.blackwolf.notifications.NotificationTappedCommandRequest;
import ru.yandex.blackwolf.notifications.NotificationTappedCommandHandler;
import ru.yandex.blackwolf.routers.SettingsNotificationRouter;
import ru.yandex.blackwolf.gallery.data.command.QueryDiskItemsCommandRequest;
import ru.yandex.blackwolf.data.DataSource2;
import ru.yandex.blackwolf.feed.data.FeedProvider;
import ru.yandex.blackwolf.photoslice.StartLoadPreviewsCommandRequest;
import ru.yandex.blackwolf.photoslice.PreviewsDownloadStarter;
import ru.yandex.blackwolf.photoslice.PreviewsDownloader;
import ru.yandex.blackwolf.gallery.data.database.PreviewsQueries;
import ru.yandex.blackwolf.photoslice.TopSource;
import ru.yandex.blackwolf.photoslice.VistaPreviewsIterator;
import ru.yandex.blackwolf.photoslice.DefaultPhotosliceIterator;
import ru.yandex.blackwolf.photoslice.PreviewSource;
import ru.yandex.blackwolf.photoslice.PreviewsPageLoaderFactory;
import ru.yandex.blackwolf.photoslice.PhotosliceReader;
import ru.yandex.blackwolf.gallery.data.PhotosliceMerger;
import ru.yandex.blackwolf.albums.di.AlbumDeleteAllModule;
import ru.yandex.blackwolf.feedback.di.FeedbackModule;
import com.google.common.collect.ImmutableSet;
import ru.yandex.blackwolf.feed.FetchRemoteBlockListCommandRequest;
import ru.yandex.blackwolf.feed.FetchRemoteBlockListCommand;
import ru.yandex.blackwolf.feed.FetchLocalBlockListCommandRequest;
import ru.yandex.blackwolf.feed.FetchLocalBlockListCommand;
import ru.yandex.blackwolf.feed.FetchBlockListMoreCommandRequest;
import ru.yandex.blackwolf.feed.FetchBlockListMoreCommand;
import ru.yandex.blackwolf.feed.FetchAllBlocksMetaCommandRequest;
import ru.yandex.blackwolf.feed.FetchAllBlocksMetaCommand;
import ru.yandex.blackwolf.feed.FetchContentBlockFirstMetaCommandRequest;
import ru.yandex.blackwolf.feed.FetchContentBlockFirstMetaCommand;
import ru.yandex.blackwolf.feed.FetchContentBlockMoreMetaCommandRequest;
import ru.yandex.blackwolf.feed.FetchContentBlockMoreMetaCommand;
import ru.yandex.blackwolf.feed.FetchTopFeedBlocksMetaCommandRequest;
import ru.yandex.blackwolf.feed.FetchTopFeedBlocksMetaCommand;
import ru.yandex.blackwolf.feed.FetchAspectRatioCommandRequest;
import ru.yandex.blackwolf.feed.FetchAspectRatioCommand;
import ru.yandex.blackwolf.feed.FeedBlockParser;
import ru.yandex.blackwolf.feed.PrepareFeedItemsCommandRequest;
import ru.yandex.blackwolf.feed.PrepareFeedItemsCommandHandler;
import ru.yandex.blackwolf.commonactions.DeleteFeedBlockCommandRequest;
import ru.yandex.blackwolf.commonactions.DeleteFeedBlockCommandHandler;
import ru.yandex.blackwolf.feed.CreateBlockAlbumCommandRequest;
import ru.yandex.blackwolf.feed.CreateBlockAlbumHandler;
import ru.yandex.blackwolf.analytics.GalleryAnalyticsCommandRequest;
import ru.yandex.blackwolf.analytics.GalleryMediaSizeReporter;
import ru.yandex.blackwolf.offline.OfflineSyncCommandRequest;
import ru.yandex.blackwolf.offline.OfflineSyncCommand;
import ru.yandex.blackwolf.feed.ContentBlockGridPresenter;
import ru.yandex.blackwolf.offline.OfflineFileListenerFactory;
import ru.yandex.blackwolf.offline.SyncMetadataListener;
import ru.yandex.blackwolf.offline.OfflineFilesSyncOperation;
import ru.yandex.blackwolf.offline.OfflineFilesSyncerFactory;
import ru.yandex.blackwolf.offline.OfflinePathCollector;
import ru.yandex.blackwolf.offline.OfflineFoldersSync;
import ru.yandex.blackwolf.offline.OfflineFolderSyncerFactory;
import ru.yandex.blackwolf.feed.FeedLoader;
import ru.yandex.blackwolf.upload.UploadCommandRequest;
import ru.yandex.blackwolf.upload.FileUploader;
import ru.yandex.blackwolf.upload.UploadCommand;
import ru.yandex.blackwolf.upload.RemoteFileUploader;
import ru.yandex.blackwolf.upload.UploadNotifier;
import ru.yandex.blackwolf.download.DownloadCommandRequest;
import ru.yandex.blackwolf.download.DownloadCommandHandler;
import ru.yandex.blackwolf.gallery.data.DownloadRecorder;
import ru.yandex.blackwolf.invites.AcceptInviteCommandHandler_Factory;
import ru.yandex.blackwolf.invites.AcceptInviteCommandRequest;
import ru.yandex.blackwolf.operation.AddToOperationQueueCommandHandler;
import ru.yandex.blackwolf.operation.AddToOperationQueueCommandRequest;
import ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandHandler;
import ru.yandex.blackwolf.autoupload.AutouploadMediaMonitoringCommandRequest;
import ru.yandex.blackwolf.yaphone.AutouploadSettingsCommand;
import ru.yandex.blackwolf.cache.CachePartitionCommandHandler;
import ru.yandex.blackwolf.gallery.badge.ChangeBadgeSettingCommandHandler;
import ru.yandex.blackwolf.gallery.badge.ChangeBadgeSettingCommandRequest;
import ru.yandex.blackwolf.cache.ChangeCachePartitionCommandRequest;
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandHandler;
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandRequest;
import ru.yandex.blackwolf.gallery.badge.CheckBadgeWorkingCommandHandler;
import ru.yandex.blackwolf.gallery.data.sync.CheckBadgeWorkingCommandRequest;
import ru.yandex.blackwolf.commonactions.CheckCachedFilesCommandRequest;
import ru.yandex.blackwolf.commonactions.CheckCachedFilesCommand_Factory;
import ru.yandex.blackwolf.cleanup.command.CheckForCleanupCommandHandler;
import ru.yandex.blackwolf.cleanup.command.CheckForCleanupCommandRequest;
import ru.yandex.blackwolf.operation.CheckOperationStatusCommandHandler;
import ru.yandex.blackwolf.operation.CheckOperationStatusCommandRequest;
import ru.yandex.blackwolf.yaphone.CheckYandexPhoneAutouploadSettingsCommandRequest;
import ru.yandex.blackwolf.yaphone.CheckYandexPhoneProvisioningCommandRequest;
import ru.yandex.blackwolf.cleanup.command.CleanupLocalFilesCommandHandler;
import ru.yandex.blackwolf.cleanup.command.CleanupLocalFilesCommandRequest;
import ru.yandex.blackwolf.operation.ClearFailedOperationsCommandHandler;
import ru.yandex.blackwolf.operation.ClearFailedOperationsCommandRequest;
import ru.yandex.blackwolf.yaphone.CommandHandlerFactory;
import ru.yandex.blackwolf.commonactions.CopyCommandRequest;
import ru.yandex.blackwolf.commonactions.CopyCommand_Factory;
import ru.yandex.blackwolf.photoslice.CreateAlbumCommandFactory;
import ru.yandex.blackwolf.photoslice.CreateAlbumCommandRequest;
import ru.yandex.blackwolf.commonactions.DeleteFileLocallyByPathCommandHandler;
import ru.yandex.blackwolf.commonactions.DeleteFileLocallyByPathCommandRequest;
import ru.yandex.blackwolf.commonactions.DeleteFileLocallyCommandHandler;
import ru.yandex.blackwolf.commonactions.DeleteFileLocallyCommandRequest;
import ru.yandex.blackwolf.upload.DeleteUploadsCommand;
import ru.yandex.blackwolf.upload.DeleteUploadsCommandRequest;
import ru.yandex.blackwolf.commonactions.FetchCapacityInfoCommand;
import ru.yandex.blackwolf.commonactions.FetchCapacityInfoCommandRequest;
import ru.yandex.blackwolf.photoslice.FetchPhotosliceCommand;
import ru.yandex.blackwolf.trash.FetchTrashItemsCommandHandlerFactory;
import ru.yandex.blackwolf.trash.FetchTrashItemsCommandRequest;
import ru.yandex.blackwolf.commonactions.FetchUserSettingsCommand;
import ru.yandex.blackwolf.commonactions.FetchUserSettingsCommandRequest;
import ru.yandex.blackwolf.commonactions.GetPublicLinkCommand;
import ru.yandex.blackwolf.commonactions.GetPublicLinkRequest;
import ru.yandex.blackwolf.experiments.ImmediatelyFetchExperimentsCommandRequest;
import ru.yandex.blackwolf.feed.InvalidateBlocksCommandHandler;
import ru.yandex.blackwolf.feed.InvalidateBlocksCommandRequest;
import ru.yandex.blackwolf.feed.LoadBlockFilesCommandHandler;
import ru.yandex.blackwolf.feed.LoadBlockFilesCommandRequest;
import ru.yandex.blackwolf.commonactions.MakeDirectoryCommand;
import ru.yandex.blackwolf.commonactions.MakeDirectoryRequest;
import ru.yandex.blackwolf.commonactions.MoveCommand;
import ru.yandex.blackwolf.commonactions.MoveCommandRequest;
import ru.yandex.blackwolf.campaign.photounlim.command.PostponePhotounlimCommand;
import ru.yandex.blackwolf.campaign.photounlim.command.PostponePhotounlimCommandRequest;
import ru.yandex.blackwolf.upload.PrepareAutouploadOnlyNewCommandRequest;
import ru.yandex.blackwolf.commonactions.PrepareImageForEditCommand;
import ru.yandex.blackwolf.commonactions.PrepareImageForEditCommandRequest;
import ru.yandex.blackwolf.publicpage.command.PreparePublicFilesForDownloadCommand;
import ru.yandex.blackwolf.publicpage.command.PreparePublicFilesForDownloadCommandRequest;
import ru.yandex.blackwolf.operation.PushOperationsCommandRequest;
import ru.yandex.blackwolf.operation.PushOperationsHandlerFactory;
import ru.yandex.blackwolf.upload.QueueUploadsCommandHandler;
import ru.yandex.blackwolf.upload.QueueUploadsCommandRequest;
import ru.yandex.blackwolf.invites.RefreshInvitesListCommandHandler_Factory;
import ru.yandex.blackwolf.invites.RefreshInvitesListCommandRequest;
import ru.yandex.blackwolf.invites.RejectInviteCommandHandler;
import ru.yandex.blackwolf.invites.RejectInviteCommandRequest;
import ru.yandex.blackwolf.commonactions.RemovePublicLinkCommandFactory;
import ru.yandex.blackwolf.commonactions.RemovePublicLinkRequest;
import ru.yandex.blackwolf.commonactions.RenameCommand;
import ru.yandex.blackwolf.commonactions.RenameCommandRequest;
import ru.yandex.blackwolf.operation.RepeatFailedOperationsCommandRequest;
import ru.yandex.blackwolf.operation.RepeatFailedOperationsHandlerFactory;
import ru.yandex.blackwolf.feed.ReportPhotoSelectionBlockVisitCommand;
import ru.yandex.blackwolf.feed.ReportPhotoSelectionBlockVisitCommandRequest;
import ru.yandex.blackwolf.reports.ReportsCleanupCommandRequest;
import ru.yandex.blackwolf.reports.ReportsCleanupHandler;
import ru.yandex.blackwolf.commonactions.SaveEditedImageCommand;
import ru.yandex.blackwolf.commonactions.SaveEditedImageCommandRequest;
import ru.yandex.blackwolf.cleanup.command.ScheduleCheckForCleanupCommandFactory;
import ru.yandex.blackwolf.cleanup.command.ScheduleCheckForCleanupCommandRequest;
import ru.yandex.blackwolf.search.SearchServerFilesCommand;
import ru.yandex.blackwolf.search.SearchServerFilesCommandRequest;
import ru.yandex.blackwolf.search.SearchWarmUpCommand;
import ru.yandex.blackwolf.search.SearchWarmUpCommandRequest;
import ru.yandex.blackwolf.upload.SendAutouploadSettingsCommandHandler;
import ru.yandex.blackwolf.upload.SendAutouploadSettingsCommandRequest;
import ru.yandex.blackwolf.asyncbitmap.SetBitmapCacheSizeCommand;
import ru.yandex.blackwolf.asyncbitmap.SetBitmapCacheSizeCommandRequest;
import ru.yandex.blackwolf.feed.ShowNewFeedDataCommandHandler;
import ru.yandex.blackwolf.feed.ShowNewFeedDataCommandRequest;
import ru.yandex.blackwolf.cleanup.command.StartCleanupCommandFactory;
import ru.yandex.blackwolf.cleanup.command.StartCleanupCommandRequest;
import ru.yandex.blackwolf.commonactions.StartDownloadFileCommandFactory;
import ru.yandex.blackwolf.commonactions.StartDownloadFileCommandRequest;
import ru.yandex.blackwolf.audio.StartPlaybackInDirCommandHandler;
import ru.yandex.blackwolf.audio.StartPlaybackInDirCommandRequest;
import ru.yandex.blackwolf.cleanup.command.StopCleanupCommandFactory;
import ru.yandex.blackwolf.cleanup.command.StopCleanupCommandRequest;
import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest;
import ru.yandex.blackwolf.commonactions.TrackDirectoryOperationProgressCommandFactory;
import ru.yandex.blackwolf.commonactions.TrackDirectoryOperationProgressCommandRequest;
import ru.yandex.blackwolf.commonactions.TrackFileOperationProgressCommandFactory;
import ru.yandex.blackwolf.commonactions.TrackFileOperationProgressCommandRequest;
import ru.yandex.blackwolf.notifications.UbsubscribeToRemoteUpdatesCommandRequest;
import ru.yandex.blackwolf.notifications.UnsubscribeFromRemoteUpdatesCommandFactory;
import ru.yandex.blackwolf.upload.UploadPlan;
import ru.yandex.blackwolf.upload.UploadTask;
import ru.yandex.blackwolf.yaphone.YaphoneSettingsRepository;
import ru.yandex.blackwolf.photoslice.PhotosliceSyncerFactory;
import ru.yandex.blackwolf.photoslice.SubmitUpdatedAlbumCommand;
import ru.yandex.blackwolf.photoslice.SubmitUpdatedAlbumRequest;
import ru.yandex.blackwolf.photoslice.ContinueBgPreviewLoadCommand;
import ru.yandex.blackwolf.photoslice.ContinueBgPreviewLoadCommandRequest;
import ru.yandex.blackwolf.fetchfilelist.FetchFileListCommandRequest;
import ru.yandex.blackwolf.fetchfilelist.FetchFileListCommandHandler;
import ru.yandex.blackwolf.fetchfilelist.FetchFileListOperationFactory;
import ru.yandex.blackwolf.offline.OfflineManager;
import ru.yandex.blackwolf.fetchfilelist.UnmarkedStorageSyncHandler;
import ru.yandex.blackwolf.offline.operations.command.SyncPendingOperationsCommandRequest;
import ru.yandex.blackwolf.offline.operations.command.SyncPendingOperationsCommand;
import ru.yandex.blackwolf.offline.operations.ProcessorResolverImpl;
import ru.yandex.blackwolf.offline.operations.delete.DeleteResourceProcessor;
import ru.yandex.blackwolf.offline.operations.excludefromalbum.ExcludeFromAlbumProcessor;
import ru.yandex.blackwolf.asyncbitmap.GeneratePreviewCommandRequest;
import ru.yandex.blackwolf.asyncbitmap.GeneratePreviewCommandHandler;
import ru.yandex.blackwolf.settings.FetchApplicationSettingsCommand;
import ru.yandex.blackwolf.settings.FeedSettingsRepositoryFactory;
import ru.yandex.blackwolf.feed.FeedParams;
import ru.yandex.blackwolf.gallery.badge.StopBadgeMonitoringNougatCommandRequest;
import ru.yandex.blackwolf.gallery.badge.StopBadgeMonitoringNougatCommandExecutor;
import ru.yandex.blackwolf.service.SetAutouploadModeCommandRequest;
import ru.yandex.blackwolf.service.SetAutouploadModeCommand;
import ru.yandex.blackwolf.settings.command.SetAlbumsAutouploadStateCommandRequest;
import ru.yandex.blackwolf.settings.command.SettingsCommand;
import ru.yandex.blackwolf.upload.SetupAutouploadDirsCommandRequest;
import ru.yandex.blackwolf.upload.UploadFile;
import ru.yandex.blackwolf.upload.QueueAutouploadsCommandRequest;
import ru.yandex.blackwolf.upload.UploadSession;
import ru.yandex.blackwolf.stats.SaveLastExternalViewerActionCommandRequest;
import ru.yandex.blackwolf.stats.StatsCollector;
import ru.yandex.blackwolf.stats.ExternalViewerReportStore;
import ru.yandex.blackwolf.commonactions.PrepareLocalImageForEditCommandRequest;
import ru.yandex.blackwolf.commonactions.PrepareLocalImageForEditCommand;
import ru.yandex.blackwolf.gallery.data.provider.ContentInfoProvider;
import ru.yandex.blackwolf.autoupload.AutoUploadScheduler;
import ru.yandex.blackwolf.reports.ReportsCleanupCommandRequest;
import ru.yandex.blackwolf.reports.ReportsCleanupHandler;
import ru.yandex.blackwolf.cleanup.command.ScheduleCheckForCleanupCommandRequest;
import ru.yandex.blackwolf.cleanup.command.ScheduleCheckForCleanupCommandFactory;
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandRequest;
import ru.yandex.blackwolf.autoupload.CheckAndStartAutouploadCommandHandler;
import ru.yandex.blackwolf.commonactions.FetchUserSettingsCommandRequest;
import ru.yandex.blackwolf.commonactions.FetchUserSettingsCommand;
import ru.yandex.blackwolf.photoslice.SyncPhotosliceCommandRequest;
import ru.yandex.blackwolf.photoslice.FetchPhotosliceCommand;
import ru.yandex.blackwolf.photoslice.PhotosliceSyncerFactory;
import ru.yandex.blackwolf.gallery.badge.StartBadgeMonitoringNougatCommandRequest;
import ru.yandex.blackwolf.gallery.badge.StartBadgeMonitoringNougatCommandExecutor;
import ru.yandex.blackwolf.gallery.badge.mediastore.JobBadgeMediaStoreListener;
import ru.yandex.blackwolf.provider.SafeContentResolver;
import ru.yandex.blackwolf.settings.FetchApplicationSettingsCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.EnableGalleryComponentsCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.SettingsCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.CheckHashCalculationTriggerCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.ContextCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.OnPowerConnectedCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.ServiceCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.SendBeautyAnalyticsCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.StatsCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.CheckGalleryItemsChangedCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.PhotosliceCommandFactory;
import ru.yandex.blackwolf.gallery.di.ServiceConfigs;
import ru.yandex.blackwolf.gallery.ui.options.OptionsFactory;
import ru.yandex.blackwolf.commonactions.ExportMultipickItemsActionFactory;
import ru.yandex.blackwolf.gallery.ui.albums.AlbumCreatorFactory;
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsPresenterFactory;
import ru.yandex.blackwolf.gallery.ui.albums.BucketAlbumsPresenterFactory;
import ru.yandex.blackwolf.gallery.ui.albums.GeoAlbumsPresenterFactory;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GalleryMediaItemInformationDialogFragmentInjector;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.MediaItemInformationDialogFactory;
import ru.yandex.blackwolf.gallery.ui.viewer.foreign.ForeignViewerFragmentInjector;
import ru.yandex.blackwolf.gallery.ui.viewer.internal.InternalMediaViewerFragmentInjector;
import ru.yandex.blackwolf.gallery.di.CiceroneFactory;
import ru.yandex.blackwolf.gallery.di.GalleryNavigationModule;
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartitionPresenterFactory;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartitionMembersInjector;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartitionPresenterFactory;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter;
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator;
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolder;
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterSelector;
import ru.yandex.blackwolf.gallery.ui.util.PermissionDeleteRouter;
import ru.yandex.blackwolf.commonactions.DownloadFileAndReturnAsResultActionFactory;
import ru.yandex.blackwolf.commonactions.UploadNowActionFactory;
import ru.yandex.blackwolf.ui.navigation.NavigationPresenterFactory;
import ru.yandex.blackwolf.gallery.data.command.CacheCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.DatabaseCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.DatabaseCommandFactory2;
import ru.yandex.blackwolf.gallery.data.command.DeleteMediaItemsCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.DeleteMediaItemsFromStorageCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.ExcludeFromAlbumCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.FileQueryCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.GroupCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.ItemsCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.ItemsSyncCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.ObtainItemsHashCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.ProcessCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.ProcessDeletedFilesCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.ProcessUploadedFileCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.QueueReuploadCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.RecountHeadersCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.SyncCommandFactory;
import ru.yandex.blackwolf.gallery.data.command.SyncGalleryCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.UploadCommandFactory;
import ru.yandex.blackwolf.gallery.data.CachedHashObtainer;
import ru.yandex.blackwolf.gallery.data.GalleryCache;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProvider;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataProviderFactory;
import ru.yandex.blackwolf.gallery.data.provider.ContentDataSourceFactory;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProviderFactory;
import ru.yandex.blackwolf.gallery.data.provider.ProviderCreatorFactory;
import ru.yandex.blackwolf.gallery.data.sync.AlbumSetBuilder;
import ru.yandex.blackwolf.gallery.data.sync.SyncFactory;
import ru.yandex.blackwolf.gallery.data.sync.SyncPairFactory;
import ru.yandex.blackwolf.gallery.data.sync.SyncQueueFactory;
import ru.yandex.blackwolf.gallery.data.sync.SyncSettingsFactory;
import ru.yandex.blackwolf.gallery.data.sync.UploadTaskFactory;
import ru.yandex.blackwolf.gallery.ui.viewer.MediaMetadataRetrieverFactory;
import ru.yandex.blackwolf.features.BatchSliceHeadersCountsToggle;
import ru.yandex.blackwolf.upload.hash.LoggingFileHasherFactory;
import ru.yandex.blackwolf.utils.BatteryUtils;
import ru.yandex.blackwolf.utils.TaskRunner;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager.LoaderCallbacks;
import androidx.room.InvalidationTracker;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper2;
import com.yandex.disk.syns.LegacyMigration;
import com.yandex.disk.syns.OfflineSyncStateManager;
import com.yandex.disk.syns.OfflineSyncStateManagerFactory;
import com.yandex.disk.syns.SyncController;
import com.yandex.disk.syns.SyncSettings;
import com.yandex.notes.library.NotesComponent;
import ru.yandex.blackwolf.commonactions.Completable;
import java.util.Map;
import java.util.Set;
import javax.inject.Provider;
import ru.yandex.blackwolf.ads.AdsPresenter;
import ru.yandex.blackwolf.ads.DiskAdView;
import ru.yandex.blackwolf.albums.AlbumDatabase;
import ru.yandex.blackwolf.analytics.BadgeSettingsReporter;
import ru.yandex.blackwolf.analytics.ViewAnalytics;
import ru.yandex.blackwolf.app.DiskServicesAnalyzer;
import ru.yandex.blackwolf.app.StatsInjector;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestTracker;
import ru.yandex.blackwolf.asyncbitmap.BitmapLoaderRegistry;
import ru.yandex.blackwolf.asyncbitmap.BitmapModelLoader;
import ru.yandex.blackwolf.asyncbitmap.BitmapTaskFactoryProvider;
import ru.yandex.blackwolf.asyncbitmap.NetworkBitmapFetcherFactoryFactory;
import ru.yandex.blackwolf.asyncbitmap.StreamLoaderFactoryInjector;
import ru.yandex.blackwolf.asyncbitmap.ThumbnailLoaderFactoryProvider;
import ru.yandex.blackwolf.asyncbitmap.TileLoaderFactoryProvider;
import ru.yandex.blackwolf.audio.AudioMenuAction;
import ru.yandex.blackwolf.audio.HeadsetReceiver;
import ru.yandex.blackwolf.audio.MusicPlaylist;
import ru.yandex.blackwolf.audio.PlayerController;
import ru.yandex.blackwolf.audio.PlaylistMenuAction;
import ru.yandex.blackwolf.audioplayer.AudioPlayerPresenter;
import ru.yandex.blackwolf.audioplayer.AudioPlayerPresenterFactory;
import ru.yandex.blackwolf.autoupload.AutoUploadManager;
import ru.yandex.blackwolf.autoupload.AutouploadCheckDebouncer;
import ru.yandex.blackwolf.autoupload.AutouploadDecider;
import ru.yandex.blackwolf.autoupload.observer.StorageList;
import ru.yandex.blackwolf.banner.autoupload.AutouploadBannerPresenter;
import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadControllerModule;
import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadFactory;
import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadFragmentFactory;
import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadInjector;
import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadPresenterModule;
import ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadBannerFragment;
import ru.yandex.blackwolf.banner.badge.BadgeBannerFragment;
import ru.yandex.blackwolf.banner.badge.BadgeBannerMembersInjector;
import ru.yandex.blackwolf.banner.badge.BadgeControllerModule;
import ru.yandex.blackwolf.banner.badge.BadgeDismisser;
import ru.yandex.blackwolf.banner.badge.BadgePresenter;
import ru.yandex.blackwolf.banner.badge.BadgePresenterModule;
import ru.yandex.blackwolf.banner.controller.BannerActions;
import ru.yandex.blackwolf.banner.controller.BannerControllerFragment;
import ru.yandex.blackwolf.banner.controller.BannerControllerFragmentInjector;
import ru.yandex.blackwolf.banner.controller.BannerPresenter;
import ru.yandex.blackwolf.banner.notes.NotesBannerFragment;
import ru.yandex.blackwolf.banner.notes.NotesBannerFragmentInjector;
import ru.yandex.blackwolf.banner.notes.NotesBannerModule_ProvideControllerFactory;
import ru.yandex.blackwolf.banner.notes.NotesBannerPresenter;
import ru.yandex.blackwolf.banner.notes.NotesBannerPresenterFactory;
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerFragment;
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerFragmentInjector;
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerModule_ProvideControllerFactory;
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerPresenter;
import ru.yandex.blackwolf.banner.photoicon.PhotoBannerPresenterFactory;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerFragment;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerFragmentInjector;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerListener;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerModule_ProvideControllerFactory;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerModule_ProvideDelegateFactory;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerPresenter;
import ru.yandex.blackwolf.banner.photounlim.PhotounlimBannerPresenterFactory;
import ru.yandex.blackwolf.callbacks.ApplicationStartedListener;
import ru.yandex.blackwolf.campaign.photounlim.mock.MockInterceptor;
import ru.yandex.blackwolf.cleanup.CleanupDialogFragment;
import ru.yandex.blackwolf.cleanup.CleanupDialogFragmentInjector;
import ru.yandex.blackwolf.cleanup.CleanupDialogPresenterFactory;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.commonactions.ActionHelper;
import ru.yandex.blackwolf.commonactions.BaseSaveFilesActionInjector;
import ru.yandex.blackwolf.commonactions.CachePartitionSource;
import ru.yandex.blackwolf.commonactions.CommonActionsSource;
import ru.yandex.blackwolf.commonactions.CopyFilesActionFactory;
import ru.yandex.blackwolf.commonactions.CopyFilesActionFactory_Factory;
import ru.yandex.blackwolf.commonactions.DeleteFeedBlockAction;
import ru.yandex.blackwolf.commonactions.DeleteFeedBlockActionInjector;
import ru.yandex.blackwolf.commonactions.DownloadAndOpenFileActionFactory;
import ru.yandex.blackwolf.commonactions.DownloadFilesAction;
import ru.yandex.blackwolf.commonactions.DownloadFilesActionInjector;
import ru.yandex.blackwolf.commonactions.EditInAviaryActionInternalFactory;
import ru.yandex.blackwolf.commonactions.ExpandBlockAction;
import ru.yandex.blackwolf.commonactions.ExpandBlockActionInjector;
import ru.yandex.blackwolf.commonactions.FileActionListener;
import ru.yandex.blackwolf.commonactions.MoveFilesActionCreator;
import ru.yandex.blackwolf.commonactions.OpenFileActionCreator;
import ru.yandex.blackwolf.commonactions.SaveFilesInternalAction;
import ru.yandex.blackwolf.commonactions.SaveFilesInternalActionInjector;
import ru.yandex.blackwolf.commonactions.SetAsFileActionFactory;
import ru.yandex.blackwolf.commonactions.SettingsCachePartitionSource;
import ru.yandex.blackwolf.commonactions.SettingsCachePartitionSource_Factory;
import ru.yandex.blackwolf.commonactions.ShareFileContentActionFactory;
import ru.yandex.blackwolf.commonactions.ShareFileContentActionFactoryProvider;
import ru.yandex.blackwolf.commonactions.SharePublicLinkActionFactory;
import ru.yandex.blackwolf.commonactions.SharePublicLinkActionFactoryProvider;
import ru.yandex.blackwolf.commonactions.ShowNoSpaceForDirWarningAction;
import ru.yandex.blackwolf.commonactions.ShowNoSpaceForDirWarningActionInjector;
import ru.yandex.blackwolf.commonactions.media.TakeGalleryImageAction;
import ru.yandex.blackwolf.connectivity.NetworkState;
import ru.yandex.blackwolf.data.AppDataComponent;
import ru.yandex.blackwolf.download.DownloadQueueManager;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.experiments.ExperimentsActivity;
import ru.yandex.blackwolf.experiments.ExperimentsFragment;
import ru.yandex.blackwolf.experiments.ExperimentsSearchFragment;
import ru.yandex.blackwolf.experiments.ExperimentsStorage;
import ru.yandex.blackwolf.features.Android9WhitelistRequestToggle;
import ru.yandex.blackwolf.features.AutoUploadModeToggle;
import ru.yandex.blackwolf.features.BadgeFeatureToggle;
import ru.yandex.blackwolf.features.BannersForTabletToggle;
import ru.yandex.blackwolf.features.DisableOptionsInFeedToggle;
import ru.yandex.blackwolf.features.GreenBLToggle;
import ru.yandex.blackwolf.features.HuaweiBatteryPromotionToggle;
import ru.yandex.blackwolf.features.InAppPurchaseToggle;
import ru.yandex.blackwolf.features.LimitedVideoToggle;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.features.ReadonlyAlbumsToggle;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.features.SingleViewerToggles;
import ru.yandex.blackwolf.features.StopTasksSchedulingToggle;
import ru.yandex.blackwolf.features.XiaomiBatteryPromotionToggle;
import ru.yandex.blackwolf.feed.BlockActionOption;
import ru.yandex.blackwolf.feed.BlockViewFactory;
import ru.yandex.blackwolf.feed.BlockViewFactoryProvider;
import ru.yandex.blackwolf.feed.ContentBlockAdapter;
import ru.yandex.blackwolf.feed.ContentBlockAdapterFactory;
import ru.yandex.blackwolf.feed.ContentBlockAdapterProvider;
import ru.yandex.blackwolf.feed.ContentBlockFragment;
import ru.yandex.blackwolf.feed.ContentBlockFragmentInjector;
import ru.yandex.blackwolf.feed.ContentBlockFragmentProvider;
import ru.yandex.blackwolf.feed.ContentBlockOption;
import ru.yandex.blackwolf.feed.FeedAdapter;
import ru.yandex.blackwolf.feed.FeedBlockActivity;
import ru.yandex.blackwolf.feed.FeedCoverBlockOptionsDialogFragment;
import ru.yandex.blackwolf.feed.FeedData;
import ru.yandex.blackwolf.feed.FeedFragment;
import ru.yandex.blackwolf.feed.FeedItemFactory2;
import ru.yandex.blackwolf.feed.FeedPartition;
import ru.yandex.blackwolf.feed.FeedViewFactory;
import ru.yandex.blackwolf.feed.FragmentFlagProvider;
import ru.yandex.blackwolf.feed.FragmentProvider;
import ru.yandex.blackwolf.feed.GridLayouts;
import ru.yandex.blackwolf.feed.LayoutInflaterProvider;
import ru.yandex.blackwolf.feed.OpenUrlInWebAction;
import ru.yandex.blackwolf.feed.di.ContentBlockSetFactory;
import ru.yandex.blackwolf.feed.di.DateBlockSetFactory;
import ru.yandex.blackwolf.feed.grid.FeedLayoutPresenter;
import ru.yandex.blackwolf.feed.list.FeedListAdapter;
import ru.yandex.blackwolf.feed.list.FeedListFragment;
import ru.yandex.blackwolf.feed.list.FeedListPresenter;
import ru.yandex.blackwolf.feed.list.blocks.NativePresentment;
import ru.yandex.blackwolf.feed.list.blocks.PluginPresentment;
import ru.yandex.blackwolf.feedback.FeedbackActivity;
import ru.yandex.blackwolf.feedback.FeedbackMenuFragment;
import ru.yandex.blackwolf.feedback.FeedbackPresenter;
import ru.yandex.blackwolf.feedback.di.FeedbackModule;
import ru.yandex.blackwolf.feedback.SelectFileFromDiskActivity;
import ru.yandex.blackwolf.feedback.form.AttachmentsPresenter;
import ru.yandex.blackwolf.feedback.form.FeedbackFormFragment;
import ru.yandex.blackwolf.feedback.form.FeedbackFormFragmentInjector;
import ru.yandex.blackwolf.feedback.form.FeedbackManager;
import ru.yandex.blackwolf.feedback.form.FeedbackSelectFileFragment;
import ru.yandex.blackwolf.feedback.form.FeedbackSelectSubjectFragment;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper;
import ru.yandex.blackwolf.fingerprint.FingerprintHelper2;
import ru.yandex.blackwolf.gallery.AlbumsFeatureConfig;
import ru.yandex.blackwolf.gallery.GalleryPinnedShortcut;
import ru.yandex.blackwolf.gallery.actions.CreateMediaItemsAlbumAction;
import ru.yandex.blackwolf.gallery.actions.CreateMediaItemsAlbumMembersInjector;
import ru.yandex.blackwolf.gallery.actions.DeleteMixedItemsAction;
import ru.yandex.blackwolf.gallery.actions.DeleteMixedItemsMembersInjector;
import ru.yandex.blackwolf.gallery.actions.DirActionFactory;
import ru.yandex.blackwolf.gallery.actions.DirEntryActionFactory;
import ru.yandex.blackwolf.gallery.actions.DirInfoActionFactory;
import ru.yandex.blackwolf.gallery.actions.EntryActionFactory;
import ru.yandex.blackwolf.gallery.actions.ExcludeFromAlbumAction;
import ru.yandex.blackwolf.gallery.actions.ExcludeFromAlbumMembersInjector;
import ru.yandex.blackwolf.gallery.actions.FileItemActionFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemFlagActionFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemListActionFactory;
import ru.yandex.blackwolf.gallery.actions.FileItemsActionFactory;
import ru.yandex.blackwolf.gallery.actions.GalleryEditInAviaryActionFactory;
import ru.yandex.blackwolf.gallery.actions.ListFirstActionFactory;
import ru.yandex.blackwolf.gallery.actions.MediaItemActionFactory;
import ru.yandex.blackwolf.gallery.actions.MediaItemsActionFactory;
import ru.yandex.blackwolf.gallery.actions.MixedActionFactory;
import ru.yandex.blackwolf.gallery.actions.QueryDiskItemsAction;
import ru.yandex.blackwolf.gallery.actions.QueryDiskItemsMembersInjector;
import ru.yandex.blackwolf.gallery.badge.BadgeAvailabilityChecker;
import ru.yandex.blackwolf.gallery.badge.BadgeState;
import ru.yandex.blackwolf.gallery.data.database.DatabaseObserver;
import ru.yandex.blackwolf.gallery.data.database.GalleryDao;
import ru.yandex.blackwolf.gallery.data.database.GalleryDataSourceSelector;
import ru.yandex.blackwolf.gallery.data.database.GalleryDatabaseFactory;
import ru.yandex.blackwolf.gallery.data.database.GalleryStoreFactory;
import ru.yandex.blackwolf.gallery.data.database.GeoAlbumsDao;
import ru.yandex.blackwolf.gallery.data.database.GeoAlbumsRepository;
import ru.yandex.blackwolf.gallery.data.database.MediaChangeNotifier;
import ru.yandex.blackwolf.gallery.data.database.MediaItemDao;
import ru.yandex.blackwolf.gallery.data.database.MediaItemsQueries;
import ru.yandex.blackwolf.gallery.data.database.SqlRequestsHelper;
import ru.yandex.blackwolf.gallery.data.database.SyncStoreFactory;
import ru.yandex.blackwolf.gallery.data.provider.GalleryProvider;
import ru.yandex.blackwolf.gallery.data.provider.MediaInformationLoader;
import ru.yandex.blackwolf.gallery.data.provider.MediaStoreReader;
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartition;
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartitionMembersInjector;
import ru.yandex.blackwolf.gallery.ui.activity.AlbumsPartitionPresenter;
import ru.yandex.blackwolf.gallery.ui.activity.BasePhotosPartitionMembersInjector;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartition;
import ru.yandex.blackwolf.gallery.ui.activity.GalleryPartitionPresenter;
import ru.yandex.blackwolf.gallery.ui.activity.GetFromGalleryActivity;
import ru.yandex.blackwolf.gallery.ui.activity.GetFromGalleryActivityMembersInjector;
import ru.yandex.blackwolf.gallery.ui.albums.AlbumCreator;
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsFragment;
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsFragmentMembersInjector;
import ru.yandex.blackwolf.gallery.ui.albums.AlbumsNavigator;
import ru.yandex.blackwolf.gallery.ui.albums.BucketAlbumsFragment;
import ru.yandex.blackwolf.gallery.ui.albums.BucketAlbumsFragmentMembersInjector;
import ru.yandex.blackwolf.gallery.ui.albums.GeoAlbumsFragment;
import ru.yandex.blackwolf.gallery.ui.albums.GeoAlbumsFragmentMembersInjector;
import ru.yandex.blackwolf.gallery.ui.albums.GeoAlbumsPresenter;
import ru.yandex.blackwolf.gallery.ui.common.CheckedItemsDelegate;
import ru.yandex.blackwolf.gallery.ui.common.DeleteConfirmationDialogFragment;
import ru.yandex.blackwolf.gallery.ui.common.PhotosFragmentInjector;
import ru.yandex.blackwolf.gallery.ui.common.RouterPhotosOption;
import ru.yandex.blackwolf.gallery.ui.common.ToggleState;
import ru.yandex.blackwolf.gallery.ui.list.AutouploadMenuOption;
import ru.yandex.blackwolf.gallery.ui.list.ExtraMenuOption;
import ru.yandex.blackwolf.gallery.ui.list.FirstSelectionAction;
import ru.yandex.blackwolf.gallery.ui.list.GalleryActionModeOptionsDialogFragment;
import ru.yandex.blackwolf.gallery.ui.list.GalleryFragment;
import ru.yandex.blackwolf.gallery.ui.list.GalleryItemFactory;
import ru.yandex.blackwolf.gallery.ui.list.GalleryListFragment;
import ru.yandex.blackwolf.gallery.ui.list.GalleryOptionsDialogFragment;
import ru.yandex.blackwolf.gallery.ui.list.GalleryOptionsMenuOption;
import ru.yandex.blackwolf.gallery.ui.list.GalleryOptionsPresenter;
import ru.yandex.blackwolf.gallery.ui.list.GridTypeOption;
import ru.yandex.blackwolf.gallery.ui.list.SecondSelectionAction;
import ru.yandex.blackwolf.gallery.ui.list.StartSelectionOption;
import ru.yandex.blackwolf.gallery.ui.list.vista.GalleryVistaFragment;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryNavigator;
import ru.yandex.blackwolf.gallery.ui.options.CopyItemOption;
import ru.yandex.blackwolf.gallery.ui.options.DeleteItemOption;
import ru.yandex.blackwolf.gallery.ui.options.DeleteOption;
import ru.yandex.blackwolf.gallery.ui.options.DeleteOptionBase;
import ru.yandex.blackwolf.gallery.ui.options.DeleteRemoteOption;
import ru.yandex.blackwolf.gallery.ui.options.EditInAviaryOption;
import ru.yandex.blackwolf.gallery.ui.options.ExcludeFromAlbumOption;
import ru.yandex.blackwolf.gallery.ui.options.ExportOption;
import ru.yandex.blackwolf.gallery.ui.options.LinkSharedOption;
import ru.yandex.blackwolf.gallery.ui.options.MoveItemOption;
import ru.yandex.blackwolf.gallery.ui.options.OpenRouterOption;
import ru.yandex.blackwolf.gallery.ui.options.OptionsListener;
import ru.yandex.blackwolf.gallery.ui.options.RenameItemOption;
import ru.yandex.blackwolf.gallery.ui.options.ReuploadOption;
import ru.yandex.blackwolf.gallery.ui.options.SaveToDeviceOption;
import ru.yandex.blackwolf.gallery.ui.options.SetAsOption;
import ru.yandex.blackwolf.gallery.ui.options.ShareOption;
import ru.yandex.blackwolf.gallery.ui.util.FileDeleteProcessorDelegate;
import ru.yandex.blackwolf.gallery.ui.viewer.ViewerActivity2;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GalleryMediaItemInformationDialogFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GalleryMediaViewerOptionsDialogFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.GallerySimpleViewableViewerOptionsDialogFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.ItemInformationDialogInjector;
import ru.yandex.blackwolf.gallery.ui.viewer.dialogs.OptionsPresenter;
import ru.yandex.blackwolf.gallery.ui.viewer.external.ExternalMediaViewerFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.external.ExternalMediaViewerFragmentInjector;
import ru.yandex.blackwolf.gallery.ui.viewer.external.ExternalViewerControllerFactory;
import ru.yandex.blackwolf.gallery.ui.viewer.foreign.ForeignViewerControllerFactory;
import ru.yandex.blackwolf.gallery.ui.viewer.foreign.ForeignViewerFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.internal.InternalMediaViewerFragment;
import ru.yandex.blackwolf.gallery.ui.viewer.internal.InternalViewerControllerFactory;
import ru.yandex.blackwolf.gallery.viewer.PhotoViewerFragment;
import ru.yandex.blackwolf.gallery.viewer.ViewerStateInjector;
import ru.yandex.blackwolf.imports.ImportStorage;
import ru.yandex.blackwolf.injection.ViewerHelperFactory;
import ru.yandex.blackwolf.invites.InvitesCountLoader;
import ru.yandex.blackwolf.invites.InvitesCountLoader_Factory;
import ru.yandex.blackwolf.navmenu.NavMenuPresenterFactory;
import ru.yandex.blackwolf.notes.NotesShortcut;
import ru.yandex.blackwolf.notifications.DefaultMessageHandler;
import ru.yandex.blackwolf.notifications.DefaultMessageHandler_Factory;
import ru.yandex.blackwolf.notifications.NotificationBuilderFactory;
import ru.yandex.blackwolf.notifications.NotificationBuilderFactory_Factory;
import ru.yandex.blackwolf.notifications.NotificationEnabledChecker;
import ru.yandex.blackwolf.notifications.NotificationPresenter;
import ru.yandex.blackwolf.notifications.NotificationPresenterFactory;
import ru.yandex.blackwolf.notifications.NotificationStatsFactory;
import ru.yandex.blackwolf.notifications.PushAnalyticsHelper;
import ru.yandex.blackwolf.notifications.PushMessageReceiver;
import ru.yandex.blackwolf.notifications.PushRegistrator;
import ru.yandex.blackwolf.notifications.SharedPreferencesNotificationChecker;
import ru.yandex.blackwolf.notifications.SharedPreferencesNotificationCheckerFactory;
import ru.yandex.blackwolf.notifications.oreo.ChannelEnabledChecker;
import ru.yandex.blackwolf.notifications.oreo.ChannelEnabledCheckerFactory;
import ru.yandex.blackwolf.onboarding.albums.AlbumsOnboardingPresenter;
import ru.yandex.blackwolf.onboarding.albums.OnboardingAlbumsFragment;
import ru.yandex.blackwolf.onboarding.albums.OnboardingAlbumsFragmentMembersInjector;
import ru.yandex.blackwolf.onboarding.badge.OnboardingBadgeFragment;
import ru.yandex.blackwolf.onboarding.badge.OnboardingBadgeFragmentMembersInjector;
import ru.yandex.blackwolf.onboarding.badge.OnboardingBadgeHandler;
import ru.yandex.blackwolf.onboarding.badge.OnboardingBadgePresenter;
import ru.yandex.blackwolf.onboarding.base.BaseOnboardingFragment;
import ru.yandex.blackwolf.onboarding.base.BaseOnboardingFragmentMembersInjector;
import ru.yandex.blackwolf.onboarding.photounlim.EnablePhotounlimDelegate;
import ru.yandex.blackwolf.onboarding.photounlim.OnboardingPhotounlimFragment;
import ru.yandex.blackwolf.onboarding.photounlim.PhotounlimOnboardingFragmentMembersInjector;
import ru.yandex.blackwolf.onboarding.photounlim.AutouploadPhotounlimStep;
import ru.yandex.blackwolf.onboarding.photounlim.PhotounlimOnboardingNavigator;
import ru.yandex.blackwolf.onboarding.photounlim.PhotounlimOnboardingViewFactory;
import ru.yandex.blackwolf.onboarding.photounlim.PhotounlimPresenter;
import ru.yandex.blackwolf.onboarding.videounlim.OnboardingVideounlimFragment;
import ru.yandex.blackwolf.onboarding.videounlim.OnboardingVideounlimFragmentInjector;
import ru.yandex.blackwolf.onboarding.videounlim.OnboardingVideounlimPresenterFactory;
import ru.yandex.blackwolf.operation.OperationsDatabase;
import ru.yandex.blackwolf.operation.TrashOperationFactory;
import ru.yandex.blackwolf.permission.DocumentTreeRootRequestSecondaryStoragePermissionAction;
import ru.yandex.blackwolf.permission.PermissionsRequestAction;
import ru.yandex.blackwolf.permission.PermissionsRequestActionInjector;
import ru.yandex.blackwolf.permission.SecondaryStorageActionFactory;
import ru.yandex.blackwolf.permission.StoragePermissionSnackbar;
import ru.yandex.blackwolf.permission.StoragePermissionSnackbarInjector;
import ru.yandex.blackwolf.permission.StoragePermissionWatcher;
import ru.yandex.blackwolf.permission.StoragePermissionWatcherInjector;
import ru.yandex.blackwolf.photoslice.CreateFilesAlbumActionFactory;
import ru.yandex.blackwolf.photoslice.CreateFilesAlbumActionFactoryFactory;
import ru.yandex.blackwolf.photoslice.MomentsStore;
import ru.yandex.blackwolf.pin.AddOrChangePinActivity;
import ru.yandex.blackwolf.pin.EnterPinFragment;
import ru.yandex.blackwolf.pin.EnterPinFragmentInjector;
import ru.yandex.blackwolf.pin.NotesEditorActivityPluginFactory;
import ru.yandex.blackwolf.pin.PinCodeHelper;
import ru.yandex.blackwolf.pin.PinLockController;
import ru.yandex.blackwolf.pin.PinProtectedActivityDelegateFactory;
import ru.yandex.blackwolf.pin.PinProtectedDelegateFactory;
import ru.yandex.blackwolf.profile.ProfileActions;
import ru.yandex.blackwolf.profile.ProfileActivity;
import ru.yandex.blackwolf.profile.ProfileActivityMembersInjector;
import ru.yandex.blackwolf.profile.ProfileFragment;
import ru.yandex.blackwolf.profile.ProfileFragmentMembersInjector;
import ru.yandex.blackwolf.profile.ProfileModuleFactory;
import ru.yandex.blackwolf.profile.ProfilePresenter;
import ru.yandex.blackwolf.progress.PartitionSelector;
import ru.yandex.blackwolf.progress.RouterFactory;
import ru.yandex.blackwolf.ui.ActionFactoryProvider;
import ru.yandex.blackwolf.ui.RouterPresenter;
import ru.yandex.blackwolf.viewer.VideoPresenterFactory;
import ru.yandex.blackwolf.viewer.ViewerComponentsFactory;
import ru.yandex.blackwolf.provider.AutoUploadDirsStarter;
import ru.yandex.blackwolf.provider.AutoUploadPathFilter;
import ru.yandex.blackwolf.provider.AutoUploadRootFilter;
import ru.yandex.blackwolf.provider.BucketAlbumsProvider;
import ru.yandex.blackwolf.provider.DiskDatabase;
import ru.yandex.blackwolf.provider.StorageRootsPathFilter;
import ru.yandex.blackwolf.provider.TransactionHelper;
import ru.yandex.blackwolf.publicpage.PublicPageActivity;
import ru.yandex.blackwolf.publicpage.action.DownloadAndOpenPublicFileAction;
import ru.yandex.blackwolf.publicpage.action.DownloadAndOpenPublicFileActionInjector;
import ru.yandex.blackwolf.publicpage.action.DownloadPublicFilesAction;
import ru.yandex.blackwolf.publicpage.action.DownloadPublicFilesActionInjector;
import ru.yandex.blackwolf.purchase.action.PurchaseAction;
import ru.yandex.blackwolf.purchase.data.CapacityInfoLiveData;
import ru.yandex.blackwolf.purchase.platform.ConnectionManagerFactory;
import ru.yandex.blackwolf.purchase.platform.NetworkPurchaseGate;
import ru.yandex.blackwolf.purchase.platform.PurchaseController2;
import ru.yandex.blackwolf.purchase.platform.NavigatorFactory;
import ru.yandex.blackwolf.purchase.platform.PurchaseCoordinatorFactory;
import ru.yandex.blackwolf.purchase.platform.ServiceFactory;
import ru.yandex.blackwolf.purchase.PurchaseFlow2;
import ru.yandex.blackwolf.purchase.di.PurchasePlatformFactory;
import ru.yandex.blackwolf.purchase.di.PurchaseServiceFactory;
import ru.yandex.blackwolf.purchase.navigation.NavigationFactory;
import ru.yandex.blackwolf.api.CredentialsTokenProvider;
import ru.yandex.blackwolf.api.RestApiClient;
import ru.yandex.blackwolf.api.StaticUserAgentProvider;
import ru.yandex.blackwolf.injection.ApiServiceFactory;
import ru.yandex.blackwolf.purchase.ui.SubscriptionsViewModelFactory;
import ru.yandex.blackwolf.purchase.ui.SubscriptionsFragmentInjector;
import ru.yandex.blackwolf.routers.ProvidePurchaseUiFactory;
import ru.yandex.blackwolf.navigation.PurchaseRouterAdapter;
import ru.yandex.blackwolf.purchase.platform.PurchaseManagerFactory;
import ru.yandex.blackwolf.purchase.platform.StoreClient;
import ru.yandex.blackwolf.purchase.ui.BuySpaceActivity;
import ru.yandex.blackwolf.purchase.ui.BuySpaceActivityInjector;
import ru.yandex.blackwolf.purchase.ui.BuySpaceFragment;
import ru.yandex.blackwolf.purchase.ui.BuySpaceFragmentInjector;
import ru.yandex.blackwolf.purchase.ui.PurchaseFlowPresenter;
import ru.yandex.blackwolf.purchase.ui.PurchaseStatusPresenter;
import ru.yandex.blackwolf.purchase.ui.SubscriptionSettingsActivity;
import ru.yandex.blackwolf.purchase.ui.SubscriptionsFragment;
import ru.yandex.blackwolf.purchase.ui.SubscriptionsPresenter;
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessagePresenter;
import ru.yandex.blackwolf.purchase.ui.alerts.PurchaseMessages;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.replication.PackagesBroadcastReceiver;
import ru.yandex.blackwolf.replication.PackagesBroadcastReceiverInjector;
import ru.yandex.blackwolf.routers.ActivityRouter;
import ru.yandex.blackwolf.routers.AlbumsProviderFactory;
import ru.yandex.blackwolf.routers.FragmentActionRouter;
import ru.yandex.blackwolf.routers.FragmentRouterFactory;
import ru.yandex.blackwolf.routers.GalleryAlbumsRouterAdapter;
import ru.yandex.blackwolf.routers.GalleryOptionsRouterAdapter;
import ru.yandex.blackwolf.routers.MainRouter;
import ru.yandex.blackwolf.routers.NavigatorProviderFactory;
import ru.yandex.blackwolf.routers.PartitionRouter;
import ru.yandex.blackwolf.routers.ProvideBannerControllerFactory;
import ru.yandex.blackwolf.routers.ProvideBannerControllerLazyFactory;
import ru.yandex.blackwolf.routers.ProvideCommonActionsFactory;
import ru.yandex.blackwolf.routers.ProvideContentRouterLazyFactory;
import ru.yandex.blackwolf.routers.ProvideGalleryOptionsFactory;
import ru.yandex.blackwolf.routers.ProvideMainRouterStateFactory;
import ru.yandex.blackwolf.routers.ProvideNavigationHelperFactory;
import ru.yandex.blackwolf.routers.ProvideNoArgRouterFactory;
import ru.yandex.blackwolf.routers.ProvideNoArgSettingsFactory;
import ru.yandex.blackwolf.routers.ProvidePurchaseControllerFactory;
import ru.yandex.blackwolf.routers.ProvidePurchaseControllerLazyFactory;
import ru.yandex.blackwolf.routers.ProvideRouterHelperFactory;
import ru.yandex.blackwolf.routers.ProvideScreenSourceLazyFactory;
import ru.yandex.blackwolf.routers.ProvideSettingsLazyFactory;
import ru.yandex.blackwolf.routers.ProvideSettingsScreenFactory;
import ru.yandex.blackwolf.routers.ProvideViewerRouterFactory;
import ru.yandex.blackwolf.routers.PurchaseProviderFactory;
import ru.yandex.blackwolf.routers.SettingsRouter;
import ru.yandex.blackwolf.routers.ViewerRouterAdapter;
import ru.yandex.blackwolf.routers.VisibilityListener;
import ru.yandex.blackwolf.routers.navigator.DefaultNavigatorFactory;
import ru.yandex.blackwolf.search.SearchManager;
import ru.yandex.blackwolf.search.SearchSessionFactory;
import ru.yandex.blackwolf.search.SearchStorage;
import ru.yandex.blackwolf.service.CommandJobInfoFactory;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.service.PhotoUploadJobConfigurator;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.service.SettingsSchedulerFactory;
import ru.yandex.blackwolf.settings.AlbumSettingsStore;
import ru.yandex.blackwolf.settings.AutouploadDirsPreferences;
import ru.yandex.blackwolf.settings.ChangeAutouploadModeAction;
import ru.yandex.blackwolf.settings.ChangeAutouploadModeActionInjector;
import ru.yandex.blackwolf.settings.DefaultPartitionSettingsFragment;
import ru.yandex.blackwolf.settings.DefaultPartitionSettingsFragmentInjector;
import ru.yandex.blackwolf.settings.EnableVideoUnlimIfAvailableAction;
import ru.yandex.blackwolf.settings.IntSettingsStore;
import ru.yandex.blackwolf.settings.LegacyChangeAutouploadModeAction;
import ru.yandex.blackwolf.settings.OfflineCacheSectionController;
import ru.yandex.blackwolf.settings.PickDefaultDirectoryAction;
import ru.yandex.blackwolf.settings.PhotounlimPostponers;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.ShortMessageSettingsFragment;
import ru.yandex.blackwolf.settings.PostponerFactory;
import ru.yandex.blackwolf.settings.RouterSettingsFactory;
import ru.yandex.blackwolf.settings.SelectDefaultPartitionDialog;
import ru.yandex.blackwolf.settings.SelectDefaultPartitionDialogInjector;
import ru.yandex.blackwolf.settings.SettingsActionListener;
import ru.yandex.blackwolf.settings.SettingsFragment;
import ru.yandex.blackwolf.settings.SettingsFragmentInjector;
import ru.yandex.blackwolf.settings.SettingsLoader;
import ru.yandex.blackwolf.settings.SettingsLoader2;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.SettingsNavigatorImpl;
import ru.yandex.blackwolf.settings.SettingsStorageFactory;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.settings.prefs.AutouploadPrefs;
import ru.yandex.blackwolf.settings.presenter.AutouploadDirsPresenter;
import ru.yandex.blackwolf.settings.state.AutouploadStateLiveData;
import ru.yandex.blackwolf.settings.ui.AutouploadDirsFragment;
import ru.yandex.blackwolf.settings.ui.AutouploadDirsFragmentMembers;
import ru.yandex.blackwolf.settings.ui.AutouploadDirsViewFactory;
import ru.yandex.blackwolf.settings.ui.AutouploadSettingsFragment;
import ru.yandex.blackwolf.smartrate.CredentialsEmailProvider;
import ru.yandex.blackwolf.smartrate.ShowFeedbackDialogAction;
import ru.yandex.blackwolf.smartrate.ShowFeedbackDialogActionMembersInjector;
import ru.yandex.blackwolf.smartrate.ShowSmartRateDialogAction;
import ru.yandex.blackwolf.smartrate.ShowSmartRateDialogActionFactory;
import ru.yandex.blackwolf.smartrate.ShowSmartRateDialogActionMembersInjector;
import ru.yandex.blackwolf.smartrate.SmartRatePostponeHelper;
import ru.yandex.blackwolf.smartrate.SmartRatePresenter;
import ru.yandex.blackwolf.smartrate.SmartRateStateFactory;
import ru.yandex.blackwolf.smartrate.SmartRateTextProvider;
import ru.yandex.blackwolf.smartrate.SmartRateView;
import ru.yandex.blackwolf.splash.PromoManager;
import ru.yandex.blackwolf.sql.SqlOpenHelper;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.StatsRecorder;
import ru.yandex.blackwolf.stats.StatsTracker;
import ru.yandex.blackwolf.stats.TechEventsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.trash.ClearTrashAction;
import ru.yandex.blackwolf.trash.ClearTrashActionFactory;
import ru.yandex.blackwolf.trash.ClearTrashActionInjector;
import ru.yandex.blackwolf.trash.DeleteFromTrashAction;
import ru.yandex.blackwolf.trash.RestoreAction;
import ru.yandex.blackwolf.trash.TrashActionBinder;
import ru.yandex.blackwolf.trash.TrashFragment;
import ru.yandex.blackwolf.trash.TrashFragmentMembersInjector;
import ru.yandex.blackwolf.trash.TrashListProvider;
import ru.yandex.blackwolf.trash.TrashRepository;
import ru.yandex.blackwolf.ui.ActivityTracker;
import ru.yandex.blackwolf.ui.CapacityInfoLoader;
import ru.yandex.blackwolf.ui.CaptureNewDirectoryNameActionFactory;
import ru.yandex.blackwolf.ui.CompositeFileAdapter;
import ru.yandex.blackwolf.ui.CompositeGridAdapter;
import ru.yandex.blackwolf.ui.DeleteUploadItemAction;
import ru.yandex.blackwolf.ui.DeleteUploadItemActionInjector;
import ru.yandex.blackwolf.ui.DeleteUploadsAction;
import ru.yandex.blackwolf.ui.DeleteUploadsActionInjector;
import ru.yandex.blackwolf.ui.DirectoryIconResolver;
import ru.yandex.blackwolf.ui.DirectoryIconResolverFactory;
import ru.yandex.blackwolf.ui.DiskAboutActivity;
import ru.yandex.blackwolf.ui.DiskAboutActivityInjector;
import ru.yandex.blackwolf.ui.FeedBlockDeleteSnackbar;
import ru.yandex.blackwolf.ui.FeedBlockDeleteSnackbarInjector;
import ru.yandex.blackwolf.ui.FileAdapter;
import ru.yandex.blackwolf.ui.FileAdapterFactory;
import ru.yandex.blackwolf.ui.FileListActionBarFactory;
import ru.yandex.blackwolf.ui.FileListContextFactory;
import ru.yandex.blackwolf.ui.FileListFragment;
import ru.yandex.blackwolf.ui.FileListFragmentInjector;
import ru.yandex.blackwolf.ui.FileListItemFilterFactory;
import ru.yandex.blackwolf.ui.FileListLoaderFactory;
import ru.yandex.blackwolf.ui.FileListSelectionHolderFactory;
import ru.yandex.blackwolf.ui.FileTileView;
import ru.yandex.blackwolf.ui.FileTreePartition;
import ru.yandex.blackwolf.ui.FilesFragment;
import ru.yandex.blackwolf.ui.FilesFragmentInjector;
import ru.yandex.blackwolf.ui.BaseActionBarActivity;
import ru.yandex.blackwolf.ui.BaseActivityInjector;
import ru.yandex.blackwolf.ui.FileListFragmentInjector2;
import ru.yandex.blackwolf.ui.GenericActivity;
import ru.yandex.blackwolf.ui.GenericListFragment;
import ru.yandex.blackwolf.ui.GenericListFragmentInjector;
import ru.yandex.blackwolf.ui.PinLockActivity;
import ru.yandex.blackwolf.ui.StorageInjector;
import ru.yandex.blackwolf.audio.AudioMenuActionInjector;
import ru.yandex.blackwolf.feed.FeedPartitionSetters;
import ru.yandex.blackwolf.feed.BrowserAuthorizer;
import ru.yandex.blackwolf.feed.OpenUrlInWebActionInjector;
import ru.yandex.blackwolf.ui.OfflineListInjector;
import ru.yandex.blackwolf.ui.OfflineSyncLoader;
import ru.yandex.blackwolf.ui.PutToDiskActivityBinder;
import ru.yandex.blackwolf.publicpage.PublicPageInjector;
import ru.yandex.blackwolf.publicpage.PublicNativeApiImplFactory;
import ru.yandex.blackwolf.ui.FileTreePartitionHelper;
import ru.yandex.blackwolf.settings.SettingsActionsInjector;
import ru.yandex.blackwolf.ui.UploadFromIntentActionInjector;
import ru.yandex.blackwolf.imports.ImportActionFactory;
import ru.yandex.blackwolf.ui.OperationsActionInjector;
import ru.yandex.blackwolf.ui.FabExtractorFactory;
import ru.yandex.blackwolf.notifications.ShortMessageHandler;
import ru.yandex.blackwolf.notifications.ShortMessagesWatcher;
import ru.yandex.blackwolf.notifications.ShortMessagesWatcherFactory;
import ru.yandex.blackwolf.notifications.UnlimitedCampaignStartMessageHandlerFactory;
import ru.yandex.blackwolf.notifications.DelayedCommandWatcherFactory;
import ru.yandex.blackwolf.notifications.DelayedCommandWatcherFactory_Factory;
import ru.yandex.blackwolf.invites.NewInviteNotification;
import ru.yandex.blackwolf.invites.NewInviteNotification_Factory;
import com.google.common.collect.ImmutableMap;
import ru.yandex.blackwolf.service.CommandRegistry;
import ru.yandex.blackwolf.service.CommandRequest;
import ru.yandex.blackwolf.service.ServiceConfig;
import ru.yandex.blackwolf.notifications.oreo.RecreateNotificationChannelsCommandRequest;
import ru.yandex.blackwolf.notifications.oreo.RecreateNotificationChannelsCommandFactory;
import ru.yandex.blackwolf.notifications.oreo.DeleteNotificationChannelsCommandRequest;
import ru.yandex.blackwolf.notifications.oreo.DeleteNotificationChannelsCommandFactory;
import ru.yandex.blackwolf.notifications.oreo.CaptureSystemNotificationSettingsCommandRequest;
import ru.yandex.blackwolf.notifications.oreo.CaptureSystemNotificationSettingsCommandFactory;
import ru.yandex.blackwolf.notifications.SendNotificationsAnalyticsCommandRequest;
import ru.yandex.blackwolf.notifications.SendNotificationsAnalyticsCommandFactory;
import ru.yandex.blackwolf.monitoring.PeriodicJobCommandRequest;
import ru.yandex.blackwolf.monitoring.PeriodicJobHandlerFactory;
import ru.yandex.blackwolf.commonactions.PrepareToSaveFilesCommandRequest;
import ru.yandex.blackwolf.commonactions.PrepareToSaveFilesCommand;
import ru.yandex.blackwolf.data.command.OnPermissionGrantedCommandRequest;
import ru.yandex.blackwolf.permission2.PermissionGrantedCommand;
import ru.yandex.blackwolf.cleanup.command.ResumeCleanupCommandRequest;
import ru.yandex.blackwolf.experiments.FetchExperimentsCommand;
import ru.yandex.blackwolf.experiments.FetchExperimentsCommandRequest;
import ru.yandex.blackwolf.gallery.data.command.InitGalleryCommandHandler;
import ru.yandex.blackwolf.gallery.data.command.InitGalleryCommandRequest;
import ru.yandex.blackwolf.cleanup.command.CleanupCommand;
import ru.yandex.blackwolf.viewer.ContentBlockViewerInjector;
import ru.yandex.blackwolf.ui.AlbumActivity;
import ru.yandex.blackwolf.photoslice.AlbumFragment;
import ru.yandex.blackwolf.photoslice.AlbumCoverFragment;
import ru.yandex.blackwolf.photoslice.PhotoFragment;
import ru.yandex.blackwolf.photoslice.AlbumInjector;
import ru.yandex.blackwolf.photoslice.AlbumCoverInjector;
import ru.yandex.blackwolf.photoslice.PhotoSliceInjector;
import ru.yandex.blackwolf.photoslice.SubmitUpdatedAlbumActionFactory;
import ru.yandex.blackwolf.sharedfoders.InvitesListFragment;
import ru.yandex.blackwolf.sharedfoders.InvitesListFragmentInjector;
import ru.yandex.blackwolf.invites.InvitesListLoaderFactory;
import ru.yandex.blackwolf.invites.AcceptInviteAction;
import ru.yandex.blackwolf.invites.AcceptInviteActionInjector;
import ru.yandex.blackwolf.invites.RejectInviteAction;
import ru.yandex.blackwolf.invites.RejectInviteActionInjector;
import ru.yandex.blackwolf.permission.LollipopRequestStoragePermissionsActivity;
import ru.yandex.blackwolf.permission.LollipopPermissionsActivityInjector;
import ru.yandex.blackwolf.ui.TimelineFileListFragmentInjector;
import ru.yandex.blackwolf.ui.TimeLineLoaderFactory;
import ru.yandex.blackwolf.ui.syncwarning.OfflineSyncWarningSnackbarInjector;
import ru.yandex.blackwolf.pin.DropAllAccountsFactory;
import ru.yandex.blackwolf.ui.FileListDelegateFactory;
import ru.yandex.blackwolf.feed.FeedFragmentInjector;
import ru.yandex.blackwolf.service.SchedulerSource;
import ru.yandex.blackwolf.service.ServiceMarker;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.DeviceUtils2;
import ru.yandex.blackwolf.experiments.ExperimentViewFactory;
import ru.yandex.blackwolf.commonactions.DeleteCommandRequest;
import ru.yandex.blackwolf.commonactions.DeleteCommand_Factory;
import ru.yandex.blackwolf.export.CreateExportListCommandRequest;
import ru.yandex.blackwolf.export.CreateExportListCommandHandlerFactory;
import ru.yandex.blackwolf.upload.UploadRequest;
import ru.yandex.blackwolf.ui.DeleteUploadItemCommandRequest;
import ru.yandex.blackwolf.ui.DeleteUploadItemCommandHandlerFactory;
import ru.yandex.blackwolf.upload.ChangeDiskItemQueueStateCommandRequest;
import ru.yandex.blackwolf.upload.ChangeDiskItemQueueStateCommandHandler;
import ru.yandex.blackwolf.upload.UploadStateManagerInjector;
import ru.yandex.blackwolf.upload.UploadLoader;
import ru.yandex.blackwolf.ui.UploadActionPresenterFactory;
import ru.yandex.blackwolf.ui.SettingsItemsAdapter;
import ru.yandex.blackwolf.upload.CheckForNewAlbumsCommandRequest;
import ru.yandex.blackwolf.upload.UploadWorker;
import ru.yandex.blackwolf.ui.GenericFileListFragment;
import ru.yandex.blackwolf.ui.GetContentFromDiskActivity;
import ru.yandex.blackwolf.ui.GridFileAdapter;
import ru.yandex.blackwolf.ui.ItemFilter;
import ru.yandex.blackwolf.ui.LegacySearchResultFragment;
import ru.yandex.blackwolf.ui.ListSelectionHolder;
import ru.yandex.blackwolf.ui.LoginSuggestNavigator;
import ru.yandex.blackwolf.ui.MediaGridFileAdapter;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.OfflineListFragment;
import ru.yandex.blackwolf.ui.OperationsLoader;
import ru.yandex.blackwolf.ui.OperationsLoaderFactory;
import ru.yandex.blackwolf.ui.OptionsMenuController;
import ru.yandex.blackwolf.ui.PartitionsContainer;
import ru.yandex.blackwolf.ui.PinLockActivityInjector;
import ru.yandex.blackwolf.ui.PreferencesAccessorFactory;
import ru.yandex.blackwolf.ui.PutToDiskActivity;
import ru.yandex.blackwolf.ui.RecentSearchStore;
import ru.yandex.blackwolf.ui.RenameFileActionFactory;
import ru.yandex.blackwolf.ui.RoundedBitmapTransformation;
import ru.yandex.blackwolf.ui.RouterFieldInjector;
import ru.yandex.blackwolf.ui.SearchActivity;
import ru.yandex.blackwolf.ui.SearchActivityMembersInjector;
import ru.yandex.blackwolf.ui.SearchBarFactory;
import ru.yandex.blackwolf.ui.SearchResultFragment;
import ru.yandex.blackwolf.ui.SearchResultFragmentMembersInjector;
import ru.yandex.blackwolf.ui.SelectItemAction;
import ru.yandex.blackwolf.ui.SelectItemActionInjector;
import ru.yandex.blackwolf.ui.ShowLicenseAction;
import ru.yandex.blackwolf.ui.ShowLicenseActionInjector;
import ru.yandex.blackwolf.ui.SortManager;
import ru.yandex.blackwolf.ui.StopUploadAction;
import ru.yandex.blackwolf.ui.StopUploadActionInjector;
import ru.yandex.blackwolf.ui.TimelineFileListFragment;
import ru.yandex.blackwolf.ui.UploadCountLoaderFactory;
import ru.yandex.blackwolf.ui.UploadFromIntentAction;
import ru.yandex.blackwolf.ui.ViewFactory;
import ru.yandex.blackwolf.ui.snackbar.DeleteSnackbar;
import ru.yandex.blackwolf.ui.snackbar.DeleteSnackbarInjector;
import ru.yandex.blackwolf.ui.syncwarning.OfflineSyncWarningSnackbar;
import ru.yandex.blackwolf.ui.syncwarning.PhotosliceSyncWarningSnackbar;
import ru.yandex.blackwolf.ui.syncwarning.PhotosliceSyncWarningSnackbarInjector;
import ru.yandex.blackwolf.ui.syncwarning.SynchronizationWarningSnackbarInjector;
import ru.yandex.blackwolf.ui.viewer.ContentViewerFactory;
import ru.yandex.blackwolf.ui.viewer.SearchResultViewerFragment;
import ru.yandex.blackwolf.ui.viewer.SearchResultViewerFragmentInjector;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.upload.UploadStateManager;
import ru.yandex.blackwolf.util.ClientSettings;
import ru.yandex.blackwolf.util.Diagnostics;
import ru.yandex.blackwolf.util.AuthInterceptor;
import ru.yandex.blackwolf.util.NetworkUtils;
import ru.yandex.blackwolf.notes.di.NotesModule;
import okhttp3.OkHttpClient;
import ru.yandex.blackwolf.util.TimestampInterceptor;
import ru.yandex.blackwolf.util.TrafficStatsInterceptor;
import ru.yandex.blackwolf.util.UserAgentInterceptorFactory;
import ru.yandex.blackwolf.util.crash.CrashReporter;
import ru.yandex.blackwolf.video.VideoPlayerNativeApiFactory;
import ru.yandex.blackwolf.video.VideoResolutionPolicy;
import ru.yandex.blackwolf.video.source.SourceProvider;
import ru.yandex.blackwolf.view.tabs.TargetViewHelper;
import ru.yandex.blackwolf.viewer.ContentBlockViewerFragment;
import ru.yandex.blackwolf.viewer.DiskViewerRequestExtractor;
import ru.yandex.blackwolf.viewer.LegacyViewerActivity;
import ru.yandex.blackwolf.viewer.VideoViewerPage;
import ru.yandex.blackwolf.viewer.ViewerPage;
import ru.yandex.blackwolf.viewer.external.SetAsAction;
import ru.yandex.blackwolf.viewer.external.ShareAction;
import ru.yandex.blackwolf.viewer.external.ViewerFieldInjector;
import ru.yandex.blackwolf.viewer.external.ViewerNavigatorInjector;
import ru.yandex.blackwolf.viewer.navigation.ViewerNavigator;
import ru.yandex.blackwolf.viewer.ui.ViewerActivity;
import ru.yandex.blackwolf.viewer.ui.ViewerActivityInjector;
import ru.yandex.blackwolf.viewer.ui.ViewerActivityPresenterFactory;
import ru.yandex.blackwolf.viewer.ui.ViewerFragment;
import ru.yandex.blackwolf.viewer.ui.ViewerFragmentInjector;
import ru.yandex.blackwolf.viewer.ui.dialog.ViewerOptionsDialogFragment;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerFragmentFactory;
import ru.yandex.blackwolf.viewer.ui.page.VideoViewerFragment;
import ru.yandex.blackwolf.viewer.ui.page.VideoViewerFragmentInjector;
import ru.yandex.blackwolf.viewer.ui.permission.AskOnceForProcessPermissionPresenterDelegate;
import ru.yandex.blackwolf.viewer.ui.permission.DefaultPermissionPresenterDelegate;
import ru.yandex.blackwolf.viewer.util.IntentRequestFactory;
import ru.yandex.blackwolf.files.FilesProvider;
import ru.yandex.blackwolf.files.viewer.FilesViewerBaseFactory;
import ru.yandex.blackwolf.files.viewer.FilesViewerFactory;
import ru.yandex.blackwolf.files.viewer.FilesViewerRequest;
import ru.yandex.blackwolf.files.viewer.OfflineViewerRequest;
import ru.yandex.blackwolf.gallery.ui.information.MediaInformationDialogFactory;
import ru.yandex.blackwolf.gallery.viewer.GalleryViewerPresenter;
import ru.yandex.blackwolf.gallery.viewer.GalleryViewerRequest;
import ru.yandex.blackwolf.gallery.viewer.MediaStoreUriViewer;
import ru.yandex.blackwolf.gallery.viewer.MediaStoreUriViewerRequest;
import ru.yandex.blackwolf.gallery.viewer.ViewerOptionsProvider;
import ru.yandex.blackwolf.injection.FilesContextUtilsFactory;
import ru.yandex.blackwolf.injection.FilesSourceUtilsFactory;
import ru.yandex.blackwolf.injection.GallerySourceUtilsFactory;
import ru.yandex.blackwolf.injection.SearchViewerUtilsFactory;
import ru.yandex.blackwolf.injection.ViewerProviders;
import ru.yandex.blackwolf.search.viewer.SearchViewerRequest;
import ru.yandex.blackwolf.ui.ToastPresenter;
import ru.yandex.blackwolf.viewer.actions.ViewerActions;
import ru.yandex.blackwolf.viewer.data.ViewerRequest;
import ru.yandex.blackwolf.viewer.external.ExternalUriViewer;
import ru.yandex.blackwolf.viewer.external.ExternalUriViewerRequest;
import ru.yandex.blackwolf.viewer.ui.fragment.ViewerPresenterFactory;
import ru.yandex.blackwolf.viewer.util.ViewControllerProvider;
import ru.yandex.blackwolf.viewer.util.ViewControllerRouter;
import ru.yandex.blackwolf.viewer.util.ViewerInitializer;
import ru.yandex.blackwolf.viewer.util.ViewerRequestParser;
import ru.zenvinex.NavigatorHolder;
import ru.zenvinex.Cicerone;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import javax.inject.Provider;

/**
 * Per-account component, written in the style of the generated ones: AppComponentHolder builds one
 * for each AppModule. Bindings of the parent AppComponent are read through small Provider adapters;
 * bindings of the account come from AppModule, the existing factories and @Inject constructors.
 */
public final class DaggerDelegatingAppComponent implements DelegatingAppComponent {

  private Provider<CommandQueueProvider> commandQueueProviderProvider;
  private Provider<FabExtractorFactory> fabExtractorFactoryProvider;
  private Provider<PushMessageReceiver> pushMessageReceiverProvider;
  private Provider<RemoteRepo> remoteRepoProvider;
  private Provider<UploadQueue> uploadQueueProvider;

  private Provider<NetworkState> networkStateProvider;

  private Provider<SettingsManager> settingsManagerProvider;

  private Provider<Credentials2> credentials2Provider;

  private Provider<UserSettings> userSettingsProvider;

  private Provider<CredentialsManager> credentialsManagerProvider;

  private Provider<LegacyMigration> legacyMigrationProvider;

  private Provider<String> stringProvider;

  private Provider<OfflineSyncStateManager> offlineSyncStateManagerProvider;

  private Provider<Context> contextProvider;

  private Provider<Diagnostics> diagnosticsProvider;

  private Provider<AutouploadDirsPreferences> autouploadDirsPreferencesProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<MomentsStore> momentsStoreProvider;

  private Provider<SyncController> syncControllerProvider;

  private Provider<PushRegistrator> pushRegistratorProvider;

  private Provider<DeveloperSettings> developerSettingsProvider;

  private Provider<AnalyticsAgent> analyticsAgentProvider;

  private Provider<PushAnalyticsHelper> pushAnalyticsHelperProvider;

  private Provider<SharedPreferencesNotificationChecker> sharedPreferencesNotificationCheckerProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<ChannelEnabledChecker> channelEnabledCheckerProvider;

  private Provider<NotificationEnabledChecker> notificationEnabledCheckerProvider;

  private Provider<Resources> resourcesProvider;

  private Provider<NavigationIntents> navigationIntentsProvider;

  private Provider<NotificationBuilderFactory> notificationBuilderFactoryProvider;

  private Provider<PinCodeHelper> pinCodeHelperProvider;

  private Provider<NotificationPresenter> notificationPresenterProvider;

  private Provider<DefaultMessageHandler> defaultMessageHandlerProvider;

  private Provider<EventSink> eventSinkProvider;

  private Provider<BitmapRequestTracker> bitmapRequestTrackerProvider;
  private Provider<BitmapLoaderRegistry> bitmapLoaderRegistryProvider;

  private Provider<SeparatedAutouploadToggle> separatedAutouploadToggleProvider;

  private Provider<Storage> storageProvider;

  private Provider<Map<Integer,DiskLruCacheWrapper2>> mapProvider;

  private Provider<ContentResolver> contentResolverProvider;

  private Provider<RequestListener> requestListenerProvider;

  private Provider<TechEventsAgent> techEventsAgentProvider;

  private Provider<BadgeState> badgeStateProvider;

  private Provider<BadgeSettingsReporter> badgeSettingsReporterProvider;

  private Provider<ExperimentsStorage> experimentsStorageProvider;

  private Provider<BadgeAvailabilityChecker> badgeAvailabilityCheckerProvider;

  private Provider<BadgeFeatureToggle> badgeFeatureToggleProvider;

  private Provider<SqlOpenHelper> sqlOpenHelperProvider;

  private Provider<StorageList> storageListProvider;

  private Provider<Postponer> postponerProvider;
  private Provider<Postponer> photoIconPostponerProvider;
  private Provider<Postponer> notesIconPostponerProvider;
  private Provider<Postponer> smartRatePostponerProvider;
  private Provider<Postponer> photounlimPostponerProvider;
  private Provider<OkHttpClient> okHttpClientProvider;
  private Provider<NotesComponent> notesComponentProvider;

  private Provider<Set<ApplicationStartedListener>> setProvider;

  private Provider<StopTasksSchedulingToggle> stopTasksSchedulingToggleProvider;

  private Provider<PhotoUploadJobConfigurator> photoUploadJobConfiguratorProvider;

  private Provider<CommandJobInfoFactory.JobConstraintChecker> jobConstraintCheckerProvider;

  private Provider<ClientSettings> clientSettingsProvider;

  private Provider<NetworkUtils> networkUtilsProvider;

  private Provider<MockInterceptor> mockInterceptorProvider;

  private Provider<TimestampInterceptor> timestampInterceptorProvider;

  private Provider<TrafficStatsInterceptor> trafficStatsInterceptorProvider;

  private Provider<PinLockController> pinLockControllerProvider;

  private Provider<PinProtectedActivityDelegateFactory> pinProtectedActivityDelegateFactoryProvider;

  private Provider<PinProtectedDelegateFactory> pinProtectedDelegateFactoryProvider;

  private Provider<NotesEditorActivityPluginFactory> notesEditorActivityPluginFactoryProvider;

  private Provider<AutouploadDecider> autouploadDeciderProvider;

  private Provider<AutoUploadManager> autoUploadManagerProvider;

  private Provider<Set<MediaScannerReceiver.ScanActionListener>> setProvider2;

  private Provider<AutouploadCheckDebouncer> autouploadCheckDebouncerProvider;

  private Provider<MediaStoreReader> mediaStoreReaderProvider;

  private Provider<IntSettingsStore> intSettingsStoreProvider;

  private Provider<StorageRootsPathFilter> storageRootsPathFilterProvider;

  private Provider<AutoUploadPathFilter> autoUploadPathFilterProvider;

  private Provider<AutoUploadRootFilter> autoUploadRootFilterProvider;

  private Provider<AutoUploadDirsStarter> autoUploadDirsStarterProvider;

  private Provider<CameraAlbumClassifier> cameraAlbumClassifierProvider;

  private Provider<BucketAlbumsProvider> bucketAlbumsProviderProvider;

  private Provider<DefaultNavigatorFactory> defaultNavigatorFactoryProvider;

  private Provider<FragmentRouterFactory> fragmentRouterFactoryProvider;

  private Provider<ActivityRouter> activityRouterProvider;

  private Provider<Cicerone<ActivityRouter>> navigatorHolder2Provider;

  private Provider<EventRegistrar> eventRegistrarProvider;

  private Provider<InAppPurchaseToggle> inAppPurchaseToggleProvider;

  private Provider<BannerActions> bannerActionsProvider;

  private Provider<BannersForTabletToggle> bannersForTabletToggleProvider;

  private Provider<Cicerone<BannerActions>> navigatorHolder2Provider2;

  private Provider<Android9WhitelistRequestToggle> android9WhitelistRequestToggleProvider;

  private Provider<XiaomiBatteryPromotionToggle> xiaomiBatteryPromotionToggleProvider;

  private Provider<HuaweiBatteryPromotionToggle> huaweiBatteryPromotionToggleProvider;

  private Provider<AutoUploadModeToggle> autoUploadModeToggleProvider;

  private Provider<MainRouter> mainRouterProvider;

  private Provider<StartupRouter> startupRouterProvider;

  private Provider<LimitedVideoToggle> limitedVideoToggleProvider;

  private Provider<StartupFlowController> startupFlowControllerProvider;

  private Provider<AlbumsOnboardingPresenter> albumsOnboardingPresenterProvider;

  private Provider<ru.yandex.blackwolf.onboarding.videounlim.VideounlimOnboardingPresenter> onboardingVideounlimPresenterProvider;

  private Provider<WifiLockManager> wifiLockManagerProvider;

  private Provider<StrictModeController> strictModeControllerProvider;

  private Provider<SecondaryStorageActionFactory> secondaryStorageActionFactoryProvider;

  private Provider<CommandScheduler> commandSchedulerProvider;

  private Provider<CleanupPolicy> cleanupPolicyProvider;

  private Provider<DocumentsTreeManager> documentsTreeManagerProvider;

  private Provider<GreenBLToggle> greenBLToggleProvider;

  private Provider<CredentialsEmailProvider> credentialsEmailProviderProvider;

  private Provider<SmartRateTextProvider> smartRateTextProviderProvider;

  private Provider<SmartRateView> smartRateViewProvider;

  private Provider<ActivityTracker> activityTrackerProvider;

  private Provider<SmartRatePostponeHelper> smartRatePostponeHelperProvider;

  private Provider<SmartRatePresenter> smartRatePresenterProvider;

  private Provider<ru.yandex.blackwolf.feed.ActionFactory> actionFactoryProvider;

  private Provider<SortManager> sortManagerProvider;

  private Provider<CommonActionsSource> commonActionsSourceProvider;

  private Provider<FileActionListener> fileActionListenerProvider;

  private Provider<SingleViewerToggles> singleViewerTogglesProvider;

  private Provider<OpenFileActionCreator> openFileActionCreatorProvider;

  private Provider<VisibilityListener> visibilityListenerProvider;

  private Provider<FileListActionBarFactory> fileListActionBarFactoryProvider;

  private Provider<DiskDatabase> diskDatabaseProvider;

  private Provider<AttachmentsPresenter> attachmentsPresenterProvider;

  private Provider<ru.yandex.blackwolf.feed.grid.GridConfig> gridConfigProvider;

  private Provider<IntegerQualifier.AntiBlockState> antiBlockStateProvider;

  private Provider<ru.yandex.blackwolf.commonactions.ErrorReportCommand> errorReportCommandProvider;

  private Provider<FeedbackManager> feedbackManagerProvider;

  private Provider<FeedbackPresenter> feedbackPresenterProvider;

  private Provider<CaptureNewDirectoryNameActionFactory> captureNewDirectoryNameActionFactoryProvider;

  private Provider<PhotostreamDirDisabledToggle> photostreamDirDisabledToggleProvider;

  private Provider<ActionHelper> actionHelperProvider;

  private Provider<DownloadQueueManager> downloadQueueManagerProvider;

  private Provider<StatsTracker> statsTrackerProvider;

  private Provider<SettingsCachePartitionSource> settingsCachePartitionSourceProvider;

  private Provider<CachePartitionSource> cachePartitionSourceProvider;

  private Provider<CapacityInfoLoader> capacityInfoLoaderProvider;

  private Provider<BackgroundActivityPresenter> backgroundActivityPresenterProvider;

  private Provider<TrashOperationFactory> trashOperationFactoryProvider;

  private Provider<ClearTrashActionFactory> clearTrashActionFactoryProvider;


  private Provider<TrashRepository> trashRepositoryProvider;

  private Provider<OperationsDatabase> operationsDatabaseProvider;

  private Provider<TrashListProvider> trashListProviderProvider;

  private Provider<OperationsLoader> operationsLoaderProvider;

  private Provider<FileListLoaderFactory> fileListLoaderFactoryProvider;

  private Provider<RouteIntentFactory> routeIntentFactoryProvider;

  private Provider<PartitionRouter> partitionRouterProvider;

  private Provider<MixedActionFactory> mixedActionFactoryProvider;

  private Provider<CreateFilesAlbumActionFactory> createFilesAlbumActionFactoryProvider;

  private Provider<FileItemsActionFactory> fileItemsActionFactoryProvider;

  private Provider<SharePublicLinkActionFactory> sharePublicLinkActionFactoryProvider;

  private Provider<FileItemListActionFactory> fileItemListActionFactoryProvider;

  private Provider<AppDataComponent> appDataComponentProvider;

  private Provider<MediaItemDao> mediaItemDaoProvider;

  private Provider<TransactionHelper> transactionHelperProvider;

  private Provider<SqlRequestsHelper> sqlRequestsHelperProvider;

  private Provider<GalleryDao> galleryDaoProvider;

  private Provider<MediaItemsQueries> mediaItemsQueriesProvider;

  private Provider<GeoAlbumsDao> geoAlbumsDaoProvider;

  private Provider<AlbumDatabase> albumDatabaseProvider;

  private Provider<GeoAlbumsRepository> geoAlbumsRepositoryProvider;

  private Provider<MediaInformationLoader> mediaInformationLoaderProvider;

  private Provider<MediaChangeNotifier> mediaChangeNotifierProvider;

  private Provider<DatabaseObserver> databaseObserverProvider;

  private Provider<InvalidationTracker> invalidationTrackerProvider;

  private Provider<GalleryDataSourceSelector> galleryDataSourceSelectorProvider;

  private Provider<GalleryDataProvider> galleryDataProvider;

  private Provider<GalleryProvider> galleryProvider;

  private Provider<AlbumSetBuilder> albumSetBuilderProvider;

  private Provider<GalleryNavigator> galleryTabNavigatorProvider;

  private Provider<Cicerone<GalleryNavigator>> galleryTabCiceroneProvider;

  private Provider<Cicerone<GalleryNavigator>> albumsTabCiceroneProvider;

  private Provider<PresenterHolder> galleryPresenterHolderProvider;

  private Provider<PresenterHolder> albumsPresenterHolderProvider;

  private Provider<ReadonlyAlbumsToggle> readonlyAlbumsToggleProvider;

  private Provider<GalleryNavigator> galleryNavigatorProvider2;

  private Provider<GalleryAlbumsRouterAdapter> galleryAlbumsRouterAdapterProvider;

  private Provider<AlbumsNavigator> albumsNavigatorProvider;

  private Provider<ToggleState> toggleStateProvider;

  private Provider<AlbumSettingsStore> albumSettingsStoreProvider;

  private Provider<AlbumsFeatureConfig> albumsFeatureConfigProvider;

  private Provider<TargetViewHelper> targetViewHelperProvider;

  private Provider<DefaultPermissionPresenterDelegate> defaultPermissionPresenterDelegateProvider;

  private Provider<AutouploadPrefs> autouploadPrefsProvider;

  private Provider<ViewAnalytics> viewAnalyticsProvider;

  private Provider<RenameFileActionFactory> renameFileActionFactoryProvider;

  private Provider<DirEntryActionFactory> dirEntryActionFactoryProvider;

  private Provider<MoveFilesActionCreator> moveFilesActionCreatorProvider;

  private Provider<DirInfoActionFactory> dirInfoActionFactoryProvider;

  private Provider<DownloadAndOpenFileActionFactory> downloadAndOpenFileActionFactoryProvider;

  private Provider<FileItemActionFactory> fileItemActionFactoryProvider;

  private Provider<CheckedItemsDelegate> checkedItemsDelegateProvider;

  private Provider<GalleryOptionsRouterAdapter> galleryOptionsRouterAdapterProvider;

  private Provider<OptionsListener> optionsListenerProvider;

  private Provider<ShareFileContentActionFactory> shareFileContentActionFactoryProvider;

  private Provider<MediaItemsActionFactory> mediaItemsActionFactoryProvider;

  private Provider<KeyguardManager> keyguardManagerProvider;

  private Provider<ListFirstActionFactory> listFirstActionFactoryProvider;

  private Provider<EditInAviaryActionInternalFactory> editInAviaryActionInternalFactoryProvider;

  private Provider<FileItemFlagActionFactory> fileItemFlagActionFactoryProvider;

  private Provider<GalleryEditInAviaryActionFactory> galleryEditInAviaryActionFactoryProvider;

  private Provider<MediaItemActionFactory> mediaItemActionFactoryProvider;

  private Provider<CopyFilesActionFactory> copyFilesActionFactoryProvider;

  private Provider<DirActionFactory> dirActionFactoryProvider;

  private Provider<ViewerRouterAdapter> viewerRouterAdapterProvider;

  private Provider<ViewerNavigator> viewerNavigatorProvider;

  private Provider<SetAsFileActionFactory> setAsFileActionFactoryProvider;

  private Provider<EntryActionFactory> entryActionFactoryProvider;

  private Provider<AskOnceForProcessPermissionPresenterDelegate> askOnceForProcessPermissionPresenterDelegateProvider;

  private Provider<ViewerActivityPresenterFactory> viewerActivityPresenterFactoryProvider;

  private Provider<ViewerInitializer> viewerInitializerProvider;

  private Provider<IntentRequestFactory> intentRequestFactoryProvider;

  private Provider<PurchaseMessagePresenter> purchaseMessagePresenterProvider;

  private Provider<PurchaseMessages> purchaseMessagesProvider;

  private Provider<Cicerone<PurchaseMessagePresenter>> navigatorHolder2Provider3;

  private Provider<CapacityInfoLiveData> capacityInfoLiveDataProvider;

  private Provider<NetworkPurchaseGate> networkPurchaseGateProvider;

  private Provider<StoreClient> storeClientProvider;
  private Provider<RestApiClient> restApiClientProvider;
  private Provider<PurchaseController2> purchaseController2Provider;
  private Provider<ru.yandex.blackwolf.ads.AdsPresenter> adsPresenterProvider;
  private Provider<ru.yandex.blackwolf.features.AdSettings> adSettingsProvider;

  private Provider<DiskServicesAnalyzer> diskServicesAnalyzerProvider;

  private Provider<DeeplinkProvider> deeplinkProviderProvider;

  private Provider<InvitesCountLoader> invitesCountLoaderProvider;

  private Provider<PromoManager> promoManagerProvider;

  private Provider<NotificationManagerCompat> notificationManagerCompatProvider;

  private Provider<FooterAdapter> footerAdapterProvider;

  private Provider<Map<Integer,Integer>> mapProvider2;

  private Provider<Cicerone<PartitionRouter>> navigatorHolder2Provider4;

  private Provider<MusicPlaylist> musicPlaylistProvider;

  private Provider<PlayerController> playerControllerProvider;

  private Provider<AudioPlayerPresenter> audioPlayerPresenterProvider;

  private Provider<NavMenuPresenterFactory> navMenuPresenterFactoryProvider;

  private Provider<PartitionSelector> partitionSelectorProvider;

  private Provider<ImportStorage> importStorageProvider;

  private Provider<SettingsLoader> settingsLoaderProvider;

  private Provider<GalleryPinnedShortcut> galleryPinnedShortcutProvider;

  private Provider<FingerprintHelper2> fingerprintHelper2Provider;

  private Provider<NotesShortcut> notesShortcutProvider;

  private Provider<AutouploadStateLiveData> autouploadStateLiveDataProvider;

  private Provider<SettingsRouter> settingsRouterProvider;

  private Provider<SettingsNavigatorImpl> settingsNavigatorImplProvider;

  private Provider<SettingsActionListener> settingsActionListenerProvider;

  private Provider<SettingsLoader2> settingsLoader2Provider;

  private Provider<Cicerone<SettingsRouter>> navigatorHolder2Provider5;

  private Provider<AutouploadDirsPresenter> autouploadDirsPresenterProvider;

  private Provider<AutouploadDirsViewFactory> autouploadDirsViewFactoryProvider;

  private Provider<ConnectivityManager> connectivityManagerProvider;

  private Provider<SearchStorage> searchStorageProvider;

  private Provider<SearchManager> searchManagerProvider;

  private Provider<SearchSessionFactory> searchSessionFactoryProvider;

  private Provider<SearchBarFactory> searchBarFactoryProvider;

  private Provider<ViewFactory> viewFactoryProvider;

  private Provider<RecentSearchStore> recentSearchStoreProvider;

  private Provider<DirectoryIconResolver> directoryIconResolverProvider;

  private Provider<ContentViewerFactory> contentViewerFactoryProvider;

  private Provider<VideoResolutionPolicy> videoResolutionPolicyProvider;

  private Provider<VideoPlayerNativeApiFactory> videoPlayerNativeApiFactoryProvider;

  private Provider<CrashReporter> crashReporterProvider;

  private Provider<HeadsetReceiver> headsetReceiverProvider;

  private Provider<DiskViewerRequestExtractor> diskViewerRequestExtractorProvider;

  private Provider<ViewerRequestParser> viewerRequestParserProvider;

  private Provider<GridLayouts> gridLayoutsProvider;

  private Provider<StatsRecorder> statsRecorderProvider;

  private final AppComponent appComponent;

  private final AppModule appModule;

  private DaggerDelegatingAppComponent(Builder builder) {
    this.appComponent = builder.appComponent;
    this.appModule = builder.appModule;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize() {
    this.commandQueueProviderProvider = HolderFactory.create(appModule, DoubleCheck.provider(this::commandQueue));
    this.fabExtractorFactoryProvider = FabExtractorModuleFactory.create(appModule);
    this.networkStateProvider = ParentGetter.of(appComponent::getNetworkState);
    this.settingsManagerProvider = ParentGetter.of(appComponent::getSettingsManager);
    this.credentials2Provider = SessionInfoFactory.create(appModule);
    this.userSettingsProvider = UserSettingsFactory.create(appModule, settingsManagerProvider, credentials2Provider);
    this.credentialsManagerProvider = ParentGetter.of(appComponent::getCredentialsManager);
    this.legacyMigrationProvider = ParentGetter.of(appComponent::getLegacyMigration);
    // 5 bindings of String exist (their qualifiers are lost); this one is a guess.
    this.stringProvider = ParentGetter.of(appComponent::getStringValue);
    this.offlineSyncStateManagerProvider = DoubleCheck.provider(OfflineSyncStateManagerFactory.create(networkStateProvider, userSettingsProvider, credentialsManagerProvider, credentials2Provider, legacyMigrationProvider, stringProvider));
    this.contextProvider = ParentGetter.of(appComponent::getContext);
    this.diagnosticsProvider = ParentGetter.of(appComponent::getCommonUtils);
    this.autouploadDirsPreferencesProvider = () -> new AutouploadDirsPreferences(contextProvider.get(), credentials2Provider.get(), diagnosticsProvider.get());
    // 5 bindings of SharedPreferences exist (their qualifiers are lost); this one is a guess.
    this.sharedPreferencesProvider = SharedPrefsFactory.create(appModule, autouploadDirsPreferencesProvider);
    this.momentsStoreProvider = ParentGetter.of(appComponent::getMomentsStore);
    this.syncControllerProvider = () -> new SyncController(networkStateProvider.get(), credentialsManagerProvider.get(), credentials2Provider.get(), userSettingsProvider.get(), sharedPreferencesProvider.get(), legacyMigrationProvider.get(), stringProvider.get(), momentsStoreProvider.get());
    this.pushRegistratorProvider = ParentGetter.of(appComponent::getPushRegistrator);
    this.developerSettingsProvider = ParentGetter.of(appComponent::getDeveloperSettings);
    this.analyticsAgentProvider = ParentGetter.of(appComponent::getStatsReporter);
    this.pushAnalyticsHelperProvider = NotificationStatsFactory.create(analyticsAgentProvider);
    this.sharedPreferencesNotificationCheckerProvider = SharedPreferencesNotificationCheckerFactory.create(sharedPreferencesProvider);
    this.notificationManagerProvider = ParentGetter.of(appComponent::getNotificationManager);
    this.channelEnabledCheckerProvider = ChannelEnabledCheckerFactory.create(notificationManagerProvider, credentials2Provider);
    this.notificationEnabledCheckerProvider = NotificationEnabledCheckerFactory.create(appModule, sharedPreferencesNotificationCheckerProvider, channelEnabledCheckerProvider);
    this.resourcesProvider = ParentGetter.of(appComponent::getResources);
    this.navigationIntentsProvider = ContextWrapperFactory.create(contextProvider);
    this.notificationBuilderFactoryProvider = NotificationBuilderFactory_Factory.create(contextProvider, resourcesProvider);
    this.pinCodeHelperProvider = ParentGetter.of(appComponent::getPinCodeHelper);
    this.notificationPresenterProvider = NotificationPresenterFactory.create(contextProvider, notificationManagerProvider, developerSettingsProvider, notificationBuilderFactoryProvider, pinCodeHelperProvider, diagnosticsProvider, credentialsManagerProvider, analyticsAgentProvider);
    this.defaultMessageHandlerProvider = DefaultMessageHandler_Factory.create(resourcesProvider, pushAnalyticsHelperProvider, navigationIntentsProvider, notificationPresenterProvider);
    this.eventSinkProvider = ParentGetter.of(appComponent::getEventSink);
    this.bitmapRequestTrackerProvider = ParentGetter.of(appComponent::getBitmapRequestTracker);
    this.separatedAutouploadToggleProvider = ParentGetter.of(appComponent::getSeparatedAutouploadToggle);
    this.storageProvider = ParentGetter.of(appComponent::getStorage);
    this.mapProvider = ParentGetter.of(appComponent::getDiskCacheWrappers);
    this.contentResolverProvider = ParentGetter.of(appComponent::getContentResolver);
    this.requestListenerProvider = ParentGetter.of(appComponent::getSyncServiceLauncher);
    this.techEventsAgentProvider = ParentGetter.of(appComponent::getTechEventsAgent);
    this.badgeStateProvider = ParentGetter.of(appComponent::getBadgeState);
    this.badgeSettingsReporterProvider = () -> new BadgeSettingsReporter(badgeStateProvider.get(), techEventsAgentProvider.get());
    this.experimentsStorageProvider = ParentGetter.of(appComponent::getExperiments);
    this.badgeAvailabilityCheckerProvider = () -> new BadgeAvailabilityChecker(contextProvider.get(), developerSettingsProvider.get());
    this.badgeFeatureToggleProvider = BadgeFeatureToggleFactory.create(experimentsStorageProvider, badgeAvailabilityCheckerProvider);
    this.sqlOpenHelperProvider = ParentGetter.of(appComponent::getSqlExecutor);
    this.storageListProvider = ParentGetter.of(appComponent::getStorageList);
    // The Postponer bindings by key (BadgePostponers/PhotounlimPostponers): badge, photo_icon,
    // notes_icon and smart_rate come from the app component, photounlim is per account.
    this.postponerProvider = ParentGetter.of(appComponent::getSettingsValueJ);
    this.photoIconPostponerProvider = () -> appComponent.getSettingsValueK();
    this.notesIconPostponerProvider = () -> appComponent.getSettingsValueL();
    this.smartRatePostponerProvider = () -> appComponent.getSettingsValueM();
    this.photounlimPostponerProvider = DoubleCheck.provider(() -> PhotounlimPostponers.photounlimPostponer(new PostponerFactory(() -> appComponent.getClock()), appModule.provideTypedPreferences(userSettingsProvider.get())));
    // The account's HTTP client: AppModule.buildHttpClient with the account's token (AuthInterceptor).
    this.okHttpClientProvider = DoubleCheck.provider(() -> AppModule.buildHttpClient(new NetworkUtils(appComponent.getClientSettings()), appComponent.getMockInterceptor(), appComponent.getCsState(), appComponent.getTrafficStatsInterceptor(), new AuthInterceptor(credentialsManagerProvider.get(), credentials2Provider.get()), developerSettingsProvider.get(), appComponent.getHttpClient(), contextProvider.get()));
    this.notesComponentProvider = DoubleCheck.provider(() -> NotesModule.provideNotesLibrary(contextProvider.get(), okHttpClientProvider.get(), requestListenerProvider.get(), analyticsAgentProvider.get()));
    this.setProvider = () -> SetBuilder.<ApplicationStartedListener>newSetBuilder(5)
            .addAll(appModule.createActionSet())
            .add(AppModule.analyticsSink(badgeSettingsReporterProvider.get(), badgeFeatureToggleProvider.get()))
            .add(AppModule.autoUploadSink(settingsManagerProvider.get(), credentials2Provider.get(), techEventsAgentProvider.get()))
            .add(AppModule.createGalleryAnalyticsSink(requestListenerProvider.get()))
            .add(AppModule.createHashCalculationSink(requestListenerProvider.get()))
            .build();
    this.stopTasksSchedulingToggleProvider = ParentGetter.of(appComponent::getSyncService);
    this.photoUploadJobConfiguratorProvider = SettingsSchedulerFactory.create(userSettingsProvider, stopTasksSchedulingToggleProvider);
    this.jobConstraintCheckerProvider = JobConstraintCheckerFactory.create(appModule, photoUploadJobConfiguratorProvider);
    this.clientSettingsProvider = ParentGetter.of(appComponent::getClientSettings);
    this.networkUtilsProvider = UserAgentInterceptorFactory.create(clientSettingsProvider);
    this.mockInterceptorProvider = ParentGetter.of(appComponent::getMockInterceptor);
    this.timestampInterceptorProvider = ParentGetter.of(appComponent::getCsState);
    this.trafficStatsInterceptorProvider = ParentGetter.of(appComponent::getTrafficStatsInterceptor);
    this.pinLockControllerProvider = ParentGetter.of(appComponent::getPinLockController);
    this.pinProtectedActivityDelegateFactoryProvider = () -> new PinProtectedActivityDelegateFactory(pinLockControllerProvider, requestListenerProvider);
    this.pinProtectedDelegateFactoryProvider = PinFactory.create(appModule, pinProtectedActivityDelegateFactoryProvider);
    this.notesEditorActivityPluginFactoryProvider = () -> new NotesEditorActivityPluginFactory(settingsManagerProvider, pinProtectedDelegateFactoryProvider);
    this.autouploadDeciderProvider = ParentGetter.of(appComponent::getAutouploadDecider);
    this.autoUploadManagerProvider = () -> new AutoUploadManager(requestListenerProvider.get(), autouploadDeciderProvider.get(), contextProvider.get());
    this.setProvider2 = () -> SetBuilder.<MediaScannerReceiver.ScanActionListener>newSetBuilder(1)
            .add(appModule.createMediaScannerListener(requestListenerProvider.get()))
            .build();
    this.autouploadCheckDebouncerProvider = ParentGetter.of(appComponent::getAutoUploadManager);
    this.mediaStoreReaderProvider = ParentGetter.of(appComponent::provideProviderAccess);
    this.intSettingsStoreProvider = () -> new IntSettingsStore(sharedPreferencesProvider.get());
    this.storageRootsPathFilterProvider = () -> new StorageRootsPathFilter();
    this.autoUploadPathFilterProvider = () -> new AutoUploadPathFilter();
    this.autoUploadRootFilterProvider = () -> new AutoUploadRootFilter();
    this.autoUploadDirsStarterProvider = () -> new AutoUploadDirsStarter(requestListenerProvider.get(), userSettingsProvider.get(), intSettingsStoreProvider.get());
    this.cameraAlbumClassifierProvider = CameraAlbumClassifierFactory.create(settingsManagerProvider);
    this.bucketAlbumsProviderProvider = DoubleCheck.provider(() -> new BucketAlbumsProvider(storageListProvider.get(), mediaStoreReaderProvider.get(), intSettingsStoreProvider.get(), storageRootsPathFilterProvider.get(), autoUploadPathFilterProvider.get(), autoUploadRootFilterProvider.get(), autoUploadDirsStarterProvider.get(), cameraAlbumClassifierProvider.get(), diagnosticsProvider.get(), userSettingsProvider.get()));
    this.defaultNavigatorFactoryProvider = () -> new DefaultNavigatorFactory();
    this.fragmentRouterFactoryProvider = NavigatorProviderFactory.create(defaultNavigatorFactoryProvider);
    // Each router keeps the navigator its screen sets, so every user of a router type shares one per account.
    this.activityRouterProvider = DoubleCheck.provider(ProvideNoArgRouterFactory.create());
    this.navigatorHolder2Provider = ProvideContentRouterLazyFactory.create(activityRouterProvider);
    this.eventRegistrarProvider = ParentGetter.of(appComponent::getImportStorage);
    this.inAppPurchaseToggleProvider = InAppPurchaseToggleFactory.create(experimentsStorageProvider);
    this.bannerActionsProvider = DoubleCheck.provider(ProvideBannerControllerFactory.create());
    this.bannersForTabletToggleProvider = BannersForTabletToggleFactory.create(experimentsStorageProvider);
    this.navigatorHolder2Provider2 = ProvideBannerControllerLazyFactory.create(bannerActionsProvider);
    this.android9WhitelistRequestToggleProvider = Android9WhitelistRequestToggleFactory.create(experimentsStorageProvider);
    this.xiaomiBatteryPromotionToggleProvider = XiaomiBatteryPromotionToggleFactory.create(experimentsStorageProvider);
    this.huaweiBatteryPromotionToggleProvider = HuaweiBatteryPromotionToggleFactory.create(experimentsStorageProvider);
    this.autoUploadModeToggleProvider = AutoUploadModeToggleFactory.create(separatedAutouploadToggleProvider, android9WhitelistRequestToggleProvider, xiaomiBatteryPromotionToggleProvider, huaweiBatteryPromotionToggleProvider);
    this.mainRouterProvider = () -> new MainRouter(credentials2Provider.get(), activityRouterProvider.get(), analyticsAgentProvider.get(), resourcesProvider.get(), autoUploadModeToggleProvider.get(), separatedAutouploadToggleProvider.get());
    this.startupRouterProvider = ru.yandex.blackwolf.RouterFactory.create(appModule, mainRouterProvider);
    this.limitedVideoToggleProvider = ParentGetter.of(appComponent::getLimitedVideoToggle);
    this.startupFlowControllerProvider = EntityFactory.create(credentials2Provider, userSettingsProvider, settingsManagerProvider, badgeFeatureToggleProvider, startupRouterProvider, limitedVideoToggleProvider);
    this.albumsOnboardingPresenterProvider = () -> new AlbumsOnboardingPresenter(startupFlowControllerProvider.get(), settingsManagerProvider.get());
    this.onboardingVideounlimPresenterProvider = OnboardingVideounlimPresenterFactory.create(startupFlowControllerProvider, settingsManagerProvider);
    this.wifiLockManagerProvider = ParentGetter.of(appComponent::getWifiLockManager);
    this.strictModeControllerProvider = ParentGetter.of(appComponent::getNetworkMonitor);
    this.secondaryStorageActionFactoryProvider = ParentGetter.of(appComponent::getSecondaryStorageActionFactory);
    this.commandSchedulerProvider = ParentGetter.of(appComponent::getCommandScheduler);
    this.cleanupPolicyProvider = ParentGetter.of(appComponent::getCleanupPolicy);
    this.documentsTreeManagerProvider = ParentGetter.of(appComponent::getDocumentsTreeManager);
    this.greenBLToggleProvider = ParentGetter.of(appComponent::getGreenBLToggle);
    this.credentialsEmailProviderProvider = SmartRateStateFactory.create(credentialsManagerProvider);
    this.smartRateTextProviderProvider = SmartRateTextProviderFactory.create(appModule, credentialsEmailProviderProvider);
    this.smartRateViewProvider = SmartRateFactory.create(appModule, mainRouterProvider);
    this.activityTrackerProvider = ParentGetter.of(appComponent::getActivityTracker);
    this.smartRatePostponeHelperProvider = ParentGetter.of(appComponent::getSmartRatePostponeHelper);
    this.smartRatePresenterProvider = ShowSmartRateDialogActionFactory.create(smartRateTextProviderProvider, smartRateViewProvider, activityTrackerProvider, smartRatePostponeHelperProvider);
    this.actionFactoryProvider = () -> new ru.yandex.blackwolf.feed.ActionFactory(eventRegistrarProvider, requestListenerProvider);
    this.sortManagerProvider = ParentGetter.of(appComponent::getUiGalleryState);
    this.commonActionsSourceProvider = () -> new CommonActionsSource(mainRouterProvider.get());
    this.fileActionListenerProvider = ProvideCommonActionsFactory.create(commonActionsSourceProvider);
    this.singleViewerTogglesProvider = SingleViewerTogglesFactory.create(experimentsStorageProvider);
    this.openFileActionCreatorProvider = () -> new OpenFileActionCreator(analyticsAgentProvider, sortManagerProvider, requestListenerProvider, networkStateProvider, fileActionListenerProvider, singleViewerTogglesProvider, smartRatePresenterProvider);
    this.visibilityListenerProvider = ProvideNavigationHelperFactory.create(mainRouterProvider);
    this.fileListActionBarFactoryProvider = () -> new FileListActionBarFactory(analyticsAgentProvider, userSettingsProvider, visibilityListenerProvider);
    this.diskDatabaseProvider = ParentGetter.of(appComponent::getDiskDatabase);
    this.attachmentsPresenterProvider = () -> new AttachmentsPresenter(diskDatabaseProvider.get());
    this.gridConfigProvider = DoubleCheck.provider(ru.yandex.blackwolf.feed.grid.FeedModuleFactory.create(new ru.yandex.blackwolf.feed.grid.GridConfigLoader(), resourcesProvider));
    this.antiBlockStateProvider = DoubleCheck.provider(() -> NetworkModule.provideAntiblockResolver(contextProvider.get(), developerSettingsProvider.get(), connectivityManagerProvider.get(), analyticsAgentProvider.get()));
    this.errorReportCommandProvider = () -> ru.yandex.blackwolf.commonactions.ContextBoundActionFactory.createInstance(contextProvider, resourcesProvider, credentials2Provider, credentialsManagerProvider, settingsManagerProvider, userSettingsProvider,
        appComponent::getInstallationId, uploadQueueProvider, diskDatabaseProvider, storageProvider, cachePartitionSourceProvider, eventSinkProvider, contentResolverProvider, storageListProvider, networkStateProvider,
        timestampInterceptorProvider, connectivityManagerProvider, crashReporterProvider, appComponent::getClock, appComponent::getPackageManager, () -> new ExternalViewerReportStore(sharedPreferencesProvider.get()),
        cleanupPolicyProvider, appComponent::getDeviceYearClass, appComponent::getFileSystem, appComponent::getDiskCacheWrappers, antiBlockStateProvider,
        () -> new ru.yandex.blackwolf.asyncbitmap.CacheModule().provideCacheSize(settingsManagerProvider.get(), credentialsManagerProvider.get()), autouploadDeciderProvider, diskServicesAnalyzerProvider,
        ru.yandex.blackwolf.commonactions.FileUriProvider::new, experimentsStorageProvider, momentsStoreProvider, galleryDataProvider, bucketAlbumsProviderProvider,
        () -> new ru.yandex.blackwolf.power.PowerStatusReader(contextProvider.get(), appComponent.getPowerManager()), appComponent::getVersionCode, appComponent::getDownloadQueueDao,
        () -> new ru.yandex.blackwolf.utils.FileInfoCollector(contentResolverProvider.get(), appComponent.getFileSystem(), appComponent.getFileHasher()));
    this.feedbackManagerProvider = () -> FeedbackModule.provideFeedbackManager(restApiClientProvider.get(), FeedbackModule.provideErrorReportGenerator(errorReportCommandProvider), FeedbackModule.provideEnvironmentInfo(contextProvider.get()));
    this.feedbackPresenterProvider = DoubleCheck.provider(() -> ru.yandex.blackwolf.feedback.di.FeedbackPresenterFactory.providePresenter(contextProvider.get(), FeedbackModule.provideMenuProvider(contextProvider.get()),
        analyticsAgentProvider.get(), FeedbackModule.provideFeedbackRepository(contextProvider.get()), feedbackManagerProvider.get(),
        new ru.yandex.blackwolf.feedback.form.FileSender(activityRouterProvider.get(), FeedbackModule.provideErrorReportGenerator(errorReportCommandProvider)), credentialsManagerProvider.get()));
    this.captureNewDirectoryNameActionFactoryProvider = () -> new CaptureNewDirectoryNameActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, eventRegistrarProvider, analyticsAgentProvider);
    this.photostreamDirDisabledToggleProvider = ParentGetter.of(appComponent::getRandom);
    this.actionHelperProvider = ParentGetter.of(appComponent::getActionHelper);
    this.downloadQueueManagerProvider = ParentGetter.of(appComponent::getDownloadQueueManager);
    this.statsTrackerProvider = ParentGetter.of(appComponent::getStatsStorage);
    this.settingsCachePartitionSourceProvider = SettingsCachePartitionSource_Factory.create(userSettingsProvider);
    this.cachePartitionSourceProvider = ShareActionFactory.create(appModule, settingsCachePartitionSourceProvider);
    this.capacityInfoLoaderProvider = () -> new CapacityInfoLoader(contextProvider.get(), requestListenerProvider.get(), cachePartitionSourceProvider.get(), eventRegistrarProvider.get());
    this.backgroundActivityPresenterProvider = ParentGetter.of(appComponent::getBackgroundActivityPresenter);
    this.trashOperationFactoryProvider = ParentGetter.of(appComponent::getOperationsIndex);
    this.clearTrashActionFactoryProvider = () -> new ClearTrashActionFactory(contextProvider.get(), trashOperationFactoryProvider.get());
    this.trashRepositoryProvider = ParentGetter.of(appComponent::getTrashRepository);
    this.operationsDatabaseProvider = ParentGetter.of(appComponent::getOperationsDatabase);
    // The app's one trash database (a singleton) with the list's schema listener added before it opens.
    this.trashListProviderProvider = ParentGetter.of(appComponent::getTrashListProvider);
    this.operationsLoaderProvider = OperationsLoaderFactory.create(contextProvider, operationsDatabaseProvider, eventRegistrarProvider);
    this.fileListLoaderFactoryProvider = () -> new FileListLoaderFactory(contextProvider, diskDatabaseProvider, settingsManagerProvider);
    this.routeIntentFactoryProvider = () -> new RouteIntentFactory();
    this.partitionRouterProvider = DoubleCheck.provider(() -> new PartitionRouter(routeIntentFactoryProvider.get(), navigationIntentsProvider.get()));
    this.mixedActionFactoryProvider = ParentGetter.of(appComponent::getMixedActionFactory);
    this.createFilesAlbumActionFactoryProvider = CreateFilesAlbumActionFactoryFactory.create(eventRegistrarProvider, requestListenerProvider);
    this.fileItemsActionFactoryProvider = GalleryDeleteActionFactory.create(appModule, createFilesAlbumActionFactoryProvider);
    this.sharePublicLinkActionFactoryProvider = SharePublicLinkActionFactoryProvider.create(eventRegistrarProvider, requestListenerProvider, analyticsAgentProvider, sharedPreferencesProvider);
    this.fileItemListActionFactoryProvider = GalleryWriteFactory.create(appModule, sharePublicLinkActionFactoryProvider);
    this.appDataComponentProvider = ParentGetter.of(appComponent::getAppDataComponent);
    this.mediaItemDaoProvider = ParentGetter.of(appComponent::provideDatabaseIndex);
    this.transactionHelperProvider = ParentGetter.of(appComponent::getTransactionHelper);
    this.sqlRequestsHelperProvider = SyncStoreFactory.create(syncControllerProvider);
    this.galleryDaoProvider = ParentGetter.of(appComponent::provideDatabaseAccess);
    this.mediaItemsQueriesProvider = GalleryStoreFactory.create(sqlRequestsHelperProvider, galleryDaoProvider, diagnosticsProvider);
    this.geoAlbumsDaoProvider = () -> new GeoAlbumsDao(galleryDaoProvider.get());
    this.albumDatabaseProvider = ParentGetter.of(appComponent::getAlbumsRepository);
    this.geoAlbumsRepositoryProvider = () -> new GeoAlbumsRepository(geoAlbumsDaoProvider.get(), albumDatabaseProvider.get());
    this.mediaInformationLoaderProvider = () -> new MediaInformationLoader(diskDatabaseProvider.get());
    this.mediaChangeNotifierProvider = ParentGetter.of(appComponent::provideDatabaseCursor);
    this.databaseObserverProvider = ParentGetter.of(appComponent::provideDatabaseLink);
    this.invalidationTrackerProvider = ParentGetter.of(appComponent::getRoomHelper);
    this.galleryDataSourceSelectorProvider = GalleryDatabaseFactory.create(mediaChangeNotifierProvider, databaseObserverProvider, invalidationTrackerProvider);
    this.readonlyAlbumsToggleProvider = ParentGetter.of(appComponent::getSettings);
    this.galleryNavigatorProvider2 = DoubleCheck.provider(() -> new GalleryNavigator());
    this.galleryAlbumsRouterAdapterProvider = ProvideMainRouterStateFactory.create(galleryNavigatorProvider2, mainRouterProvider);
    this.albumsNavigatorProvider = AlbumsProviderFactory.create(galleryAlbumsRouterAdapterProvider);
    this.toggleStateProvider = () -> new ToggleState();
    this.albumSettingsStoreProvider = () -> new AlbumSettingsStore(sharedPreferencesProvider.get());
    this.albumsFeatureConfigProvider = GalleryFactory.create(experimentsStorageProvider, readonlyAlbumsToggleProvider);
    this.targetViewHelperProvider = () -> new TargetViewHelper();
    this.defaultPermissionPresenterDelegateProvider = () -> new DefaultPermissionPresenterDelegate(contextProvider.get(), requestListenerProvider.get(), singleViewerTogglesProvider.get());
    this.autouploadPrefsProvider = ParentGetter.of(appComponent::getAutouploadPrefs);
    this.viewAnalyticsProvider = ParentGetter.of(appComponent::getAnalyticsTracker);
    this.renameFileActionFactoryProvider = () -> new RenameFileActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, analyticsAgentProvider, eventRegistrarProvider);
    this.dirEntryActionFactoryProvider = GalleryFactory2.create(appModule, renameFileActionFactoryProvider);
    this.moveFilesActionCreatorProvider = () -> new MoveFilesActionCreator(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, eventRegistrarProvider, analyticsAgentProvider);
    this.dirInfoActionFactoryProvider = CommonActionFactory.create(appModule, moveFilesActionCreatorProvider);
    this.downloadAndOpenFileActionFactoryProvider = () -> new DownloadAndOpenFileActionFactory();
    this.fileItemActionFactoryProvider = GalleryShareActionFactory.create(appModule, downloadAndOpenFileActionFactoryProvider);
    // One holder of the checked items for the delete option and its confirmation dialog.
    this.checkedItemsDelegateProvider = DoubleCheck.provider(() -> new CheckedItemsDelegate());
    this.galleryOptionsRouterAdapterProvider = ProvideRouterHelperFactory.create(mainRouterProvider);
    this.optionsListenerProvider = ProvideGalleryOptionsFactory.create(galleryOptionsRouterAdapterProvider);
    this.shareFileContentActionFactoryProvider = ShareFileContentActionFactoryProvider.create(analyticsAgentProvider, ru.yandex.blackwolf.commonactions.FileUriProvider::new);
    this.mediaItemsActionFactoryProvider = GalleryActionsFactory.create(appModule, shareFileContentActionFactoryProvider);
    this.keyguardManagerProvider = ParentGetter.of(appComponent::getKeyguardManager);
    this.listFirstActionFactoryProvider = ParentGetter.of(appComponent::getListFirstActionFactory);
    this.editInAviaryActionInternalFactoryProvider = () -> new EditInAviaryActionInternalFactory(userSettingsProvider, analyticsAgentProvider, storageProvider);
    this.fileItemFlagActionFactoryProvider = GalleryEditActionFactory.create(appModule, editInAviaryActionInternalFactoryProvider);
    this.galleryEditInAviaryActionFactoryProvider = () -> new GalleryEditInAviaryActionFactory(requestListenerProvider, eventRegistrarProvider, storageProvider, analyticsAgentProvider);
    this.mediaItemActionFactoryProvider = GalleryActionFactory5.create(appModule, galleryEditInAviaryActionFactoryProvider);
    this.copyFilesActionFactoryProvider = CopyFilesActionFactory_Factory.create(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, eventRegistrarProvider, analyticsAgentProvider);
    this.dirActionFactoryProvider = GalleryActionFactory4.create(appModule, copyFilesActionFactoryProvider);
    this.viewerRouterAdapterProvider = () -> new ViewerRouterAdapter(singleViewerTogglesProvider.get(), mainRouterProvider.get(), galleryTabNavigatorProvider.get(), galleryNavigatorProvider2.get(), activityRouterProvider.get(), partitionRouterProvider.get());
    this.viewerNavigatorProvider = ProvideViewerRouterFactory.create(viewerRouterAdapterProvider);
    this.setAsFileActionFactoryProvider = () -> new SetAsFileActionFactory();
    this.entryActionFactoryProvider = GalleryUpdateFactory.create(appModule, setAsFileActionFactoryProvider);
    this.askOnceForProcessPermissionPresenterDelegateProvider = () -> new AskOnceForProcessPermissionPresenterDelegate(contextProvider.get());
    this.viewerActivityPresenterFactoryProvider = () -> new ViewerActivityPresenterFactory(askOnceForProcessPermissionPresenterDelegateProvider, defaultPermissionPresenterDelegateProvider);
    this.viewerInitializerProvider = () -> new ViewerInitializer(contextProvider.get());
    this.intentRequestFactoryProvider = ParentGetter.of(appComponent::provideViewerUtil);
    this.purchaseMessagePresenterProvider = DoubleCheck.provider(ProvidePurchaseControllerFactory.create());
    this.purchaseMessagesProvider = PurchaseProviderFactory.create(purchaseMessagePresenterProvider);
    this.navigatorHolder2Provider3 = ProvidePurchaseControllerLazyFactory.create(purchaseMessagePresenterProvider);
    this.capacityInfoLiveDataProvider = () -> new CapacityInfoLiveData(cachePartitionSourceProvider.get(), eventRegistrarProvider.get());
    this.networkPurchaseGateProvider = ConnectionManagerFactory.create(networkStateProvider);
    // One billing client per account: PurchaseAction finishes the session the store started on it.
    this.storeClientProvider = DoubleCheck.provider(PurchaseManagerFactory.create(diagnosticsProvider, networkPurchaseGateProvider, contextProvider));
    this.restApiClientProvider = DoubleCheck.provider(ApiServiceFactory.create(() -> new CredentialsTokenProvider(contextProvider.get()), () -> new StaticUserAgentProvider(clientSettingsProvider.get().getUserAgent()), appComponent::getBaseUrl, okHttpClientProvider, appComponent::getValueListener));
    Provider<PurchaseFlow2> purchaseFlow2Provider = DoubleCheck.provider(PurchaseServiceFactory.newFactory(DoubleCheck.provider(NavigatorFactory.create(storeClientProvider, NavigationFactory.create(activityRouterProvider)::get)), restApiClientProvider, appComponent::getLabeled, appComponent::getValueListener));
    // The ads' "allowed" flag is the module's Boolean binding: the account has a valid token.
    this.adSettingsProvider = ExperimentContextFactory.create(experimentsStorageProvider, contextProvider, () -> appModule.hasValidToken(credentialsManagerProvider.get()))::createInstance;
    Provider<ru.yandex.blackwolf.ads.AdBlockBuilder> adBlockBuilderProvider = () -> ru.yandex.blackwolf.ads.AdBlockBuilderFactory.newInstance(eventRegistrarProvider, contextProvider, analyticsAgentProvider, diagnosticsProvider,
        ru.yandex.blackwolf.routers.AdsProviderFactory.create(() -> new ru.yandex.blackwolf.ads.MainRouterNavigator(mainRouterProvider.get()))::provide, credentials2Provider);
    this.adsPresenterProvider = () -> new ru.yandex.blackwolf.ads.AdsPresenter(adBlockBuilderProvider.get(), adSettingsProvider.get(), userSettingsProvider.get(), purchaseController2Provider.get());
    this.purchaseController2Provider = DoubleCheck.provider(PurchasePlatformFactory.newFactory(inAppPurchaseToggleProvider, PurchaseCoordinatorFactory.create(purchaseFlow2Provider, credentials2Provider), ServiceFactory.getInstance()));
    this.diskServicesAnalyzerProvider = ParentGetter.of(appComponent::getDiskServicesAnalyzer);
    this.deeplinkProviderProvider = ParentGetter.of(appComponent::getDeeplinkProvider);
    this.invitesCountLoaderProvider = InvitesCountLoader_Factory.create(contextProvider, requestListenerProvider, eventRegistrarProvider);
    this.promoManagerProvider = ParentGetter.of(appComponent::getPromoManager);
    this.notificationManagerCompatProvider = ParentGetter.of(appComponent::getNotificationCompat);
    this.footerAdapterProvider = ValueFactory.create(appModule);
    this.mapProvider2 = IntegerMapFactory.create(appModule, footerAdapterProvider);
    this.navigatorHolder2Provider4 = ProvideScreenSourceLazyFactory.create(partitionRouterProvider);
    this.musicPlaylistProvider = ParentGetter.of(appComponent::getMusicPlaylist);
    this.playerControllerProvider = ParentGetter.of(appComponent::getPlayerController);
    this.audioPlayerPresenterProvider = AudioPlayerPresenterFactory.create(playerControllerProvider, musicPlaylistProvider, eventRegistrarProvider, diskDatabaseProvider, analyticsAgentProvider);
    this.navMenuPresenterFactoryProvider = () -> new NavMenuPresenterFactory(credentialsManagerProvider, mainRouterProvider);
    this.partitionSelectorProvider = RouterFactory.create(partitionRouterProvider);
    this.importStorageProvider = ParentGetter.of(appComponent::getImportStorageService);
    this.settingsLoaderProvider = () -> new SettingsLoader(contextProvider.get(), credentials2Provider.get(), eventRegistrarProvider.get(), storageProvider.get(), importStorageProvider.get(), credentialsManagerProvider.get(), storageListProvider.get(), badgeStateProvider.get());
    this.galleryPinnedShortcutProvider = ParentGetter.of(appComponent::getGalleryPinnedShortcut);
    this.fingerprintHelper2Provider = ParentGetter.of(appComponent::getFingerprintHelper);
    this.notesShortcutProvider = ParentGetter.of(appComponent::getNotesShortcut);
    this.autouploadStateLiveDataProvider = () -> new AutouploadStateLiveData(userSettingsProvider.get(), eventRegistrarProvider.get(), separatedAutouploadToggleProvider.get());
    this.settingsRouterProvider = DoubleCheck.provider(ProvideNoArgSettingsFactory.create());
    this.settingsNavigatorImplProvider = RouterSettingsFactory.create(mainRouterProvider, settingsRouterProvider);
    this.settingsActionListenerProvider = ProvideSettingsScreenFactory.create(settingsNavigatorImplProvider);
    this.settingsLoader2Provider = SettingsStorageFactory.create(storageProvider, userSettingsProvider, eventRegistrarProvider, contextProvider);
    this.navigatorHolder2Provider5 = ProvideSettingsLazyFactory.create(settingsRouterProvider);
    this.autouploadDirsPresenterProvider = () -> new AutouploadDirsPresenter(bucketAlbumsProviderProvider.get(), requestListenerProvider.get(), eventSinkProvider.get(), userSettingsProvider.get());
    this.autouploadDirsViewFactoryProvider = () -> new AutouploadDirsViewFactory(viewAnalyticsProvider);
    this.connectivityManagerProvider = ParentGetter.of(appComponent::getConnectivityManager);
    this.searchStorageProvider = ParentGetter.of(appComponent::getSearchService);
    this.searchManagerProvider = () -> new SearchManager(requestListenerProvider.get(), eventRegistrarProvider.get());
    this.searchSessionFactoryProvider = () -> new SearchSessionFactory(contextProvider, searchStorageProvider, searchManagerProvider, analyticsAgentProvider);
    this.searchBarFactoryProvider = () -> new SearchBarFactory();
    this.viewFactoryProvider = () -> new ViewFactory();
    this.recentSearchStoreProvider = PreferencesAccessorFactory.create(sharedPreferencesProvider);
    this.directoryIconResolverProvider = DirectoryIconResolverFactory.create(userSettingsProvider, photostreamDirDisabledToggleProvider);
    this.contentViewerFactoryProvider = () -> new ContentViewerFactory(contextProvider, eventRegistrarProvider, searchStorageProvider, searchManagerProvider);
    this.videoResolutionPolicyProvider = ParentGetter.of(appComponent::getVideoResolutionPolicy);
    this.videoPlayerNativeApiFactoryProvider = () -> new VideoPlayerNativeApiFactory();
    this.crashReporterProvider = ParentGetter.of(appComponent::getCrashReporter);
    this.headsetReceiverProvider = () -> new HeadsetReceiver(contextProvider.get());
    this.diskViewerRequestExtractorProvider = () -> new DiskViewerRequestExtractor();
    this.viewerRequestParserProvider = ViewerHelperFactory.create(diskViewerRequestExtractorProvider);
    this.gridLayoutsProvider = ParentGetter.of(appComponent::getGridLayouts);
    this.statsRecorderProvider = ParentGetter.of(appComponent::getStatsRecorder);
    Provider<ShortMessageHandler> unlimitedCampaignStartMessageHandlerProvider = UnlimitedCampaignStartMessageHandlerFactory.create(contextProvider, userSettingsProvider, navigationIntentsProvider, notificationPresenterProvider, analyticsAgentProvider, photounlimPostponerProvider)::get;
    Provider<ShortMessagesWatcher> shortMessagesWatcherProvider = ShortMessagesWatcherFactory.create(notificationEnabledCheckerProvider,
        () -> MessageTypeMapFactory.provideMessageType(ImmutableMap.of(ShortMessagesWatcher.ShortMessageType.UNLIM_CAMPAIGN_START, unlimitedCampaignStartMessageHandlerProvider.get(),
            ShortMessagesWatcher.ShortMessageType.PHOTO_SELECTION, new ru.yandex.blackwolf.notifications.NotificationRendererFactory(resourcesProvider, pushAnalyticsHelperProvider, notificationPresenterProvider, eventRegistrarProvider, appComponent::getFeedBlockDao, requestListenerProvider, navigationIntentsProvider, userSettingsProvider).get())),
        DefaultMessageHandler_Factory.create(resourcesProvider, pushAnalyticsHelperProvider, navigationIntentsProvider, notificationPresenterProvider));
    Provider<NewInviteNotification> newInviteNotificationProvider = NewInviteNotification_Factory.create(activityTrackerProvider, notificationPresenterProvider, analyticsAgentProvider, resourcesProvider, requestListenerProvider, navigationIntentsProvider);
    Provider<DelayedCommandWatcherFactory> delayedCommandWatcherFactoryProvider = DelayedCommandWatcherFactory_Factory.create(activityTrackerProvider, requestListenerProvider);
    this.pushMessageReceiverProvider = DoubleCheck.provider(() -> {
      PushMessageReceiver receiver = NotificationsModule.provideNotificationsWatchers(credentials2Provider.get(), pushRegistratorProvider.get(), developerSettingsProvider.get(), pushAnalyticsHelperProvider.get(),
        shortMessagesWatcherProvider.get(), newInviteNotificationProvider.get(),
        QuotaInfoWatcherFactory.create(resourcesProvider, appComponent::getContentOperations, notificationPresenterProvider, analyticsAgentProvider, activityTrackerProvider, navigationIntentsProvider),
        delayedCommandWatcherFactoryProvider.get(), BuildConfig.VERSION_CODE);
      // The sign-in library's security pushes: it shows their prompt for its own accounts.
      receiver.registerHandler("secure_push", bundle -> {
        try {
          com.yandex.pass.api.Passport.createPassportApi(contextProvider.get()).onPushMessageReceived(null, bundle);
        } catch (com.yandex.pass.api.exception.PassportRuntimeUnknownException e) {
          AppLog.warning("PushDispatcher", e);
        }
      });
      return receiver;
    });
    this.remoteRepoProvider = DoubleCheck.provider(() -> new RemoteRepo(credentials2Provider.get(),
        ru.yandex.blackwolf.remote.webdav.WebdavClientFactory.newInstance(appComponent::getClientSettings, okHttpClientProvider, appComponent::getRemoteLogger, appComponent::getWebdavServer, appComponent::getGreenBLToggle),
        appModule.createRestClient(credentials2Provider.get(), okHttpClientProvider.get(), appComponent.getBaseUrl()),
        separatedAutouploadToggleProvider.get()));
    this.bitmapLoaderRegistryProvider = () -> new BitmapLoaderRegistry(
        ThumbnailLoaderFactoryProvider.newInstance(contextProvider, eventSinkProvider, bitmapRequestTrackerProvider, credentials2Provider, developerSettingsProvider, remoteRepoProvider, storageProvider, mapProvider, contentResolverProvider, requestListenerProvider, techEventsAgentProvider),
        BitmapTaskFactoryProvider.newInstance(contextProvider, eventSinkProvider, bitmapRequestTrackerProvider, credentials2Provider, developerSettingsProvider, remoteRepoProvider, storageProvider, mapProvider, contentResolverProvider, requestListenerProvider, techEventsAgentProvider),
        TileLoaderFactoryProvider.newInstance(contextProvider, eventSinkProvider, bitmapRequestTrackerProvider, credentials2Provider, developerSettingsProvider, remoteRepoProvider, storageProvider, mapProvider, contentResolverProvider, requestListenerProvider, techEventsAgentProvider),
        NetworkBitmapFetcherFactoryFactory.newInstance(contextProvider, eventSinkProvider, bitmapRequestTrackerProvider, remoteRepoProvider, requestListenerProvider, techEventsAgentProvider));
    // The account's upload queue: one DISK_QUEUE store reads every row type (0 a file upload, 1 an autoupload, 3 a retried one).
    this.uploadQueueProvider = DoubleCheck.provider(() -> {
      UploadRequest uploads = new UploadRequest(sqlOpenHelperProvider.get(), credentials2Provider.get(), contextProvider.get());
      return new UploadQueue(sqlOpenHelperProvider.get(), storageListProvider.get(),
          ImmutableMap.of(0, AppModule.asUploadSink(uploads), 1, AppModule.asUploadSink2(uploads), 3, AppModule.asUploadSink3(uploads)),
          credentials2Provider.get(), credentialsManagerProvider.get());
    });
    // The gallery's data: the photoslice merge reads the upload queue above.
    this.galleryDataProvider = DoubleCheck.provider(GalleryDataProviderFactory.create(transactionHelperProvider, mediaItemDaoProvider, mediaItemsQueriesProvider,
        DoubleCheck.provider(SyncSettingsFactory.create(syncControllerProvider, mediaItemsQueriesProvider, uploadQueueProvider, credentialsManagerProvider, userSettingsProvider, separatedAutouploadToggleProvider)),
        geoAlbumsRepositoryProvider, requestListenerProvider));
    this.galleryProvider = DoubleCheck.provider(GalleryProviderFactory.create(appDataComponentProvider, mediaItemDaoProvider, galleryDataProvider, geoAlbumsRepositoryProvider,
        mediaStoreReaderProvider, ContentDataSourceFactory.create(contentResolverProvider, () -> new MediaMetadataRetrieverFactory(contextProvider.get())), mediaInformationLoaderProvider,
        ProviderCreatorFactory.create(galleryDataProvider, galleryDataSourceSelectorProvider, readonlyAlbumsToggleProvider), galleryDataSourceSelectorProvider));
    this.albumSetBuilderProvider = DoubleCheck.provider(UploadTaskFactory.create(bucketAlbumsProviderProvider, userSettingsProvider, requestListenerProvider, cameraAlbumClassifierProvider));
    // The Gallery tab and the Albums tab each have their own router (the albums one is galleryNavigatorProvider2).
    this.galleryTabNavigatorProvider = DoubleCheck.provider(() -> new GalleryNavigator());
    this.galleryTabCiceroneProvider = DoubleCheck.provider(CiceroneFactory.create(galleryTabNavigatorProvider));
    this.albumsTabCiceroneProvider = DoubleCheck.provider(CiceroneFactory.create(galleryNavigatorProvider2));
    this.galleryPresenterHolderProvider = DoubleCheck.provider(() -> GalleryNavigationModule.providePresenterHolder());
    this.albumsPresenterHolderProvider = DoubleCheck.provider(() -> GalleryNavigationModule.providePresenterHolder());
  }

  @Override
  public Provider<CommandQueueProvider> providerHolder() {
    return commandQueueProviderProvider;
  }

  @Override
  public CommandQueueProvider holder() {
    return commandQueueProviderProvider.get();
  }

  @Override
  public boolean isAnonymous() {
    return appModule.isAnonymous();
  }

  @Override
  public boolean isBlocked() {
    // Blocked while the active account has no token (always so for the anonymous one).
    return !appModule.hasValidToken(appComponent.getCredentialsManager());
  }

  @Override
  public OfflineSyncStateManager getSyncPolicy() {
    return offlineSyncStateManagerProvider.get();
  }

  @Override
  public EnterPinFragment.FragmentListener enterPinFragment(EnterPinFragment.FragmentModule module) {
    return new EnterPinFragmentFragmentListenerImpl(module);
  }

  @Override
  public SyncController syncSettings() {
    return syncControllerProvider.get();
  }

  @Override
  public PushMessageReceiver notificationsHelper() {
    return pushMessageReceiverProvider.get();
  }

  @Override
  public Set<ApplicationStartedListener> listeners() {
    return setProvider.get();
  }

  @Override
  public UserSettings settingsManager() {
    return userSettingsProvider.get();
  }

  @Override
  public Postponer settings() {
    return photounlimPostponerProvider.get();
  }

  @Override
  public CommandJobInfoFactory.JobConstraintChecker serviceComponent() {
    return jobConstraintCheckerProvider.get();
  }

  @Override
  public NotesComponent notesLibrary() {
    return notesComponentProvider.get();
  }

  @Override
  public void injectPartition(ru.yandex.blackwolf.notes.NotesPartition notesPartition) {
    ru.yandex.blackwolf.notes.NotesPartitionMembersInjector.injectCommandStarter(notesPartition, requestListenerProvider.get());
  }

  @Override
  public void injectFragment(ru.yandex.blackwolf.notes.NotesFragment notesFragment) {
    ru.yandex.blackwolf.notes.NotesMembersInjector.injectSearchNoteOptionFactory(notesFragment, new ru.yandex.blackwolf.notes.NotesPresenterFactory(() -> ru.yandex.blackwolf.routers.ProvideNotesRouterFactory.provideInstance(mainRouterProvider)));
    ru.yandex.blackwolf.notes.NotesMembersInjector.injectFabExtractorFactory(notesFragment, fabExtractorFactoryProvider.get());
    ru.yandex.blackwolf.notes.NotesMembersInjector.injectTargetViewHelper(notesFragment, targetViewHelperProvider.get());
  }

  @Override
  public NotesEditorActivityPluginFactory pinHelper() {
    return notesEditorActivityPluginFactoryProvider.get();
  }

  @Override
  public SharedPreferences preferences() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public void inject(MediaMonitoringService service) {
    MediaMonitoringServiceInjector.injectContentResolver(service, contentResolverProvider.get());
    MediaMonitoringServiceInjector.injectAutoUploader(service, autoUploadManagerProvider.get());
  }

  @Override
  public boolean isEnabled() {
    // The receivers and MediaMonitoringService read true as "logged out".
    return appModule.isAnonymous();
  }

  @Override
  public void inject(BitmapModelLoader.StreamLoaderFactory factory) {
    StreamLoaderFactoryInjector.injectRegistry(factory, bitmapLoaderRegistryProvider);
  }

  @Override
  public void inject(MediaScannerReceiver receiver) {
    MediaScannerReceiverInjector.injectListeners(receiver, setProvider2.get());
    MediaScannerReceiverInjector.injectAutoUploadManager(receiver, autouploadCheckDebouncerProvider.get());
    MediaScannerReceiverInjector.injectMediaProvider(receiver, bucketAlbumsProviderProvider.get());
    MediaScannerReceiverInjector.injectCommandDispatcher(receiver, requestListenerProvider.get());
    StatsInjector.injectStats(receiver, analyticsAgentProvider.get());
  }

  @Override
  public void injectDiskAboutActivity(DiskAboutActivity diskAboutActivity) {
    DiskAboutActivityInjector.injectSettings(diskAboutActivity, settingsManagerProvider.get());
    injectGenericActivity(diskAboutActivity);
  }

  @Override
  public void injectShowLicenseAction(ShowLicenseAction showLicenseAction) {
    ShowLicenseActionInjector.injectSettings(showLicenseAction, userSettingsProvider.get());
  }

  @Override
  public void handleCleanup(ru.yandex.blackwolf.cleanup.CleanupAction action) {
    ru.yandex.blackwolf.cleanup.CleanupActionInjector.injectPreferences(action, userSettingsProvider.get());
    ru.yandex.blackwolf.cleanup.CleanupActionInjector.injectEventBus(action, eventRegistrarProvider.get());
    ru.yandex.blackwolf.cleanup.CleanupActionInjector.injectStats(action, analyticsAgentProvider.get());
    ru.yandex.blackwolf.cleanup.CleanupActionInjector.injectSettings(action, autoUploadModeToggleProvider.get());
    ru.yandex.blackwolf.cleanup.CleanupActionInjector.injectEditor(action, separatedAutouploadToggleProvider.get());
    ru.yandex.blackwolf.cleanup.CleanupActionInjector.injectTracker(action, startupFlowControllerProvider.get());
  }

  @Override
  public void handleChangeAccount(ru.yandex.blackwolf.commonactions.ChangeAccountAction action) {
    ru.yandex.blackwolf.commonactions.ChangeAccountAction_MembersInjector.injectEventBus(action, eventRegistrarProvider.get());
    ru.yandex.blackwolf.commonactions.ChangeAccountAction_MembersInjector.injectCommandService(action, requestListenerProvider.get());
  }

  @Override
  public void handleChangeCachePartition(ru.yandex.blackwolf.commonactions.ChangeCachePartitionAction action) {
    ru.yandex.blackwolf.commonactions.ChangeCachePartitionAction_MembersInjector.injectEventBus(action, eventRegistrarProvider.get());
    ru.yandex.blackwolf.commonactions.ChangeCachePartitionAction_MembersInjector.injectStats(action, analyticsAgentProvider.get());
    ru.yandex.blackwolf.commonactions.ChangeCachePartitionAction_MembersInjector.injectCommandService(action, requestListenerProvider.get());
  }

  @Override
  public void handleExportCachedFiles(ru.yandex.blackwolf.commonactions.ExportCachedFilesAction action) {
    injectBaseSaveFilesAction(action);
  }

  @Override
  public void handleOpenInExternalViewer(ru.yandex.blackwolf.commonactions.OpenInExternalViewerAction action) {
    ru.yandex.blackwolf.commonactions.OpenInExternalViewerActionInjector.injectStorage(action, storageProvider.get());
    ru.yandex.blackwolf.commonactions.OpenInExternalViewerActionInjector.injectServiceManager(action, requestListenerProvider.get());
    ru.yandex.blackwolf.commonactions.OpenInExternalViewerActionInjector.injectStats(action, analyticsAgentProvider.get());
    ru.yandex.blackwolf.commonactions.OpenInExternalViewerActionInjector.injectDisplayHelper(action, new ru.yandex.blackwolf.commonactions.FileUriProvider());
  }

  @Override
  public void inject(ru.yandex.blackwolf.gallery.badge.EnableOverlayAction action) {
    action.overlayChecker = badgeStateProvider.get();
  }

  @Override
  public void injectPhotoslice(ru.yandex.blackwolf.photoslice.ShareItemsAlbumAction instance) {
    ru.yandex.blackwolf.photoslice.ShareItemsAlbumActionMembersInjector.injectActions(instance, createFilesAlbumActionFactoryProvider.get());
  }

  @Override
  public void injectDeleteMenuAction(ru.yandex.blackwolf.ui.DeleteMenuAction instance) {
    ru.yandex.blackwolf.ui.DeleteMenuActionInjector.injectActionFactory(instance, new ru.yandex.blackwolf.ui.CheckedDeleteActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, mixedActionFactoryProvider));
  }

  @Override
  public void injectCopyAction(ru.yandex.blackwolf.ui.CopyAction instance) {
    ru.yandex.blackwolf.ui.CopyActionInjector.injectCopyFactory(instance, copyFilesActionFactoryProvider.get());
  }

  @Override
  public void injectDeleteAction(ru.yandex.blackwolf.ui.DeleteAction instance) {
    ru.yandex.blackwolf.ui.DeleteActionInjector.injectDeleteFactory(instance, new ru.yandex.blackwolf.commonactions.DeleteFilesActionFactory(analyticsAgentProvider, eventRegistrarProvider, requestListenerProvider));
  }

  @Override
  public void injectEditItemAction(ru.yandex.blackwolf.ui.EditItemAction instance) {
    ru.yandex.blackwolf.ui.EditItemActionInjector.injectStats(instance, analyticsAgentProvider.get());
    ru.yandex.blackwolf.ui.EditItemActionInjector.injectActionFactory(instance, new ru.yandex.blackwolf.commonactions.EditInAviaryActionFactory(fileItemFlagActionFactoryProvider));
  }

  @Override
  public void injectMakeFolderMenuItem(ru.yandex.blackwolf.ui.MakeFolderMenuItem instance) {
    ru.yandex.blackwolf.ui.MakeDirectoryInjector.setActionFactory(instance, new ru.yandex.blackwolf.ui.MakeDirectoryActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, eventRegistrarProvider, analyticsAgentProvider));
  }

  @Override
  public void injectMarkOfflineMenuItem(ru.yandex.blackwolf.ui.MarkOfflineMenuItem instance) {
    ru.yandex.blackwolf.ui.MarkOfflineInjector.setRequestQueue(instance, requestListenerProvider.get());
    ru.yandex.blackwolf.ui.MarkOfflineInjector.setSyncManager(instance, offlineSyncStateManagerProvider.get());
    ru.yandex.blackwolf.ui.MarkOfflineInjector.setNetworkState(instance, networkStateProvider.get());
  }

  @Override
  public void injectMoveFilesMenuItem(ru.yandex.blackwolf.ui.MoveFilesMenuItem instance) {
    ru.yandex.blackwolf.ui.MoveFilesInjector.setMoveFilesAction(instance, moveFilesActionCreatorProvider.get());
  }

  @Override
  public void injectUnshareAction(ru.yandex.blackwolf.ui.UnshareAction instance) {
    ru.yandex.blackwolf.ui.UnshareActionMembersInjector.injectActionFactory(instance, new ru.yandex.blackwolf.commonactions.RemovePublicLinkActionCreator(eventRegistrarProvider, requestListenerProvider));
  }

  @Override
  public void injectRenameFolderAction(ru.yandex.blackwolf.ui.DiskRenameFolderAction instance) {
    ru.yandex.blackwolf.ui.DiskRenameFolderActionMembersInjector.injectRenameFileActionFactory(instance, renameFileActionFactoryProvider.get());
  }

  @Override
  public void injectSaveToDeviceOption(ru.yandex.blackwolf.ui.SaveToDeviceOption instance) {
    ru.yandex.blackwolf.ui.CommonActionMembersInjector.injectAction(instance, new ru.yandex.blackwolf.commonactions.SaveFilesToDeviceActionFactory(requestListenerProvider.get(), eventRegistrarProvider.get()));
  }

  @Override
  public void injectShareContentAction(ru.yandex.blackwolf.ui.ShareContentAction instance) {
    ru.yandex.blackwolf.ui.ShareContentActionInjector.injectActionFactory(instance, shareFileContentActionFactoryProvider.get());
  }

  @Override
  public void injectShareLinkAction(ru.yandex.blackwolf.ui.ShareLinkAction instance) {
    ru.yandex.blackwolf.ui.ShareLinkActionInjector.injectLinkActionFactory(instance, sharePublicLinkActionFactoryProvider.get());
  }

  @Override
  public void injectUnmarkOfflineAction(ru.yandex.blackwolf.ui.UnmarkOfflineAction instance) {
    ru.yandex.blackwolf.ui.MarkOfflineInjector.setRequestQueue(instance, requestListenerProvider.get());
  }

  @Override
  public void injectOfflineSyncWarningSnackbar(OfflineSyncWarningSnackbar offlineSyncWarningSnackbar) {
    OfflineSyncWarningSnackbarInjector.injectSyncController(offlineSyncWarningSnackbar, offlineSyncStateManagerProvider.get());
    SynchronizationWarningSnackbarInjector.injectResources(offlineSyncWarningSnackbar, resourcesProvider.get());
    SynchronizationWarningSnackbarInjector.injectEventBus(offlineSyncWarningSnackbar, eventRegistrarProvider.get());
    SynchronizationWarningSnackbarInjector.injectAnalytics(offlineSyncWarningSnackbar, analyticsAgentProvider.get());
  }

  @Override
  public void injectPhotosliceSyncWarningSnackbar(PhotosliceSyncWarningSnackbar photosliceSyncWarningSnackbar) {
    PhotosliceSyncWarningSnackbarInjector.injectSyncController(photosliceSyncWarningSnackbar, syncControllerProvider.get());
    SynchronizationWarningSnackbarInjector.injectResources(photosliceSyncWarningSnackbar, resourcesProvider.get());
    SynchronizationWarningSnackbarInjector.injectEventBus(photosliceSyncWarningSnackbar, eventRegistrarProvider.get());
    SynchronizationWarningSnackbarInjector.injectAnalytics(photosliceSyncWarningSnackbar, analyticsAgentProvider.get());
  }

  @Override
  public void render(DiskAdView adView) {
    adView.inAppPurchaseToggle = inAppPurchaseToggleProvider.get();
  }

  @Override
  public void onAudioMenuAction(AudioMenuAction action) {
    AudioMenuActionInjector.injectPlayerController(action, playerControllerProvider.get());
  }

  @Override
  public void onPlaylistMenuAction(PlaylistMenuAction action) {
    AudioMenuActionInjector.injectPlaylist(action, musicPlaylistProvider.get());
    AudioMenuActionInjector.injectIntents(action, navigationIntentsProvider.get());
  }

  @Override
  public void inject(BannerControllerFragment fragment) {
    BannerControllerFragmentInjector.injectController(fragment, () -> new BannerPresenter(resourcesProvider.get(), credentials2Provider.get(), userSettingsProvider.get(),
        galleryPinnedShortcutProvider.get(), notesShortcutProvider.get(), badgeFeatureToggleProvider.get(), badgeStateProvider.get(), eventRegistrarProvider.get(),
        bannerActionsProvider.get(), bucketAlbumsProviderProvider.get(), bannersForTabletToggleProvider.get(), developerSettingsProvider.get(),
        separatedAutouploadToggleProvider.get(), postponerProvider.get(), photounlimPostponerProvider.get(), photoIconPostponerProvider.get(), notesIconPostponerProvider.get()));
    BannerControllerFragmentInjector.injectActions(fragment, navigatorHolder2Provider2.get());
  }

  @Override
  public void inject(OnboardingActivity activity) {
    injectGenericActivity(activity);
  }

  @Override
  public void inject(OnboardingAlbumsFragment fragment) {
    OnboardingAlbumsFragmentMembersInjector.injectPresenterProvider(fragment, albumsOnboardingPresenterProvider);
    injectOnboardingBase(fragment);
  }

  private void injectOnboardingBase(BaseOnboardingFragment<?> fragment) {
    BaseOnboardingFragmentMembersInjector.injectAnalyticsAgent(fragment, analyticsAgentProvider.get());
    BaseOnboardingFragmentMembersInjector.injectViewAnalytics(fragment, viewAnalyticsProvider.get());
    BaseOnboardingFragmentMembersInjector.injectLimitedVideoToggle(fragment, limitedVideoToggleProvider.get());
  }

  @Override
  public void inject(OnboardingVideounlimFragment fragment) {
    OnboardingVideounlimFragmentInjector.injectPresenter(fragment, onboardingVideounlimPresenterProvider);
    injectOnboardingBase(fragment);
  }

  @Override
  public OnboardingPhotounlimFragment.Component plus(OnboardingPhotounlimFragment.RouterModule routerModule) {
    return new OnboardingPhotounlimFragmentComponentImpl(routerModule);
  }

  @Override
  public NotesBannerFragment.NotesBannerInjector plus(NotesBannerFragment.ParentControllerAccess data) {
    return new NotesBannerFragmentNotesBannerInjectorImpl(data);
  }

  @Override
  public PhotoBannerFragment.PhotoBannerInjector plus(PhotoBannerFragment.ParentControllerAccess data) {
    return new PhotoBannerFragmentPhotoBannerInjectorImpl(data);
  }

  @Override
  public BadgeBannerFragment.BadgeBannerInjector plus(BadgeBannerFragment.BadgeBannerModule badgeBannerModule) {
    return new BadgeBannerFragmentBadgeBannerInjectorImpl(badgeBannerModule);
  }

  @Override
  public ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadBannerFragment.Injector2 plus(SelectiveAutouploadBannerFragment.AutouploadModule module) {
    return new SelectiveAutouploadBannerFragmentInjector2Impl(module);
  }

  @Override
  public OnboardingBadgeFragment.BadgeFragmentListener plus(OnboardingBadgeFragment.BadgeRouterAdapter adapter) {
    return new OnboardingBadgeFragmentBadgeFragmentListenerImpl(adapter);
  }

  @Override
  public PhotounlimBannerFragment.PhotounlimBannerInjector plus(PhotounlimBannerFragment.BannerComponentProvider data) {
    return new PhotounlimBannerFragmentPhotounlimBannerInjectorImpl(data);
  }

  @Override
  public void inject(StatusActivity statusActivity) {
    injectBaseActionBarActivity(statusActivity);
  }

  @Override
  public void inject(StatusActivity.StatusFragment fragment) {
    StatusActivityInjector.injectSettingsHolder(fragment, settingsManagerProvider.get());
    StatusActivityInjector.injectDetails(fragment, wifiLockManagerProvider.get());
    StatusActivityInjector.injectListener(fragment, antiBlockStateProvider.get());
    StatusActivityInjector.injectPreferenceFour(fragment, postponerProvider.get());
    StatusActivityInjector.injectPreferenceThree(fragment, photoIconPostponerProvider.get());
    StatusActivityInjector.injectSettings(fragment, strictModeControllerProvider.get());
    StatusActivityInjector.injectPreferenceSix(fragment, smartRatePostponerProvider.get());
    StatusActivityInjector.injectPreferenceOne(fragment, photounlimPostponerProvider.get());
    StatusActivityInjector.injectPreferenceFive(fragment, notesIconPostponerProvider.get());
    StatusActivityInjector.injectPreferenceTwo(fragment, userSettingsProvider.get());
  }

  @Override
  public void injectFragment(CleanupDialogFragment dialogFragment) {
    CleanupDialogFragmentInjector.injectStatsReporter(dialogFragment, analyticsAgentProvider.get());
    CleanupDialogFragmentInjector.injectPermissionManagerProvider(dialogFragment, secondaryStorageActionFactoryProvider);
    CleanupDialogFragmentInjector.injectPresenterFactory(dialogFragment, new CleanupDialogPresenterFactory(eventRegistrarProvider, uploadQueueProvider, requestListenerProvider, commandSchedulerProvider, cleanupPolicyProvider, analyticsAgentProvider, documentsTreeManagerProvider, greenBLToggleProvider));
  }

  @Override
  public FeedListFragment.FragmentListener create(FeedListFragment.FragmentAccessor accessor) {
    return new FeedListFragmentFragmentListenerImpl(accessor);
  }

  @Override
  public ContentBlockFragment.FragmentListener createFragmentListener(ContentBlockFragment.FragmentModule module) {
    return new ContentBlockFragmentFragmentListenerImpl(module);
  }

  @Override
  public FeedFragment.FeedComponent createFeedComponent(FeedFragment.FeedModule module) {
    return new FeedFragmentFeedComponentImpl(module);
  }

  @Override
  public void inject(DeleteFeedBlockAction action) {
    DeleteFeedBlockActionInjector.injectCommandService(action, requestListenerProvider.get());
    DeleteFeedBlockActionInjector.injectStatsReporter(action, analyticsAgentProvider.get());
  }

  @Override
  public void inject(ExpandBlockAction action) {
    ExpandBlockActionInjector.injectStats(action, analyticsAgentProvider.get());
    ExpandBlockActionInjector.injectSmartRate(action, smartRatePresenterProvider.get());
  }

  @Override
  public void inject(FeedBlockActivity activity) {
    injectGenericActivity(activity);
  }

  @Override
  public void inject(FeedCoverBlockOptionsDialogFragment fragment) {
  }

  @Override
  public void inject(FeedPartition partition) {
    FeedPartitionSetters.setPartitionSettings(partition, NewFeedToggleFactory.provideFrom(experimentsStorageProvider));
    FeedPartitionSetters.setPartitionStats(partition, analyticsAgentProvider.get());
  }

  @Override
  public void inject(OpenUrlInWebAction action) {
    OpenUrlInWebActionInjector.injectResolver(action, new BrowserAuthorizer(appComponent.getPackageManager(), appComponent.getAccountManager(), credentialsManagerProvider.get()));
  }

  @Override
  public void inject(BlockActionOption option) {
    option.actionFactory = actionFactoryProvider.get();
    option.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void inject(ContentBlockOption option) {
    option.userSettings = userSettingsProvider.get();
  }

  @Override
  public void inject(FeedBlockDeleteSnackbar snackbar) {
    FeedBlockDeleteSnackbarInjector.injectStats(snackbar, analyticsAgentProvider.get());
  }

  @Override
  public void inject(ContentBlockViewerFragment fragment) {
    ContentBlockViewerInjector.injectLoaderFactory(fragment, new ru.yandex.blackwolf.viewer.ContentBlockLoaderFactory(contextProvider, requestListenerProvider, appComponent::getFeedBlockDao, eventRegistrarProvider));
  }

  @Override
  public void injectFeedbackActivity(FeedbackActivity feedbackActivity) {
    ru.yandex.blackwolf.feedback.FeedbackActivityMembersInjector.injectPresenter(feedbackActivity, feedbackPresenterProvider.get());
    injectGenericActivity(feedbackActivity);
  }

  @Override
  public void injectFeedbackMenuFragment(FeedbackMenuFragment feedbackMenuFragment) {
    ru.yandex.blackwolf.feedback.FeedbackMenuFragmentMembersInjector.injectPresenter(feedbackMenuFragment, feedbackPresenterProvider.get());
  }

  @Override
  public void injectSelectFileFromDiskActivity(SelectFileFromDiskActivity activity) {
    injectFileTreeActivity(activity);
  }

  private void injectFileTreeActivity(ru.yandex.blackwolf.FileTreeActivity activity) {
    FileTreeActivityInjector.injectCommonActions(activity, openFileActionCreatorProvider.get());
    FileTreeActivityInjector.injectDialogs(activity, sortManagerProvider.get());
    FileTreeActivityInjector.injectEventBus(activity, developerSettingsProvider.get());
    FileTreeActivityInjector.injectNavigator(activity, fileListActionBarFactoryProvider.get());
    FileTreeActivityInjector.injectPreferences(activity, sharedPreferencesProvider.get());
    FileTreeActivityInjector.injectSettings(activity, userSettingsProvider.get());
    injectGenericActivity(activity);
  }

  @Override
  public void injectFeedbackFormFragment(FeedbackFormFragment feedbackFormFragment) {
    FeedbackFormFragmentInjector.injectFeedbackRepository(feedbackFormFragment, feedbackPresenterProvider.get());
    FeedbackFormFragmentInjector.injectPresenterProvider(feedbackFormFragment, attachmentsPresenterProvider);
  }

  @Override
  public void injectFeedbackSelectFileFragment(FeedbackSelectFileFragment feedbackSelectFileFragment) {
    ru.yandex.blackwolf.feedback.form.FeedbackSelectFileFragmentInjector.injectFeedbackRepository(feedbackSelectFileFragment, feedbackPresenterProvider.get());
  }

  @Override
  public void injectFeedbackSelectSubjectFragment(FeedbackSelectSubjectFragment feedbackSelectSubjectFragment) {
    ru.yandex.blackwolf.feedback.form.FeedbackSelectSubjectFragmentInjector.injectFeedbackRepository(feedbackSelectSubjectFragment, feedbackPresenterProvider.get());
  }

  @Override
  public FileListFragment.FileListComponent createFileListComponent(FileListFragment.FileListDependencies dependencies) {
    return new FileListFragmentFileListComponentImpl(dependencies);
  }

  @Override
  public void inject(AddToDiskDialogFragment fragment) {
  }

  @Override
  public void inject(SelectDestinationDirectoryActivity activity) {
    SelectDestinationInjector.injectHelper(activity, captureNewDirectoryNameActionFactoryProvider.get());
    BaseDiskActivityInjector.injectUploadPresenter(activity, photostreamDirDisabledToggleProvider.get());
    injectFileTreeActivity(activity);
  }

  @Override
  public void inject(SelectDirectoryActivity activity) {
    BaseDiskActivityInjector.injectUploadPresenter(activity, photostreamDirDisabledToggleProvider.get());
    injectFileTreeActivity(activity);
  }

  @Override
  public void inject(DownloadFilesAction action) {
    DownloadFilesActionInjector.injectStorage(action, storageProvider.get());
    DownloadFilesActionInjector.injectActionHelper(action, actionHelperProvider.get());
    DownloadFilesActionInjector.injectConnectivityMonitor(action, networkStateProvider.get());
    DownloadFilesActionInjector.injectDownloader(action, downloadQueueManagerProvider.get());
    DownloadFilesActionInjector.injectFileSystem(action, eventRegistrarProvider.get());
    DownloadFilesActionInjector.injectMediaProvider(action, diskDatabaseProvider.get());
    DownloadFilesActionInjector.injectService(action, requestListenerProvider.get());
  }

  @Override
  public void inject(SaveFilesInternalAction action) {
    SaveFilesInternalActionInjector.injectConnectivity(action, networkStateProvider.get());
    injectBaseSaveFilesAction(action);
  }

  private void injectBaseSaveFilesAction(ru.yandex.blackwolf.commonactions.BaseSaveFilesAction action) {
    BaseSaveFilesActionInjector.injectStats(action, statsTrackerProvider.get());
    inject((DownloadFilesAction) action);
  }

  @Override
  public void inject(ShowNoSpaceForDirWarningAction action) {
    ShowNoSpaceForDirWarningActionInjector.injectService(action, requestListenerProvider.get());
    ShowNoSpaceForDirWarningActionInjector.injectStats(action, analyticsAgentProvider.get());
  }

  @Override
  public void inject(BaseDiskActivity activity) {
    BaseDiskActivityInjector.injectUploadPresenter(activity, photostreamDirDisabledToggleProvider.get());
    injectFileTreeActivity(activity);
  }

  @Override
  public void inject(ClearTrashAction action) {
    ClearTrashActionInjector.injectService(action, requestListenerProvider.get());
    ClearTrashActionInjector.injectStatistics(action, analyticsAgentProvider.get());
  }

  @Override
  public void inject(DeleteFromTrashAction action) {
    TrashActionBinder.injectStats(action, analyticsAgentProvider.get());
    OperationsActionInjector.injectService(action, requestListenerProvider.get());
  }

  @Override
  public void inject(RestoreAction action) {
    TrashActionBinder.injectStats(action, analyticsAgentProvider.get());
    OperationsActionInjector.injectService(action, requestListenerProvider.get());
  }

  @Override
  public void inject(TrashFragment fragment) {
    TrashFragmentMembersInjector.injectAdapterProvider(fragment, capacityInfoLoaderProvider);
    TrashFragmentMembersInjector.injectPresenter(fragment, backgroundActivityPresenterProvider.get());
    TrashFragmentMembersInjector.injectNotificationManager(fragment, notificationPresenterProvider.get());
    TrashFragmentMembersInjector.injectOperationQueue(fragment, trashOperationFactoryProvider.get());
    TrashFragmentMembersInjector.injectSyncService(fragment, requestListenerProvider.get());
    TrashFragmentMembersInjector.injectStatsTracker(fragment, analyticsAgentProvider.get());
    TrashFragmentMembersInjector.injectDependency(fragment, clearTrashActionFactoryProvider.get());
    TrashFragmentMembersInjector.injectRepository(fragment, trashListProviderProvider.get());
    TrashFragmentMembersInjector.injectElementProvider(fragment, operationsLoaderProvider);
    injectGenericFileListFragment(fragment);
  }

  @Override
  public void inject(FileListFragment fragment) {
    FileListFragmentInjector.injectListPresenter(fragment, fileListLoaderFactoryProvider.get());
    FileListFragmentInjector.injectDownloadService(fragment, requestListenerProvider.get());
    FileListFragmentInjector.injectAdsManager(fragment, adsPresenterProvider.get());
    injectGenericFileListFragment(fragment);
  }

  @Override
  public void inject(GenericFileListFragment fragment) {
    injectGenericFileListFragment(fragment);
  }

  @Override
  public void inject(GetContentFromDiskActivity activity) {
    injectFileTreeActivity(activity);
  }

  @Override
  public void inject(OfflineListFragment fragment) {
    OfflineListInjector.setDirIconMapper(fragment, directoryIconResolverProvider.get());
    OfflineListInjector.setRequestQueue(fragment, requestListenerProvider.get());
    OfflineListInjector.setSyncManager(fragment, offlineSyncStateManagerProvider.get());
    OfflineListInjector.setLoaderProvider(fragment, () -> new OfflineSyncLoader(contextProvider.get(), diskDatabaseProvider.get()));
    injectGenericFileListFragment(fragment);
  }

  @Override
  public void inject(PutToDiskActivity activity) {
    PutToDiskActivityBinder.setStorage(activity, storageProvider.get());
    BaseDiskActivityInjector.injectUploadPresenter(activity, photostreamDirDisabledToggleProvider.get());
    injectFileTreeActivity(activity);
  }

  @Override
  public void inject(TimelineFileListFragment fragment) {
    TimelineFileListFragmentInjector.injectLoaderFactory(fragment, new TimeLineLoaderFactory(contextProvider, diskDatabaseProvider, settingsManagerProvider, appComponent::getContentOperations));
    FileListFragmentInjector.injectListPresenter(fragment, fileListLoaderFactoryProvider.get());
    FileListFragmentInjector.injectDownloadService(fragment, requestListenerProvider.get());
    FileListFragmentInjector.injectAdsManager(fragment, adsPresenterProvider.get());
    injectGenericFileListFragment(fragment);
  }

  @Override
  public void inject(DeleteSnackbar snackbar) {
    DeleteSnackbarInjector.injectResources(snackbar, resourcesProvider.get());
    DeleteSnackbarInjector.injectNavigator(snackbar, navigationIntentsProvider.get());
    DeleteSnackbarInjector.injectAnalytics(snackbar, analyticsAgentProvider.get());
  }

  @Override
  public void inject(FilesFragment fragment) {
    FilesFragmentInjector.injectSharedPreferences(fragment, sharedPreferencesProvider.get());
    FilesFragmentInjector.injectRouter(fragment, partitionRouterProvider.get());
    FilesFragmentInjector.injectSettings(fragment, userSettingsProvider.get());
    TimelineFileListFragmentInjector.injectLoaderFactory(fragment, new TimeLineLoaderFactory(contextProvider, diskDatabaseProvider, settingsManagerProvider, appComponent::getContentOperations));
    FileListFragmentInjector.injectListPresenter(fragment, fileListLoaderFactoryProvider.get());
    FileListFragmentInjector.injectDownloadService(fragment, requestListenerProvider.get());
    FileListFragmentInjector.injectAdsManager(fragment, adsPresenterProvider.get());
    injectGenericFileListFragment(fragment);
  }

  @Override
  public void inject(BadCarmaDialogFragment fragment) {
    BadCarmaDialogInjector.injectCarmaProcessor(fragment, eventSinkProvider.get());
  }

  @Override
  public void inject(QueryDiskItemsAction queryDiskItemsAction) {
    QueryDiskItemsMembersInjector.injectStatsTracker(queryDiskItemsAction, analyticsAgentProvider.get());
    QueryDiskItemsMembersInjector.injectMediaRepository(queryDiskItemsAction, eventRegistrarProvider.get());
    QueryDiskItemsMembersInjector.injectContentService(queryDiskItemsAction, requestListenerProvider.get());
  }

  @Override
  public void inject(DeleteMixedItemsAction deleteMixedItemsAction) {
    DeleteMixedItemsMembersInjector.injectActionFactory(deleteMixedItemsAction, mixedActionFactoryProvider.get());
    DeleteMixedItemsMembersInjector.injectContentService(deleteMixedItemsAction, requestListenerProvider.get());
  }

  @Override
  public void inject(CreateMediaItemsAlbumAction createMediaItemsAlbumAction) {
    CreateMediaItemsAlbumMembersInjector.injectActionFactory(createMediaItemsAlbumAction, fileItemsActionFactoryProvider.get());
    CreateMediaItemsAlbumMembersInjector.injectFileItemListFactory(createMediaItemsAlbumAction, fileItemListActionFactoryProvider.get());
  }

  @Override
  public void inject(ExcludeFromAlbumAction excludeFromAlbumAction) {
    ExcludeFromAlbumMembersInjector.injectMediaRepository(excludeFromAlbumAction, eventRegistrarProvider.get());
    ExcludeFromAlbumMembersInjector.injectContentService(excludeFromAlbumAction, requestListenerProvider.get());
  }

  @Override
  public void inject(AlbumsFragment albumsFragment) {
    AlbumsFragmentMembersInjector.injectPresenter(albumsFragment, AlbumsPresenterFactory.create(galleryProvider, bucketAlbumsProviderProvider, userSettingsProvider,
        eventRegistrarProvider, albumsNavigatorProvider, requestListenerProvider, toggleStateProvider, cameraAlbumClassifierProvider, galleryDataProvider,
        albumSettingsStoreProvider, albumsFeatureConfigProvider, analyticsAgentProvider, AlbumCreatorFactory.create(galleryProvider)));
    AlbumsFragmentMembersInjector.injectResources(albumsFragment, albumsFeatureConfigProvider.get());
    AlbumsFragmentMembersInjector.injectTabs(albumsFragment, targetViewHelperProvider.get());
  }

  @Override
  public void inject(GeoAlbumsFragment geoAlbumsFragment) {
    GeoAlbumsFragmentMembersInjector.injectPresenter(geoAlbumsFragment, GeoAlbumsPresenterFactory.create(galleryProvider, albumsNavigatorProvider, AlbumCreatorFactory.create(galleryProvider)));
    GeoAlbumsFragmentMembersInjector.injectTabs(geoAlbumsFragment, targetViewHelperProvider.get());
  }

  @Override
  public void inject(GetFromGalleryActivity getFromGalleryActivity) {
    GetFromGalleryActivityMembersInjector.injectDataProvider(getFromGalleryActivity, galleryProvider.get());
    GetFromGalleryActivityMembersInjector.injectPresenter(getFromGalleryActivity, pinProtectedDelegateFactoryProvider.get());
    RouterFieldInjector.injectRouter(getFromGalleryActivity, fragmentRouterFactoryProvider.get());
    RouterFieldInjector.injectActivityRouter(getFromGalleryActivity, navigatorHolder2Provider.get());
    injectBaseActionBarActivity(getFromGalleryActivity);
  }

  @Override
  public void inject(GalleryPartition galleryPartition) {
    GalleryPartitionMembersInjector.injectPresenter(galleryPartition, GalleryPartitionPresenterFactory.create(defaultPermissionPresenterDelegateProvider, requestListenerProvider, galleryPresenterHolderProvider));
    GalleryPartitionMembersInjector.injectRouter(galleryPartition, GalleryNavigationModule.provideNavigatorHolder(galleryTabCiceroneProvider.get()));
    GalleryPartitionMembersInjector.injectDataProvider(galleryPartition, galleryProvider.get());
    BasePhotosPartitionMembersInjector.injectPhotoSettings(galleryPartition, autouploadPrefsProvider.get());
  }

  @Override
  public void inject(AlbumsPartition albumsPartition) {
    AlbumsPartitionMembersInjector.injectPresenter(albumsPartition, AlbumsPartitionPresenterFactory.create(defaultPermissionPresenterDelegateProvider, requestListenerProvider, albumsPresenterHolderProvider));
    AlbumsPartitionMembersInjector.injectRouter(albumsPartition, GalleryNavigationModule.provideNavigatorHolder(albumsTabCiceroneProvider.get()));
    AlbumsPartitionMembersInjector.injectSettings(albumsPartition, settingsManagerProvider.get());
    BasePhotosPartitionMembersInjector.injectPhotoSettings(albumsPartition, autouploadPrefsProvider.get());
  }

  @Override
  public BucketAlbumsFragment.Injector createBucketAlbumsComponent(BucketAlbumsFragment.GalleryRouterFactory galleryRouterFactory) {
    return new BucketAlbumsFragmentInjectorImpl(galleryRouterFactory);
  }

  @Override
  public void inject(AutouploadMenuOption autouploadMenuOption) {
    PhotosFragmentInjector.injectImageLoader(autouploadMenuOption, credentials2Provider.get());
    PhotosFragmentInjector.injectStats(autouploadMenuOption, analyticsAgentProvider.get());
  }

  @Override
  public void inject(ExtraMenuOption extraMenuOption) {
    PhotosFragmentInjector.injectImageLoader(extraMenuOption, credentials2Provider.get());
    PhotosFragmentInjector.injectStats(extraMenuOption, analyticsAgentProvider.get());
  }

  @Override
  public GalleryFragment.GalleryFragmentListener createGalleryFragmentListener(GalleryFragment.RouterChooser routerChooser) {
    return new GalleryFragmentGalleryFragmentListenerImpl(routerChooser);
  }

  @Override
  public void inject(GalleryListFragment galleryListFragment) {
    galleryListFragment.userSettings = userSettingsProvider.get();
    galleryListFragment.developerSettings = developerSettingsProvider.get();
    galleryListFragment.selectMediaItemOptionFactory = new OptionsFactory(analyticsAgentProvider, ExportMultipickItemsActionFactory::new,
        () -> partitionNavigator(galleryListFragment.requireParentFragment().requireParentFragment()), mediaStoreReaderProvider);
    galleryListFragment.eventSource = eventRegistrarProvider.get();
    galleryListFragment.analyticsAgent = analyticsAgentProvider.get();
    galleryListFragment.viewAnalyticsAgent = viewAnalyticsProvider.get();
    galleryListFragment.greenBLToggle = greenBLToggleProvider.get();
  }

  @Override
  public void inject(GridTypeOption gridTypeOption) {
    PhotosFragmentInjector.injectImageLoader(gridTypeOption, credentials2Provider.get());
    PhotosFragmentInjector.injectStats(gridTypeOption, analyticsAgentProvider.get());
  }

  @Override
  public void inject(GalleryActionModeOptionsDialogFragment galleryActionModeOptionsDialogFragment) {
    galleryActionModeOptionsDialogFragment.menuOptionsPresenter = optionsListenerProvider.get();
  }

  @Override
  public void inject(GalleryOptionsDialogFragment galleryOptionsDialogFragment) {
  }

  @Override
  public void inject(GalleryOptionsPresenter galleryOptionsPresenter) {
    galleryOptionsPresenter.downloadAndOpenActionFactory = fileItemActionFactoryProvider.get();
    galleryOptionsPresenter.analyticsAgent = analyticsAgentProvider.get();
    galleryOptionsPresenter.router = optionsListenerProvider.get();
  }

  @Override
  public void inject(RenameItemOption renameItemOption) {
    renameItemOption.renameActionFactory = dirEntryActionFactoryProvider.get();
  }

  @Override
  public void inject(MoveItemOption moveItemOption) {
    moveItemOption.moveActionFactory = dirInfoActionFactoryProvider.get();
  }

  @Override
  public void inject(GalleryOptionsMenuOption galleryOptionsMenuOption) {
    PhotosFragmentInjector.injectImageLoader(galleryOptionsMenuOption, credentials2Provider.get());
    PhotosFragmentInjector.injectStats(galleryOptionsMenuOption, analyticsAgentProvider.get());
  }

  @Override
  public void inject(OpenRouterOption openRouterOption) {
    openRouterOption.downloadAndOpenActionFactory = fileItemActionFactoryProvider.get();
    openRouterOption.analyticsAgent = analyticsAgentProvider.get();
    openRouterOption.router = optionsListenerProvider.get();
  }

  @Override
  public void inject(DeleteConfirmationDialogFragment deleteConfirmationDialogFragment) {
    deleteConfirmationDialogFragment.singleViewerToggles = singleViewerTogglesProvider.get();
    deleteConfirmationDialogFragment.deleteConfirmationDelegate = checkedItemsDelegateProvider.get();
  }

  @Override
  public void inject(RouterPhotosOption routerPhotosOption) {
    routerPhotosOption.featureRouter = visibilityListenerProvider.get();
    PhotosFragmentInjector.injectImageLoader(routerPhotosOption, credentials2Provider.get());
    PhotosFragmentInjector.injectStats(routerPhotosOption, analyticsAgentProvider.get());
  }

  @Override
  public void inject(ExcludeFromAlbumOption excludeFromAlbumOption) {
    excludeFromAlbumOption.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void inject(DeleteOptionBase deleteOptionBase) {
    deleteOptionBase.commandStarter = requestListenerProvider.get();
    deleteOptionBase.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void inject(DeleteRemoteOption deleteRemoteOption) {
    deleteRemoteOption.deleteActionFactory = mixedActionFactoryProvider.get();
    deleteRemoteOption.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void inject(DeleteItemOption deleteItemOption) {
    deleteItemOption.singleViewerToggles = singleViewerTogglesProvider.get();
    deleteItemOption.deleteConfirmationDelegate = checkedItemsDelegateProvider.get();
  }

  @Override
  public void inject(DeleteOption deleteOption) {
    deleteOption.commandStarter = requestListenerProvider.get();
    deleteOption.deleteRemoteActionFactory = mixedActionFactoryProvider.get();
    deleteOption.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void inject(ShareOption shareOption) {
    shareOption.router = optionsListenerProvider.get();
    shareOption.shareActionFactory = mediaItemsActionFactoryProvider.get();
    shareOption.keyguardManager = keyguardManagerProvider.get();
    shareOption.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void inject(ReuploadOption reuploadOption) {
    reuploadOption.commandStarter = requestListenerProvider.get();
  }

  @Override
  public void inject(ExportOption exportOption) {
  }

  @Override
  public void inject(SaveToDeviceOption saveToDeviceOption) {
    saveToDeviceOption.saveToDeviceActionFactory = listFirstActionFactoryProvider.get();
  }

  @Override
  public void inject(EditInAviaryOption editInAviaryOption) {
    editInAviaryOption.editInAviaryActionFactory = fileItemFlagActionFactoryProvider.get();
    editInAviaryOption.aviaryService = requestListenerProvider.get();
    editInAviaryOption.galleryEditInAviaryActionFactory = mediaItemActionFactoryProvider.get();
  }

  @Override
  public void inject(CopyItemOption copyItemOption) {
    copyItemOption.copyActionFactory = dirActionFactoryProvider.get();
  }

  @Override
  public void inject(LinkSharedOption linkSharedOption) {
    linkSharedOption.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void inject(SetAsOption setAsOption) {
    setAsOption.router = viewerNavigatorProvider.get();
    setAsOption.setAsActionFactory = entryActionFactoryProvider.get();
  }

  @Override
  public void inject(StartSelectionOption startSelectionOption) {
    PhotosFragmentInjector.injectImageLoader(startSelectionOption, credentials2Provider.get());
    PhotosFragmentInjector.injectStats(startSelectionOption, analyticsAgentProvider.get());
  }

  @Override
  public void inject(FirstSelectionAction firstSelectionAction) {
    PhotosFragmentInjector.injectImageLoader(firstSelectionAction, credentials2Provider.get());
    PhotosFragmentInjector.injectStats(firstSelectionAction, analyticsAgentProvider.get());
  }

  @Override
  public void inject(SecondSelectionAction secondSelectionAction) {
    PhotosFragmentInjector.injectImageLoader(secondSelectionAction, credentials2Provider.get());
    PhotosFragmentInjector.injectStats(secondSelectionAction, analyticsAgentProvider.get());
  }

  @Override
  public void inject(GalleryVistaFragment galleryVistaFragment) {
    galleryVistaFragment.analyticsAgent = analyticsAgentProvider.get();
    galleryVistaFragment.viewAnalyticsAgent = viewAnalyticsProvider.get();
    galleryVistaFragment.greenBLToggle = greenBLToggleProvider.get();
  }

  @Override
  public void inject(ViewerActivity2 viewerActivity2) {
    viewerActivity2.presenterProviderFactory = viewerActivityPresenterFactoryProvider.get();
    viewerActivity2.viewerNavigatorHolder = GalleryNavigationModule.provideNavigatorHolder(galleryTabCiceroneProvider.get());
    viewerActivity2.viewerInitializer = viewerInitializerProvider.get();
    viewerActivity2.delegateFactory = pinProtectedDelegateFactoryProvider.get();
    viewerActivity2.keyguardManager = keyguardManagerProvider.get();
    viewerActivity2.singleViewerToggles = singleViewerTogglesProvider.get();
    viewerActivity2.smartRatePresenter = smartRatePresenterProvider.get();
    RouterFieldInjector.injectRouter(viewerActivity2, fragmentRouterFactoryProvider.get());
    RouterFieldInjector.injectActivityRouter(viewerActivity2, navigatorHolder2Provider.get());
    injectBaseActionBarActivity(viewerActivity2);
  }

  @Override
  public void inject(GalleryMediaItemInformationDialogFragment galleryMediaItemInformationDialogFragment) {
    GalleryMediaItemInformationDialogFragmentInjector.injectController(galleryMediaItemInformationDialogFragment,
        () -> MediaItemInformationDialogFactory.create(galleryProvider, bucketAlbumsProviderProvider, viewerNavigatorProvider, analyticsAgentProvider));
    GalleryMediaItemInformationDialogFragmentInjector.injectAlbumChooser(galleryMediaItemInformationDialogFragment, AlbumCreatorFactory.create(galleryProvider).get());
  }

  @Override
  public void inject(GalleryMediaViewerOptionsDialogFragment galleryMediaViewerOptionsDialogFragment) {
  }

  @Override
  public void inject(OptionsPresenter optionsPresenter) {
    ItemInformationDialogInjector.injectOption(optionsPresenter, optionsListenerProvider.get());
  }

  @Override
  public void inject(GallerySimpleViewableViewerOptionsDialogFragment gallerySimpleViewableViewerOptionsDialogFragment) {
  }

  @Override
  public void inject(ExternalMediaViewerFragment externalMediaViewerFragment) {
    ExternalMediaViewerFragmentInjector.injectKeyguardManager(externalMediaViewerFragment, keyguardManagerProvider.get());
    ExternalMediaViewerFragmentInjector.injectController(externalMediaViewerFragment, new ExternalViewerControllerFactory(keyguardManagerProvider, galleryProvider,
        galleryTabNavigatorProvider, analyticsAgentProvider, this::fileDeleteProcessorDelegate, intentRequestFactoryProvider));
  }

  @Override
  public void inject(ForeignViewerFragment foreignViewerFragment) {
    ForeignViewerFragmentInjector.injectController(foreignViewerFragment, new ForeignViewerControllerFactory(galleryProvider, galleryTabNavigatorProvider, analyticsAgentProvider,
        intentRequestFactoryProvider));
  }

  @Override
  public void inject(InternalMediaViewerFragment internalMediaViewerFragment) {
    InternalMediaViewerFragmentInjector.injectController(internalMediaViewerFragment, new InternalViewerControllerFactory(this::presenterSelector, galleryProvider,
        galleryTabNavigatorProvider, analyticsAgentProvider, this::fileDeleteProcessorDelegate, requestListenerProvider));
  }

  /** The gallery screens' navigator over the hosting partition's own container. */
  private Navigator partitionNavigator(androidx.fragment.app.Fragment partition) {
    return new NavigationPresenterFactory(activityRouterProvider, settingsActionListenerProvider, mainRouterProvider, DownloadFileAndReturnAsResultActionFactory::new,
        UploadNowActionFactory::new, singleViewerTogglesProvider, autoUploadModeToggleProvider)
        .createPresenter(new GalleryRouter(partition, ru.yandex.blackwolf.gallery.R.id.content_frame));
  }

  private PresenterSelector presenterSelector() {
    return new PresenterSelector(galleryPresenterHolderProvider.get(), albumsPresenterHolderProvider.get());
  }

  /** Deletes of gallery items, asking for the secondary storage's permission through the current activity. */
  private FileDeleteProcessorDelegate fileDeleteProcessorDelegate() {
    return new FileDeleteProcessorDelegate(eventRegistrarProvider.get(), requestListenerProvider.get(),
        new PermissionDeleteRouter(secondaryStorageActionFactoryProvider, activityRouterProvider.get()));
  }

  @Override
  public void inject(PhotoViewerFragment photoViewerFragment) {
    ViewerStateInjector.injectKeyguardManager(photoViewerFragment, keyguardManagerProvider.get());
    ViewerStateInjector.injectViewerSettings(photoViewerFragment, viewerNavigatorProvider.get());
  }

  @Override
  public void injectTakeGalleryImageAction(TakeGalleryImageAction action) {
  }

  @Override
  public void injectPermissionsRequestAction(PermissionsRequestAction action) {
    PermissionsRequestActionInjector.injectPreferences(action, sharedPreferencesProvider.get());
    PermissionsRequestActionInjector.injectCommandExecutor(action, requestListenerProvider.get());
  }

  @Override
  public void injectUiEventListener(MenuOptions.ViewOption listener) {
  }

  @Override
  public void injectUiView(SelectItemAction view) {
    SelectItemActionInjector.injectStatsTracker(view, analyticsAgentProvider.get());
  }

  @Override
  public Diagnostics getCommonUtils() {
    return diagnosticsProvider.get();
  }

  @Override
  public AnalyticsAgent getStatsReporter() {
    return analyticsAgentProvider.get();
  }

  @Override
  public Map<Class<? extends ru.yandex.blackwolf.commonactions.Completable>,ru.yandex.blackwolf.commonactions.ActionFactory> getActionHandlers() {
    // The actions that BaseAction restores through a factory rather than an activity constructor.
    return ImmutableMap.<Class<? extends ru.yandex.blackwolf.commonactions.Completable>,ru.yandex.blackwolf.commonactions.ActionFactory>builder()
        .put(ru.yandex.blackwolf.ui.MakeDirectoryAction.class, new ru.yandex.blackwolf.ui.MakeDirectoryActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, eventRegistrarProvider, analyticsAgentProvider))
        .put(ru.yandex.blackwolf.commonactions.ExportMultipickItemsAction.class, new ru.yandex.blackwolf.commonactions.ExportMultipickItemsActionFactory())
        .put(ru.yandex.blackwolf.commonactions.DeleteFilesAction.class, new ru.yandex.blackwolf.commonactions.DeleteFilesActionFactory(analyticsAgentProvider, eventRegistrarProvider, requestListenerProvider))
        .put(ru.yandex.blackwolf.commonactions.DownloadAndOpenFileAction.class, downloadAndOpenFileActionFactoryProvider.get())
        .put(ru.yandex.blackwolf.commonactions.CopyFilesAction.class, copyFilesActionFactoryProvider.get())
        .put(ru.yandex.blackwolf.commonactions.MoveFilesAction.class, moveFilesActionCreatorProvider.get())
        .put(ru.yandex.blackwolf.commonactions.ShareFileContentAction.class, shareFileContentActionFactoryProvider.get())
        .put(ru.yandex.blackwolf.gallery.actions.GalleryEditInAviaryAction.class, galleryEditInAviaryActionFactoryProvider.get())
        .build();
  }

  @Override
  public LoginSuggestNavigator.LoginSuggestNavigatorFactory getViewModel() {
    return new LoginSuggestNavigatorFactoryImpl();
  }

  @Override
  public void inject(ProfileActivity activity) {
    ProfileActivityMembersInjector.injectService(activity, requestListenerProvider.get());
    injectGenericActivity(activity);
  }

  @Override
  public ProfileFragment.ProfileInjector buildFragmentComponent(ProfileFragment.ProfileNavigator module) {
    return new ProfileFragmentProfileInjectorImpl(module);
  }

  @Override
  public void inject(PublicPageActivity activity) {
    PublicPageInjector.bindPresenter(activity, new PublicNativeApiImplFactory(appComponent::getAccountManager, credentialsManagerProvider, navigationIntentsProvider, analyticsAgentProvider, () -> NewPublicViewerToggleFactory.provideFrom(experimentsStorageProvider)));
  }

  @Override
  public void inject(DownloadAndOpenPublicFileAction action) {
    DownloadAndOpenPublicFileActionInjector.injectStorage(action, storageProvider.get());
    DownloadAndOpenPublicFileActionInjector.injectFileProvider(action, diskDatabaseProvider.get());
    inject((DownloadPublicFilesAction) action);
  }

  @Override
  public void inject(DownloadPublicFilesAction action) {
    DownloadPublicFilesActionInjector.injectActionHelper(action, actionHelperProvider.get());
    DownloadPublicFilesActionInjector.injectDownloadQueue(action, downloadQueueManagerProvider.get());
    DownloadPublicFilesActionInjector.injectEventBus(action, eventRegistrarProvider.get());
    DownloadPublicFilesActionInjector.injectRemoteRepo(action, remoteRepoProvider.get());
    DownloadPublicFilesActionInjector.injectDownloadService(action, requestListenerProvider.get());
    DownloadPublicFilesActionInjector.injectStatsTracker(action, statsTrackerProvider.get());
  }

  @Override
  public void inject(BuySpaceFragment fragment) {
    BuySpaceFragmentInjector.injectViewModel(fragment, () -> new PurchaseStatusPresenter(purchaseController2Provider.get()));
    BuySpaceFragmentInjector.injectPresenter(fragment, inAppPurchaseToggleProvider.get());
  }

  @Override
  public void inject(BuySpaceActivity activity) {
    BuySpaceActivityInjector.injectViewModel(activity, () -> new PurchaseFlowPresenter(purchaseController2Provider.get(), purchaseMessagesProvider.get()));
    BuySpaceActivityInjector.injectPresenter(activity, navigatorHolder2Provider3.get());
    BuySpaceActivityInjector.injectUtil(activity, diagnosticsProvider.get());
    RouterFieldInjector.injectRouter(activity, fragmentRouterFactoryProvider.get());
    RouterFieldInjector.injectActivityRouter(activity, navigatorHolder2Provider.get());
    injectBaseActionBarActivity(activity);
  }

  @Override
  public void inject(SubscriptionsFragment fragment) {
    SubscriptionsFragmentInjector.injectViewModel(fragment, SubscriptionsViewModelFactory.create(purchaseController2Provider, requestListenerProvider, ProvidePurchaseUiFactory.create(() -> new PurchaseRouterAdapter(mainRouterProvider.get()))::provide, capacityInfoLiveDataProvider));
  }

  @Override
  public void inject(SubscriptionSettingsActivity activity) {
    RouterFieldInjector.injectRouter(activity, fragmentRouterFactoryProvider.get());
    RouterFieldInjector.injectActivityRouter(activity, navigatorHolder2Provider.get());
    injectBaseActionBarActivity(activity);
  }

  @Override
  public void inject(PurchaseAction action) {
    action.storePlatform = storeClientProvider.get();
  }

  @Override
  public void inject(PackagesBroadcastReceiver receiver) {
    PackagesBroadcastReceiverInjector.injectNeighbors(receiver, diskServicesAnalyzerProvider.get());
  }

  @Override
  public void inject(MainActivity mainActivity) {
    MainActivityInjector.injectSettings(mainActivity, settingsManagerProvider.get());
    HomeActivityInjector.injectDeeplinkProvider(mainActivity, deeplinkProviderProvider.get());
    HomeActivityInjector.injectInvites(mainActivity, invitesCountLoaderProvider);
    HomeActivityInjector.injectPasswordStore(mainActivity, promoManagerProvider.get());
    HomeActivityInjector.injectStartupFlowController(mainActivity, startupFlowControllerProvider.get());
    HomeActivityInjector.injectPurchaseManager(mainActivity, purchaseController2Provider.get());
    HomeActivityInjector.injectRouter(mainActivity, inAppPurchaseToggleProvider.get());
    HomeActivityInjector.injectSettings(mainActivity, userSettingsProvider.get());
    NavigationActivityInjector.injectAppCompat(mainActivity, notificationManagerCompatProvider.get());
    NavigationActivityInjector.injectIdMap(mainActivity, mapProvider2.get());
    NavigationActivityInjector.injectRouterProvider(mainActivity, navigatorHolder2Provider4.get());
    NavigationActivityInjector.injectAccountUpdates(mainActivity, limitedVideoToggleProvider.get());
    NavigationActivityInjector.injectAccountLoader(mainActivity, separatedAutouploadToggleProvider.get());
    NavigationActivityInjector.injectAccountChecker(mainActivity, autoUploadModeToggleProvider.get());
    NavigationActivityInjector.injectAudioPlayer(mainActivity, musicPlaylistProvider.get());
    NavigationActivityInjector.injectAudioPlayerController(mainActivity, audioPlayerPresenterProvider.get());
    NavigationActivityInjector.injectNavigationIntents(mainActivity, navigationIntentsProvider.get());
    NavigationActivityInjector.injectNavigationState(mainActivity, footerAdapterProvider.get());
    NavigationActivityInjector.injectNavigationHost(mainActivity, routeIntentFactoryProvider.get());
    NavigationActivityInjector.injectNavMenu(mainActivity, navMenuPresenterFactoryProvider.get());
    NavigationActivityInjector.injectNotificationsHelper(mainActivity, notificationPresenterProvider.get());
    NavigationActivityInjector.injectRouter(mainActivity, partitionRouterProvider.get());
    NavigationActivityInjector.injectPartitionSelector(mainActivity, partitionSelectorProvider.get());
    NavigationActivityInjector.injectCommandDispatcher(mainActivity, requestListenerProvider.get());
    NavigationActivityInjector.injectOverlay(mainActivity, autouploadPrefsProvider.get());
    NavigationActivityInjector.injectSettings(mainActivity, settingsManagerProvider.get());
    NavigationActivityInjector.injectNetworkMonitor(mainActivity, diagnosticsProvider.get());
    FileTreeActivityInjector.injectCommonActions(mainActivity, openFileActionCreatorProvider.get());
    FileTreeActivityInjector.injectDialogs(mainActivity, sortManagerProvider.get());
    FileTreeActivityInjector.injectEventBus(mainActivity, developerSettingsProvider.get());
    FileTreeActivityInjector.injectNavigator(mainActivity, fileListActionBarFactoryProvider.get());
    FileTreeActivityInjector.injectPreferences(mainActivity, sharedPreferencesProvider.get());
    FileTreeActivityInjector.injectSettings(mainActivity, userSettingsProvider.get());
    injectGenericActivity(mainActivity);
  }

  @Override
  public void inject(FileTreePartition fileTreePartition) {
    FileTreePartitionHelper.setSource(fileTreePartition, photostreamDirDisabledToggleProvider.get());
  }

  @Override
  public void inject(PartitionsContainer partitionsContainer) {
    partitionsContainer.backNavigationHelper = partitionSelectorProvider.get();
  }

  @Override
  public void inject(DeveloperSettingsActivity activity) {
    injectBaseActionBarActivity(activity);
  }

  @Override
  public void inject(DeveloperSettingsActivity.DeveloperSettingsFragment fragment) {
    DeveloperSettingsActivityInjector.injectTarget(fragment, strictModeControllerProvider.get());
    DeveloperSettingsActivityInjector.injectService(fragment, requestListenerProvider.get());
    DeveloperSettingsActivityInjector.injectSettings(fragment, developerSettingsProvider.get());
  }

  @Override
  public void inject(ExperimentsActivity activity) {
    injectBaseActionBarActivity(activity);
  }

  @Override
  public void inject(ExperimentsFragment fragment) {
    fragment.viewFactory = new ExperimentViewFactory(developerSettingsProvider.get());
    fragment.developerSettings = developerSettingsProvider.get();
  }

  @Override
  public void inject(DefaultPartitionSettingsFragment fragment) {
    DefaultPartitionSettingsFragmentInjector.injectPresenter(fragment, footerAdapterProvider.get());
    DefaultPartitionSettingsFragmentInjector.injectRouter(fragment, routeIntentFactoryProvider.get());
    DefaultPartitionSettingsFragmentInjector.injectSettings(fragment, userSettingsProvider.get());
  }

  @Override
  public void inject(SelectDefaultPartitionDialog dialog) {
    SelectDefaultPartitionDialogInjector.injectStatsTracker(dialog, analyticsAgentProvider.get());
    SelectDefaultPartitionDialogInjector.injectPartitionSettings(dialog, userSettingsProvider.get());
    SelectDefaultPartitionDialogInjector.injectDefaultPartitions(dialog, footerAdapterProvider.get());
  }

  @Override
  public void inject(ChangeAutouploadModeAction action) {
    ChangeAutouploadModeActionInjector.injectStats(action, analyticsAgentProvider.get());
    ChangeAutouploadModeActionInjector.injectRouter(action, android9WhitelistRequestToggleProvider.get());
    ChangeAutouploadModeActionInjector.injectHuaweiBatteryPromotionToggle(action, huaweiBatteryPromotionToggleProvider.get());
    ChangeAutouploadModeActionInjector.injectNavigator(action, xiaomiBatteryPromotionToggleProvider.get());
    ChangeAutouploadModeActionInjector.injectEventBus(action, eventRegistrarProvider.get());
    ChangeAutouploadModeActionInjector.injectService(action, requestListenerProvider.get());
  }

  @Override
  public void inject(PickDefaultDirectoryAction action) {
    SettingsActionsInjector.injectPickDefaultDirectory(action, requestListenerProvider.get(), userSettingsProvider.get(), analyticsAgentProvider.get());
  }

  @Override
  public void inject(LegacyChangeAutouploadModeAction action) {
    SettingsActionsInjector.injectChangeAutouploadMode(action, requestListenerProvider.get(), eventRegistrarProvider.get());
  }

  @Override
  public void inject(EnableVideoUnlimIfAvailableAction action) {
    action.eventSender = eventSinkProvider.get();
  }

  @Override
  public void inject(SettingsFragment fragment) {
    SettingsFragmentInjector.injectOfflineSyncStateManager(fragment, offlineSyncStateManagerProvider.get());
    SettingsFragmentInjector.injectPhotosliceSyncStateManager(fragment, syncControllerProvider.get());
    SettingsFragmentInjector.injectSettingsLoader(fragment, settingsLoaderProvider);
    SettingsFragmentInjector.injectStorage(fragment, storageProvider.get());
    SettingsFragmentInjector.injectBadgeFeatureToggle(fragment, badgeFeatureToggleProvider.get());
    SettingsFragmentInjector.injectBillingState(fragment, inAppPurchaseToggleProvider.get());
    SettingsFragmentInjector.injectBillingSource(fragment, separatedAutouploadToggleProvider.get());
    SettingsFragmentInjector.injectAnalytics(fragment, viewAnalyticsProvider.get());
    SettingsFragmentInjector.injectGallery(fragment, galleryPinnedShortcutProvider.get());
    SettingsFragmentInjector.injectEventSource(fragment, eventRegistrarProvider.get());
    SettingsFragmentInjector.injectFingerprintHelper(fragment, fingerprintHelper2Provider.get());
    SettingsFragmentInjector.injectNotes(fragment, notesShortcutProvider.get());
    SettingsFragmentInjector.injectNotifications(fragment, notificationPresenterProvider.get());
    SettingsFragmentInjector.injectPin(fragment, pinCodeHelperProvider.get());
    SettingsFragmentInjector.injectPurchases(fragment, capacityInfoLiveDataProvider.get());
    SettingsFragmentInjector.injectService(fragment, requestListenerProvider.get());
    SettingsFragmentInjector.injectSettingsStore(fragment, autouploadStateLiveDataProvider.get());
    SettingsFragmentInjector.injectPresenter(fragment, settingsActionListenerProvider.get());
    SettingsFragmentInjector.injectPartitionSettings(fragment, userSettingsProvider.get());
    SettingsFragmentInjector.injectHelper(fragment, settingsManagerProvider.get());
    SettingsFragmentInjector.injectAnalyticsAgent(fragment, analyticsAgentProvider.get());
    SettingsFragmentInjector.injectProvider(fragment, settingsLoader2Provider);
  }

  @Override
  public void inject(ExperimentsSearchFragment fragment) {
    fragment.viewFactory = new ExperimentViewFactory(developerSettingsProvider.get());
  }

  @Override
  public void inject(ShortMessageSettingsFragment fragment) {
    fragment.preferences = NotificationsModule.provideShortMessagesPrefs(credentials2Provider.get(), contextProvider.get(), strictModeControllerProvider.get());
  }

  @Override
  public void inject(AddOrChangePinActivity activity) {
    injectPinLockActivity(activity);
  }

  @Override
  public void inject(SettingsActivity activity) {
    SettingsActivityInjector.injectRouter(activity, navigatorHolder2Provider5.get());
    injectGenericActivity(activity);
  }

  @Override
  public void inject(AutouploadDirsFragment fragment) {
    AutouploadDirsFragmentMembers.injectPresenter(fragment, autouploadDirsPresenterProvider);
    AutouploadDirsFragmentMembers.injectFactory(fragment, autouploadDirsViewFactoryProvider.get());
  }

  @Override
  public ru.yandex.blackwolf.settings.ui.AutouploadSettingsFragment.Injector2 createInjector(AutouploadSettingsFragment.PresenterRouterModule module) {
    return new AutouploadSettingsFragmentInjector2Impl(module);
  }

  @Override
  public void inject(OfflineCacheSectionController.DropOfflineAction action) {
    SettingsActionsInjector.injectDropOffline(action, storageProvider.get(), requestListenerProvider.get());
  }

  @Override
  public void handleSmartRateDialog(ShowSmartRateDialogAction action) {
    ShowSmartRateDialogActionMembersInjector.injectPresenter(action, smartRatePresenterProvider.get());
    ShowSmartRateDialogActionMembersInjector.injectConnectivityManager(action, connectivityManagerProvider.get());
    ShowSmartRateDialogActionMembersInjector.injectStatsReporter(action, analyticsAgentProvider.get());
  }

  @Override
  public void handleFeedbackDialog(ShowFeedbackDialogAction action) {
    ShowFeedbackDialogActionMembersInjector.injectFeedbackForm(action, feedbackManagerProvider.get());
    ShowFeedbackDialogActionMembersInjector.injectStatsReporter(action, analyticsAgentProvider.get());
  }

  @Override
  public void inject(DocumentTreeRootRequestSecondaryStoragePermissionAction documentTreeRootRequestSecondaryStoragePermissionAction) {
  }

  @Override
  public void inject(StoragePermissionSnackbar storagePermissionSnackbar) {
    StoragePermissionSnackbarInjector.injectCommandExecutor(storagePermissionSnackbar, requestListenerProvider.get());
  }

  @Override
  public void inject(StoragePermissionWatcher storagePermissionWatcher) {
    StoragePermissionWatcherInjector.injectPreferences(storagePermissionWatcher, sharedPreferencesProvider.get());
    StoragePermissionWatcherInjector.injectEventBus(storagePermissionWatcher, eventRegistrarProvider.get());
    StoragePermissionWatcherInjector.injectCommandExecutor(storagePermissionWatcher, requestListenerProvider.get());
    StoragePermissionWatcherInjector.injectUploadSettings(storagePermissionWatcher, userSettingsProvider.get());
    StoragePermissionWatcherInjector.injectUploadCounter(storagePermissionWatcher, uploadQueueProvider.get());
  }

  @Override
  public void onAddFilesFromApps(ru.yandex.blackwolf.ui.fab.DiskAddFilesFromAppsAction action) {
    action.uploadActionFactory = new ru.yandex.blackwolf.ui.fab.DiskUploadActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, eventRegistrarProvider, requestListenerProvider);
    action.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void onAddFilesFromDevice(ru.yandex.blackwolf.ui.fab.DiskAddFilesFromDeviceAction action) {
    action.uploadActionFactory = new ru.yandex.blackwolf.ui.fab.DiskUploadActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, eventRegistrarProvider, requestListenerProvider);
    action.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void onCaptureImage(ru.yandex.blackwolf.ui.fab.DiskCaptureImageAction action) {
    action.uploadActionFactory = new ru.yandex.blackwolf.ui.fab.DiskUploadActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, eventRegistrarProvider, requestListenerProvider);
    action.analyticsAgent = analyticsAgentProvider.get();
    action.importStorage = importStorageProvider.get();
  }

  @Override
  public void onTakeGalleryImage(ru.yandex.blackwolf.ui.fab.DiskTakeGalleryImageAction action) {
    action.uploadActionFactory = new ru.yandex.blackwolf.ui.fab.DiskUploadActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, eventRegistrarProvider, requestListenerProvider);
    action.analyticsAgent = analyticsAgentProvider.get();
  }

  @Override
  public void onMakeFolder(ru.yandex.blackwolf.ui.fab.DiskMakeFolderAction action) {
    action.makeDirectoryActionFactory = new ru.yandex.blackwolf.ui.MakeDirectoryActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, eventRegistrarProvider, analyticsAgentProvider);
  }

  @Override
  public void injectActivity(SearchActivity searchActivity) {
    SearchActivityMembersInjector.injectFeatureToggles(searchActivity, photostreamDirDisabledToggleProvider.get());
    SearchActivityMembersInjector.injectActionHandler(searchActivity, openFileActionCreatorProvider.get());
    SearchActivityMembersInjector.injectDataProvider(searchActivity, eventSinkProvider.get());
    SearchActivityMembersInjector.injectRouter(searchActivity, partitionRouterProvider.get());
    injectGenericActivity(searchActivity);
  }

  @Override
  public void injectActivity(ru.yandex.blackwolf.video.VideoPlayerActivity activity) {
    injectGenericActivity(activity);
  }

  private ru.yandex.blackwolf.video.VideoPresenterFactory videoPresenterFactory() {
    return new ru.yandex.blackwolf.video.VideoPresenterFactory(storageProvider,
        () -> ru.yandex.blackwolf.remote.webdav.WebdavClientFactory.newInstance(appComponent::getClientSettings, okHttpClientProvider, appComponent::getRemoteLogger, appComponent::getWebdavServer, appComponent::getGreenBLToggle),
        networkStateProvider, crashReporterProvider, headsetReceiverProvider, () -> new ru.yandex.blackwolf.audio.AudioFocusManager(contextProvider.get()));
  }

  private ru.yandex.blackwolf.video.source.SourceFactory videoSourceFactory() {
    return ru.yandex.blackwolf.video.source.SourceFactoryProvider.newInstance(
        ru.yandex.blackwolf.video.source.FileVideoSourceFactory.create(diskDatabaseProvider, remoteRepoProvider, videoResolutionPolicyProvider),
        ru.yandex.blackwolf.video.source.LocalVideoSourceFactory.create(galleryProvider),
        ru.yandex.blackwolf.video.source.PublicVideoSourceFactory.create(diskDatabaseProvider, remoteRepoProvider, videoResolutionPolicyProvider),
        ru.yandex.blackwolf.video.source.PublicLinkVideoSourceFactory.create(remoteRepoProvider, videoResolutionPolicyProvider));
  }

  @Override
  public void injectFragment(ru.yandex.blackwolf.video.VideoPlayerFragment fragment) {
    ru.yandex.blackwolf.video.VideoPlayerFragmentInjector.injectPresenterFactory(fragment, videoPresenterFactory());
    ru.yandex.blackwolf.video.VideoPlayerFragmentInjector.injectStatsReporterFactory(fragment, new ru.yandex.blackwolf.video.StatsReporterFactory(analyticsAgentProvider));
    ru.yandex.blackwolf.video.VideoPlayerFragmentInjector.injectCallbacks(fragment, videoSourceFactory());
  }

  @Override
  public void injectResultFragment(SearchResultFragment searchResultFragment) {
    SearchResultFragmentMembersInjector.injectRouter(searchResultFragment, partitionRouterProvider.get());
    SearchResultFragmentMembersInjector.injectSearchFilter(searchResultFragment, searchSessionFactoryProvider.get());
    SearchResultFragmentMembersInjector.injectAdapter(searchResultFragment, searchBarFactoryProvider.get());
    SearchResultFragmentMembersInjector.injectPresenter(searchResultFragment, viewFactoryProvider.get());
    SearchResultFragmentMembersInjector.injectTracker(searchResultFragment, recentSearchStoreProvider.get());
    SearchResultFragmentMembersInjector.injectResultsLoader(searchResultFragment, directoryIconResolverProvider.get());
    injectGenericFileListFragment(searchResultFragment);
  }

  @Override
  public void injectViewerFragment(SearchResultViewerFragment searchResultViewerFragment) {
    SearchResultViewerFragmentInjector.injectFactory(searchResultViewerFragment, contentViewerFactoryProvider.get());
  }

  @Override
  public void injectLegacyResultFragment(LegacySearchResultFragment legacySearchResultFragment) {
    legacySearchResultFragment.searchResultLoaderFactory = searchSessionFactoryProvider.get();
    legacySearchResultFragment.dirIconMapper = directoryIconResolverProvider.get();
    legacySearchResultFragment.recentSearchQueriesStorage = recentSearchStoreProvider.get();
    legacySearchResultFragment.gotoDirOptionFactory = searchBarFactoryProvider.get();
    legacySearchResultFragment.gotoFileOptionFactionry = viewFactoryProvider.get();
    injectGenericFileListFragment(legacySearchResultFragment);
  }

  @Override
  public void inject(LegacyViewerActivity activity) {
    injectGenericActivity(activity);
  }

  @Override
  public ViewerPage.ViewerComponents getViewerComponents() {
    return ViewerComponentsFactory.newInstance(eventRegistrarProvider.get(), bitmapRequestTrackerProvider.get());
  }

  @Override
  public VideoViewerPage.VideoActionFactory getVideoActionFactory() {
    return VideoPresenterFactory.newPresenter(eventRegistrarProvider.get(), bitmapRequestTrackerProvider.get(), openFileActionCreatorProvider.get());
  }

  @Override
  public void injectDeleteAll(DeleteUploadsAction instance) {
    DeleteUploadsActionInjector.injectService(instance, requestListenerProvider.get());
    DeleteUploadsActionInjector.injectNotifier(instance, eventRegistrarProvider.get());
  }

  @Override
  public void injectTarget(StopUploadAction instance) {
    StopUploadActionInjector.injectStatsTracker(instance, analyticsAgentProvider.get());
    StopUploadActionInjector.injectUploadCountLoaderFactory(instance, new UploadCountLoaderFactory(contextProvider, uploadQueueProvider, eventRegistrarProvider));
  }

  @Override
  public void injectStateManager(UploadStateManager instance) {
    UploadStateManagerInjector.setController(instance, () -> new UploadLoader(contextProvider.get(), userSettingsProvider.get(), eventRegistrarProvider.get(), appComponent.getUploadQueue(),
        uploadQueueProvider.get(), networkStateProvider.get(), appComponent.getFeedBlockDao(), requestListenerProvider.get(), momentsStoreProvider.get()));
    UploadStateManagerInjector.setHandler(instance, new UploadActionPresenterFactory());
    UploadStateManagerInjector.setListener(instance, new SettingsItemsAdapter(contextProvider.get()));
  }

  @Override
  public void injectFromIntent(UploadFromIntentAction instance) {
    UploadFromIntentActionInjector.inject(instance, new ImportActionFactory(userSettingsProvider, diskDatabaseProvider, eventSinkProvider, eventRegistrarProvider, requestListenerProvider), storageProvider.get(), requestListenerProvider.get());
  }

  @Override
  public void injectDeleteItem(DeleteUploadItemAction deleteUploadItemAction) {
    DeleteUploadItemActionInjector.injectService(deleteUploadItemAction, requestListenerProvider.get());
  }

  @Override
  public void injectDependencies(ShareAction action) {
    ViewerFieldInjector.injectKeyguard(action, keyguardManagerProvider.get());
    ViewerFieldInjector.injectAnalyticsAgent(action, analyticsAgentProvider.get());
    ViewerFieldInjector.injectNavigator(action, viewerNavigatorProvider.get());
  }

  @Override
  public void injectOptionsDialog(ViewerOptionsDialogFragment dialogFragment) {
  }

  @Override
  public void injectVideoFragment(VideoViewerFragment fragment) {
    VideoViewerFragmentInjector.injectStats(fragment, analyticsAgentProvider.get());
    VideoViewerFragmentInjector.injectVideoController(fragment, videoSourceFactory());
    VideoViewerFragmentInjector.injectVideoListener(fragment, videoPlayerNativeApiFactoryProvider.get());
    VideoViewerFragmentInjector.injectVideoSource(fragment, videoPresenterFactory());
    VideoViewerFragmentInjector.injectNavigator(fragment, viewerNavigatorProvider.get());
  }

  @Override
  public void injectExternalViewer(SetAsAction action) {
    ViewerNavigatorInjector.injectNavigator(action, viewerNavigatorProvider.get());
  }

  @Override
  public void injectFragment(ViewerFragment fragment) {
    ViewerFragmentInjector.injectStats(fragment, analyticsAgentProvider.get());
    ViewerFragmentInjector.injectViewerSettings(fragment, diagnosticsProvider.get());
    ViewerFragmentInjector.injectNavigator(fragment, viewerNavigatorProvider.get());
    ViewerFragmentInjector.injectFragmentFactory(fragment, ViewerProviders.provideGalleryViewerUi(new MediaInformationDialogFactory()));
    ViewerFragmentInjector.injectViewerSource(fragment, viewControllerRouter());
    ViewerFragmentInjector.injectRequestParser(fragment, viewerRequestParserProvider.get());
  }

  /** The viewer's pages by request type. */
  private ViewControllerRouter viewControllerRouter() {
    Provider<ViewerPresenterFactory> presenters = () -> new ViewerPresenterFactory(ViewerProviders.provideGalleryViewerData(galleryProvider.get()), analyticsAgentProvider.get());
    Provider<FilesProvider> files = () -> new FilesProvider(appComponent.getDiskItemDao());
    Provider<ViewerOptionsProvider> options = ViewerOptionsProvider::new;
    Map<Class<? extends ViewerRequest>, ViewControllerProvider> pages = new java.util.HashMap<>();
    pages.put(ExternalUriViewerRequest.class, ViewerProviders.provideExternalViewerProvider(() -> new ExternalUriViewer(intentRequestFactoryProvider.get(), presenters.get())));
    pages.put(MediaStoreUriViewerRequest.class, ViewerProviders.provideGalleryItemProvider(() -> new MediaStoreUriViewer(keyguardManagerProvider.get(), galleryProvider.get(),
        intentRequestFactoryProvider.get(), requestListenerProvider.get(), options.get(), fileDeleteProcessorDelegate(), presenters.get())));
    pages.put(GalleryViewerRequest.class, GallerySourceUtilsFactory.create(() -> new GalleryViewerPresenter(presenterSelector(), galleryProvider.get(), requestListenerProvider.get(),
        options.get(), fileDeleteProcessorDelegate(), presenters.get())).get());
    pages.put(FilesViewerRequest.class, FilesSourceUtilsFactory.create(FilesViewerFactory.create(sortManagerProvider, userSettingsProvider, files, eventRegistrarProvider,
        appDataComponentProvider, requestListenerProvider, ViewerActions::new, options, this::fileDeleteProcessorDelegate, presenters)).get());
    pages.put(OfflineViewerRequest.class, FilesContextUtilsFactory.create(FilesViewerBaseFactory.create(files, eventRegistrarProvider, appDataComponentProvider,
        requestListenerProvider, ViewerActions::new, options, this::fileDeleteProcessorDelegate, presenters)).get());
    pages.put(SearchViewerRequest.class, SearchViewerUtilsFactory.create(ru.yandex.blackwolf.search.viewer.ViewerFactory.create(networkStateProvider, files,
        () -> new ToastPresenter(contextProvider.get()), searchManagerProvider, eventRegistrarProvider, appDataComponentProvider, requestListenerProvider,
        ViewerActions::new, options, this::fileDeleteProcessorDelegate, presenters)).get());
    pages.put(ru.yandex.blackwolf.feed.viewer.FeedViewerRequest.class, ru.yandex.blackwolf.injection.FeedViewerUtilsFactory.create(ru.yandex.blackwolf.feed.viewer.ViewerPresenterFactory.create(
        () -> new ru.yandex.blackwolf.feed.data.FeedProvider(appComponent.getFeedDao()),
        () -> new ru.yandex.blackwolf.feed.FeedMediaItemFactory(ru.yandex.blackwolf.data.DatabaseModule.provideDiskItemDao(appComponent.getRoomDiskDatabase())),
        networkStateProvider, eventRegistrarProvider, () -> new ToastPresenter(contextProvider.get()), singleViewerTogglesProvider, appDataComponentProvider,
        requestListenerProvider, options, ViewerActions::new, this::fileDeleteProcessorDelegate, presenters)).get());
    return new ViewControllerRouter(pages);
  }

  @Override
  public void injectActivity(ViewerActivity activity) {
    ViewerActivityInjector.injectKeyguardManager(activity, keyguardManagerProvider.get());
    ViewerActivityInjector.injectPinLock(activity, pinProtectedDelegateFactoryProvider.get());
    ViewerActivityInjector.injectSmartRate(activity, smartRatePresenterProvider.get());
    ViewerActivityInjector.injectPresenterFactory(activity, viewerActivityPresenterFactoryProvider.get());
    ViewerActivityInjector.injectViewerInitializer(activity, viewerInitializerProvider.get());
    RouterFieldInjector.injectRouter(activity, fragmentRouterFactoryProvider.get());
    RouterFieldInjector.injectActivityRouter(activity, navigatorHolder2Provider.get());
    injectBaseActionBarActivity(activity);
  }

  @Override
  public void inject(AlbumActivity activity) {
    injectGenericActivity(activity);
  }

  @Override
  public void inject(AlbumFragment fragment) {
    AlbumInjector.injectStatsLogger(fragment, analyticsAgentProvider.get());
    AlbumInjector.injectPreferences(fragment, sharedPreferencesProvider.get());
  }

  @Override
  public void inject(AlbumCoverFragment fragment) {
    AlbumCoverInjector.injectAnalytics(fragment, analyticsAgentProvider.get());
  }

  @Override
  public void inject(PhotoFragment option) {
    PhotoSliceInjector.injectSubmitUpdatedAlbumActionFactory(option, new SubmitUpdatedAlbumActionFactory(eventRegistrarProvider, requestListenerProvider));
    PhotoSliceInjector.injectAnalytics(option, analyticsAgentProvider.get());
  }

  @Override
  public void inject(InvitesListFragment fragment) {
    InvitesListFragmentInjector.injectInvitesLoaderFactory(fragment, new InvitesListLoaderFactory(contextProvider, requestListenerProvider, eventRegistrarProvider));
  }

  @Override
  public void inject(SharedFoldersActivity activity) {
    injectGenericActivity(activity);
  }

  @Override
  public void inject(AcceptInviteAction acceptAction) {
    AcceptInviteActionInjector.injectEventBus(acceptAction, eventRegistrarProvider.get());
    AcceptInviteActionInjector.injectCommandService(acceptAction, requestListenerProvider.get());
  }

  @Override
  public void inject(RejectInviteAction rejectInviteAction) {
    RejectInviteActionInjector.injectEventBus(rejectInviteAction, eventRegistrarProvider.get());
    RejectInviteActionInjector.injectCommandService(rejectInviteAction, requestListenerProvider.get());
  }

  @Override
  public void inject(CustomChooserActivity customChooserActivity) {
    ChooserActivityBinder.setPreferences(customChooserActivity, sharedPreferencesProvider.get());
  }

  @Override
  public void inject(FileManagerActivity2 fileManagerActivity2) {
    FileManagerActivityInjector.injectObserver(fileManagerActivity2, storageListProvider.get());
    FileManagerActivityInjector.injectPreferences(fileManagerActivity2, sharedPreferencesProvider.get());
    injectPinLockActivity(fileManagerActivity2);
  }

  @Override
  public void inject(LollipopRequestStoragePermissionsActivity lollipopRequestStoragePermissionsActivity) {
    LollipopPermissionsActivityInjector.setStatsReporter(lollipopRequestStoragePermissionsActivity, techEventsAgentProvider.get());
  }

  /**
   * The account's queue, gated by ServiceProviders.provideSchedulerSource: an anonymous account runs
   * only the commands marked ServiceMarker.
   */
  private SchedulerSource commandQueue() {
    return ServiceProviders.provideSchedulerSource(commandRegistry(), credentials2Provider.get());
  }

  /**
   * The account's own commands, with the executors ServiceProviders gives them; the application-wide
   * ones are in {@link ApplicationComponent}.
   */
  private CommandRegistry commandRegistry() {
    final Provider<FetchExperimentsCommand> fetchExperiments = () -> new FetchExperimentsCommand(clientSettingsProvider.get(),
        experimentsStorageProvider.get(), remoteRepoProvider.get(), developerSettingsProvider.get(), analyticsAgentProvider.get());
    final FeedParams feedParams = new FeedParams(DoubleCheck.provider(() -> DatasyncClientFactory.provideDatasyncClient(appModule, contextProvider.get(),
        credentials2Provider.get(), okHttpClientProvider.get(), appComponent.getBaseUrl(), diagnosticsProvider.get())), diagnosticsProvider, credentialsManagerProvider);
    final Provider<FeedLoader> lenta = DoubleCheck.provider(() -> appModule.createLentaSource(feedParams));
    final Provider<NoteSync> noteSync = DoubleCheck.provider(() -> NotesModule.provideSyncModel(notesComponentProvider.get()));
    return new CommandRegistry(ImmutableMap.<Class<? extends CommandRequest>, ServiceConfig>builder()
        .put(RecreateNotificationChannelsCommandRequest.class, ServiceProviders.provideRecreateNotificationChannels(
            RecreateNotificationChannelsCommandFactory.create(resourcesProvider, notificationManagerProvider, sharedPreferencesNotificationCheckerProvider, credentials2Provider)))
        .put(DeleteNotificationChannelsCommandRequest.class, ServiceProviders.provideDeleteNotificationChannels(
            DeleteNotificationChannelsCommandFactory.create(notificationManagerProvider, credentials2Provider)))
        .put(CaptureSystemNotificationSettingsCommandRequest.class, ServiceProviders.provideCaptureSystemNotificationSettings(
            CaptureSystemNotificationSettingsCommandFactory.create(channelEnabledCheckerProvider, sharedPreferencesProvider)))
        .put(SendNotificationsAnalyticsCommandRequest.class, ServiceProviders.provideSendNotificationsAnalytics(
            SendNotificationsAnalyticsCommandFactory.create(notificationEnabledCheckerProvider, techEventsAgentProvider)))
        .put(PeriodicJobCommandRequest.class, ServiceProviders.providePeriodicJob(
            PeriodicJobHandlerFactory.create(requestListenerProvider, commandSchedulerProvider, userSettingsProvider, autouploadDeciderProvider, developerSettingsProvider, analyticsAgentProvider)))
        .put(PrepareToSaveFilesCommandRequest.class, ServiceProviders.providePrepareToSaveFiles(
            () -> new PrepareToSaveFilesCommand(eventSinkProvider.get(), storageProvider.get())))
        .put(OnPermissionGrantedCommandRequest.class, ServiceProviders.providePermissionGranted(
            () -> new PermissionGrantedCommand(requestListenerProvider.get(), bucketAlbumsProviderProvider.get())))
        .put(ResumeCleanupCommandRequest.class, ServiceProviders.provideCleanup(
            () -> new CleanupCommand(settingsManagerProvider.get(), requestListenerProvider.get())))
        .put(DeleteUploadItemCommandRequest.class, ServiceProviders.provideDeleteUploadItem(
            DeleteUploadItemCommandHandlerFactory.create(uploadQueueProvider, appComponent::getUploadQueue, eventSinkProvider)))
        .put(ChangeDiskItemQueueStateCommandRequest.class, ServiceProviders.provideChangeDiskItemQueueState(
            () -> new ChangeDiskItemQueueStateCommandHandler(uploadQueueProvider.get(), appComponent.getUploadQueue())))
        .put(CheckForNewAlbumsCommandRequest.class, ServiceProviders.provideUploadWorker(
            () -> new UploadWorker(bucketAlbumsProviderProvider.get(), requestListenerProvider.get(), userSettingsProvider.get(), eventSinkProvider.get(), notificationEnabledCheckerProvider.get())))
        .put(DeleteCommandRequest.class, ServiceProviders.provideDeleteCommand(
            DeleteCommand_Factory.create(eventSinkProvider, requestListenerProvider, appComponent::getOperationStore)))
        .put(CreateExportListCommandRequest.class, ServiceProviders.provideCreateExportList(
            CreateExportListCommandHandlerFactory.create(storageProvider, remoteRepoProvider, eventSinkProvider, diskDatabaseProvider)))
        .put(ru.yandex.blackwolf.commonactions.ErrorReportCommandRequest.class, ServiceProviders.provideErrorReport(errorReportCommandProvider))
        .put(FetchExperimentsCommandRequest.class, ServiceProviders.provideExperimentsSource(fetchExperiments))
        .put(ImmediatelyFetchExperimentsCommandRequest.class, ServiceProviders.provideExperimentsSourceDirect(fetchExperiments))
        .put(MakeDirectoryRequest.class, ServiceProviders.provideMakeDirectory(
            () -> new MakeDirectoryCommand(remoteRepoProvider.get(), eventSinkProvider.get())))
        .put(UbsubscribeToRemoteUpdatesCommandRequest.class, ServiceProviders.provideUnsubscribeFromRemoteUpdates(
            UnsubscribeFromRemoteUpdatesCommandFactory.create(userSettingsProvider, remoteRepoProvider)))
        .put(DeleteUploadsCommandRequest.class, ServiceProviders.provideDeleteUploads(
            () -> new DeleteUploadsCommand(importStorageProvider.get(), uploadQueueProvider.get(), eventSinkProvider.get(), requestListenerProvider.get())))
        .put(GetPublicLinkRequest.class, ServiceProviders.provideGetPublicLink(
            () -> new GetPublicLinkCommand(diskDatabaseProvider.get(), remoteRepoProvider.get(), eventSinkProvider.get(), networkStateProvider.get())))
        .put(RemovePublicLinkRequest.class, ServiceProviders.provideRemovePublicLink(
            RemovePublicLinkCommandFactory.create(diskDatabaseProvider, remoteRepoProvider, eventSinkProvider, networkStateProvider, requestListenerProvider)))
        .put(MoveCommandRequest.class, ServiceProviders.provideUserAction(() -> new MoveCommand(storageProvider.get(), diskDatabaseProvider.get(),
            downloadQueueManagerProvider.get(), uploadQueueProvider.get(), eventSinkProvider.get(), remoteRepoProvider.get(), requestListenerProvider.get(), appComponent.getRxScheduler())))
        .put(CopyCommandRequest.class, ServiceProviders.provideCopy(
            CopyCommand_Factory.create(remoteRepoProvider, eventSinkProvider, requestListenerProvider, appComponent::getRxScheduler)))
        .put(ReportsCleanupCommandRequest.class, ServiceProviders.provideReportsCleanup(() -> new ReportsCleanupHandler(storageProvider.get())))
        .put(PreparePublicFilesForDownloadCommandRequest.class, ServiceProviders.providePreparePublicFilesForDownload(
            () -> new PreparePublicFilesForDownloadCommand(storageProvider.get(), remoteRepoProvider.get(), eventSinkProvider.get(), diskDatabaseProvider.get())))
        .put(FetchCapacityInfoCommandRequest.class, ServiceProviders.provideFetchCapacityInfo(
            () -> new FetchCapacityInfoCommand(remoteRepoProvider.get(), eventSinkProvider.get(), cachePartitionSourceProvider.get())))
        .put(FetchTrashItemsCommandRequest.class, ServiceProviders.provideFetchTrashItems(
            FetchTrashItemsCommandHandlerFactory.create(remoteRepoProvider, trashRepositoryProvider, eventSinkProvider, credentialsManagerProvider)))
        .put(ChangeCachePartitionCommandRequest.class, ServiceProviders.provideCachePartition(() -> new CachePartitionCommandHandler(requestListenerProvider.get(),
            uploadQueueProvider.get(), downloadQueueManagerProvider.get(), eventSinkProvider.get(), storageProvider.get(), settingsManagerProvider.get(), appComponent.getFileSystem(), diskDatabaseProvider.get())))
        .put(ScheduleCheckForCleanupCommandRequest.class, ServiceProviders.provideCleanupScheduler(
            ScheduleCheckForCleanupCommandFactory.create(userSettingsProvider, commandSchedulerProvider)))
        .put(StartCleanupCommandRequest.class, ServiceProviders.provideCleanupLocalFilesHelper(
            StartCleanupCommandFactory.create(uploadQueueProvider, cleanupPolicyProvider, requestListenerProvider)))
        .put(ShowNewFeedDataCommandRequest.class, ServiceProviders.provideShowNewFeedData(
            () -> new ShowNewFeedDataCommandHandler(appComponent.getFeedBlockDao(), eventSinkProvider.get())))
        .put(AutouploadMediaMonitoringCommandRequest.class, ServiceProviders.provideAutouploadMediaMonitoring(
            () -> new AutouploadMediaMonitoringCommandHandler(autoUploadManagerProvider.get(), requestListenerProvider.get())))
        .put(CheckCachedFilesCommandRequest.class, ServiceProviders.provideCheckCachedFiles(CheckCachedFilesCommand_Factory.create(storageProvider, eventSinkProvider)))
        .put(CheckYandexPhoneProvisioningCommandRequest.class, ServiceProviders.provideYaphone(
            CommandHandlerFactory.create(appComponent::getYaphoneSettings, requestListenerProvider)))
        .put(CheckYandexPhoneAutouploadSettingsCommandRequest.class, ServiceProviders.provideYaphoneStatus(() -> new AutouploadSettingsCommand(appComponent.getToggleStore(),
            new YaphoneSettingsRepository(contextProvider.get(), credentialsManagerProvider.get(), settingsManagerProvider.get(), requestListenerProvider.get()))))
        .put(ReportPhotoSelectionBlockVisitCommandRequest.class, ServiceProviders.provideReportPhotoSelectionBlockVisit(
            () -> new ReportPhotoSelectionBlockVisitCommand(remoteRepoProvider.get())))
        .put(SearchServerFilesCommandRequest.class, ServiceProviders.provideSearchServerFiles(() -> new SearchServerFilesCommand(remoteRepoProvider.get(),
            diskDatabaseProvider.get(), searchStorageProvider.get(), appComponent.getPendingOperationsCache(), eventSinkProvider.get())))
        .put(SearchWarmUpCommandRequest.class, ServiceProviders.provideSearchWarmUp(() -> new SearchWarmUpCommand(remoteRepoProvider.get())))
        .put(CheckAndStartAutouploadCommandRequest.class, ServiceProviders.provideCheckAndStartAutoupload(() -> new CheckAndStartAutouploadCommandHandler(
            userSettingsProvider.get(), networkStateProvider.get(), autoUploadManagerProvider.get(), appComponent.getMediaMonitor(), requestListenerProvider.get())))
        .put(InvalidateBlocksCommandRequest.class, ServiceProviders.provideInvalidateBlocks(
            () -> new InvalidateBlocksCommandHandler(appComponent.getFeedBlockDao(), eventSinkProvider.get(), requestListenerProvider.get())))
        .put(QueueUploadsCommandRequest.class, ServiceProviders.provideQueueUploads(() -> new QueueUploadsCommandHandler(appComponent.getUploadQueue(),
            eventSinkProvider.get(), uploadQueueProvider.get(), importStorageProvider.get(), diskDatabaseProvider.get(), appComponent.getFileSizeProvider(),
            techEventsAgentProvider.get(), requestListenerProvider.get())))
        .put(PrepareAutouploadOnlyNewCommandRequest.class, ServiceProviders.provideUploadPlan(() -> new UploadPlan(appComponent.getUploadQueue(),
            requestListenerProvider.get(), bucketAlbumsProviderProvider.get(), new UploadTask(mediaStoreReaderProvider.get(), commandSchedulerProvider.get()),
            uploadQueueProvider.get(), techEventsAgentProvider.get())))
        .put(SendAutouploadSettingsCommandRequest.class, ServiceProviders.provideSendAutouploadSettings(() -> new SendAutouploadSettingsCommandHandler(
            userSettingsProvider.get(), remoteRepoProvider.get(), clientSettingsProvider.get(), separatedAutouploadToggleProvider.get())))
        .put(PostponePhotounlimCommandRequest.class, ServiceProviders.providePostponePhotounlim(
            () -> new PostponePhotounlimCommand(eventSinkProvider.get(), commandSchedulerProvider.get(), photounlimPostponerProvider.get())))
        .put(CleanupLocalFilesCommandRequest.class, ServiceProviders.provideCleanupLocalFiles(() -> new CleanupLocalFilesCommandHandler(contextProvider.get(),
            eventSinkProvider.get(), commandSchedulerProvider.get(), uploadQueueProvider.get(), remoteRepoProvider.get(), cleanupPolicyProvider.get(),
            appComponent.getMediaStoreHelper(), settingsManagerProvider.get(), appComponent.getFileHasher(), appComponent.getDocumentsTreeManager(),
            appComponent.getFileDeleteProcessor(), analyticsAgentProvider.get())))
        .put(CheckForCleanupCommandRequest.class, ServiceProviders.provideCheckForCleanup(() -> new CheckForCleanupCommandHandler(eventSinkProvider.get(),
            uploadQueueProvider.get(), commandSchedulerProvider.get(), userSettingsProvider.get(), cleanupPolicyProvider.get(), notificationEnabledCheckerProvider.get())))
        .put(StopCleanupCommandRequest.class, ServiceProviders.provideCleanupProgress(
            StopCleanupCommandFactory.create(uploadQueueProvider, eventSinkProvider, settingsManagerProvider)))
        .put(ClearFailedOperationsCommandRequest.class, ServiceProviders.provideClearFailedOperations(
            () -> new ClearFailedOperationsCommandHandler(appComponent.getOperationLists(), eventSinkProvider.get())))
        .put(AddToOperationQueueCommandRequest.class, ServiceProviders.provideAddToOperationQueue(
            () -> new AddToOperationQueueCommandHandler(appComponent.getOperationLists(), eventSinkProvider.get(), requestListenerProvider.get())))
        .put(ChangeBadgeSettingCommandRequest.class, ServiceProviders.provideChangeBadgeSetting(() -> new ChangeBadgeSettingCommandHandler(badgeStateProvider.get(),
            requestListenerProvider.get(), eventSinkProvider.get(), settingsManagerProvider.get(), analyticsAgentProvider.get(), postponerProvider.get()),
            badgeFeatureToggleProvider.get()))
        .put(SetBitmapCacheSizeCommandRequest.class, ServiceProviders.provideSetBitmapCacheSize(() -> new SetBitmapCacheSizeCommand(appComponent.getBitmapCacheStore(),
            userSettingsProvider.get(), eventSinkProvider.get(), requestListenerProvider.get(), appComponent.getBitmapCache())))
        .put(StartPlaybackInDirCommandRequest.class, ServiceProviders.provideAudio(() -> new StartPlaybackInDirCommandHandler(musicPlaylistProvider.get(),
            diskDatabaseProvider.get(), storageProvider.get(), eventSinkProvider.get())))
        .put(StartDownloadFileCommandRequest.class, ServiceProviders.provideStartDownloadFile(StartDownloadFileCommandFactory.create(storageProvider,
            downloadQueueManagerProvider, eventSinkProvider, diskDatabaseProvider, networkStateProvider)))
        .put(DeleteFileLocallyCommandRequest.class, ServiceProviders.provideCommonActionCommand(() -> new DeleteFileLocallyCommandHandler(requestListenerProvider.get(),
            eventSinkProvider.get(), diskDatabaseProvider.get(), downloadQueueManagerProvider.get(), storageProvider.get(), uploadQueueProvider.get())))
        .put(DeleteFileLocallyByPathCommandRequest.class, ServiceProviders.provideCommonActionDelegate(
            () -> new DeleteFileLocallyByPathCommandHandler(requestListenerProvider.get(), eventSinkProvider.get(), diskDatabaseProvider.get())))
        .put(RenameCommandRequest.class, ServiceProviders.provideRename(() -> new RenameCommand(remoteRepoProvider.get(), storageProvider.get(),
            diskDatabaseProvider.get(), appComponent.getFeedBlockDao(), downloadQueueManagerProvider.get(), eventSinkProvider.get(), uploadQueueProvider.get(),
            requestListenerProvider.get())))
        .put(TrackFileOperationProgressCommandRequest.class, ServiceProviders.provideTrackFileOperationProgress(
            TrackFileOperationProgressCommandFactory.create(remoteRepoProvider, appComponent::getRxScheduler, StringHolder::new)))
        .put(TrackDirectoryOperationProgressCommandRequest.class, ServiceProviders.provideTrackDirectoryOperationProgress(
            TrackDirectoryOperationProgressCommandFactory.create(remoteRepoProvider, appComponent::getRxScheduler, eventSinkProvider, StringHolder::new)))
        .put(RefreshInvitesListCommandRequest.class, ServiceProviders.provideRefreshInvitesList(
            RefreshInvitesListCommandHandler_Factory.create(remoteRepoProvider, eventSinkProvider, appComponent::getContentOperations2)))
        .put(AcceptInviteCommandRequest.class, ServiceProviders.provideAcceptInvite(AcceptInviteCommandHandler_Factory.create(eventSinkProvider,
            contentResolverProvider, requestListenerProvider, remoteRepoProvider, diskDatabaseProvider)))
        .put(RejectInviteCommandRequest.class, ServiceProviders.provideInviteRequest(() -> new RejectInviteCommandHandler(eventSinkProvider.get(),
            contentResolverProvider.get(), requestListenerProvider.get(), remoteRepoProvider.get())))
        .put(PushOperationsCommandRequest.class, ServiceProviders.providePushOperations(
            PushOperationsHandlerFactory.create(appComponent::getOperationLists, remoteRepoProvider, eventSinkProvider, requestListenerProvider)))
        .put(RepeatFailedOperationsCommandRequest.class, ServiceProviders.provideRepeatFailedOperations(
            RepeatFailedOperationsHandlerFactory.create(appComponent::getOperationLists, eventSinkProvider, requestListenerProvider)))
        .put(CheckOperationStatusCommandRequest.class, ServiceProviders.provideCheckOperationStatus(() -> new CheckOperationStatusCommandHandler(
            appComponent.getOperationLists(), remoteRepoProvider.get(), eventSinkProvider.get(), commandSchedulerProvider.get(), analyticsAgentProvider.get())))
        .put(CreateAlbumCommandRequest.class, ServiceProviders.provideCreateAlbum(CreateAlbumCommandFactory.create(remoteRepoProvider, eventSinkProvider)))
        .put(LoadBlockFilesCommandRequest.class, ServiceProviders.provideLoadBlockFiles(
            () -> new LoadBlockFilesCommandHandler(appComponent.getFeedBlockDao(), eventSinkProvider.get())))
        .put(PrepareImageForEditCommandRequest.class, ServiceProviders.providePrepareImageForEdit(
            () -> new PrepareImageForEditCommand(storageProvider.get(), eventSinkProvider.get())))
        .put(FetchUserSettingsCommandRequest.class, ServiceProviders.provideFetchUserSettings(() -> new FetchUserSettingsCommand(remoteRepoProvider.get(),
            clientSettingsProvider.get(), userSettingsProvider.get(), eventSinkProvider.get(), appComponent.getRxScheduler(), photounlimPostponerProvider.get(),
            separatedAutouploadToggleProvider.get())))
        .put(SaveEditedImageCommandRequest.class, ServiceProviders.provideSaveEditedImage(
            () -> new SaveEditedImageCommand(eventSinkProvider.get(), requestListenerProvider.get(), diskDatabaseProvider.get())))
        .put(CheckBadgeWorkingCommandRequest.class, ServiceProviders.provideCheckBadgeWorking(
            () -> new CheckBadgeWorkingCommandHandler(appComponent.getBadgeShowStrategy(), badgeStateProvider.get())))
        .put(SyncPhotosliceCommandRequest.class, ServiceProviders.provideFetchPhotoslice(DoubleCheck.provider(() -> new FetchPhotosliceCommand(
            new PhotosliceSyncerFactory(remoteRepoProvider, momentsStoreProvider, diskDatabaseProvider), eventSinkProvider.get(), syncControllerProvider.get(),
            requestListenerProvider.get(), momentsStoreProvider.get(), credentialsManagerProvider.get(), autouploadPrefsProvider.get(), analyticsAgentProvider.get(),
            credentials2Provider.get(), readonlyAlbumsToggleProvider.get()))))
        .put(SubmitUpdatedAlbumRequest.class, ServiceProviders.providePhotoslice(
            () -> new SubmitUpdatedAlbumCommand(remoteRepoProvider.get(), eventSinkProvider.get())))
        .put(ContinueBgPreviewLoadCommandRequest.class, ServiceProviders.providePhotosliceLoad(
            () -> new ContinueBgPreviewLoadCommand(notificationPresenterProvider.get(), userSettingsProvider.get())))
        .put(FetchFileListCommandRequest.class, ServiceProviders.provideFetchFileList(() -> new FetchFileListCommandHandler(new FetchFileListOperationFactory(
            credentialsManagerProvider, credentials2Provider, remoteRepoProvider, diskDatabaseProvider, eventSinkProvider, requestListenerProvider, userSettingsProvider,
            () -> new OfflineManager(downloadQueueManagerProvider.get()), () -> new UnmarkedStorageSyncHandler(storageProvider.get()), appComponent::getPendingOperationsCache,
            appComponent::getCrashReporter))))
        .put(SyncPendingOperationsCommandRequest.class, ServiceProviders.provideSyncPendingOperations(() -> new SyncPendingOperationsCommand(appComponent.getOperationStore(),
            new ProcessorResolverImpl(DoubleCheck.lazy(() -> new DeleteResourceProcessor(remoteRepoProvider.get(), diagnosticsProvider.get())),
                DoubleCheck.lazy(() -> new ExcludeFromAlbumProcessor(remoteRepoProvider.get(), diagnosticsProvider.get()))),
            commandSchedulerProvider.get(), requestListenerProvider.get(), eventSinkProvider.get())))
        .put(GeneratePreviewCommandRequest.class, ServiceProviders.providePreviewGenerator(
            () -> new GeneratePreviewCommandHandler(contextProvider.get(), appComponent.getBitmapCacheStore())))
        .put(FetchApplicationSettingsCommandRequest.class, ServiceProviders.provideFetchApplicationSettings(() -> new FetchApplicationSettingsCommand(
            FeedSettingsRepositoryFactory.create(() -> FeedLoaderFactory.provideFeedLoader(appModule, contextProvider.get(), feedParams)))))
        .put(StartBadgeMonitoringNougatCommandRequest.class, ServiceProviders.provideStartBadgeMonitoring(
            () -> new StartBadgeMonitoringNougatCommandExecutor(contextProvider.get(), appComponent.getJobSchedulingService(), badgeMediaStoreListener(),
                techEventsAgentProvider.get(), badgeStateProvider.get(), credentials2Provider.get()), badgeFeatureToggleProvider.get()))
        .put(StopBadgeMonitoringNougatCommandRequest.class, ServiceProviders.provideStopBadgeMonitoring(
            () -> new StopBadgeMonitoringNougatCommandExecutor(appComponent.getJobSchedulingService(), badgeMediaStoreListener(), techEventsAgentProvider.get()),
            badgeFeatureToggleProvider.get()))
        .put(SetAutouploadModeCommandRequest.class, ServiceProviders.provideSetAutouploadMode(() -> new SetAutouploadModeCommand(requestListenerProvider.get(),
            userSettingsProvider.get(), eventSinkProvider.get(), commandSchedulerProvider.get(), cleanupPolicyProvider.get(), autouploadDeciderProvider.get(),
            developerSettingsProvider.get(), photounlimPostponerProvider.get(), albumSetBuilderProvider.get(), bucketAlbumsProviderProvider.get(),
            separatedAutouploadToggleProvider.get())))
        .put(SetAlbumsAutouploadStateCommandRequest.class, ServiceProviders.provideSettings(() -> new SettingsCommand(bucketAlbumsProviderProvider.get(),
            appComponent.getUploadQueue(), uploadQueueProvider.get(), requestListenerProvider.get(), userSettingsProvider.get(), techEventsAgentProvider.get(),
            albumSetBuilderProvider.get())))
        .put(SetupAutouploadDirsCommandRequest.class, ServiceProviders.provideUploadFile(() -> new UploadFile(bucketAlbumsProviderProvider.get(),
            userSettingsProvider.get(), intSettingsStoreProvider.get(), requestListenerProvider.get(), uploadQueueProvider.get(), appComponent.getUploadQueue(),
            albumSetBuilderProvider.get())))
        .put(QueueAutouploadsCommandRequest.class, ServiceProviders.provideUploadSession(() -> new UploadSession(bucketAlbumsProviderProvider.get(),
            new UploadTask(mediaStoreReaderProvider.get(), commandSchedulerProvider.get()), userSettingsProvider.get(), autoUploadScheduler(), appComponent.getUploadQueue(),
            eventSinkProvider.get(), analyticsAgentProvider.get(), techEventsAgentProvider.get(), requestListenerProvider.get(), separatedAutouploadToggleProvider.get())))
        .put(SaveLastExternalViewerActionCommandRequest.class, ServiceProviders.provideStatsCollector(
            () -> new StatsCollector(appComponent.getPackageManager(), new ExternalViewerReportStore(sharedPreferencesProvider.get()))))
        .put(PrepareLocalImageForEditCommandRequest.class, ServiceProviders.provideItemAction(() -> new PrepareLocalImageForEditCommand(eventSinkProvider.get(),
            new ContentInfoProvider(contentResolverProvider.get(), new MediaMetadataRetrieverFactory(contextProvider.get())), diskDatabaseProvider.get())))
        .put(UploadCommandRequest.class, ServiceProviders.provideUpload(() -> new UploadCommand(credentials2Provider.get(), userSettingsProvider.get(),
            importStorageProvider.get(), uploadQueueProvider.get(), wifiLockManagerProvider.get(), appComponent.getUploadQueue(), remoteRepoProvider.get(),
            diskDatabaseProvider.get(), momentsStoreProvider.get(), eventSinkProvider.get(), analyticsAgentProvider.get(), techEventsAgentProvider.get(),
            appComponent.getClock(), credentialsManagerProvider.get(), networkStateProvider.get(), requestListenerProvider.get(), appComponent.getFileSystem(),
            autouploadDeciderProvider.get(), autoUploadScheduler(), appComponent.getSyncEventSource(),
            uploaders(new RemoteFileUploader(remoteRepoProvider.get())), appComponent.getCrashReporter(),
            new GalleryCache(uploadQueueProvider.get(), new CachedHashObtainer(LoggingFileHasherFactory.newInstance(analyticsAgentProvider), mediaItemDaoProvider.get(), analyticsAgentProvider.get())),
            appComponent.getFileSizeProvider(), stopTasksSchedulingToggleProvider.get(), appModule.provideUploadListener(() -> new UploadNotifier(notificationPresenterProvider.get(),
                navigationIntentsProvider.get(), notificationBuilderFactoryProvider.get(), notificationEnabledCheckerProvider.get()),
                ToggleProviders.createUploadNotificationToggle(experimentsStorageProvider.get())))))
        .put(DownloadCommandRequest.class, ServiceProviders.provideDownload(() -> new DownloadCommandHandler(contextProvider.get(), diskDatabaseProvider.get(),
            downloadQueueManagerProvider.get(), offlineSyncStateManagerProvider.get(), storageProvider.get(), appComponent.getClock(), appComponent.getDownloadState(),
            appComponent.getOfflineProgressListener(), eventSinkProvider.get(), requestListenerProvider.get(), analyticsAgentProvider.get(), wifiLockManagerProvider.get(),
            remoteRepoProvider.get(), new DownloadRecorder(diskDatabaseProvider.get(), mediaItemDaoProvider.get()), appComponent.getCrashReporter())))
        .put(FetchRemoteBlockListCommandRequest.class, ServiceProviders.provideFetchRemoteBlockList(() -> new FetchRemoteBlockListCommand(lenta.get(),
            appComponent.getFeedBlockDao(), eventSinkProvider.get(), requestListenerProvider.get(), activityTrackerProvider.get())))
        .put(FetchLocalBlockListCommandRequest.class, ServiceProviders.provideFetchLocalBlockList(() -> new FetchLocalBlockListCommand(lenta.get(),
            appComponent.getFeedBlockDao(), requestListenerProvider.get(), eventSinkProvider.get(), new FeedBlockParser(credentials2Provider.get()))))
        .put(FetchBlockListMoreCommandRequest.class, ServiceProviders.provideFetchBlockListMore(() -> new FetchBlockListMoreCommand(lenta.get(),
            appComponent.getFeedBlockDao(), requestListenerProvider.get(), eventSinkProvider.get(), new FeedBlockParser(credentials2Provider.get()), appComponent.getCrashReporter())))
        .put(FetchAllBlocksMetaCommandRequest.class, ServiceProviders.provideFetchAllBlocksMeta(() -> new FetchAllBlocksMetaCommand(remoteRepoProvider.get(),
            appComponent.getFeedBlockDao(), diskDatabaseProvider.get(), requestListenerProvider.get(), credentialsManagerProvider.get(), eventSinkProvider.get(),
            userSettingsProvider.get(), appComponent.getPendingOperationsCache(), gridPresenter())))
        .put(FetchContentBlockFirstMetaCommandRequest.class, ServiceProviders.provideFetchContentBlockFirstMeta(() -> new FetchContentBlockFirstMetaCommand(
            remoteRepoProvider.get(), appComponent.getFeedBlockDao(), diskDatabaseProvider.get(), requestListenerProvider.get(), eventSinkProvider.get(), gridPresenter(),
            userSettingsProvider.get(), appComponent.getPendingOperationsCache())))
        .put(FetchContentBlockMoreMetaCommandRequest.class, ServiceProviders.provideFetchContentBlockMoreMeta(() -> new FetchContentBlockMoreMetaCommand(
            remoteRepoProvider.get(), appComponent.getFeedBlockDao(), eventSinkProvider.get(), requestListenerProvider.get(), diskDatabaseProvider.get(),
            userSettingsProvider.get(), appComponent.getPendingOperationsCache())))
        .put(FetchTopFeedBlocksMetaCommandRequest.class, ServiceProviders.provideFetchTopFeedBlocksMeta(() -> new FetchTopFeedBlocksMetaCommand(
            remoteRepoProvider.get(), appComponent.getFeedBlockDao(), diskDatabaseProvider.get(), eventSinkProvider.get(), requestListenerProvider.get(),
            userSettingsProvider.get(), appComponent.getPendingOperationsCache(), credentialsManagerProvider.get(), gridPresenter())))
        .put(FetchAspectRatioCommandRequest.class, ServiceProviders.provideFetchAspectRatio(
            () -> new FetchAspectRatioCommand(contextProvider.get(), appComponent.getFeedBlockDao(), diskDatabaseProvider.get())))
        .put(PrepareFeedItemsCommandRequest.class, ServiceProviders.providePrepareFeedItems(() -> new PrepareFeedItemsCommandHandler(gridPresenter())))
        .put(DeleteFeedBlockCommandRequest.class, ServiceProviders.provideDeleteFeedBlock(() -> new DeleteFeedBlockCommandHandler(appComponent.getFeedBlockDao(),
            eventSinkProvider.get(), lenta.get(), appComponent.getRxScheduler(), requestListenerProvider.get())))
        .put(CreateBlockAlbumCommandRequest.class, ServiceProviders.provideCreateBlockAlbum(
            () -> new CreateBlockAlbumHandler(appComponent.getFeedBlockDao(), eventSinkProvider.get(), remoteRepoProvider.get())))
        .put(GalleryAnalyticsCommandRequest.class, ServiceProviders.provideGalleryMediaSizeReporter(
            () -> new GalleryMediaSizeReporter(galleryProvider.get(), analyticsAgentProvider.get())))
        .put(OfflineSyncCommandRequest.class, ServiceProviders.provideOfflineSync(this::offlineSyncCommand))
        .put(LoginCommandRequest.class, ServiceProviders.provideLogin(() -> new LoginCommandHandler(appComponent.getApplication(), storageProvider.get(),
            settingsManagerProvider.get(), syncControllerProvider.get(), sharedPreferencesProvider.get(), appComponent.getFeedBlockDao(),
            ru.yandex.blackwolf.remote.webdav.WebdavClientFactory.newInstance(appComponent::getClientSettings, okHttpClientProvider, appComponent::getRemoteLogger,
                appComponent::getWebdavServer, appComponent::getGreenBLToggle),
            requestListenerProvider.get(), cleanupPolicyProvider.get(), bucketAlbumsProviderProvider.get(), appComponent.getGlide(), appComponent.getClock())))
        .put(LogoutCommandRequest.class, ServiceProviders.provideLogout(() -> logoutCommandHandler(lenta.get(), noteSync.get())))
        .put(SyncNotesCommandRequest.class, NotesModule.provideCommandScheduler(() -> new SyncNotesCommandHandler(noteSync.get(), commandSchedulerProvider.get())))
        .put(SyncAlbumsCommandRequest.class, SyncServiceFactory.newInstance(readonlyAlbumsToggleProvider, () -> new SyncAlbumsCommandHandler(restApiClientProvider.get(),
            albumDatabaseProvider.get(), new AlbumItemMetaStorage(diskDatabaseProvider.get()), appComponent.getValueListener())))
        .put(SubscribeToRemoteUpdatesCommandRequest.class, SubscribeCommandFactory.provideNotifications(() -> new SubscribeToRemoteUpdatesCommand(
            diskDatabaseProvider.get(), remoteRepoProvider.get(), appComponent.getInstallationId(), userSettingsProvider.get(), diagnosticsProvider.get(), appModule.getSyncDatasetNames())))
        .put(ShowPhotounlimPushCommandRequest.class, ServiceProviders.provideShowPhotounlimPush(() -> new ShowPhotounlimPushCommand(
            UnlimitedCampaignStartMessageHandlerFactory.create(contextProvider, userSettingsProvider, navigationIntentsProvider, notificationPresenterProvider,
                analyticsAgentProvider, photounlimPostponerProvider).get(), userSettingsProvider.get())))
        .put(NotificationTappedCommandRequest.class, ServiceProviders.provideNotificationTapped(() -> new NotificationTappedCommandHandler(
            bucketAlbumsProviderProvider.get(), requestListenerProvider.get(), new SettingsNotificationRouter(mainRouterProvider.get(), settingsRouterProvider.get(),
                activityTrackerProvider.get(), navigationIntentsProvider.get(), contextProvider.get()), notificationPresenterProvider.get(), analyticsAgentProvider.get())))
        .put(QueryDiskItemsCommandRequest.class, ServiceProviders.provideDataSource(() -> new DataSource2(userSettingsProvider.get(), diskDatabaseProvider.get(),
            momentsStoreProvider.get(), new FeedProvider(appComponent.getFeedDao()), new FilesProvider(appComponent.getDiskItemDao()), eventSinkProvider.get())))
        .put(StartLoadPreviewsCommandRequest.class, ServiceProviders.provideStartPreviewsDownload(DoubleCheck.provider(() -> new PreviewsDownloadStarter(this::previewsDownloader))))
        .put(InitGalleryCommandRequest.class, new ServiceConfig(
            () -> new InitGalleryCommandHandler(mediaStoreReaderProvider.get(), requestListenerProvider.get(), appComponent.provideProviderNode(), autouploadPrefsProvider.get()), ThreadPools.galleryDataExecutor))
        .putAll(galleryCommands())
        .build());
  }

  /**
   * Logout with what the account holds for each of its stores; its listeners are the account's
   * OnFinishedCallback contributions (search results, the feed loader, the notes sync, the gallery's
   * photoslice merge, the read-only albums).
   */
  private LogoutCommandHandler logoutCommandHandler(FeedLoader lenta, NoteSync noteSync) {
    return new LogoutCommandHandler(contextProvider.get(), appComponent.getApplication(), credentials2Provider.get(),
        new SyncModule().provideSync(offlineSyncStateManagerProvider.get()), credentialsManagerProvider.get(), eventSinkProvider.get(),
        appComponent.getOperationLists(), storageProvider.get(), importStorageProvider.get(), downloadQueueManagerProvider.get(),
        appComponent.getOfflineProgressListener(), appComponent.getOfflineDirsTable(), sortManagerProvider.get(), trashRepositoryProvider.get(),
        momentsStoreProvider.get(), sharedPreferencesProvider.get(), appComponent.getBitmapCache(), diskDatabaseProvider.get(),
        notificationManagerProvider.get(), pushRegistratorProvider.get(), appComponent.getFeedBlockDao(), sharedPreferencesProvider.get(),
        settingsManagerProvider.get(), uploadQueueProvider.get(),
        ru.yandex.blackwolf.remote.webdav.WebdavClientFactory.newInstance(appComponent::getClientSettings, okHttpClientProvider, appComponent::getRemoteLogger,
            appComponent::getWebdavServer, appComponent::getGreenBLToggle),
        ImmutableSet.of(searchStorageProvider.get(), lenta, NotesModule.provideSyncCallback(noteSync), new PhotosliceMerger(transactionHelperProvider.get(), mediaItemDaoProvider.get(),
            galleryDaoProvider.get(), credentials2Provider.get(), requestListenerProvider.get()),
            AlbumDeleteAllModule.provideDeleteAll(albumDatabaseProvider.get(), readonlyAlbumsToggleProvider.get())),
        commandSchedulerProvider.get(), appComponent.getGlide(), requestListenerProvider.get(), appComponent.getMediaMonitor(), previewsQueries(),
        FeedbackModule.provideFeedbackRepository(contextProvider.get()), inAppPurchaseToggleProvider.get(), purchaseController2Provider.get());
  }

  private PreviewsQueries previewsQueries() {
    return new PreviewsQueries(galleryDaoProvider.get(), sqlRequestsHelperProvider.get(), appComponent.provideDatabaseRecords());
  }

  /** The photo slice's preview downloader over its sources, newest first. */
  private PreviewsDownloader previewsDownloader() {
    final PreviewsPageLoaderFactory pages = new PreviewsPageLoaderFactory(this::previewsQueries);
    final PhotosliceReader reader = new PhotosliceReader(this::previewsQueries);
    return new PreviewsDownloader(contextProvider.get(), networkStateProvider.get(), eventRegistrarProvider.get(), eventSinkProvider.get(),
        userSettingsProvider.get(), credentialsManagerProvider.get(), syncControllerProvider.get(), activityTrackerProvider.get(),
        appComponent.getBitmapCacheStore(), new TopSource(contextProvider.get(), resourcesProvider.get(), previewsQueries(), galleryDataProvider.get()),
        new VistaPreviewsIterator(galleryDataProvider.get(), previewsQueries(), resourcesProvider.get()), new DefaultPhotosliceIterator(pages, reader),
        new PreviewSource(pages, reader, syncControllerProvider.get()), previewsQueries(), techEventsAgentProvider.get());
  }

  private JobBadgeMediaStoreListener badgeMediaStoreListener() {
    return new JobBadgeMediaStoreListener(appComponent.getJobSchedulingService(), contextProvider.get(), badgeStateProvider.get(), requestListenerProvider.get(),
        new SafeContentResolver(contentResolverProvider.get(), diagnosticsProvider.get()), analyticsAgentProvider.get());
  }

  /** The uploader of each row type, as the queue's stores are keyed. */
  private static ImmutableMap<Integer, FileUploader> uploaders(RemoteFileUploader remote) {
    return ImmutableMap.of(0, AppModule.asUploadQueue(remote), 1, AppModule.asUploadQueue2(remote), 3, AppModule.asUploadQueue3(remote));
  }

  private AutoUploadScheduler autoUploadScheduler() {
    return new AutoUploadScheduler(uploadQueueProvider.get(), appComponent.getRecentAutouploadDao(), analyticsAgentProvider.get(), diagnosticsProvider.get(),
        techEventsAgentProvider.get(), sharedPreferencesProvider.get(), AppModule.providePromoSettings(settingsManagerProvider.get(), credentials2Provider.get()),
        networkStateProvider.get());
  }

  private ContentBlockGridPresenter gridPresenter() {
    return new ContentBlockGridPresenter(appComponent.getFeedBlockDao(), eventSinkProvider.get(), requestListenerProvider.get(), appComponent.getGridLayouts());
  }

  /** Offline files and folders brought up to date, with the listeners each syncer reports to. */
  private OfflineSyncCommand offlineSyncCommand() {
    final Provider<OfflineFileListenerFactory> listeners = () -> new OfflineFileListenerFactory(downloadQueueManagerProvider, diskDatabaseProvider,
        storageProvider, requestListenerProvider, analyticsAgentProvider);
    final Provider<OfflineManager> offlineManager = () -> new OfflineManager(downloadQueueManagerProvider.get());
    final Provider<SyncMetadataListener> metadata = () -> new SyncMetadataListener(downloadQueueManagerProvider.get());
    final Provider<UnmarkedStorageSyncHandler> unmarked = () -> new UnmarkedStorageSyncHandler(storageProvider.get());
    return new OfflineSyncCommand(contextProvider.get(),
        new OfflineFilesSyncOperation(diskDatabaseProvider.get(), credentialsManagerProvider.get(), remoteRepoProvider.get(), new OfflineFilesSyncerFactory(
            diskDatabaseProvider, listeners, offlineManager, metadata, unmarked, () -> new OfflinePathCollector(eventSinkProvider.get()))),
        new OfflineFoldersSync(contextProvider.get(), remoteRepoProvider.get(), downloadQueueManagerProvider.get(), appComponent.getOfflineDirsTable(),
            diskDatabaseProvider.get(), storageProvider.get(), new OfflineFolderSyncerFactory(diskDatabaseProvider, listeners, offlineManager, metadata),
            appComponent.getOfflineProgressListener(), unmarked.get(), requestListenerProvider.get()),
        appComponent.getOfflineManager(), eventSinkProvider.get(), analyticsAgentProvider.get());
  }

  /**
   * The gallery's commands with the executors gallery.di.ServiceConfigs gives them (those whose
   * handlers need only bindings this graph has; InitGallery is registered above).
   */
  private Map<Class<? extends CommandRequest>, ServiceConfig> galleryCommands() {
    return ImmutableMap.<Class<? extends CommandRequest>, ServiceConfig>builder()
        .put(EnableGalleryComponentsCommandRequest.class, ServiceConfigs.settingsConfig(SettingsCommandFactory.create(
            ParentGetter.of(appComponent::getGalleryComponentNames), () -> new TaskRunner(contextProvider.get().getPackageManager()),
            contextProvider, ParentGetter.of(appComponent::getFingerprintFlag))))
        .put(CheckHashCalculationTriggerCommandRequest.class, ServiceConfigs.syncTaskConfig(ContextCommandFactory.create(contextProvider, requestListenerProvider)))
        .put(OnPowerConnectedCommandRequest.class, ServiceConfigs.serviceConfig(ServiceCommandFactory.create(requestListenerProvider)))
        .put(SendBeautyAnalyticsCommandRequest.class, ServiceConfigs.uiFeedbackConfig(StatsCommandFactory.create(diskDatabaseProvider, analyticsAgentProvider)))
        .put(CheckGalleryItemsChangedCommandRequest.class, ServiceConfigs.backgroundSyncConfig(PhotosliceCommandFactory.create(mediaChangeNotifierProvider, momentsStoreProvider)))
        .put(SyncGalleryCommandRequest.class, ServiceConfigs.gallerySyncConfig(DoubleCheck.provider(ItemsSyncCommandFactory.create(mediaStoreReaderProvider, transactionHelperProvider,
            galleryDataProvider, SyncQueueFactory.create(galleryDataProvider, mediaItemDaoProvider),
            SyncFactory.create(mediaStoreReaderProvider, mediaItemDaoProvider, galleryDataProvider, SyncSettingsFactory.create(syncControllerProvider, mediaItemsQueriesProvider, uploadQueueProvider, credentialsManagerProvider, userSettingsProvider, separatedAutouploadToggleProvider), albumSetBuilderProvider, requestListenerProvider),
            bucketAlbumsProviderProvider, requestListenerProvider, ParentGetter.of(appComponent::provideDataSource), this::batchSliceHeadersCountsToggle))))
        .put(MergePhotosliceCommandRequest.class, ServiceConfigs.mergeConfig(DoubleCheck.provider(UploadCommandFactory.create(transactionHelperProvider, galleryDataProvider,
            SyncPairFactory.create(mediaItemDaoProvider, galleryDataProvider), SyncQueueFactory.create(galleryDataProvider, mediaItemDaoProvider), this::batchSliceHeadersCountsToggle))))
        .put(RecountHeadersCommandRequest.class, ServiceConfigs.syncConfig(DatabaseCommandFactory.create(galleryDataProvider)))
        .put(ProcessUploadedFileCommandRequest.class, ServiceConfigs.queuedConfig(FileQueryCommandFactory.create(mediaItemDaoProvider, galleryDataProvider)))
        .put(ProcessDeletedFilesCommandRequest.class, ServiceConfigs.databaseConfig(DatabaseCommandFactory2.create(mediaItemDaoProvider, galleryDataProvider)))
        .put(ObtainItemsHashCommandRequest.class, ServiceConfigs.cacheConfig(CacheCommandFactory.create(mediaItemDaoProvider, galleryDataProvider, mediaStoreReaderProvider,
            () -> new GalleryCache(uploadQueueProvider.get(), new CachedHashObtainer(LoggingFileHasherFactory.newInstance(analyticsAgentProvider), mediaItemDaoProvider.get(), analyticsAgentProvider.get())),
            () -> new BatteryUtils(contextProvider.get()), requestListenerProvider)))
        .put(DeleteMediaItemsCommandRequest.class, ServiceConfigs.itemsConfig(ItemsCommandFactory.create(mediaStoreReaderProvider, eventSinkProvider, galleryDataProvider, requestListenerProvider,
            documentsTreeManagerProvider, ParentGetter.of(appComponent::provideDataSource))))
        .put(DeleteMediaItemsFromStorageCommandRequest.class, ServiceConfigs.groupConfig(GroupCommandFactory.create(ParentGetter.of(appComponent::provideDataSource), eventSinkProvider,
            ParentGetter.of(appComponent::getFileDeleteProcessor), requestListenerProvider)))
        .put(QueueReuploadCommandRequest.class, ServiceConfigs.userOperationConfig(ProcessCommandFactory.create(eventSinkProvider, uploadQueueProvider, appComponent::getUploadQueue,
            mediaItemDaoProvider, transactionHelperProvider)))
        .put(ExcludeFromAlbumCommandRequest.class, ServiceConfigs.excludeConfig(SyncCommandFactory.create(mediaItemDaoProvider, transactionHelperProvider, galleryDataProvider,
            diskDatabaseProvider, appComponent::getOperationStore, requestListenerProvider, eventSinkProvider)))
        .build();
  }

  private BatchSliceHeadersCountsToggle batchSliceHeadersCountsToggle() {
    return ToggleProviders.createBatchSliceHeadersToggle(experimentsStorageProvider.get());
  }

  private void injectGenericActivity(GenericActivity activity) {
    StorageInjector.setEventBus(activity, eventRegistrarProvider.get());
    injectPinLockActivity(activity);
  }

  private void injectPinLockActivity(PinLockActivity activity) {
    PinLockActivityInjector.injectPinLock(activity, pinProtectedDelegateFactoryProvider.get());
    RouterFieldInjector.injectRouter(activity, fragmentRouterFactoryProvider.get());
    RouterFieldInjector.injectActivityRouter(activity, navigatorHolder2Provider.get());
    injectBaseActionBarActivity(activity);
  }

  private void injectBaseActionBarActivity(BaseActionBarActivity activity) {
    BaseActivityInjector.setStatsTracker(activity, analyticsAgentProvider.get());
    BaseActivityInjector.setLifecycleTracker(activity, activityTrackerProvider.get());
  }

  private void injectGenericFileListFragment(GenericFileListFragment fragment) {
    FileListFragmentInjector2.setSettingsProvider(fragment, userSettingsProvider.get());
    FileListFragmentInjector2.setAccessChecker(fragment, photostreamDirDisabledToggleProvider.get());
    injectGenericListFragment(fragment);
  }

  private void injectGenericListFragment(GenericListFragment<?> fragment) {
    GenericListFragmentInjector.setStatsReporter(fragment, analyticsAgentProvider.get());
    GenericListFragmentInjector.setFabExtractorFactory(fragment, fabExtractorFactoryProvider.get());
    GenericListFragmentInjector.setVisibilityTracker(fragment, targetViewHelperProvider.get());
    GenericListFragmentInjector.setEventBus(fragment, eventSinkProvider.get());
  }

  private final class EnterPinFragmentFragmentListenerImpl implements EnterPinFragment.FragmentListener {
    private final EnterPinFragment.FragmentModule module;

    private Provider<FingerprintHelper> fingerprintHelperProvider;

    private EnterPinFragmentFragmentListenerImpl(EnterPinFragment.FragmentModule module) {
      this.module = Preconditions.checkNotNull(module);
      this.fingerprintHelperProvider = () -> new FingerprintHelper(contextProvider.get());
    }

    @Override
    public void onFragmentAvailable(EnterPinFragment fragment) {
      EnterPinFragmentInjector.injectDropAllAccountsProvider(fragment, (Provider) DropAllAccountsFactory.create(() -> fragment, pinCodeHelperProvider));
      EnterPinFragmentInjector.injectFingerprintManager(fragment, fingerprintHelperProvider.get());
      EnterPinFragmentInjector.injectFingerprintAvailability(fragment, fingerprintHelper2Provider.get());
      EnterPinFragmentInjector.injectPinManager(fragment, pinCodeHelperProvider.get());
      EnterPinFragmentInjector.injectPinSession(fragment, pinLockControllerProvider.get());
      EnterPinFragmentInjector.injectFingerprintSettings(fragment, settingsManagerProvider.get());
      EnterPinFragmentInjector.injectStatsTracker(fragment, analyticsAgentProvider.get());
    }

  }

  private final class OnboardingPhotounlimFragmentComponentImpl implements OnboardingPhotounlimFragment.Component {
    private final OnboardingPhotounlimFragment.RouterModule module;

    private Provider<EnablePhotounlimDelegate> enablePhotounlimDelegateProvider;

    private Provider<FragmentActionRouter> fragmentActionRouterProvider;

    private Provider<Cicerone<FragmentActionRouter>> navigatorHolder2Provider6;

    private Provider<PhotounlimOnboardingViewFactory> photounlimOnboardingViewFactoryProvider;

    private OnboardingPhotounlimFragmentComponentImpl(OnboardingPhotounlimFragment.RouterModule module) {
      this.module = Preconditions.checkNotNull(module);
      this.enablePhotounlimDelegateProvider = () -> new EnablePhotounlimDelegate(analyticsAgentProvider.get(), userSettingsProvider.get(), requestListenerProvider.get());
      // One router for the fragment's navigator and its presenter's navigator.
      this.fragmentActionRouterProvider = DoubleCheck.provider(() -> module.provideRouter());
      this.navigatorHolder2Provider6 = () -> module.provideCicerone(fragmentActionRouterProvider.get());
      this.photounlimOnboardingViewFactoryProvider = () -> new PhotounlimOnboardingViewFactory(credentialsManagerProvider, credentials2Provider);
    }

    @Override
    public void inject(OnboardingPhotounlimFragment fragment) {
      PhotounlimOnboardingFragmentMembersInjector.injectPresenterProvider(fragment, () -> new PhotounlimPresenter(userSettingsProvider.get(),
          enablePhotounlimDelegateProvider, () -> new AutouploadPhotounlimStep(analyticsAgentProvider.get(), userSettingsProvider.get(), requestListenerProvider.get()),
          eventRegistrarProvider.get(), new PhotounlimOnboardingNavigator(fragmentActionRouterProvider.get(), autoUploadModeToggleProvider.get(),
          separatedAutouploadToggleProvider.get()), startupFlowControllerProvider.get(), autoUploadModeToggleProvider.get()));
      PhotounlimOnboardingFragmentMembersInjector.injectFragmentCicerone(fragment, navigatorHolder2Provider6.get());
      PhotounlimOnboardingFragmentMembersInjector.injectAutoLoginToastHelperFactory(fragment, photounlimOnboardingViewFactoryProvider.get());
      injectOnboardingBase(fragment);
    }

  }

  private final class NotesBannerFragmentNotesBannerInjectorImpl implements NotesBannerFragment.NotesBannerInjector {
    private final NotesBannerFragment.ParentControllerAccess module;

    private Provider<BannerPresenter> bannerPresenterProvider3;

    private Provider<NotesBannerPresenter> notesBannerPresenterProvider;

    private NotesBannerFragmentNotesBannerInjectorImpl(NotesBannerFragment.ParentControllerAccess module) {
      this.module = Preconditions.checkNotNull(module);
      this.bannerPresenterProvider3 = NotesBannerModule_ProvideControllerFactory.create(module);
      this.notesBannerPresenterProvider = NotesBannerPresenterFactory.create(eventRegistrarProvider, notesShortcutProvider, notesIconPostponerProvider, bannerPresenterProvider3);
    }

    @Override
    public void inject(NotesBannerFragment fragment) {
      NotesBannerFragmentInjector.injectPresenter(fragment, notesBannerPresenterProvider);
      fragment.viewAnalyticsAgent = viewAnalyticsProvider.get();
    }

  }

  private final class PhotoBannerFragmentPhotoBannerInjectorImpl implements PhotoBannerFragment.PhotoBannerInjector {
    private final PhotoBannerFragment.ParentControllerAccess module;

    private Provider<BannerPresenter> bannerPresenterProvider4;

    private Provider<PhotoBannerPresenter> photoBannerPresenterProvider;

    private PhotoBannerFragmentPhotoBannerInjectorImpl(PhotoBannerFragment.ParentControllerAccess module) {
      this.module = Preconditions.checkNotNull(module);
      this.bannerPresenterProvider4 = PhotoBannerModule_ProvideControllerFactory.create(module);
      this.photoBannerPresenterProvider = PhotoBannerPresenterFactory.create(eventRegistrarProvider, galleryPinnedShortcutProvider, photoIconPostponerProvider, bannerPresenterProvider4);
    }

    @Override
    public void inject(PhotoBannerFragment fragment) {
      PhotoBannerFragmentInjector.injectPresenter(fragment, photoBannerPresenterProvider);
      fragment.viewAnalyticsAgent = viewAnalyticsProvider.get();
    }

  }

  private final class BadgeBannerFragmentBadgeBannerInjectorImpl implements BadgeBannerFragment.BadgeBannerInjector {
    private final BadgeBannerFragment.BadgeBannerModule module;

    private Provider<BadgeDismisser> badgeDismisserProvider;

    private Provider<BannerPresenter> bannerPresenterProvider5;

    private Provider<BadgePresenter> badgePresenterProvider;

    private BadgeBannerFragmentBadgeBannerInjectorImpl(BadgeBannerFragment.BadgeBannerModule module) {
      this.module = Preconditions.checkNotNull(module);
      this.badgeDismisserProvider = BadgePresenterModule.create(module, mainRouterProvider);
      this.bannerPresenterProvider5 = BadgeControllerModule.create(module);
      this.badgePresenterProvider = () -> new BadgePresenter(badgeDismisserProvider.get(), eventRegistrarProvider.get(), postponerProvider.get(), bannerPresenterProvider5);
    }

    @Override
    public void inject(BadgeBannerFragment badgeBannerFragment) {
      BadgeBannerMembersInjector.injectProvider(badgeBannerFragment, badgePresenterProvider);
      badgeBannerFragment.viewAnalyticsAgent = viewAnalyticsProvider.get();
    }

  }

  private final class LoginSuggestNavigatorFactoryImpl implements LoginSuggestNavigator.LoginSuggestNavigatorFactory {
    @Override
    public LoginSuggestNavigator.LoginSuggestNavigatorFactory withFragment(Fragment fragment) {
      return this;
    }

    @Override
    public LoginSuggestNavigator createNavigator() {
      return fragment -> fragment.presenter = new RouterPresenter(ActionFactoryProvider.createAction(mainRouterProvider.get()));
    }
  }

  private final class SelectiveAutouploadBannerFragmentInjector2Impl implements ru.yandex.blackwolf.banner.autoupload.SelectiveAutouploadBannerFragment.Injector2 {
    private final SelectiveAutouploadBannerFragment.AutouploadModule module;

    private Provider<AutouploadBannerPresenter> autouploadBannerPresenterProvider;

    private SelectiveAutouploadBannerFragmentInjector2Impl(SelectiveAutouploadBannerFragment.AutouploadModule module) {
      this.module = Preconditions.checkNotNull(module);
      this.autouploadBannerPresenterProvider = SelectiveAutouploadFragmentFactory.create(userSettingsProvider, SelectiveAutouploadPresenterModule.create(module, SelectiveAutouploadFactory.create(mainRouterProvider, settingsRouterProvider)), SelectiveAutouploadControllerModule.create(module));
    }

    @Override
    public void inject(SelectiveAutouploadBannerFragment fragment) {
      SelectiveAutouploadInjector.injectControllerProvider(fragment, autouploadBannerPresenterProvider);
      fragment.viewAnalyticsAgent = viewAnalyticsProvider.get();
    }

  }

  private final class OnboardingBadgeFragmentBadgeFragmentListenerImpl implements OnboardingBadgeFragment.BadgeFragmentListener {
    private final OnboardingBadgeFragment.BadgeRouterAdapter module;

    private Provider<OnboardingBadgeHandler> onboardingBadgeHandlerProvider;

    private Provider<OnboardingBadgePresenter> onboardingBadgePresenterProvider;

    private OnboardingBadgeFragmentBadgeFragmentListenerImpl(OnboardingBadgeFragment.BadgeRouterAdapter module) {
      this.module = Preconditions.checkNotNull(module);
      this.onboardingBadgeHandlerProvider = () -> module.adapt(mainRouterProvider.get());
      this.onboardingBadgePresenterProvider = () -> new OnboardingBadgePresenter(onboardingBadgeHandlerProvider.get(), requestListenerProvider.get(), contextProvider.get(), startupFlowControllerProvider.get(), settingsManagerProvider.get(), analyticsAgentProvider.get(), postponerProvider.get());
    }

    @Override
    public void onBadgeFragmentReady(OnboardingBadgeFragment badgeFragment) {
      OnboardingBadgeFragmentMembersInjector.injectPresenterProvider(badgeFragment, onboardingBadgePresenterProvider);
      injectOnboardingBase(badgeFragment);
    }

  }

  private final class PhotounlimBannerFragmentPhotounlimBannerInjectorImpl implements PhotounlimBannerFragment.PhotounlimBannerInjector {
    private final PhotounlimBannerFragment.BannerComponentProvider module;

    private Provider<PhotounlimBannerListener> photounlimBannerListenerProvider;

    private Provider<BannerPresenter> bannerPresenterProvider6;

    private Provider<PhotounlimBannerPresenter> photounlimBannerPresenterProvider;

    private PhotounlimBannerFragmentPhotounlimBannerInjectorImpl(PhotounlimBannerFragment.BannerComponentProvider module) {
      this.module = Preconditions.checkNotNull(module);
      this.photounlimBannerListenerProvider = PhotounlimBannerModule_ProvideDelegateFactory.create(module, mainRouterProvider);
      this.bannerPresenterProvider6 = PhotounlimBannerModule_ProvideControllerFactory.create(module);
      this.photounlimBannerPresenterProvider = PhotounlimBannerPresenterFactory.create(userSettingsProvider, eventRegistrarProvider, requestListenerProvider, analyticsAgentProvider, photounlimBannerListenerProvider, startupFlowControllerProvider, limitedVideoToggleProvider, bannerPresenterProvider6);
    }

    @Override
    public void inject(PhotounlimBannerFragment fragment) {
      PhotounlimBannerFragmentInjector.injectPresenter(fragment, photounlimBannerPresenterProvider);
      fragment.viewAnalyticsAgent = viewAnalyticsProvider.get();
    }

  }

  private final class FeedListFragmentFragmentListenerImpl implements FeedListFragment.FragmentListener {
    private final FeedListFragment.FragmentAccessor module;

    private Provider<Set<NativePresentment.NativePresentmentFactory>> setProvider3;

    private Provider<Set<PluginPresentment.PluginPresentmentFactory>> setProvider4;

    private FeedListFragmentFragmentListenerImpl(FeedListFragment.FragmentAccessor module) {
      this.module = Preconditions.checkNotNull(module);
      this.setProvider3 = ContentBlockSetFactory.create();
      this.setProvider4 = DateBlockSetFactory.create();
    }

    @Override
    public void onFragmentReady(FeedListFragment fragment) {
      ru.yandex.blackwolf.feed.list.FeedListFragmentMembersInjector.injectProvider(fragment, ru.yandex.blackwolf.feed.list.FeedListPresenterFactory.create(contextProvider, setProvider3, setProvider4, ru.yandex.blackwolf.feed.list.blocks.BlockFactoryProvider.create(ru.yandex.blackwolf.feed.data.FeedDaoFactory.create(appComponent::getFeedDao)), ru.yandex.blackwolf.feed.list.ListPresenterFactoryProvider.create(requestListenerProvider, eventRegistrarProvider, appComponent::getFeedBlockDao)));
      ru.yandex.blackwolf.feed.list.FeedListFragmentMembersInjector.injectFileStats(fragment, new ru.yandex.blackwolf.feed.list.FeedListAdapter(ru.yandex.blackwolf.feed.list.FeedListInflaterFactory.provideInflaterFor(module, fragment)));
    }

  }

  private final class ContentBlockFragmentFragmentListenerImpl implements ContentBlockFragment.FragmentListener {
    private final ContentBlockFragment.FragmentModule module;

    private Provider<Fragment> fragmentProvider;

    private Provider<Boolean> booleanProvider;

    private Provider<ContentBlockFragment> contentBlockFragmentProvider;

    private Provider<LayoutInflater> layoutInflaterProvider2;

    private Provider<BlockViewFactory> blockViewFactoryProvider;

    private Provider<ContentBlockAdapterFactory> contentBlockAdapterFactoryProvider;

    private Provider<ContentBlockAdapter> contentBlockAdapterProvider;

    private ContentBlockFragmentFragmentListenerImpl(ContentBlockFragment.FragmentModule module) {
      this.module = Preconditions.checkNotNull(module);
      this.fragmentProvider = FragmentProvider.create(module);
      this.booleanProvider = FragmentFlagProvider.create(module, fragmentProvider);
      this.contentBlockFragmentProvider = ContentBlockFragmentProvider.create(module);
      this.layoutInflaterProvider2 = LayoutInflaterProvider.create(module, contentBlockFragmentProvider);
      this.blockViewFactoryProvider = BlockViewFactoryProvider.create(contentBlockFragmentProvider, layoutInflaterProvider2, analyticsAgentProvider);
      this.contentBlockAdapterFactoryProvider = () -> new ContentBlockAdapterFactory(contentBlockFragmentProvider, layoutInflaterProvider2, analyticsAgentProvider);
      this.contentBlockAdapterProvider = ContentBlockAdapterProvider.create(module, contextProvider, booleanProvider, blockViewFactoryProvider, contentBlockAdapterFactoryProvider);
    }

    @Override
    public void onAttachedTo(ContentBlockFragment self) {
      ContentBlockFragmentInjector.injectAdapter(self, contentBlockAdapterProvider);
      ContentBlockFragmentInjector.injectLayout(self, singleViewerTogglesProvider.get());
      ContentBlockFragmentInjector.injectActions(self, openFileActionCreatorProvider.get());
      // no binding: ContentBlockFragmentInjector.injectPresenter(RegistrationStore)
      ContentBlockFragmentInjector.injectView(self, new ru.yandex.blackwolf.feed.ContentBlockLoaderFactory(contextProvider, eventRegistrarProvider, appComponent::getFeedBlockDao, requestListenerProvider, analyticsAgentProvider));
      ContentBlockFragmentInjector.injectItemProvider(self, new FeedLayoutPresenter(gridConfigProvider.get()));
      ContentBlockFragmentInjector.injectBinder(self, new FeedItemFactory2(diagnosticsProvider, appComponent::getFeedBlockDao, contextProvider));
      ContentBlockFragmentInjector.injectProvider(self, diskDatabaseProvider.get());
      ContentBlockFragmentInjector.injectRequestListener(self, requestListenerProvider.get());
      ContentBlockFragmentInjector.injectSettings(self, userSettingsProvider.get());
      ContentBlockFragmentInjector.injectStats(self, analyticsAgentProvider.get());
      ContentBlockFragmentInjector.injectModule(self, module, booleanProvider.get());
    }

  }

  private final class FeedFragmentFeedComponentImpl implements FeedFragment.FeedComponent {
    private final FeedFragment.FeedModule module;

    private Provider<RoundedBitmapTransformation> roundedBitmapTransformationProvider;

    private Provider<DisableOptionsInFeedToggle> disableOptionsInFeedToggleProvider;

    private Provider<ru.yandex.blackwolf.ads.FeedAdsManager> feedAdsManagerProvider;

    private Provider<ru.yandex.blackwolf.feed.FeedListLoader> feedListLoaderProvider;

    private FeedFragmentFeedComponentImpl(FeedFragment.FeedModule module) {
      this.module = Preconditions.checkNotNull(module);
      this.roundedBitmapTransformationProvider = FeedViewFactory.create(module, contextProvider);
      this.disableOptionsInFeedToggleProvider = DisableOptionsInFeedToggleFactory.create(experimentsStorageProvider);
      this.feedAdsManagerProvider = DoubleCheck.provider(() -> new ru.yandex.blackwolf.ads.FeedAdsManager(
          ru.yandex.blackwolf.ads.AdBlockBuilderFactory.newInstance(eventRegistrarProvider, contextProvider, analyticsAgentProvider, diagnosticsProvider,
              ru.yandex.blackwolf.routers.AdsProviderFactory.create(() -> new ru.yandex.blackwolf.ads.MainRouterNavigator(mainRouterProvider.get()))::provide, credentials2Provider),
          adSettingsProvider.get(), eventSinkProvider.get(), userSettingsProvider.get(), purchaseController2Provider.get()));
      Provider<Set<ru.yandex.blackwolf.feed.FeedScreenProvider>> screenProviders = () -> new java.util.HashSet<>(java.util.Arrays.asList(
          appModule.provideFeedScreenProvider(appModule.emptyFeedItemTypes()), appModule.provideAdsFeedScreenProvider(feedAdsManagerProvider.get())));
      Provider<ru.yandex.blackwolf.provider.DateWindow> dateWindowProvider = DoubleCheck.provider(ru.yandex.blackwolf.provider.DateWindowFactory::create);
      this.feedListLoaderProvider = ru.yandex.blackwolf.feed.FeedListLoaderFactory.create(contextProvider, eventRegistrarProvider, appComponent::getFeedBlockDao,
          ru.yandex.blackwolf.feed.FeedFactory.newFactory(resourcesProvider, dateWindowProvider, appComponent::getFeedBlockDao, credentials2Provider, screenProviders),
          ru.yandex.blackwolf.feed.LegacyFeedBuilderFactory.create(resourcesProvider, dateWindowProvider, appComponent::getFeedBlockDao, credentials2Provider)::createFeedBuilder,
          adSettingsProvider, requestListenerProvider, crashReporterProvider, analyticsAgentProvider);
    }

    @Override
    public void inject(FeedFragment feed) {
      FeedFragmentInjector.inject(feed, userSettingsProvider.get(), appComponent.getFeedBlockDao(), diskDatabaseProvider.get(),
          trashOperationFactoryProvider.get(), openFileActionCreatorProvider.get(), analyticsAgentProvider.get(), diagnosticsProvider.get(),
          fabExtractorFactoryProvider.get(), singleViewerTogglesProvider.get(), targetViewHelperProvider.get());
      FeedFragmentInjector.injectModule(feed, module, disableOptionsInFeedToggleProvider.get(), visibilityListenerProvider.get(), feedAdsManagerProvider.get());
    }

    @Override
    public FeedAdapter adapter() {
      return FeedFragmentInjector.adapter(module, analyticsAgentProvider.get(), gridLayoutsProvider.get(), DoubleCheck.lazy(roundedBitmapTransformationProvider),
          requestListenerProvider.get(), actionFactoryProvider.get(), statsRecorderProvider.get(), disableOptionsInFeedToggleProvider.get(),
          java.util.Collections.singleton(feedAdsManagerProvider.get()));
    }

    @Override
    public LoaderCallbacks<FeedData> loader() {
      return FeedFragmentInjector.loader(module, feedListLoaderProvider);
    }

  }

  private final class FileListFragmentFileListComponentImpl implements FileListFragment.FileListComponent {
    private final FileListFragment.FileListDependencies module;

    private Provider<ContextThemeWrapper> contextThemeWrapperProvider;

    private Provider<ItemFilter> itemFilterProvider;

    private Provider<ListSelectionHolder> listSelectionHolderProvider;

    private Provider<FileAdapter> fileAdapterProvider;

    private Provider<CompositeFileAdapter> compositeFileAdapterProvider;

    private Provider<GridFileAdapter> gridFileAdapterProvider;

    private Provider<FileTileView> fileTileViewProvider;

    private Provider<MediaGridFileAdapter> mediaGridFileAdapterProvider;

    private Provider<CompositeGridAdapter> compositeGridAdapterProvider;

    private FileListFragmentFileListComponentImpl(FileListFragment.FileListDependencies module) {
      this.module = Preconditions.checkNotNull(module);
      this.contextThemeWrapperProvider = FileListContextFactory.create(module);
      this.itemFilterProvider = FileListItemFilterFactory.create(module);
      this.listSelectionHolderProvider = FileListSelectionHolderFactory.create(module);
      this.fileAdapterProvider = FileAdapterFactory.create(contextThemeWrapperProvider, itemFilterProvider, listSelectionHolderProvider, directoryIconResolverProvider);
      this.compositeFileAdapterProvider = () -> new CompositeFileAdapter(contextThemeWrapperProvider.get(), fileAdapterProvider);
      this.gridFileAdapterProvider = () -> new GridFileAdapter(contextThemeWrapperProvider.get(), itemFilterProvider.get(), listSelectionHolderProvider.get(), directoryIconResolverProvider.get());
      this.fileTileViewProvider = () -> new FileTileView(contextThemeWrapperProvider.get(), gridFileAdapterProvider);
      this.mediaGridFileAdapterProvider = () -> new MediaGridFileAdapter(contextThemeWrapperProvider.get(), itemFilterProvider.get(), listSelectionHolderProvider.get(), directoryIconResolverProvider.get());
      this.compositeGridAdapterProvider = () -> new CompositeGridAdapter(contextThemeWrapperProvider.get(), mediaGridFileAdapterProvider);
    }

    @Override
    public CompositeFileAdapter getProgressReceiver() {
      return compositeFileAdapterProvider.get();
    }

    @Override
    public FileTileView getCheckerFactory() {
      return fileTileViewProvider.get();
    }

    @Override
    public CompositeGridAdapter getSharedState() {
      return compositeGridAdapterProvider.get();
    }

    @Override
    public OptionsMenuController createActionMode() {
      return FileListDelegateFactory.provideDelegate(module);
    }

  }

  private final class BucketAlbumsFragmentInjectorImpl implements BucketAlbumsFragment.Injector {
    private final BucketAlbumsFragment.GalleryRouterFactory module;

    private BucketAlbumsFragmentInjectorImpl(BucketAlbumsFragment.GalleryRouterFactory module) {
      this.module = Preconditions.checkNotNull(module);
    }

    @Override
    public void inject(BucketAlbumsFragment f) {
      BucketAlbumsFragmentMembersInjector.injectPresenter(f, BucketAlbumsPresenterFactory.create(galleryProvider, bucketAlbumsProviderProvider,
          () -> module.pickRouter(galleryTabNavigatorProvider.get(), galleryNavigatorProvider2.get())));
      BucketAlbumsFragmentMembersInjector.injectStats(f, analyticsAgentProvider.get());
      BucketAlbumsFragmentMembersInjector.injectSettings(f, userSettingsProvider.get());
      BucketAlbumsFragmentMembersInjector.injectTabs(f, targetViewHelperProvider.get());
    }

  }

  private final class GalleryFragmentGalleryFragmentListenerImpl implements GalleryFragment.GalleryFragmentListener {
    private final GalleryFragment.RouterChooser module;

    private GalleryFragmentGalleryFragmentListenerImpl(GalleryFragment.RouterChooser module) {
      this.module = Preconditions.checkNotNull(module);
    }

    @Override
    public void onFragmentReady(GalleryFragment fragment) {
      // The screens open through the hosting partition's own container.
      Provider<Navigator> navigator = () -> module.chooseRouter(partitionNavigator(fragment.requireParentFragment()), partitionNavigator(fragment.requireParentFragment()));
      fragment.presenterFactory = new GalleryItemFactory(galleryProvider, navigator,
          DaggerDelegatingAppComponent.this::presenterSelector, () -> fragment.fileDeleteProcessorDelegate,
          requestListenerProvider, toggleStateProvider, analyticsAgentProvider, bucketAlbumsProviderProvider, albumSettingsStoreProvider, albumsFeatureConfigProvider,
          eventSinkProvider, eventRegistrarProvider, networkStateProvider, diagnosticsProvider, userSettingsProvider, separatedAutouploadToggleProvider);
      fragment.analyticsAgent = analyticsAgentProvider.get();
      fragment.targetViewHelper = targetViewHelperProvider.get();
      fragment.fileDeleteProcessorDelegate = fileDeleteProcessorDelegate();
    }

  }

  private final class ProfileFragmentProfileInjectorImpl implements ProfileFragment.ProfileInjector {
    private final ProfileFragment.ProfileNavigator module;

    private Provider<ProfileActions> profileActionsProvider;

    private ProfileFragmentProfileInjectorImpl(ProfileFragment.ProfileNavigator module) {
      this.module = Preconditions.checkNotNull(module);
      this.profileActionsProvider = ProfileModuleFactory.create(module, mainRouterProvider, partitionRouterProvider);
    }

    @Override
    public void inject(ProfileFragment fragment) {
      ProfileFragmentMembersInjector.injectPresenter(fragment, () -> new ru.yandex.blackwolf.profile.ProfilePresenter(profileActionsProvider.get(), settingsManagerProvider.get(),
          eventRegistrarProvider.get(), requestListenerProvider.get(), developerSettingsProvider.get(), analyticsAgentProvider.get(), capacityInfoLiveDataProvider.get(),
          notificationManagerCompatProvider.get(), userSettingsProvider.get(), credentialsManagerProvider.get(), credentials2Provider.get(), purchaseController2Provider.get()));
      ProfileFragmentMembersInjector.injectAccountManager(fragment, inAppPurchaseToggleProvider.get());
      ProfileFragmentMembersInjector.injectBillingClient(fragment, purchaseController2Provider.get());
      ProfileFragmentMembersInjector.injectPreferenceStore(fragment, userSettingsProvider.get());
      ProfileFragmentMembersInjector.injectUserSession(fragment, developerSettingsProvider);
    }

  }

  private final class AutouploadSettingsFragmentInjector2Impl implements ru.yandex.blackwolf.settings.ui.AutouploadSettingsFragment.Injector2 {
    private final AutouploadSettingsFragment.PresenterRouterModule module;

    private AutouploadSettingsFragmentInjector2Impl(AutouploadSettingsFragment.PresenterRouterModule module) {
      this.module = Preconditions.checkNotNull(module);
    }

    @Override
    public void inject(AutouploadSettingsFragment fragment) {
      Provider<ru.yandex.blackwolf.settings.presenter.SettingsRouterImpl> routerProvider =
          () -> new ru.yandex.blackwolf.settings.presenter.SettingsRouterImpl(activityRouterProvider.get(),
              settingsRouterProvider.get(), autoUploadModeToggleProvider.get(),
              new ru.yandex.blackwolf.settings.PhotounlimSettingsSwitchOffActionFactory(requestListenerProvider,
                  analyticsAgentProvider, eventSinkProvider),
              separatedAutouploadToggleProvider.get());
      Provider<ru.yandex.blackwolf.settings.presenter.SettingsView> viewProvider =
          () -> ru.yandex.blackwolf.settings.ui.SettingsViewFactory.providePresenter(module, routerProvider);
      ru.yandex.blackwolf.settings.ui.AutouploadSettingsFragmentMembers.injectPresenter(fragment,
          () -> new ru.yandex.blackwolf.settings.presenter.AutouploadSettingsPresenter(viewProvider.get(),
              limitedVideoToggleProvider.get(), userSettingsProvider.get(), autouploadStateLiveDataProvider.get()));
      ru.yandex.blackwolf.settings.ui.AutouploadSettingsFragmentMembers.injectErrorReporter(fragment, limitedVideoToggleProvider.get());
      ru.yandex.blackwolf.settings.ui.AutouploadSettingsFragmentMembers.injectTracker(fragment, separatedAutouploadToggleProvider.get());
    }
  }

  public static final class Builder {
    private AppComponent appComponent;

    private AppModule appModule;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public DelegatingAppComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerDelegatingAppComponent(this);
    }
  }
}
