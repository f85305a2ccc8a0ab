/*
 * Dagger factory that builds a DirectoryIconResolver from two providers. create only stores the
 * providers without calling them; each get call asks both providers for a value and constructs a
 * new resolver, so nothing is cached here.
 */
package ru.yandex.blackwolf.ui;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.features.PhotostreamDirDisabledToggle;
import ru.yandex.blackwolf.settings.UserSettings;

public final class DirectoryIconResolverFactory implements Factory<DirectoryIconResolver> {
    private final Provider<UserSettings> settingsProvider;
    private final Provider<PhotostreamDirDisabledToggle> cameraUploadsPolicyProvider;

    public DirectoryIconResolverFactory(Provider<UserSettings> settingsProvider,
                                        Provider<PhotostreamDirDisabledToggle> cameraUploadsPolicyProvider) {
        this.settingsProvider = settingsProvider;
        this.cameraUploadsPolicyProvider = cameraUploadsPolicyProvider;
    }

    /**
     * Calls each provider's get once, settings first and then the toggle, and passes the values
     * straight to the constructor.
     */
    public static DirectoryIconResolver newInstance(Provider<UserSettings> settingsProvider,
                                                    Provider<PhotostreamDirDisabledToggle> cameraUploadsPolicyProvider) {
        return new DirectoryIconResolver(settingsProvider.get(), cameraUploadsPolicyProvider.get());
    }

    public static DirectoryIconResolverFactory create(Provider<UserSettings> settingsProvider,
                                                      Provider<PhotostreamDirDisabledToggle> cameraUploadsPolicyProvider) {
        return new DirectoryIconResolverFactory(settingsProvider, cameraUploadsPolicyProvider);
    }

    /**
     * Returns a fresh resolver on every call, delegating to newInstance with the stored providers.
     */
    @Override
    public DirectoryIconResolver get() {
        return newInstance(settingsProvider, cameraUploadsPolicyProvider);
    }
}
