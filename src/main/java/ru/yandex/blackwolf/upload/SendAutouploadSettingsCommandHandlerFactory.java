/*
 * Dagger factory that keeps one Provider per dependency of SendAutouploadSettingsCommandHandler
 * and builds a new handler on every get(). Providers are read only at build time, when newInstance
 * calls get() on each one. Because the handler reads the autoupload settings from UserSettings
 * inside its constructor, every new handler takes that settings object at its own build time.
 * create wraps the constructor, and createHandler and get both go through newInstance.
 */
package ru.yandex.blackwolf.upload;

import javax.inject.Provider;

import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.remote.RemoteRepo;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.util.ClientSettings;

public final class SendAutouploadSettingsCommandHandlerFactory implements dagger.internal.Factory {
    /**
     * Supplies the UserSettings the handler reads its autoupload settings from when it is built.
     */
    private final Provider<UserSettings> settingsProvider;
    private final Provider<RemoteRepo> remoteClientProvider;
    private final Provider<ClientSettings> deviceInfoProvider;
    private final Provider<SeparatedAutouploadToggle> appInfoProvider;

    public SendAutouploadSettingsCommandHandlerFactory(Provider<UserSettings> settingsProvider,
                                                        Provider<RemoteRepo> remoteClientProvider,
                                                        Provider<ClientSettings> deviceInfoProvider,
                                                        Provider<SeparatedAutouploadToggle> appInfoProvider) {
        this.settingsProvider = settingsProvider;
        this.remoteClientProvider = remoteClientProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.appInfoProvider = appInfoProvider;
    }

    /**
     * Calls get() on each provider left to right and passes the results positionally in the
     * handler constructor's order.
     */
    public static SendAutouploadSettingsCommandHandler newInstance(Provider<UserSettings> settingsProvider,
                                                                    Provider<RemoteRepo> remoteClientProvider,
                                                                    Provider<ClientSettings> deviceInfoProvider,
                                                                    Provider<SeparatedAutouploadToggle> appInfoProvider) {
        return new SendAutouploadSettingsCommandHandler(settingsProvider.get(),
                remoteClientProvider.get(),
                deviceInfoProvider.get(),
                appInfoProvider.get());
    }

    /**
     * Same as the constructor; no provider is read here.
     */
    public static SendAutouploadSettingsCommandHandlerFactory create(Provider<UserSettings> settingsProvider,
                                                                      Provider<RemoteRepo> remoteClientProvider,
                                                                      Provider<ClientSettings> deviceInfoProvider,
                                                                      Provider<SeparatedAutouploadToggle> appInfoProvider) {
        return new SendAutouploadSettingsCommandHandlerFactory(settingsProvider, remoteClientProvider, deviceInfoProvider, appInfoProvider);
    }

    /**
     * Builds a new handler on each call; nothing is cached.
     */
    public SendAutouploadSettingsCommandHandler createHandler() {
        return newInstance(settingsProvider, remoteClientProvider, deviceInfoProvider, appInfoProvider);
    }

    /**
     * Returns Object because the raw Factory interface is used, so callers cast to the handler
     * type.
     */
    @Override
    public Object get() {
        return createHandler();
    }
}
