/*
 * Produces a NavigatorHolder from a Cicerone<GalleryRouter> through
 * LiteAccountFactory.provideNavigationHolderSafe. get() goes through
 * provideNavigationHolderSafeInstance, then the static method that resolves the provider, then the
 * checked method that null-checks the module result. The chain matches NavigationHolderFactory,
 * but it calls a different module method.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.zenvinex.Cicerone;
import ru.zenvinex.NavigatorHolder;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter;

/**
 * As with NavigationHolderFactory, the provider is given to the constructor.
 */
public final class NavigationHolderCheckedFactory implements Factory {
    private Provider<Cicerone<GalleryRouter>> provider;

    public NavigationHolderCheckedFactory(Provider<Cicerone<GalleryRouter>> provider) {
        this.provider = provider;
    }

    public NavigatorHolder provideNavigationHolderSafeInstance() {
        return provideNavigationHolderSafe(provider);
    }

    @Override
    public Object get() {
        return provideNavigationHolderSafeInstance();
    }

    public static NavigatorHolder provideNavigationHolderSafe(
            Provider<Cicerone<GalleryRouter>> provider) {

        // Resolves the Cicerone once per call, before the checked step; a null provider throws
        // NullPointerException here.
        return provideNavigationHolderSafeChecked(provider.get());
    }

    public static NavigatorHolder provideNavigationHolderSafeChecked(

            Cicerone<GalleryRouter> provider) {

        // Nothing is cached, so each get() builds a new module result; null throws with this
        // message.
        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigationHolderSafe(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
