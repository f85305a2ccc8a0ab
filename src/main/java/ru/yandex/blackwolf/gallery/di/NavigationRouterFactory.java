/*
 * Exposes LiteAccountFactory.provideNavigationRouter as a Dagger Factory that returns a
 * PresenterHolderDelegate and has no dependencies. get() goes through provideRouterInstance,
 * provideRouterDelegate and provideRouter, which null-checks the module result.
 */
package ru.yandex.blackwolf.gallery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import ru.yandex.blackwolf.gallery.ui.navigation.PresenterHolderDelegate;

public final class NavigationRouterFactory implements Factory {
    public PresenterHolderDelegate provideRouterInstance() {
        return provideRouterDelegate();
    }

    @Override
    public Object get() {
        return provideRouterInstance();
    }

    /**
     * The class has no instance fields, so this single instance serves every caller of create().
     */
    private static final NavigationRouterFactory INSTANCE = new NavigationRouterFactory();

    public static PresenterHolderDelegate provideRouterDelegate() {

        return provideRouter();
    }

    public static NavigationRouterFactory create() {
        return INSTANCE;
    }

    public static PresenterHolderDelegate provideRouter() {
        // Each call invokes the module method afresh; a null result throws NullPointerException
        // with this message.
        return Preconditions.checkNotNull(LiteAccountFactory.provideNavigationRouter(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
