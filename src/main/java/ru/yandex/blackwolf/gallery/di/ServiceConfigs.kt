/*
 * Pairs each gallery command handler's Provider with the executor that runs it, packaged as a
 * ServiceConfig. Handlers that share an executor compete for the same threads. Eight handlers
 * share gallerySyncExecutor, four use userOpsExecutor, and two use uiFeedbackExecutor. One uses
 * queuingExecutor, and one uses AppExecutors.seldomExecutor. A Provider is passed rather than an
 * instance, so the handler is obtained only when ServiceConfig asks for it.
 */
package ru.yandex.blackwolf.gallery.di

import javax.inject.Provider
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.gallery.data.command.CheckGalleryItemsChangedCommand
import ru.yandex.blackwolf.gallery.data.command.CacheCommand
import ru.yandex.blackwolf.gallery.data.command.DatabaseCommand
import ru.yandex.blackwolf.gallery.data.command.ExcludeFromAlbumCommandHandler
import ru.yandex.blackwolf.gallery.data.command.SyncGalleryCommand
import ru.yandex.blackwolf.gallery.data.command.GroupCommand
import ru.yandex.blackwolf.gallery.data.command.InitGalleryCommandHandler
import ru.yandex.blackwolf.gallery.data.command.ItemsCommand
import ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandHandler
import ru.yandex.blackwolf.gallery.data.command.ProcessUploadedFileCommand
import ru.yandex.blackwolf.gallery.data.command.ServiceCommand
import ru.yandex.blackwolf.gallery.data.command.SettingsCommand
import ru.yandex.blackwolf.gallery.data.command.RecountHeadersCommand
import ru.yandex.blackwolf.gallery.data.command.CheckHashCalculationTriggerCommand
import ru.yandex.blackwolf.gallery.data.command.SendBeautyAnalyticsCommand
import ru.yandex.blackwolf.gallery.data.command.QueueReuploadCommand
import ru.yandex.blackwolf.service.ServiceConfig
import ru.yandex.blackwolf.util.AppExecutors

internal object ServiceConfigs {
    @JvmStatic
    fun initGalleryConfig(f: Provider<InitGalleryCommandHandler>): ServiceConfig {
        // Gallery init shares the UI feedback executor with SendBeautyAnalyticsCommand.
        return ServiceConfig(f, ThreadPools.uiFeedbackExecutor)
    }

    @JvmStatic
    fun settingsConfig(f: Provider<SettingsCommand>): ServiceConfig {
        // SettingsCommand is the only handler here given an executor from AppExecutors instead of
        // ThreadPools.
        return ServiceConfig(f, AppExecutors.seldomExecutor)
    }

    @JvmStatic
    fun uiFeedbackConfig(f: Provider<SendBeautyAnalyticsCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.uiFeedbackExecutor)
    }

    @JvmStatic
    fun cacheConfig(f: Provider<CacheCommand>): ServiceConfig {
        // Cache work runs on gallerySyncExecutor, alongside sync, merge, database and hash-trigger
        // commands.
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun mergeConfig(f: Provider<MergePhotosliceCommandHandler>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun queuedConfig(f: Provider<ProcessUploadedFileCommand>): ServiceConfig {
        // ProcessUploadedFileCommand is the only handler placed on queuingExecutor.
        return ServiceConfig(f, ThreadPools.queuingExecutor)
    }

    @JvmStatic
    fun syncConfig(f: Provider<RecountHeadersCommand>): ServiceConfig {
        // Despite the function name, this config pairs RecountHeadersCommand with
        // gallerySyncExecutor.
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun gallerySyncConfig(f: Provider<SyncGalleryCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun itemsConfig(f: Provider<ItemsCommand>): ServiceConfig {
        // Item and group commands share userOpsExecutor with album exclusion and reupload queuing.
        return ServiceConfig(f, ThreadPools.userOpsExecutor)
    }

    @JvmStatic
    fun groupConfig(f: Provider<GroupCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.userOpsExecutor)
    }

    @JvmStatic
    fun databaseConfig(f: Provider<DatabaseCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun backgroundSyncConfig(f: Provider<CheckGalleryItemsChangedCommand>): ServiceConfig {
        // Change checks run on gallerySyncExecutor too, so they queue behind any sync work already
        // running there.
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun serviceConfig(f: Provider<ServiceCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun syncTaskConfig(f: Provider<CheckHashCalculationTriggerCommand>): ServiceConfig {
        // CheckHashCalculationTriggerCommand is bound here under the name syncTaskConfig.
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun excludeConfig(
        f: Provider<ExcludeFromAlbumCommandHandler>
    ): ServiceConfig {
        return ServiceConfig(f, ThreadPools.userOpsExecutor)
    }

    @JvmStatic
    fun userOperationConfig(
        f: Provider<QueueReuploadCommand>
    ): ServiceConfig {
        // QueueReuploadCommand runs on userOpsExecutor, the same executor as ItemsCommand and
        // GroupCommand.
        return ServiceConfig(f, ThreadPools.userOpsExecutor)
    }
}
