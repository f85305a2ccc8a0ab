/*
 * Dagger factory that yields the Navigator a RouterChooser module picks from a primary and a
 * fallback navigator. Each get resolves both providers first, even though only one result is
 * returned. It then passes both to chooseRouter and rejects a null choice.
 */
package ru.yandex.blackwolf.gallery.ui.list;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.ui.navigation.Navigator;

public final class NavigatorFactory implements Factory {
    private final Provider<Navigator> fallbackNavigatorProvider;
    private final GalleryFragment.RouterChooser module;
    private final Provider<Navigator> navigatorProvider;

    /**
     * Keeps the module and both providers unresolved; resolution happens on every provide call,
     * not at construction.
     */
    public NavigatorFactory(GalleryFragment.RouterChooser module, Provider<Navigator> navigatorProvider, Provider<Navigator> fallbackNavigatorProvider) {
        this.module = module;
        this.navigatorProvider = navigatorProvider;
        this.fallbackNavigatorProvider = fallbackNavigatorProvider;
    }

    public static Navigator provideNavigator(GalleryFragment.RouterChooser instance, Provider<Navigator> navigatorProvider, Provider<Navigator> fallbackNavigatorProvider) {
        // Both navigators are obtained before the choice is made, so both bindings must resolve
        // even when the fallback is not picked.
        return provideNavigatorChecked(instance, navigatorProvider.get(), fallbackNavigatorProvider.get());
    }

    public static Navigator provideNavigatorChecked(GalleryFragment.RouterChooser instance, Navigator navigator, Navigator fallbackNavigator) {
        // Dagger's checkNotNull throws a NullPointerException with this message when chooseRouter
        // returns null, so callers never receive null.
        return Preconditions.checkNotNull(instance.chooseRouter(navigator, fallbackNavigator), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NavigatorFactory create(GalleryFragment.RouterChooser module, Provider<Navigator> navigatorProvider, Provider<Navigator> fallbackNavigatorProvider) {
        return new NavigatorFactory(module, navigatorProvider, fallbackNavigatorProvider);
    }

    public Navigator provide() {
        return provideNavigator(this.module, this.navigatorProvider, this.fallbackNavigatorProvider);
    }

    @Override
    public Object get() {
        return provide();
    }
}
