/*
 * Assigns the given presenter to the fragment's listener field, not a presenter field.
 */
package ru.yandex.blackwolf.feedback;

public final class FeedbackMenuFragmentMembersInjector {
    public static void injectPresenter(FeedbackMenuFragment instance, FeedbackPresenter presenter) {
        instance.listener = presenter;
    }
}
