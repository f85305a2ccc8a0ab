/*
 * Injection factory that builds a PromoManager from eight providers. create only stores the
 * providers, and nothing is resolved then. Each get() goes through provideInstance to newInstance,
 * which asks every provider for a value and hands all eight to a new PromoManager. Every call
 * therefore yields a separate PromoManager. Whether its dependencies are shared with earlier
 * instances depends on what each provider returns.
 */
package ru.yandex.blackwolf.splash;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import javax.inject.Provider;

import dagger.internal.Factory;
import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.DeveloperSettings;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.searchlib.IdsProvider;

public final class SplashDependenciesFactory implements Factory {

    /**
     * Providers are kept instead of resolved values, so each dependency is fetched again at every
     * get() rather than once at construction.
     */
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<DeveloperSettings> sessionProvider;
    private final Provider<AnalyticsAgent> statsProvider;
    private final Provider<SettingsManager> settingsProvider;
    private final Provider<Random> randomProvider;
    private final Provider<IdsProvider> idsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<CredentialsManager> credentialsProvider;


    /**
     * Only stores the references. A null provider is not caught here and fails with a
     * NullPointerException at the first get().
     */
    public SplashDependenciesFactory(
            Provider<SharedPreferences> preferencesProvider,
            Provider<DeveloperSettings> sessionProvider,
            Provider<AnalyticsAgent> statsProvider,
            Provider<SettingsManager> settingsProvider,
            Provider<Random> randomProvider,
            Provider<IdsProvider> idsProvider,
            Provider<Context> contextProvider,
            Provider<CredentialsManager> credentialsProvider
    ) {
        this.preferencesProvider = preferencesProvider;
        this.sessionProvider = sessionProvider;
        this.statsProvider = statsProvider;
        this.settingsProvider = settingsProvider;
        this.randomProvider = randomProvider;
        this.idsProvider = idsProvider;
        this.contextProvider = contextProvider;
        this.credentialsProvider = credentialsProvider;
    }

    /**
     * Static so a caller can build a PromoManager without a factory instance. Java evaluates the
     * arguments left to right, so each provider's get() runs exactly once, in this order. That
     * order must match the PromoManager constructor's parameter order, since several parameters
     * are not interchangeable.
     */
    public static PromoManager newInstance(
            final Provider<SharedPreferences> preferencesProvider,
            final Provider<DeveloperSettings> sessionProvider,
            final Provider<AnalyticsAgent> statsProvider,
            final Provider<SettingsManager> settingsProvider,
            final Provider<Random> randomProvider,
            final Provider<IdsProvider> idsProvider,
            final Provider<Context> contextProvider,
            final Provider<CredentialsManager> credentialsProvider

    ) {
        return new PromoManager(
                preferencesProvider.get(),
                sessionProvider.get(),
                statsProvider.get(),
                settingsProvider.get(),
                randomProvider.get(),
                idsProvider.get(),
                contextProvider.get(),
                credentialsProvider.get()
        );
    }

    /**
     * Wraps the providers without resolving any of them, so this is cheap and has no side effects
     * on the dependencies.
     */
    public static SplashDependenciesFactory create(
            final Provider<SharedPreferences> preferencesProvider,
            final Provider<DeveloperSettings> sessionProvider,
            final Provider<AnalyticsAgent> statsProvider,
            final Provider<SettingsManager> settingsProvider,
            final Provider<Random> randomProvider,
            final Provider<IdsProvider> idsProvider,
            final Provider<Context> contextProvider,
            final Provider<CredentialsManager> credentialsProvider
    ) {
        return new SplashDependenciesFactory(
                preferencesProvider,
                sessionProvider,
                statsProvider,
                settingsProvider,
                randomProvider,
                idsProvider,
                contextProvider,
                credentialsProvider
        );
    }

    /**
     * Delegates to newInstance with the stored providers, giving a fresh PromoManager each time.
     */
    public PromoManager provideInstance() {
        return newInstance(preferencesProvider, sessionProvider, statsProvider, settingsProvider, randomProvider,
                idsProvider, contextProvider, credentialsProvider);
    }

    /**
     * Returns Object because Factory is implemented without a type argument. Callers must cast the
     * result to PromoManager.
     */
    @Override
    public Object get() {
        return provideInstance();
    }
}
