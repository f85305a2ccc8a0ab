/*
 * Supplies the Credentials2 that the held AppModule's getAccount returns; the factory depends on
 * nothing but the module. provide and provideSessionInfo both pass through
 * provideSessionInfoChecked, which alone applies the null check.
 */
package ru.yandex.blackwolf;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionInfoFactory implements Factory {
  private final AppModule appModule;

  public SessionInfoFactory(AppModule appModule) {
    this.appModule = appModule;
  }

  public Credentials2 provide() {
    return provideSessionInfo(appModule);
  }

  @Override
  public Object get() {
    return provide();
  }

  public static Credentials2 provideSessionInfo(AppModule instance) {
    return provideSessionInfoChecked(instance);
  }

  public static SessionInfoFactory create(AppModule appModule) {
    return new SessionInfoFactory(appModule);
  }

  /**
   * Calls getAccount on every request, so nothing is cached here.
   */
  public static Credentials2 provideSessionInfoChecked(AppModule instance) {
    // A null account raises a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getAccount(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
