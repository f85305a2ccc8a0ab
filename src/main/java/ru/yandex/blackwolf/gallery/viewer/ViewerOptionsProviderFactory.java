package ru.yandex.blackwolf.gallery.viewer;

import d.a.d_2;

public final class ViewerOptionsProviderFactory implements d_2 {
    /**
     * The factory has no dependencies, so one shared instance is enough.
     */
    private static final ViewerOptionsProviderFactory INSTANCE = new ViewerOptionsProviderFactory();

    public static ViewerOptionsProviderFactory getInstance() {
        return INSTANCE;
    }

    public ViewerOptionsProvider createInstance() {
        return newInstance();
    }

    /**
     * Each call creates a new provider; the singleton is the factory, not the provider.
     */
    public static ViewerOptionsProvider newInstance() {
        return new ViewerOptionsProvider();
    }

    @Override
    public Object get() {
        return this.createInstance();
    }
}
