/*
 * Callbacks an attachments screen implements to show files, subject, selected index and message,
 * to switch empty and loading states on or off, and to close its dialog.
 */
package ru.yandex.blackwolf.feedback.form;

import java.util.List;

public interface FeedbackAttachmentsView {
    void showAttachments(List<UserProvidedFile> list);

    void setSubject(String subject);

    void setSelectedIndex(int size);

    void setMessage(String message);

    void showEmptyState();

    void hideEmptyState();

    void showLoading();

    void hideLoading();

    void dismissDialog();
}
