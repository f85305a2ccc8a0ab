/*
 * Builds a Cicerone<GalleryRouter> from a GalleryRouter through
 * LiteAccountFactory.provideNavigationRoute, as a Dagger Factory. get() runs the instance method,
 * then provideNavigationRoute, which resolves the provider, then provideNavigationRouteChecked.
 * The types match NavigationOptionalFactory, but a different module method is called, so the two
 * are not interchangeable.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.zenvinex.Cicerone;

public final class NavigationRouteFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider;

    public NavigationRouteFactory(Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        this.provider = provider;

    }

    public Cicerone<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provideNavigationRouteInstance() {
        return provideNavigationRoute(this.provider);
    }

    @Override
    public Object get() {
        return provideNavigationRouteInstance();
    }

    public static Cicerone<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provideNavigationRoute(
            Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {
        // The GalleryRouter is obtained here once per call; a null provider throws
        // NullPointerException at this point.
        return provideNavigationRouteChecked(provider.get());
    }

    public static Cicerone<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provideNavigationRouteChecked(

            ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provider) {
        // Nothing is cached, so each call runs the module method anew; a null result throws with
        // this message.
        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigationRoute(provider), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Creates a new factory per call with the provider stored unresolved.
     */
    public static NavigationRouteFactory create(
            Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {
        return new NavigationRouteFactory(provider);
    }
}
