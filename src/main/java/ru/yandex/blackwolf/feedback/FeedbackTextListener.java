/*
 * Callbacks that take the new message text and the new email text.
 */
package ru.yandex.blackwolf.feedback;

public interface FeedbackTextListener {
    void onMessageChanged(String str);

    void onEmailChanged(String str);
}
