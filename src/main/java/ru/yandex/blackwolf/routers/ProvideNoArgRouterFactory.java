/*
 * Supplies an ActivityRouter made by RouterUtils.createNavigationRouter; with no inputs, a single
 * stateless factory instance is shared by every create call.
 */
package ru.yandex.blackwolf.routers;

public final class ProvideNoArgRouterFactory implements dagger.internal.Factory {
  private static final ProvideNoArgRouterFactory INSTANCE = new ProvideNoArgRouterFactory();

  public static ActivityRouter provideInstance() {
    return proxyProvide();
  }

  public static ProvideNoArgRouterFactory create() {
    return INSTANCE;
  }

  /**
   * Rejects a null router with a NullPointerException carrying the given message.
   */
  public static ActivityRouter proxyProvide() {
    return dagger.internal.Preconditions.checkNotNull(
        RouterUtils.createNavigationRouter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public ActivityRouter provide() {
    return provideInstance();
  }

  @Override
  public Object get() {
    return provide();
  }
}
