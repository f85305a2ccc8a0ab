/*
 * Builds PushRegistrator for Dagger from four providers. get() resolves all four on each call and
 * returns a new object, so whether callers share one registrator rests on how this factory is
 * bound, not on the factory itself. create() keeps the providers in a factory;
 * newPushRegistrator() builds one instance directly.
 */
package ru.yandex.blackwolf.notifications;

import javax.inject.Provider;

import ru.yandex.blackwolf.CredentialsManager;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

public final class PushRegistratorFactory implements dagger.internal.Factory<PushRegistrator> {
  /**
   * Providers are held unresolved until an instance is built.
   */
  private final Provider<CredentialsManager> credentialsProvider;

  private final Provider<Notifications> registrationStoreProvider;

  private final Provider<RequestListener> commandServiceProvider;

  private final Provider<AnalyticsAgent> analyticsProvider;

  public PushRegistratorFactory(Provider<CredentialsManager> credentialsProvider,
      Provider<Notifications> registrationStoreProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<AnalyticsAgent> analyticsProvider) {
    this.credentialsProvider = credentialsProvider;
    this.registrationStoreProvider = registrationStoreProvider;
    this.commandServiceProvider = commandServiceProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Arguments follow the PushRegistrator constructor order: credentials, registration store,
   * request listener, analytics. Each type is distinct, so a reordering would fail to compile.
   */
  @Override
  public PushRegistrator get() {
    return new PushRegistrator(
        credentialsProvider.get(),
        registrationStoreProvider.get(),
        commandServiceProvider.get(),
        analyticsProvider.get());
  }

  /**
   * Only stores the providers; nothing is resolved here.
   */
  public static PushRegistratorFactory create(
      Provider<CredentialsManager> credentialsProvider,
      Provider<Notifications> registrationStoreProvider,
      Provider<RequestListener> commandServiceProvider,
      Provider<AnalyticsAgent> analyticsProvider) {
    return new PushRegistratorFactory(credentialsProvider, registrationStoreProvider, commandServiceProvider, analyticsProvider);
  }

    /**
     * Resolves each of the four providers once per call and returns a new registrator without a
     * factory instance.
     */
    public static PushRegistrator newPushRegistrator(Provider<CredentialsManager> credentialsProvider,
                                                     Provider<Notifications> registrationStoreProvider,
                                                     Provider<RequestListener> commandServiceProvider,
                                                     Provider<AnalyticsAgent> analyticsProvider) {
    return new PushRegistrator(
        credentialsProvider.get(),
        registrationStoreProvider.get(),
        commandServiceProvider.get(),
        analyticsProvider.get());
  }
}
