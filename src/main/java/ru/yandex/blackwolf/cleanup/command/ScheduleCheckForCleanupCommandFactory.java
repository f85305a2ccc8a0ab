/*
 * Dagger Factory that builds CleanupScheduler instances from a user-settings provider and a
 * command-scheduler provider. Both providers are resolved each time an instance is built.
 */
package ru.yandex.blackwolf.cleanup.command;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.service.CommandScheduler;
import ru.yandex.blackwolf.settings.UserSettings;

public final class ScheduleCheckForCleanupCommandFactory implements Factory<CleanupScheduler> {
    private final Provider<UserSettings> settingsProvider;
    private final Provider<CommandScheduler> schedulerProvider;

    public ScheduleCheckForCleanupCommandFactory(Provider<UserSettings> settingsProvider, Provider<CommandScheduler> schedulerProvider) {
        this.settingsProvider = settingsProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * Every call asks both providers again and returns a fresh CleanupScheduler. Sharing of the
     * settings or scheduler objects is up to the providers.
     */
    @Override
    public CleanupScheduler get() {
        CleanupScheduler result = new CleanupScheduler(this.settingsProvider.get(), this.schedulerProvider.get());

        return result;
    }

    /**
     * Static form of get: resolves the given providers immediately and constructs the command.
     */
    public static CleanupScheduler newInstance(Provider<UserSettings> settingsProvider, Provider<CommandScheduler> schedulerProvider) {
        return new CleanupScheduler(settingsProvider.get(), schedulerProvider.get());
    }

    /**
     * Wraps the providers without resolving them; the first get or createCommand call is what
     * reaches them.
     */
    public static ScheduleCheckForCleanupCommandFactory create(Provider<UserSettings> settingsProvider, Provider<CommandScheduler> schedulerProvider) {
        return new ScheduleCheckForCleanupCommandFactory(settingsProvider, schedulerProvider);
    }

    /**
     * Same result as get, routed through the static newInstance.
     */
    public CleanupScheduler createCommand() {
        return newInstance(this.settingsProvider, this.schedulerProvider);
    }
}
