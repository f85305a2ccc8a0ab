/*
 * Dagger-style factory for the local cleanup handler, holding one Provider per constructor
 * dependency. get() calls getHandler, which calls the static newInstance with the stored
 * providers. newInstance calls get() on each of the twelve providers once and passes the results
 * in the handler constructor's order. create wraps the constructor and touches no provider, so
 * dependencies are resolved only when a handler is requested. No instance is cached, so each get()
 * yields a handler whose per-run counters start at zero.
 */
package ru.yandex.blackwolf.cleanup.command;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.autoupload.observer.MediaStoreHelper;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.storage.DocumentsTreeManager;
import ru.yandex.blackwolf.storage.FileDeleteProcessor;
import ru.yandex.blackwolf.upload.UploadQueue;
import ru.yandex.blackwolf.upload.hash.FileHasher;

public final class CleanupLocalFilesCommandHandlerFactory implements Factory {
    /**
     * Field order matches the handler constructor's parameter order, the same order newInstance
     * passes values in.
     */
    private final Provider<Context> contextProvider;
    private final Provider<EventSink> eventBusProvider;
    private final Provider<CommandScheduler> commandSchedulerProvider;
    private final Provider<UploadQueue> uploadStateStorageProvider;
    private final Provider<RemoteRepo> remoteProvider;
    private final Provider<CleanupPolicy> cleanupConfigProvider;
    private final Provider<MediaStoreHelper> fileObserverRegistryProvider;
    private final Provider<SettingsManager> cleanupStateStorageProvider;
    private final Provider<FileHasher> fileHashCalculatorProvider;
    private final Provider<DocumentsTreeManager> localFileStorageProvider;
    private final Provider<FileDeleteProcessor> fileDeleterProvider;
    private final Provider<AnalyticsAgent> statsReporterProvider;

    /**
     * Stores the providers as given. None is called or checked, so a null provider only fails when
     * newInstance calls get() on it.
     */
    public CleanupLocalFilesCommandHandlerFactory(
            final Provider<Context> contextProvider,
            final Provider<EventSink> eventBusProvider,
            final Provider<CommandScheduler> commandSchedulerProvider,
            final Provider<UploadQueue> uploadStateStorageProvider,
            final Provider<RemoteRepo> remoteProvider,
            final Provider<CleanupPolicy> cleanupConfigProvider,
            final Provider<MediaStoreHelper> fileObserverRegistryProvider,
            final Provider<SettingsManager> cleanupStateStorageProvider,
            final Provider<FileHasher> fileHashCalculatorProvider,
            final Provider<DocumentsTreeManager> localFileStorageProvider,
            final Provider<FileDeleteProcessor> fileDeleterProvider,
            final Provider<AnalyticsAgent> statsReporterProvider
    ) {
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
        this.commandSchedulerProvider = commandSchedulerProvider;
        this.uploadStateStorageProvider = uploadStateStorageProvider;
        this.remoteProvider = remoteProvider;
        this.cleanupConfigProvider = cleanupConfigProvider;
        this.fileObserverRegistryProvider = fileObserverRegistryProvider;
        this.cleanupStateStorageProvider = cleanupStateStorageProvider;
        this.fileHashCalculatorProvider = fileHashCalculatorProvider;
        this.localFileStorageProvider = localFileStorageProvider;
        this.fileDeleterProvider = fileDeleterProvider;
        this.statsReporterProvider = statsReporterProvider;
    }

    /**
     * Arguments are positional, and all twelve types differ, so the compiler rejects a swapped
     * pair. A new handler dependency needs a provider added here and to the fields, constructor,
     * create and getHandler, in the same position.
     */
    public static CleanupLocalFilesCommandHandler newInstance(
            final Provider<Context> contextProvider,
            final Provider<EventSink> eventBusProvider,
            final Provider<CommandScheduler> commandSchedulerProvider,
            final Provider<UploadQueue> uploadStateStorageProvider,
            final Provider<RemoteRepo> remoteProvider,
            final Provider<CleanupPolicy> cleanupConfigProvider,
            final Provider<MediaStoreHelper> fileObserverRegistryProvider,
            final Provider<SettingsManager> cleanupStateStorageProvider,
            final Provider<FileHasher> fileHashCalculatorProvider,
            final Provider<DocumentsTreeManager> localFileStorageProvider,
            final Provider<FileDeleteProcessor> fileDeleterProvider,
            final Provider<AnalyticsAgent> statsReporterProvider
    ) {
        // Each provider's get() runs once per handler, so provider scoping decides whether
        // handlers share dependency instances.
        return new CleanupLocalFilesCommandHandler(
                contextProvider.get(),
                eventBusProvider.get(),
                commandSchedulerProvider.get(),
                uploadStateStorageProvider.get(),
                remoteProvider.get(),
                cleanupConfigProvider.get(),
                fileObserverRegistryProvider.get(),
                cleanupStateStorageProvider.get(),
                fileHashCalculatorProvider.get(),
                localFileStorageProvider.get(),
                fileDeleterProvider.get(),
                statsReporterProvider.get()
        );
    }

    /**
     * Static equivalent of the constructor, returning a factory that has not yet resolved any
     * dependency.
     */
    public static CleanupLocalFilesCommandHandlerFactory create(
            final Provider<Context> contextProvider,
            final Provider<EventSink> eventBusProvider,
            final Provider<CommandScheduler> commandSchedulerProvider,
            final Provider<UploadQueue> uploadStateStorageProvider,
            final Provider<RemoteRepo> remoteProvider,
            final Provider<CleanupPolicy> cleanupConfigProvider,
            final Provider<MediaStoreHelper> fileObserverRegistryProvider,
            final Provider<SettingsManager> cleanupStateStorageProvider,
            final Provider<FileHasher> fileHashCalculatorProvider,
            final Provider<DocumentsTreeManager> localFileStorageProvider,
            final Provider<FileDeleteProcessor> fileDeleterProvider,
            final Provider<AnalyticsAgent> statsReporterProvider
    ) {
        return new CleanupLocalFilesCommandHandlerFactory(
                contextProvider,
                eventBusProvider,
                commandSchedulerProvider,
                uploadStateStorageProvider,
                remoteProvider,
                cleanupConfigProvider,
                fileObserverRegistryProvider,
                cleanupStateStorageProvider,
                fileHashCalculatorProvider,
                localFileStorageProvider,
                fileDeleterProvider,
                statsReporterProvider
        );
    }

    /**
     * Returns a new handler on every call, never a stored one.
     */
    public CleanupLocalFilesCommandHandler getHandler() {
        return newInstance(
                contextProvider,
                eventBusProvider,
                commandSchedulerProvider,
                uploadStateStorageProvider,
                remoteProvider,
                cleanupConfigProvider,
                fileObserverRegistryProvider,
                cleanupStateStorageProvider,
                fileHashCalculatorProvider,
                localFileStorageProvider,
                fileDeleterProvider,
                statsReporterProvider
        );
    }

    /**
     * Raw Factory makes this return Object; callers cast to CleanupLocalFilesCommandHandler.
     */
    @Override
    public Object get() {
        return getHandler();
    }
}
