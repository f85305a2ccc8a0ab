/*
 * Writes the given presenter straight into the activity's presenter field, unchecked.
 */
package ru.yandex.blackwolf.feedback;

public final class FeedbackActivityMembersInjector {
    public static void injectPresenter(FeedbackActivity instance, FeedbackPresenter presenter) {
        instance.presenter = presenter;
    }
}
