/*
 * Dagger factory for GridLayouts: get and provide build a new instance on every call, and the
 * single shared GridConfiguratorProvider holds no state.
 */
package ru.yandex.blackwolf.feed;

import dagger.internal.Factory;

public final class GridConfiguratorProvider implements Factory {

    private static final GridConfiguratorProvider instance = new GridConfiguratorProvider();

    public static GridLayouts createGridConfigurator() {
        return new GridLayouts();

    }

    public static GridConfiguratorProvider getInstance() {
        return instance;
    }

    public GridLayouts provide() {
        return createGridConfigurator();
    }

    @Override public Object get() {
        return provide();
    }
}
