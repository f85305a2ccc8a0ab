/*
 * Supplies the SettingsRouter through RouterUtils.createDiskRouter; the factory needs no
 * dependencies, so create always returns the same static instance.
 */
package ru.yandex.blackwolf.routers;

public final class ProvideNoArgSettingsFactory implements dagger.internal.Factory {
  private static final ProvideNoArgSettingsFactory INSTANCE = new ProvideNoArgSettingsFactory();

  public static SettingsRouter provideInstance() {
    return proxyProvide();
  }

  public static ProvideNoArgSettingsFactory create() {
    return INSTANCE;
  }

  /**
   * A null from RouterUtils becomes a NullPointerException with the given message.
   */
  public static SettingsRouter proxyProvide() {
    return dagger.internal.Preconditions.checkNotNull(
        RouterUtils.createDiskRouter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public SettingsRouter provide() {
    return provideInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
