/*
 * Factory that builds a FileSender from an ActivityRouter and a FeedbackTextFormatter. get() goes
 * through createPresenter to newInstance, which calls both providers' get() at that moment. Every
 * call therefore yields a new FileSender built from whatever the providers hand out then.
 */
package ru.yandex.blackwolf.feedback.form;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.routers.ActivityRouter;

public final class FeedbackPresenterFactory implements Factory {
    private final Provider<ActivityRouter> routerProvider;
    private final Provider<FeedbackTextFormatter> formatterProvider;

    public FeedbackPresenterFactory(Provider<ActivityRouter> provider,
                                    Provider<FeedbackTextFormatter> provider2) {
        this.routerProvider = provider;
        this.formatterProvider = provider2;
    }

    /**
     * Resolves the router and the formatter at call time, not when the factory is created.
     */
    public static FileSender newInstance(Provider<ActivityRouter> provider,
                                         Provider<FeedbackTextFormatter> provider2) {
        return new FileSender(provider.get(), provider2.get());
    }

    /**
     * create only wraps the providers; nothing is resolved until get() or createPresenter runs.
     */
    public static FeedbackPresenterFactory create(
            Provider<ActivityRouter> provider, Provider<FeedbackTextFormatter> provider2) {
        return new FeedbackPresenterFactory(provider, provider2);
    }

    public FileSender createPresenter() {
        return newInstance(this.routerProvider, this.formatterProvider);
    }

    @Override
    public Object get() {
        return createPresenter();
    }
}
