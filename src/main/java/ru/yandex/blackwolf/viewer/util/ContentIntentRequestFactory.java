/*
 * Turns an Intent into an IntentSource paired with a ContentResolver. The resolver provider is
 * asked at every request, so each IntentSource gets whatever resolver the provider currently
 * returns. createRequest only forwards to buildRequest.
 */
package ru.yandex.blackwolf.viewer.util;

import android.content.ContentResolver;
import android.content.Intent;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ContentIntentRequestFactory implements IntentRequestFactory {

    private final Provider<ContentResolver> contentResolverProvider;

    @Inject
    public ContentIntentRequestFactory(final Provider<ContentResolver> contentResolverProvider) {
        this.contentResolverProvider = contentResolverProvider;
    }

    @Override
    public IntentSource createRequest(Intent intent) {
        return buildRequest(intent);
    }

    /**
     * Public, so holders of the concrete type can skip the interface; both paths give the same
     * result.
     */
    public IntentSource buildRequest(final Intent intent) {
        return new IntentSource(
                contentResolverProvider.get(),
                intent
        );
    }
}
