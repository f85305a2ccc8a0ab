/*
 * Dagger factory for the FeedbackMenuProvider binding: each get() resolves the Context provider
 * once, passes the context to FeedbackModule.provideMenuProvider and returns the result after a
 * non-null check that throws NullPointerException. Nothing is cached, so each request calls the
 * module again.
 */
package ru.yandex.blackwolf.feedback.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.feedback.FeedbackMenuProvider;

public final class FeedbackStorageFactory implements Factory {

    private final Provider<Context> contextProvider;

    public FeedbackStorageFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Value overload: the module call and the null check happen here for both entry paths.
     */
    public static FeedbackMenuProvider provideStorage(Context context) {
        return Preconditions.checkNotNull(FeedbackModule.provideMenuProvider(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static FeedbackMenuProvider provideStorage(Provider<Context> contextProvider) {
        return provideStorage(contextProvider.get());
    }

    public static FeedbackStorageFactory create(Provider<Context> contextProvider) {
        return new FeedbackStorageFactory(contextProvider);
    }

    public final FeedbackMenuProvider getInstance() {
        return provideStorage(this.contextProvider);
    }

    @Override
    public final Object get() {
        return getInstance();
    }
}
