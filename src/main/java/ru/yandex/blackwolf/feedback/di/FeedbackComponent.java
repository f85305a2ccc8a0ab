/*
 * Dagger component interface listing the six feedback screens it can inject: two activities and
 * four fragments. Each void method takes one screen instance and fills its injected members, so a
 * screen should call its method before it reads any of those members.
 */
package ru.yandex.blackwolf.feedback.di;

import ru.yandex.blackwolf.feedback.FeedbackActivity;
import ru.yandex.blackwolf.feedback.FeedbackMenuFragment;
import ru.yandex.blackwolf.feedback.SelectFileFromDiskActivity;
import ru.yandex.blackwolf.feedback.form.FeedbackFormFragment;
import ru.yandex.blackwolf.feedback.form.FeedbackSelectFileFragment;
import ru.yandex.blackwolf.feedback.form.FeedbackSelectSubjectFragment;

public interface FeedbackComponent {
    void injectFeedbackActivity(FeedbackActivity feedbackActivity);

    void injectFeedbackMenuFragment(FeedbackMenuFragment feedbackMenuFragment);

    void injectSelectFileFromDiskActivity(SelectFileFromDiskActivity activity);

    void injectFeedbackFormFragment(FeedbackFormFragment feedbackFormFragment);

    void injectFeedbackSelectFileFragment(FeedbackSelectFileFragment feedbackSelectFileFragment);

    void injectFeedbackSelectSubjectFragment(FeedbackSelectSubjectFragment feedbackSelectSubjectFragment);
}
