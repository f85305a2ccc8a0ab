/*
 * Dagger-style factory that keeps one Provider per dependency of the cleanup check handler and
 * builds a fresh handler on demand. get() delegates to getHandler, which calls the static
 * newInstance, and newInstance pulls one value from each provider in the handler constructor's
 * order. create is a static wrapper around the constructor and calls no provider, so dependencies
 * are resolved only when a handler is requested. Nothing is cached, so every get() yields a new
 * handler.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.notifications.NotificationEnabledChecker;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.upload.UploadQueue;

public final class CheckForCleanupCommandHandlerFactory implements Factory {
    private final Provider<EventSink> eventBusProvider;

    private final Provider<UploadQueue> uploadStateStorageProvider;

    private final Provider<CommandScheduler> commandSchedulerProvider;

    private final Provider<UserSettings> cleanupPushSettingsProvider;

    private final Provider<CleanupPolicy> cleanupConfigProvider;

    private final Provider<NotificationEnabledChecker> notificationSettingsProvider;

    public CheckForCleanupCommandHandlerFactory(
            final Provider<EventSink> eventBusProvider,
            final Provider<UploadQueue> uploadStateStorageProvider,
            final Provider<CommandScheduler> commandSchedulerProvider,
            final Provider<UserSettings> cleanupPushSettingsProvider,
            final Provider<CleanupPolicy> cleanupConfigProvider,
            final Provider<NotificationEnabledChecker> notificationSettingsProvider
    ) {
        this.eventBusProvider = eventBusProvider;
        this.uploadStateStorageProvider = uploadStateStorageProvider;
        this.commandSchedulerProvider = commandSchedulerProvider;
        this.cleanupPushSettingsProvider = cleanupPushSettingsProvider;
        this.cleanupConfigProvider = cleanupConfigProvider;
        this.notificationSettingsProvider = notificationSettingsProvider;
    }

    /**
     * Reads every provider exactly once per call and passes the results by position. The argument
     * order here has to follow the handler constructor: event sink, upload queue, scheduler, user
     * settings, policy, notification checker.
     */
    public static CheckForCleanupCommandHandler newInstance(
            final Provider<EventSink> eventBusProvider,
            final Provider<UploadQueue> uploadStateStorageProvider,
            final Provider<CommandScheduler> commandSchedulerProvider,
            final Provider<UserSettings> cleanupPushSettingsProvider,
            final Provider<CleanupPolicy> cleanupConfigProvider,
            final Provider<NotificationEnabledChecker> notificationSettingsProvider
    ) {
        return new CheckForCleanupCommandHandler(
                eventBusProvider.get(),
                uploadStateStorageProvider.get(),
                commandSchedulerProvider.get(),
                cleanupPushSettingsProvider.get(),
                cleanupConfigProvider.get(),
                notificationSettingsProvider.get()
        );
    }

    /**
     * Only stores the providers. A null provider is not noticed until newInstance calls get() on
     * it.
     */
    public static CheckForCleanupCommandHandlerFactory create(
            final Provider<EventSink> eventBusProvider,
            final Provider<UploadQueue> uploadStateStorageProvider,
            final Provider<CommandScheduler> commandSchedulerProvider,
            final Provider<UserSettings> cleanupPushSettingsProvider,
            final Provider<CleanupPolicy> cleanupConfigProvider,
            final Provider<NotificationEnabledChecker> notificationSettingsProvider
    ) {
        return new CheckForCleanupCommandHandlerFactory(
                eventBusProvider,
                uploadStateStorageProvider,
                commandSchedulerProvider,
                cleanupPushSettingsProvider,
                cleanupConfigProvider,
                notificationSettingsProvider
        );
    }

    /**
     * Returns a new handler on each call; callers that need one shared instance have to keep it
     * themselves.
     */
    public CheckForCleanupCommandHandler getHandler() {
        return newInstance(
                eventBusProvider,
                uploadStateStorageProvider,
                commandSchedulerProvider,
                cleanupPushSettingsProvider,
                cleanupConfigProvider,
                notificationSettingsProvider
        );
    }

    /**
     * Factory is implemented raw, so get() is typed Object and callers must cast the result to
     * CheckForCleanupCommandHandler.
     */
    @Override
    public Object get() {
        return getHandler();
    }
}
