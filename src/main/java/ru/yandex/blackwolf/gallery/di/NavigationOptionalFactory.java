/*
 * Builds a Cicerone<GalleryRouter> from a GalleryRouter through
 * LiteAccountFactory.provideNavigationOptional, exposed as a Dagger Factory. get() goes through
 * provideNavigationOptionalInstance, then provideNavigationOptional, which resolves the provider,
 * then the checked method. The output type is the one that NavigationHolderFactory and
 * NavigationHolderCheckedFactory take from their providers.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.zenvinex.Cicerone;

public final class NavigationOptionalFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider;

    public NavigationOptionalFactory(Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        this.provider = provider;

    }

    public Cicerone<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provideNavigationOptionalInstance() {
        return provideNavigationOptional(this.provider);
    }

    @Override
    public Object get() {
        return provideNavigationOptionalInstance();
    }

    public static Cicerone<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provideNavigationOptional(
            Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {
        // Resolves the router once per call, so each get() passes a freshly obtained instance,
        // subject to the provider's own scoping.
        return provideNavigationOptionalChecked(provider.get());
    }

    public static Cicerone<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provideNavigationOptionalChecked(

            ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provider) {
        // A null Cicerone from the module throws NullPointerException with this message.
        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigationOptional(provider), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a new factory each time, storing the provider as given.
     */
    public static NavigationOptionalFactory create(
            Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {
        return new NavigationOptionalFactory(provider);
    }
}
