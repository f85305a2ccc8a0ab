/*
 * Dagger Factory for StartCleanupCommand, holding providers for the upload queue, the cleanup
 * policy and the request listener. The three are resolved in that order each time a command is
 * built, matching the constructor's parameter order.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.cleanup.CleanupPolicy;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.upload.UploadQueue;

public final class StartCleanupCommandFactory implements Factory<StartCleanupCommand> {
    private final Provider<UploadQueue> uploadStateProvider;
    private final Provider<CleanupPolicy> cleanupDatesProvider;
    private final Provider<RequestListener> commandQueueProvider;

    public StartCleanupCommandFactory(Provider<UploadQueue> uploadStateProvider, Provider<CleanupPolicy> cleanupDatesProvider, Provider<RequestListener> commandQueueProvider) {
        this.uploadStateProvider = uploadStateProvider;
        this.cleanupDatesProvider = cleanupDatesProvider;
        this.commandQueueProvider = commandQueueProvider;
    }

    /**
     * Resolves all three providers on every call and returns a new command each time. Whether the
     * queue, policy or listener instances repeat depends on the providers.
     */
    @Override
    public StartCleanupCommand get() {
        StartCleanupCommand result = new StartCleanupCommand(this.uploadStateProvider.get(), this.cleanupDatesProvider.get(), this.commandQueueProvider.get());

        return result;
    }

    /**
     * Static construction path: takes the providers, resolves them immediately and returns the
     * command, the same as get would with these providers.
     */
    public static StartCleanupCommand newInstance(Provider<UploadQueue> uploadStateProvider, Provider<CleanupPolicy> cleanupDatesProvider, Provider<RequestListener> commandQueueProvider) {
        return new StartCleanupCommand(uploadStateProvider.get(), cleanupDatesProvider.get(), commandQueueProvider.get());
    }

    /**
     * Stores the three providers without calling them; resolution is deferred to get or
     * createCommand.
     */
    public static StartCleanupCommandFactory create(Provider<UploadQueue> uploadStateProvider, Provider<CleanupPolicy> cleanupDatesProvider, Provider<RequestListener> commandQueueProvider) {
        return new StartCleanupCommandFactory(uploadStateProvider, cleanupDatesProvider, commandQueueProvider);
    }

    /**
     * Delegates to newInstance with this factory's own providers, giving the same result as get.
     */
    public StartCleanupCommand createCommand() {
        return newInstance(this.uploadStateProvider, this.cleanupDatesProvider, this.commandQueueProvider);
    }
}
