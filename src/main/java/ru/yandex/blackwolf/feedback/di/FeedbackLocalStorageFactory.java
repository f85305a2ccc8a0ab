/*
 * Dagger factory for the EnvironmentInfo binding: get() resolves the Context provider once and
 * passes the context to FeedbackModule.provideEnvironmentInfo, rejecting a null result with a
 * NullPointerException. The module is called again on every get(), since this class caches
 * nothing.
 */
package ru.yandex.blackwolf.feedback.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.feedback.form.EnvironmentInfo;

public final class FeedbackLocalStorageFactory implements Factory {

    private final Provider<Context> contextProvider;

    public FeedbackLocalStorageFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Throws NullPointerException with the fixed message when the module returns null; the
     * provider overload and get() both end here.
     */
    public static EnvironmentInfo provideLocalStorage(Context context) {
        return Preconditions.checkNotNull(FeedbackModule.provideEnvironmentInfo(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static EnvironmentInfo provideLocalStorage(Provider<Context> contextProvider) {
        return provideLocalStorage(contextProvider.get());
    }

    public static FeedbackLocalStorageFactory create(Provider<Context> contextProvider) {
        return new FeedbackLocalStorageFactory(contextProvider);
    }

    public final EnvironmentInfo getInstance() {
        return provideLocalStorage(this.contextProvider);
    }

    @Override
    public final Object get() {
        return getInstance();
    }
}
