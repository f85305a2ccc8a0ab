/*
 * Dagger factory with no dependencies: one shared INSTANCE whose get and provide return a new
 * DefaultNavigatorFactory from the static create.
 */
package ru.yandex.blackwolf.routers.navigator;

import dagger.internal.Factory;

public final class NavigatorFactory implements Factory {
    private static final NavigatorFactory INSTANCE = new NavigatorFactory();

    /**
     * Returns a new object on every call, even though the factory itself is shared.
     */
    public static DefaultNavigatorFactory create() {
        return new DefaultNavigatorFactory();
    }

    public static NavigatorFactory getInstance() {
        return INSTANCE;
    }

    public DefaultNavigatorFactory provide() {
        return create();
    }

    @Override
    public Object get() {
        return provide();
    }
}
