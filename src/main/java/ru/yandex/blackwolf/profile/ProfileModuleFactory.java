/*
 * Builds ProfileActions by resolving a MainRouter and a PartitionRouter from their providers and
 * handing both to the ProfileNavigator's createRouter. get() goes through createProfile,
 * provideProfileFromProviders and provideProfile, so each call resolves both providers and calls
 * createRouter again; nothing is cached here.
 */
package ru.yandex.blackwolf.profile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.routers.MainRouter;
import ru.yandex.blackwolf.routers.PartitionRouter;

public final class ProfileModuleFactory implements Factory<ProfileActions> {
    private final ProfileFragment.ProfileNavigator module;
    private final Provider<MainRouter> firstRouterProvider;
    private final Provider<PartitionRouter> secondRouterProvider;

    public ProfileModuleFactory(ProfileFragment.ProfileNavigator module, Provider<MainRouter> firstRouterProvider, Provider<PartitionRouter> secondRouterProvider) {
        this.module = module;
        this.firstRouterProvider = firstRouterProvider;
        this.secondRouterProvider = secondRouterProvider;
    }

    public static ProfileActions provideProfileFromProviders(ProfileFragment.ProfileNavigator module, Provider<MainRouter> firstRouterProvider, Provider<PartitionRouter> secondRouterProvider) {
        // The MainRouter provider is resolved before the PartitionRouter provider.
        return provideProfile(module, firstRouterProvider.get(), secondRouterProvider.get());
    }

    public static ProfileActions provideProfile(ProfileFragment.ProfileNavigator module, MainRouter firstRouter, PartitionRouter secondRouter) {
        // A null result from createRouter makes Dagger's checkNotNull throw a NullPointerException
        // carrying this message.
        return Preconditions.checkNotNull(module.createRouter(firstRouter, secondRouter), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores its arguments; the providers are not touched until get().
     */
    public static ProfileModuleFactory create(ProfileFragment.ProfileNavigator module, Provider<MainRouter> firstRouterProvider, Provider<PartitionRouter> secondRouterProvider) {
        return new ProfileModuleFactory(module, firstRouterProvider, secondRouterProvider);
    }

    public ProfileActions createProfile() {
        return provideProfileFromProviders(this.module, this.firstRouterProvider, this.secondRouterProvider);
    }

    @Override
    public ProfileActions get() {
        return createProfile();
    }
}
