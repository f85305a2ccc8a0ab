/*
 * Dagger factory that builds a GalleryComponentNames from an injected Context provider. get
 * delegates to the static newInstance, which can also be called directly with any provider, so
 * both paths create a new instance per call.
 */
package ru.yandex.blackwolf.gallery;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GalleryComponentNamesFactory implements Factory<GalleryComponentNames> {
    private final Provider<Context> contextProvider;

    public GalleryComponentNamesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public GalleryComponentNames get() {
        return newInstance(this.contextProvider);
    }

    public static GalleryComponentNamesFactory createFactory(Provider<Context> contextProvider) {
        return new GalleryComponentNamesFactory(contextProvider);
    }

    /**
     * Resolves the Context at each call; nothing is cached here.
     */
    public static GalleryComponentNames newInstance(Provider<Context> contextProvider) {
        return new GalleryComponentNames(contextProvider.get());
    }
}
