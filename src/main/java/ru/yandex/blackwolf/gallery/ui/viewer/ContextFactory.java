/*
 * Dagger factory that builds a MediaMetadataRetrieverFactory from the Android Context supplied by
 * a provider; each get() resolves the context and constructs a new instance.
 */
package ru.yandex.blackwolf.gallery.ui.viewer;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ContextFactory implements Factory {
    private final Provider<Context> contextProvider;

    public static MediaMetadataRetrieverFactory provideViewer(Provider<Context> contextProvider) {
        // The context is fetched at call time, so the factory itself holds only the provider and
        // no Context reference.
        return new MediaMetadataRetrieverFactory(contextProvider.get());
    }

    public static ContextFactory createFactory(Provider<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }

    public final MediaMetadataRetrieverFactory createViewer() {
        return provideViewer(this.contextProvider);
    }

    @Override
    public Object get() {
        return createViewer();
    }

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }
}
