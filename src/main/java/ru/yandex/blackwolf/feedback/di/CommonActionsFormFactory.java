/*
 * Dagger factory for the FeedbackTextFormatter binding. Each get() passes the stored
 * ErrorReportCommand provider itself, not a resolved command, to
 * FeedbackModule.provideErrorReportGenerator and returns the result after a non-null check, so the
 * module decides whether and when the command is resolved.
 */
package ru.yandex.blackwolf.feedback.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.commonactions.ErrorReportCommand;
import ru.yandex.blackwolf.feedback.form.FeedbackTextFormatter;

public final class CommonActionsFormFactory implements Factory {

    private final Provider<ErrorReportCommand> commonActionsProvider;

    public CommonActionsFormFactory(Provider<ErrorReportCommand> commonActionsProvider) {
        this.commonActionsProvider = commonActionsProvider;
    }

    public static FeedbackTextFormatter provideForm(Provider<ErrorReportCommand> commonActionsProvider) {
        return provideFormInstance(commonActionsProvider);
    }

    public static CommonActionsFormFactory create(Provider<ErrorReportCommand> commonActionsProvider) {
        return new CommonActionsFormFactory(commonActionsProvider);
    }

    /**
     * Throws NullPointerException with the given message if the module method returns null,
     * enforcing the non-null contract of the binding for both provideForm and get().
     */
    public static FeedbackTextFormatter provideFormInstance(Provider<ErrorReportCommand> commonActionsProvider) {
        return Preconditions.checkNotNull(FeedbackModule.provideErrorReportGenerator(commonActionsProvider),
                "Cannot return null from a "
                + "non-@Nullable @Provides method");
    }

    public final FeedbackTextFormatter getInstance() {
        return provideForm(this.commonActionsProvider);
    }

    @Override
    public final Object get() {
        return getInstance();
    }
}
