package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import ru.zenvinex.NavigatorHolder2;
import ru.zenvinex.NavigatorHolder;
import ru.yandex.blackwolf.gallery.ui.navigation.GalleryRouter;

/**
 * Unlike most factories here, the provider field has no constructor or create method and is never
 * assigned in this class.
 */
public final class NavigationHolderFactory implements Factory {
    private Provider<NavigatorHolder2<GalleryRouter>> provider;

    /**
     * With the field unset, provider.get() in the static method throws NullPointerException.
     */
    public NavigatorHolder provideNavigationHolderInstance() {
        return provideNavigationHolder(provider);
    }

    @Override
    public Object get() {
        return provideNavigationHolderInstance();
    }

    public static NavigatorHolder provideNavigationHolder(
            Provider<NavigatorHolder2<GalleryRouter>> provider) {

        return provideNavigationHolderChecked(provider.get());
    }

    /**
     * Takes an already-resolved NavigatorHolder2; a null result from the module throws
     * NullPointerException with this message.
     */
    public static NavigatorHolder provideNavigationHolderChecked(

            NavigatorHolder2<GalleryRouter> provider) {

        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigationHolder(provider), "Cannot return null from a non-@Nullable @Provides method");

    }

}
