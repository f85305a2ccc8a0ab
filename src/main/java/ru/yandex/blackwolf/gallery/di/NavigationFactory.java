/*
 * Exposes LiteAccountFactory.provideNavigation as a Dagger Factory that takes a GalleryRouter and
 * returns a GalleryRouter. get() goes through provideNavigationInstance, then provideNavigation,
 * which resolves the provider, then provideNavigationChecked. The input and the output have the
 * same type, but this class makes no link between the two objects; whatever the module returns is
 * passed on.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigationFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider;

    public NavigationFactory(Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        this.provider = provider;

    }

    public ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provideNavigationInstance() {
        return provideNavigation(this.provider);
    }

    @Override
    public Object get() {
        return provideNavigationInstance();
    }

    public static ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provideNavigation(
            Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        // Resolves the GalleryRouter once per call. A null provider fails here with
        // NullPointerException.
        return provideNavigationChecked(provider.get());
    }

    public static ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provideNavigationChecked(

            ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provider) {

        // A null router from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigation(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    public static NavigationFactory create(Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        return new NavigationFactory(provider);

    }

}
