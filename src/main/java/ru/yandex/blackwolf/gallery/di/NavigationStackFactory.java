/*
 * Passes a GalleryRouter through LiteAccountFactory.provideNavigationStack and exposes the result
 * as a Dagger Factory. get() goes through provideNavigationStackInstance, then
 * provideNavigationStack, which resolves the provider, then the checked method. The input and
 * output types are the same, and the class returns whatever object the module gives back.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NavigationStackFactory implements Factory {
    private final Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider;

    public NavigationStackFactory(Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        this.provider = provider;

    }

    public ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provideNavigationStackInstance() {
        return provideNavigationStack(this.provider);
    }

    @Override
    public Object get() {
        return provideNavigationStackInstance();
    }

    public static ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provideNavigationStack(
            Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        // Resolves the router once per call; a null provider field throws NullPointerException
        // here.
        return provideNavigationStackChecked(provider.get());
    }

    public static ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provideNavigationStackChecked(

            ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter provider) {

        // A null router from the module throws NullPointerException with this message; nothing is
        // cached between calls.
        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigationStack(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

    /**
     * Returns a new factory per call, storing the provider without a check.
     */
    public static NavigationStackFactory create(Provider<ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter> provider) {

        return new NavigationStackFactory(provider);

    }

}
