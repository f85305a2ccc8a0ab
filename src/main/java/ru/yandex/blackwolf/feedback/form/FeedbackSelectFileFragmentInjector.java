/*
 * Assigns a FeedbackPresenter to a FeedbackSelectFileFragment's presenter field; it must run
 * before the fragment reads that field.
 */
package ru.yandex.blackwolf.feedback.form;

import ru.yandex.blackwolf.feedback.FeedbackPresenter;

public final class FeedbackSelectFileFragmentInjector {
    public static void injectFeedbackRepository(
            FeedbackSelectFileFragment feedbackSelectFileFragment, FeedbackPresenter feedbackPresenter) {
        feedbackSelectFileFragment.presenter = feedbackPresenter;
    }
}
