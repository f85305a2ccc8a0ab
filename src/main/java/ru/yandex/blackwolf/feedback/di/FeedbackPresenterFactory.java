/*
 * Dagger factory that assembles a FeedbackPresenter from seven dependencies: Context,
 * FeedbackMenuProvider, AnalyticsAgent, FormStorage, FeedbackManager, FeedbackSender and
 * CredentialsManager. get() calls getInstance, which hands the stored providers to the provider
 * overload of providePresenter; that overload resolves each provider once, and the value overload
 * passes the seven values to FeedbackModule.provideFeedbackPresenter, rejecting a null result.
 * Every get() builds through the module again, since nothing is cached here.
 */
package ru.yandex.blackwolf.feedback.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.feedback.FeedbackMenuProvider;
import ru.yandex.blackwolf.feedback.FeedbackPresenter;
import ru.yandex.blackwolf.feedback.form.FeedbackManager;
import ru.yandex.blackwolf.feedback.form.FeedbackSender;
import ru.yandex.blackwolf.feedback.form.FormStorage;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class FeedbackPresenterFactory implements Factory {

    /**
     * The seven providers are kept in the same order as the module method's parameters; a new
     * dependency must go at the matching position in the fields, the constructor, both
     * providePresenter overloads, create and getInstance.
     */
    private final Provider<Context> contextProvider;
    private final Provider<FeedbackMenuProvider> storageProvider;
    private final Provider<AnalyticsAgent> statsProvider;
    private final Provider<FormStorage> navigatorProvider;
    private final Provider<FeedbackManager> senderProvider;
    private final Provider<FeedbackSender> viewProvider;
    private final Provider<CredentialsManager> credentialsProvider;

    /**
     * Stores providers only; no dependency is resolved until get() is called.
     */
    public FeedbackPresenterFactory(
            Provider<Context> contextProvider,
            Provider<FeedbackMenuProvider> storageProvider,
            Provider<AnalyticsAgent> statsProvider,
            Provider<FormStorage> navigatorProvider,
            Provider<FeedbackManager> senderProvider,
            Provider<FeedbackSender> viewProvider,
            Provider<CredentialsManager> credentialsProvider) {
        this.contextProvider = contextProvider;
        this.storageProvider = storageProvider;
        this.statsProvider = statsProvider;
        this.navigatorProvider = navigatorProvider;
        this.senderProvider = senderProvider;
        this.viewProvider = viewProvider;
        this.credentialsProvider = credentialsProvider;
    }

    /**
     * Fails with NullPointerException and the fixed message when the module returns null, so
     * callers never receive a null presenter from this path.
     */
    public static FeedbackPresenter providePresenter(
            Context context,
            FeedbackMenuProvider storage,
            AnalyticsAgent stats,
            FormStorage navigator,
            FeedbackManager sender,
            FeedbackSender view,
            CredentialsManager credentials) {
        return Preconditions.checkNotNull(FeedbackModule.provideFeedbackPresenter(context, storage, stats, navigator,
                sender, view, credentials), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Arguments are evaluated left to right, so the context is obtained first and the credentials
     * last; each provider is asked exactly once per call.
     */
    public static FeedbackPresenter providePresenter(
            Provider<Context> contextProvider,
            Provider<FeedbackMenuProvider> storageProvider,
            Provider<AnalyticsAgent> statsProvider,
            Provider<FormStorage> navigatorProvider,
            Provider<FeedbackManager> senderProvider,
            Provider<FeedbackSender> viewProvider,
            Provider<CredentialsManager> credentialsProvider) {
        return providePresenter(contextProvider.get(), storageProvider.get(), statsProvider.get(), navigatorProvider
                .get(), senderProvider.get(), viewProvider.get(), credentialsProvider.get());
    }

    /**
     * Wraps the providers in a new factory without resolving any of them.
     */
    public static FeedbackPresenterFactory create(
            Provider<Context> contextProvider,
            Provider<FeedbackMenuProvider> storageProvider,
            Provider<AnalyticsAgent> statsProvider,
            Provider<FormStorage> navigatorProvider,
            Provider<FeedbackManager> senderProvider,
            Provider<FeedbackSender> viewProvider,
            Provider<CredentialsManager> credentialsProvider) {
        return new FeedbackPresenterFactory(
                contextProvider,
                storageProvider,
                statsProvider,
                navigatorProvider,
                senderProvider,
                viewProvider,
                credentialsProvider);
    }

    public final FeedbackPresenter getInstance() {
        return providePresenter(this.contextProvider, this.storageProvider, this.statsProvider, this.navigatorProvider,
                this.senderProvider, this.viewProvider, this.credentialsProvider);
    }

    /**
     * Factory is used raw here, so the presenter is returned typed as Object.
     */
    @Override
    public final Object get() {
        return getInstance();
    }
}
