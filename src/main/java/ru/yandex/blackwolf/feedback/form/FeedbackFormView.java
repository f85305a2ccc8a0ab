/*
 * Callbacks a feedback form screen implements to show upload fields and the loading, success or
 * error state.
 */
package ru.yandex.blackwolf.feedback.form;

public interface FeedbackFormView {
    void showFormField(FeedbackUploadParams uploadParams);

    void showLoading();

    void showSuccess();

    void showError();
}
