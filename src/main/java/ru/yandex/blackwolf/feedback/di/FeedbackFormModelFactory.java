/*
 * Dagger factory that builds the FeedbackManager from three dependencies: a RestApiClient, a
 * FeedbackTextFormatter and an EnvironmentInfo. get() goes through getInstance to the provider
 * overload, which resolves each provider once and hands the three values to
 * FeedbackModule.provideFeedbackManager; a null result is rejected with a NullPointerException.
 * Nothing is cached here, so every get() calls the module again.
 */
package ru.yandex.blackwolf.feedback.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.api.RestApiClient;
import ru.yandex.blackwolf.feedback.form.EnvironmentInfo;
import ru.yandex.blackwolf.feedback.form.FeedbackManager;
import ru.yandex.blackwolf.feedback.form.FeedbackTextFormatter;

public final class FeedbackFormModelFactory implements Factory {

    /**
     * Resolved in the order api, formatter, environment, matching the module method's parameter
     * order.
     */
    private final Provider<RestApiClient> apiProvider;
    private final Provider<FeedbackTextFormatter> formModelProvider;
    private final Provider<EnvironmentInfo> storageProvider;

    public FeedbackFormModelFactory(
            Provider<RestApiClient> apiProvider,
            Provider<FeedbackTextFormatter> formModelProvider,
            Provider<EnvironmentInfo> storageProvider) {
        this.apiProvider = apiProvider;
        this.formModelProvider = formModelProvider;
        this.storageProvider = storageProvider;
    }

    /**
     * Plain-value overload for callers that already hold the three dependencies; it is also the
     * final step of the provider overload, so the null check covers both paths.
     */
    public static FeedbackManager provideFeedbackForm(
            RestApiClient api,
            FeedbackTextFormatter formModel,
            EnvironmentInfo storage) {
        return Preconditions.checkNotNull(FeedbackModule.provideFeedbackManager(api, formModel, storage),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Java evaluates the three get() calls left to right before the module is called.
     */
    public static FeedbackManager provideFeedbackForm(
            Provider<RestApiClient> apiProvider,
            Provider<FeedbackTextFormatter> formModelProvider,
            Provider<EnvironmentInfo> storageProvider) {
        return provideFeedbackForm(apiProvider.get(), formModelProvider.get(), storageProvider.get());
    }

    public static FeedbackFormModelFactory create(
            Provider<RestApiClient> apiProvider,
            Provider<FeedbackTextFormatter> formModelProvider,
            Provider<EnvironmentInfo> storageProvider) {
        return new FeedbackFormModelFactory(apiProvider, formModelProvider, storageProvider);
    }

    public final FeedbackManager getInstance() {
        return provideFeedbackForm(this.apiProvider, this.formModelProvider, this.storageProvider);
    }

    @Override
    public final Object get() {
        return getInstance();
    }
}
