/*
 * Dagger Factory for StopCleanupCommand, holding providers for the upload queue, the event sink
 * and the settings manager. Each is resolved only when a command is built, and again for every
 * build.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventSink;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.upload.UploadQueue;

public final class StopCleanupCommandFactory implements Factory<StopCleanupCommand> {
    private final Provider<UploadQueue> uploadStateProvider;
    private final Provider<EventSink> eventBusProvider;
    private final Provider<SettingsManager> appSettingsProvider;

    public StopCleanupCommandFactory(Provider<UploadQueue> uploadStateProvider, Provider<EventSink> eventBusProvider, Provider<SettingsManager> appSettingsProvider) {
        this.uploadStateProvider = uploadStateProvider;
        this.eventBusProvider = eventBusProvider;
        this.appSettingsProvider = appSettingsProvider;
    }

    /**
     * Calls the three providers each time and constructs a new StopCleanupCommand. Whether the
     * queue, sink or settings objects are shared across commands depends on how the providers
     * supply them.
     */
    @Override
    public StopCleanupCommand get() {
        StopCleanupCommand result = new StopCleanupCommand(this.uploadStateProvider.get(), this.eventBusProvider.get(), this.appSettingsProvider.get());

        return result;
    }

    /**
     * Resolves the given providers immediately and returns the command; this is equivalent to
     * calling get on a factory made from them.
     */
    public static StopCleanupCommand newInstance(Provider<UploadQueue> uploadStateProvider, Provider<EventSink> eventBusProvider, Provider<SettingsManager> appSettingsProvider) {
        return new StopCleanupCommand(uploadStateProvider.get(), eventBusProvider.get(), appSettingsProvider.get());
    }

    /**
     * Keeps the providers as they are; none of them is called until get or createCommand runs.
     */
    public static StopCleanupCommandFactory create(Provider<UploadQueue> uploadStateProvider, Provider<EventSink> eventBusProvider, Provider<SettingsManager> appSettingsProvider) {
        return new StopCleanupCommandFactory(uploadStateProvider, eventBusProvider, appSettingsProvider);
    }

    /**
     * Routes through the static newInstance with this factory's providers, so it yields the same
     * kind of result as get.
     */
    public StopCleanupCommand createCommand() {
        return newInstance(this.uploadStateProvider, this.eventBusProvider, this.appSettingsProvider);
    }
}
