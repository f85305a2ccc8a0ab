/*
 * Produces a NavigatorHolder from a Cicerone<GalleryRouter> through
 * LiteAccountFactory.provideNavigationHolder. A get() call resolves the provider in
 * provideNavigationHolder and passes the instance to provideNavigationHolderChecked. The checked
 * method turns a null module result into a NullPointerException.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.zenvinex.Cicerone;
import ru.zenvinex.NavigatorHolder;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter;

/**
 * The provider is given to the constructor.
 */
public final class NavigationHolderFactory implements Factory {
    private Provider<Cicerone<GalleryRouter>> provider;

    public NavigationHolderFactory(Provider<Cicerone<GalleryRouter>> provider) {
        this.provider = provider;
    }

    public NavigatorHolder provideNavigationHolderInstance() {
        return provideNavigationHolder(provider);
    }

    @Override
    public Object get() {
        return provideNavigationHolderInstance();
    }

    public static NavigatorHolder provideNavigationHolder(
            Provider<Cicerone<GalleryRouter>> provider) {

        // One provider.get() per call; a null provider fails here rather than at construction.
        return provideNavigationHolderChecked(provider.get());
    }

    public static NavigatorHolder provideNavigationHolderChecked(

            Cicerone<GalleryRouter> provider) {

        // Each get() invokes the module again; there is no caching in this class.
        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigationHolder(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
