/*
 * Dagger factory that builds a GalleryPinnedShortcut from an injected Context provider. get
 * delegates to the static newInstance, which can also be called directly with any provider, so
 * both paths create a new instance per call.
 */
package ru.yandex.blackwolf.gallery;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GalleryPinnedShortcutFactory implements Factory<GalleryPinnedShortcut> {
    private final Provider<Context> contextProvider;

    public GalleryPinnedShortcutFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public GalleryPinnedShortcut get() {
        return newInstance(this.contextProvider);
    }

    public static GalleryPinnedShortcutFactory createFactory(Provider<Context> contextProvider) {
        return new GalleryPinnedShortcutFactory(contextProvider);
    }

    public static GalleryPinnedShortcut newInstance(Provider<Context> contextProvider) {
        // Resolves the Context at each call; nothing is cached here.
        return new GalleryPinnedShortcut(contextProvider.get());
    }
}
