/*
 * Dagger factory that builds a PresenterSelector from two PresenterHolder providers. Each get()
 * goes through createNavigator to the static provideNavigator, which calls both providers and
 * constructs a new selector, so this class caches nothing.
 */
package ru.yandex.blackwolf.gallery.ui.navigation;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NavigatorFactory implements Factory {
    private final Provider<PresenterHolder> holderProvider;
    private final Provider<PresenterHolder> secondHolderProvider;

    public static PresenterSelector provideNavigator(Provider<PresenterHolder> holder1, Provider<PresenterHolder> holder2) {
        // Holders are resolved in argument order: the first provider's result becomes the
        // selector's first constructor argument and the second provider's result its second.
        return new PresenterSelector(holder1.get(), holder2.get());
    }

    public static NavigatorFactory createFactory(Provider<PresenterHolder> holder1, Provider<PresenterHolder> holder2) {
        return new NavigatorFactory(holder1, holder2);
    }

    public final PresenterSelector createNavigator() {
        return provideNavigator(this.holderProvider, this.secondHolderProvider);
    }

    @Override
    public Object get() {
        return createNavigator();
    }

    public NavigatorFactory(Provider<PresenterHolder> holder1, Provider<PresenterHolder> holder2) {
        this.holderProvider = holder1;
        this.secondHolderProvider = holder2;
    }
}
