/*
 * Factory for ViewerOptionsProvider that keeps one shared instance, since it holds no providers;
 * every get still builds a new ViewerOptionsProvider through newInstance.
 */
package ru.yandex.blackwolf.gallery.viewer;

import dagger.internal.Factory;

public final class ViewerOptionsProviderFactory implements Factory {
    /**
     * Created once when the class loads; getInstance always returns this object.
     */
    private static final ViewerOptionsProviderFactory INSTANCE = new ViewerOptionsProviderFactory();

    public static ViewerOptionsProviderFactory getInstance() {
        return INSTANCE;
    }

    public ViewerOptionsProvider createInstance() {
        return newInstance();
    }

    public static ViewerOptionsProvider newInstance() {
        return new ViewerOptionsProvider();
    }

    @Override
    public Object get() {
        return this.createInstance();
    }
}
