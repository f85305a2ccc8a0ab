/*
 * Supplies AutouploadStateLiveData objects for injection from providers of UserSettings,
 * EventRegistrar and SeparatedAutouploadToggle. create() stores the providers. Each provide() or
 * get() call resolves them through newInstance and constructs a new live-data object. Separate
 * calls therefore yield separate objects.
 */
package ru.yandex.blackwolf.settings.state;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.features.SeparatedAutouploadToggle;
import ru.yandex.blackwolf.settings.UserSettings;

public final class AutouploadFactory implements Factory {
    /**
     * Supplies the EventRegistrar, the second constructor argument.
     */
    private final Provider<EventRegistrar> sourceProvider;
    /**
     * Supplies the SeparatedAutouploadToggle, the third constructor argument.
     */
    private final Provider<SeparatedAutouploadToggle> qualityProvider;
    private final Provider<UserSettings> settingsProvider;

    public AutouploadFactory(Provider<UserSettings> settingsProvider,
                             Provider<EventRegistrar> sourceProvider,
                             Provider<SeparatedAutouploadToggle> qualityProvider) {
        this.settingsProvider = settingsProvider;
        this.sourceProvider = sourceProvider;
        this.qualityProvider = qualityProvider;
    }

    public static AutouploadStateLiveData newInstance(Provider<UserSettings>  settingsProvider,
                                                      Provider<EventRegistrar> sourceProvider,
                                                      Provider<SeparatedAutouploadToggle> qualityProvider){
        // Resolves settings, registrar and toggle in that order. A failing get() propagates and
        // nothing is built.
        return new AutouploadStateLiveData(settingsProvider.get(), sourceProvider.get(), qualityProvider.get());
    }

    public static AutouploadFactory create(Provider<UserSettings> settingsProvider,
                                           Provider<EventRegistrar> sourceProvider,
                                           Provider<SeparatedAutouploadToggle> qualityProvider) {
        return new AutouploadFactory(settingsProvider, sourceProvider, qualityProvider);
    }

    /**
     * Builds a new AutouploadStateLiveData on every call.
     */
    public AutouploadStateLiveData provide() {
        return newInstance(settingsProvider, sourceProvider, qualityProvider);
    }

    /**
     * Returns Object because Factory is raw.
     */
    @Override
    public Object get() {
        return provide();
    }
}
