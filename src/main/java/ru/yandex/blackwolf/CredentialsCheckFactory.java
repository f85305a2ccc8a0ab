/*
 * Reports whether the held AppModule's hasValidToken accepts the CredentialsManager that the
 * provider returns. The module instance is kept because hasValidToken is an instance method.
 * Nothing is cached, so each request resolves the manager and runs the check again.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialsCheckFactory implements Factory {
  private final AppModule appModule;

  private final Provider<CredentialsManager> credentialsManagerProvider;

  public CredentialsCheckFactory(AppModule appModule,
      Provider<CredentialsManager> credentialsManagerProvider) {
    this.appModule = appModule;
    this.credentialsManagerProvider = credentialsManagerProvider;
  }

  public Boolean provide() {
    return provideCredentialsCheck(appModule, credentialsManagerProvider);
  }

  /**
   * Returns Object because Factory is raw, so the Boolean from provide reaches callers boxed.
   */
  @Override
  public Object get() {
    return provide();
  }

  /**
   * Returns a boxed Boolean so it fits the Object-returning get; the primitive result below is
   * autoboxed.
   */
  public static Boolean provideCredentialsCheck(AppModule instance,
      Provider<CredentialsManager> credentialsManagerProvider) {
    return provideCredentialsCheck(instance, credentialsManagerProvider.get());
  }

  /**
   * No null check is applied here, unlike the other factories, because a primitive boolean cannot
   * be null.
   */
  public static boolean provideCredentialsCheck(AppModule instance,
      CredentialsManager credentialsManager) {
    return instance.hasValidToken(credentialsManager);
  }

  public static CredentialsCheckFactory create(AppModule appModule,
      Provider<CredentialsManager> credentialsManagerProvider) {
    return new CredentialsCheckFactory(appModule, credentialsManagerProvider);
  }
}
