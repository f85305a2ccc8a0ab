/*
 * Dagger Factory that builds CleanupCommand instances from two providers, one for the settings
 * manager and one for the request listener. Neither provider is resolved until an instance is
 * requested.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsManager;

public final class ResumeCleanupCommandFactory implements Factory<CleanupCommand> {
    private final Provider<SettingsManager> appSettingsProvider;
    private final Provider<RequestListener> commandQueueProvider;

    public ResumeCleanupCommandFactory(Provider<SettingsManager> appSettingsProvider, Provider<RequestListener> commandQueueProvider) {
        this.appSettingsProvider = appSettingsProvider;
        this.commandQueueProvider = commandQueueProvider;
    }

    /**
     * Calls each provider on every invocation, so each call returns a new CleanupCommand. Whether
     * the settings and listener are shared between results depends on the providers.
     */
    @Override
    public CleanupCommand get() {
        CleanupCommand result = new CleanupCommand(this.appSettingsProvider.get(), this.commandQueueProvider.get());

        return result;
    }

    /**
     * Resolves both providers at once and builds the command. This gives the same result as get on
     * a factory holding the same providers.
     */
    public static CleanupCommand newInstance(Provider<SettingsManager> appSettingsProvider, Provider<RequestListener> commandQueueProvider) {
        return new CleanupCommand(appSettingsProvider.get(), commandQueueProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get or createCommand runs.
     */
    public static ResumeCleanupCommandFactory create(Provider<SettingsManager> appSettingsProvider, Provider<RequestListener> commandQueueProvider) {
        return new ResumeCleanupCommandFactory(appSettingsProvider, commandQueueProvider);
    }

    /**
     * Delegates to newInstance with this factory's providers, so it behaves like get.
     */
    public CleanupCommand createCommand() {
        return newInstance(this.appSettingsProvider, this.commandQueueProvider);
    }
}
