/*
 * Factory that builds MediaStoreHelper from a context provider and a content resolver provider.
 * Each get call resolves both providers again and constructs a new helper.
 */
package ru.yandex.blackwolf.autoupload.observer;

import android.content.ContentResolver;
import android.content.Context;

import javax.inject.Provider;

public final class MediaStoreHelperFactory implements dagger.internal.Factory {
    private final Provider<ContentResolver> contentResolver;
    private final Provider<Context> context;

    public MediaStoreHelperFactory(Provider<Context> context, Provider<ContentResolver> contentResolver) {
        this.context = context;
        this.contentResolver = contentResolver;
    }

    @Override
    public MediaStoreHelper get() {
        // Delegates to the static create, so both entry points build the helper the same way.
        return MediaStoreHelperFactory.create(this.context, this.contentResolver);
    }

    public static MediaStoreHelper create(Provider<Context> context, Provider<ContentResolver> contentResolver) {
        return new MediaStoreHelper(context.get(), contentResolver.get());
    }

    public static MediaStoreHelperFactory createFactory(Provider<Context> context, Provider<ContentResolver> contentResolver) {
        // Only keeps the providers, and resolution waits until get is called.
        return new MediaStoreHelperFactory(context, contentResolver);
    }
}
