/*
 * Injection factory that builds a ViewerInitializer. It resolves the context provider at every
 * get, so each call returns a new initializer.
 */
package ru.yandex.blackwolf.viewer.util;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ViewerHelperFactory implements Factory {

    private final Provider<Context> contextProvider;

    public ViewerHelperFactory(final Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ViewerInitializer newInstance(final Provider<Context> contextProvider) {
        return new ViewerInitializer(contextProvider.get());
    }

    public static ViewerHelperFactory create(final Provider<Context> contextProvider) {
        return new ViewerHelperFactory(contextProvider);
    }

    public ViewerInitializer provideInstance() {
        return newInstance(contextProvider);
    }

    /**
     * Object is returned because Factory has no type argument, so callers must cast to
     * ViewerInitializer.
     */
    @Override
    public Object get() {
        return provideInstance();
    }
}
