package ru.yandex.blackwolf.feedback.di;

import ru.yandex.blackwolf.app.ComponentProvider;

/**
 * Single shared holder for the FeedbackComponent; the private constructor leaves INSTANCE as the
 * only object, keyed by FeedbackComponent.class.
 */
public final class FeedbackComponentHolder extends ComponentProvider<FeedbackComponent> {
    public static final FeedbackComponentHolder INSTANCE = new FeedbackComponentHolder();

    private FeedbackComponentHolder() {
        super(FeedbackComponent.class);
    }
}
