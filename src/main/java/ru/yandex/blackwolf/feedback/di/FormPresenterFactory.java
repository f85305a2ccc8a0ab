/*
 * Dagger factory that turns a FileSender into the FeedbackSender binding via
 * FeedbackModule.provideExportManager. get() resolves the FileSender provider once per call, hands
 * it to the module and throws NullPointerException if the module returns null; no result is kept
 * between calls.
 */
package ru.yandex.blackwolf.feedback.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.feedback.form.FeedbackSender;
import ru.yandex.blackwolf.feedback.form.FileSender;

public final class FormPresenterFactory implements Factory {

    private final Provider<FileSender> interactorProvider;

    public FormPresenterFactory(Provider<FileSender> interactorProvider) {
        this.interactorProvider = interactorProvider;
    }

    /**
     * Both get() and callers that already hold a FileSender end up here, so the null check covers
     * every path.
     */
    public static FeedbackSender providePresenter(FileSender interactor) {
        return Preconditions.checkNotNull(FeedbackModule.provideExportManager(interactor),
                "Cannot return null from a non-@Nullable @Provides "
                + "method");
    }

    public static FeedbackSender providePresenter(Provider<FileSender> interactorProvider) {
        return providePresenter(interactorProvider.get());
    }

    public static FormPresenterFactory create(Provider<FileSender> interactorProvider) {
        return new FormPresenterFactory(interactorProvider);
    }

    public final FeedbackSender getInstance() {
        return providePresenter(this.interactorProvider);
    }

    @Override
    public final Object get() {
        return getInstance();
    }
}
