/*
 * Passes a GalleryRouter through LiteAccountFactory.provideNavigationSwitch and exposes the result
 * through Dagger's Factory interface. get() goes through provideNavigationSwitchInstance, then
 * provideNavigationSwitch, which calls provider.get(), then provideNavigationSwitchChecked. The
 * structure matches NavigationStackFactory; only the module method called differs.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigationSwitchFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider;

    public NavigationSwitchFactory(Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        this.provider = provider;

    }

    public ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provideNavigationSwitchInstance() {
        return provideNavigationSwitch(this.provider);
    }

    @Override
    public Object get() {
        return provideNavigationSwitchInstance();
    }

    public static ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provideNavigationSwitch(
            Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        // Obtains the router once per call; a null provider fails here with NullPointerException.
        return provideNavigationSwitchChecked(provider.get());
    }

    public static ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provideNavigationSwitchChecked(

            ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provider) {

        // Each get() runs the module method again; a null return throws NullPointerException with
        // this message.
        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigationSwitch(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    /**
     * Creates a new factory each call, with the provider stored as given.
     */
    public static NavigationSwitchFactory create(Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        return new NavigationSwitchFactory(provider);

    }

}
