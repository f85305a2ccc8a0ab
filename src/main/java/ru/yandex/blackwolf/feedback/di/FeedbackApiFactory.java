/*
 * Dagger factory that builds an AuthToken from a Context via FeedbackModule.provideFeedbackApi.
 * Each get() resolves the context provider once, calls the module and rejects a null result, so
 * the module is called again on every request.
 */
package ru.yandex.blackwolf.feedback.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.api.AuthToken;

public final class FeedbackApiFactory implements Factory {

    private final Provider<Context> contextProvider;

    public FeedbackApiFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Throws NullPointerException with the fixed message if the module returns null.
     */
    public static AuthToken provideApi(Context context) {
        return Preconditions.checkNotNull(FeedbackModule.provideFeedbackApi(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Overload that resolves the provider first; this is the path get() takes.
     */
    public static AuthToken provideApi(Provider<Context> contextProvider) {
        return provideApi(contextProvider.get());
    }

    public static FeedbackApiFactory create(Provider<Context> contextProvider) {
        return new FeedbackApiFactory(contextProvider);
    }

    public final AuthToken getInstance() {
        return provideApi(this.contextProvider);
    }

    @Override
    public final Object get() {
        return getInstance();
    }
}
