/*
 * Exposes LiteAccountFactory.provideNavigationState as a dependency-free Dagger Factory that
 * returns a PresenterHolderDelegate. A get() call runs provideStateInstance, then
 * provideStateDelegate, then provideState, which rejects a null module result.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolderDelegate;

public final class NavigationStateFactory implements Factory {
    public PresenterHolderDelegate provideStateInstance() {
        return provideStateDelegate();
    }

    @Override
    public Object get() {
        return provideStateInstance();
    }

    /**
     * Holds no state, so create() can return this one shared instance.
     */
    private static final NavigationStateFactory INSTANCE = new NavigationStateFactory();

    public static PresenterHolderDelegate provideStateDelegate() {

        return provideState();
    }

    public static NavigationStateFactory create() {
        return INSTANCE;
    }

    public static PresenterHolderDelegate provideState() {
        // Each call invokes the module again; a null result throws NullPointerException.
        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigationState(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
