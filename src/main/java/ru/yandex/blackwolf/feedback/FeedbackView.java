/*
 * View contract for the feedback screen: a message, an integer list for attachments, the form,
 * progress and send-result states.
 */
package ru.yandex.blackwolf.feedback;

import java.util.List;

import ru.yandex.blackwolf.feedback.form.FeedbackAttachmentsView;

public interface FeedbackView {
    void showMessage(String str);

    void showAttachments(List<Integer> list);

    FeedbackAttachmentsView getForm();

    void showProgress();

    void showSendProgress();

    void showSendOk();

    void showSendFailed();

    void showImprovementSent();
}
