/*
 * Writes dependencies straight into FeedbackFormFragment fields: the presenter, and the Provider
 * the fragment draws AttachmentsPresenter instances from. Both methods only assign, so they must
 * run before the fragment first reads those fields.
 */
package ru.yandex.blackwolf.feedback.form;

import javax.inject.Provider;

import ru.yandex.blackwolf.feedback.FeedbackPresenter;

public final class FeedbackFormFragmentInjector {
    public static void injectFeedbackRepository(
            FeedbackFormFragment feedbackFormFragment, FeedbackPresenter feedbackPresenter) {
        feedbackFormFragment.presenter = feedbackPresenter;
    }

    public static void injectPresenterProvider(
            FeedbackFormFragment feedbackFormFragment, Provider<AttachmentsPresenter> provider) {
        feedbackFormFragment.attachesPresenterProvider = provider;
    }
}
