/*
 * Assigns a FeedbackPresenter to a FeedbackSelectSubjectFragment's presenter field; call it before
 * the fragment reads that field.
 */
package ru.yandex.blackwolf.feedback.form;

import ru.yandex.blackwolf.feedback.FeedbackPresenter;

public final class FeedbackSelectSubjectFragmentInjector {
    public static void injectFeedbackRepository(
            FeedbackSelectSubjectFragment feedbackSelectSubjectFragment, FeedbackPresenter feedbackPresenter) {
        feedbackSelectSubjectFragment.presenter = feedbackPresenter;
    }
}
