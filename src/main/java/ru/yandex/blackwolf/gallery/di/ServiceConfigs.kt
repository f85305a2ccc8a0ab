package ru.yandex.blackwolf.gallery.di

import javax.inject.Provider
import ru.yandex.blackwolf.ThreadPools
import ru.yandex.blackwolf.gallery.data.command.BackgroundSyncCommand
import ru.yandex.blackwolf.gallery.data.command.CacheCommand
import ru.yandex.blackwolf.gallery.data.command.DatabaseCommand
import ru.yandex.blackwolf.gallery.data.command.ExcludeFromAlbumCommandHandler
import ru.yandex.blackwolf.gallery.data.command.GallerySyncCommand
import ru.yandex.blackwolf.gallery.data.command.GroupCommand
import ru.yandex.blackwolf.gallery.data.command.InitGalleryCommandHandler
import ru.yandex.blackwolf.gallery.data.command.ItemsCommand
import ru.yandex.blackwolf.gallery.data.command.MergePhotosliceCommandHandler
import ru.yandex.blackwolf.gallery.data.command.QueuedCommand
import ru.yandex.blackwolf.gallery.data.command.ServiceCommand
import ru.yandex.blackwolf.gallery.data.command.SettingsCommand
import ru.yandex.blackwolf.gallery.data.command.SyncCommand
import ru.yandex.blackwolf.gallery.data.command.SyncTaskCommand
import ru.yandex.blackwolf.gallery.data.command.UiFeedbackCommand
import ru.yandex.blackwolf.gallery.data.command.UserOperationCommand
import ru.yandex.blackwolf.service.ServiceConfig
import ru.yandex.blackwolf.util.AppExecutors

/**
 * Pairs each command provider with the executor it runs on. Commands that share an executor run in
 * the same pool. User operations use userOpsExecutor, sync, cache and database work use
 * gallerySyncExecutor, and queued commands use queuingExecutor. Moving a command to another
 * executor changes what it can run alongside or wait behind.
 */
internal object ServiceConfigs {
    @JvmStatic
    fun initGalleryConfig(f: Provider<InitGalleryCommandHandler>): ServiceConfig {
        // Gallery init shares the UI feedback executor with UiFeedbackCommand.
        return ServiceConfig(f, ThreadPools.uiFeedbackExecutor)
    }

    @JvmStatic
    fun settingsConfig(f: Provider<SettingsCommand>): ServiceConfig {
        // Settings use the app-wide seldomExecutor rather than a gallery pool.
        return ServiceConfig(f, AppExecutors.seldomExecutor)
    }

    @JvmStatic
    fun uiFeedbackConfig(f: Provider<UiFeedbackCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.uiFeedbackExecutor)
    }

    @JvmStatic
    fun cacheConfig(f: Provider<CacheCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun mergeConfig(f: Provider<MergePhotosliceCommandHandler>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun queuedConfig(f: Provider<QueuedCommand>): ServiceConfig {
        // Queued commands get their own executor, apart from sync and user operations.
        return ServiceConfig(f, ThreadPools.queuingExecutor)
    }

    @JvmStatic
    fun syncConfig(f: Provider<SyncCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun gallerySyncConfig(f: Provider<GallerySyncCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun itemsConfig(f: Provider<ItemsCommand>): ServiceConfig {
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
    fun backgroundSyncConfig(f: Provider<BackgroundSyncCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun serviceConfig(f: Provider<ServiceCommand>): ServiceConfig {
        return ServiceConfig(f, ThreadPools.gallerySyncExecutor)
    }

    @JvmStatic
    fun syncTaskConfig(f: Provider<SyncTaskCommand>): ServiceConfig {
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
        f: Provider<UserOperationCommand>
    ): ServiceConfig {
        return ServiceConfig(f, ThreadPools.userOpsExecutor)
    }
}
