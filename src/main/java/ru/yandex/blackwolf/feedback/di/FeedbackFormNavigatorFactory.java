/*
 * Dagger factory for the FormStorage binding: get() resolves the Context provider once and passes
 * the context to FeedbackModule.provideFeedbackRepository, rejecting a null result with a
 * NullPointerException. The module is called again on every get(), since this class caches
 * nothing.
 */
package ru.yandex.blackwolf.feedback.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.feedback.form.FormStorage;

public final class FeedbackFormNavigatorFactory implements Factory {

    private final Provider<Context> contextProvider;

    public FeedbackFormNavigatorFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static FormStorage provideNavigator(Context context) {
        return Preconditions.checkNotNull(FeedbackModule.provideFeedbackRepository(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Overload taking the provider; getInstance goes through it, so the context is fetched at
     * request time, not when the factory is created.
     */
    public static FormStorage provideNavigator(Provider<Context> contextProvider) {
        return provideNavigator(contextProvider.get());
    }

    public static FeedbackFormNavigatorFactory create(Provider<Context> contextProvider) {
        return new FeedbackFormNavigatorFactory(contextProvider);
    }

    public final FormStorage getInstance() {
        return provideNavigator(this.contextProvider);
    }

    @Override
    public final Object get() {
        return getInstance();
    }
}
