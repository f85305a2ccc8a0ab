/*
 * Dagger-style factory that builds InstallationId from two providers. get and newInstance resolve
 * both providers at call time and construct a new InstallationId on each call. create only wraps
 * the providers and resolves nothing.
 */
package ru.yandex.blackwolf.util;

import android.content.Context;

import javax.inject.Provider;

import ru.yandex.blackwolf.settings.SettingsManager;

public final class InstallationIdFactory implements dagger.internal.Factory {
    private final Provider<Context> contextProvider;
    private final Provider<SettingsManager> settingsProvider;

    public InstallationIdFactory(Provider<Context> contextProvider, Provider<SettingsManager> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Each call returns a freshly constructed InstallationId; this factory keeps no instance.
     */
    public InstallationId get() {
        return newInstance(contextProvider, settingsProvider);
    }


    public static InstallationId newInstance(Provider<Context> contextProvider, Provider<SettingsManager> settingsProvider) {
        // Providers are resolved here, on every call, not when the factory is constructed.
        return new InstallationId(contextProvider.get(), settingsProvider.get());
    }

    public static InstallationIdFactory create(Provider<Context> contextProvider, Provider<SettingsManager> settingsProvider) {
        // Keeps the providers without calling them.
        return new InstallationIdFactory(contextProvider, settingsProvider);
    }
}
